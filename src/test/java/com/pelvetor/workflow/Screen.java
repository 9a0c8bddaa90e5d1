package com.pelvetor.workflow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.pelvetor.test.WebAppTestSupport.Client;

/**
 * A workflow screen opened by a client; saves its datasets through a method of its view model as
 * the browser library's UpdateCommand does (smartweb2.RPC.d, __type updateData).
 */
class Screen {
	private final Client client;
	private final String instanceId;

	Screen(Client client, String path) throws Exception {
		this.client = client;
		String html = client.send(path, null);
		Matcher m = Pattern.compile("new ViewModel \\(null, \"([^\"]+)\"\\)").matcher(html);
		if (!m.find()) {
			throw new IllegalStateException("no view in " + path + ": " + html);
		}
		instanceId = m.group(1);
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
		String res = client.send("/quickclick/smartweb2.RPC.d?__rpc=true", new String[] { "__type", "updateData", "__viewInstanceId", instanceId,
				"__xml", "<update method=\"" + method + "\" transaction=\"10\" rri=\"false\"><def><dataset id=\"" + dataset + "\" type=\"wrapper\">" + def
						+ ps(dsParams) + "</dataset></def><data>" + data + "</data>" + ps(params) + "<vps></vps></update>" });
		Map<String, String> out = new HashMap<String, String>();
		Matcher m = Pattern.compile("<p name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(res);
		for (int start = res.indexOf("<outParameters>"); start >= 0 && m.find(start); start = m.end()) {
			out.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
		}
		if (res.indexOf("succeed=\"false\"") >= 0) {
			out.put("error", res);
		}
		return out;
	}

	private static String value(String type, String v) throws Exception {
		return v.length() > 0 && (type.equals("10") || type.equals("12")) ? String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(v).getTime()) : escape(v);
	}

	private static String ps(String[] params) {
		StringBuffer s = new StringBuffer("<ps>");
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			s.append("<p name=\"").append(params[i]).append("\" type=\"1\">").append(escape(params[i + 1])).append("</p>");
		}
		return s.append("</ps>").toString();
	}

	/** The browser's escape(). */
	private static String escape(String s) {
		StringBuffer b = new StringBuffer();
		for (char c : s.toCharArray()) {
			if (c > 255) {
				b.append(String.format("%%u%04X", (int) c));
			} else if (Character.isLetterOrDigit(c) || "@*_+-./".indexOf(c) >= 0) {
				b.append(c);
			} else {
				b.append(String.format("%%%02X", (int) c));
			}
		}
		return b.toString();
	}
}
