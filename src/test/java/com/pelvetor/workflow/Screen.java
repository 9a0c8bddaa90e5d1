package com.pelvetor.workflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport.Client;

/**
 * A workflow screen opened by a client; saves its datasets through a method of its view model as
 * the browser library's UpdateCommand does (smartweb2.RPC.d, __type updateData).
 */
class Screen {
	private final ViewClient view;

	Screen(Client client, String path) throws Exception {
		view = new ViewClient(client, path);
	}

	/**
	 * Calls method with the command's parameters (name, value, ...) and, when fields (name, type,
	 * value, ...) are given, one record of the dataset in the state (insert, modify) with its
	 * parameters dsParams and the old values (name, value, ...) of the fields a modify changes;
	 * returns the out parameters. Dates (types 10, 12) are given as yyyy-MM-dd.
	 */
	Map<String, String> update(String method, String dataset, String state, String[] dsParams, String[] params, String[] old, String... fields) throws Exception {
		StringBuffer def = new StringBuffer(), values = new StringBuffer(), olds = new StringBuffer();
		List<String> changed = old == null ? new ArrayList<String>() : Arrays.asList(old);
		for (int i = 0, skip = 0; i + 2 < fields.length; i += 3) {
			def.append("<f name=\"").append(fields[i]).append("\" type=\"").append(fields[i + 1]).append("\"/>");
			values.append("<v>").append(value(fields[i + 1], fields[i + 2])).append("</v>");
			int k = changed.indexOf(fields[i]);
			if (k < 0 || k % 2 == 1) {
				skip++;
				continue;
			}
			olds.append("<v s=\"").append(skip).append("\">").append(value(fields[i + 1], changed.get(k + 1))).append("</v>");
			skip = 0;
		}
		String data = fields.length == 0 ? "" : "<rs dataset=\"" + dataset + "\"><r id=\"1\" state=\"" + state + "\"><n>" + values + "</n>"
				+ (old == null ? "" : "<o>" + olds + "</o>") + "</r></rs>";
		String res = view.send("/quickclick/smartweb2.RPC.d", "updateData", "<update method=\"" + method + "\" transaction=\"10\" rri=\"false\"><def><dataset id=\""
				+ dataset + "\" type=\"wrapper\">" + def + ViewClient.ps(dsParams) + "</dataset></def><data>" + data + "</data>" + ViewClient.ps(params) + "<vps></vps></update>");
		Map<String, String> out = ViewClient.out(res);
		if (res.indexOf("succeed=\"false\"") >= 0) {
			out.put("error", res);
		}
		return out;
	}

	private static String value(String type, String v) throws Exception {
		return v.length() > 0 && (type.equals("10") || type.equals("12")) ? String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime()) : ViewClient.escape(v);
	}
}
