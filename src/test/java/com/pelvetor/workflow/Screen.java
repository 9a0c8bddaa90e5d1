package com.pelvetor.workflow;

import java.util.HashMap;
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
	 * parameters dsParams; returns the out parameters.
	 */
	Map<String, String> update(String method, String dataset, String state, String[] dsParams, String[] params, String... fields) throws Exception {
		StringBuffer def = new StringBuffer(), values = new StringBuffer();
		for (int i = 0; i + 2 < fields.length; i += 3) {
			def.append("<f name=\"").append(fields[i]).append("\" type=\"").append(fields[i + 1]).append("\"/>");
			values.append("<v>").append(escape(fields[i + 2])).append("</v>");
		}
		String data = fields.length == 0 ? "" : "<rs dataset=\"" + dataset + "\"><r id=\"1\" state=\"" + state + "\"><n>" + values + "</n></r></rs>";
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
