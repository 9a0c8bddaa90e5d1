package com.pelvetor.test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import com.pelvetor.test.WebAppTestSupport.Client;

/**
 * A screen opened by a client, driven as the browser library drives it: RPC calls of the view
 * model's methods, updates of its datasets and loads of a dataset (smartweb2.RPC.d, __xml). Other
 * screens' clients (ocean.js, workflow) send their requests through post and send.
 */
public class ViewClient {
	private static final String RPC = "/quickclick/smartweb2.RPC.d";
	private final Client client;
	private final String instanceId;
	public final String html;

	public ViewClient(Client client, String path) throws Exception {
		this.client = client;
		this.html = client.send(path, null);
		Matcher m = Pattern.compile("new ViewModel \\(null, \"([^\"]+)\"\\)").matcher(html);
		if (!m.find()) {
			throw new IllegalStateException("no view in " + path + ": " + html);
		}
		instanceId = m.group(1);
	}

	/** Calls method with parameters name, value, ...; returns the out parameters. */
	public Map<String, String> rpc(String method, String... params) throws Exception {
		return out(post(RPC, "", "<rpc method=\"" + method + "\">" + ps(params) + "<vps></vps></rpc>"));
	}

	/** Same with view properties (name, value, ...) sent as the page's view model properties. */
	public Map<String, String> rpcWithProperties(String method, String[] params, String[] properties) throws Exception {
		return out(post(RPC, "", "<rpc method=\"" + method + "\">" + ps(params) + ps(properties).replace("<ps>", "<vps>").replace("</ps>", "</vps>") + "</rpc>"));
	}

	/** Inserts one record (field, type, value, ...) into the dataset and saves it. */
	public String insert(String dataset, String... fields) throws Exception {
		return update(dataset, "insert", fields);
	}

	/** Saves one record of the dataset in the given state (insert, modify, delete). */
	public String update(String dataset, String state, String... fields) throws Exception {
		StringBuffer def = new StringBuffer(), values = new StringBuffer();
		for (int i = 0; i + 2 < fields.length; i += 3) {
			def.append("<f name=\"").append(fields[i]).append("\" type=\"").append(fields[i + 1]).append("\"/>");
			values.append("<v>").append(escape(fields[i + 2])).append("</v>");
		}
		return post(RPC, "updateData", "<update method=\"\" transaction=\"10\" rri=\"false\"><def><dataset id=\"" + dataset
				+ "\" type=\"wrapper\">" + def + "<ps></ps></dataset></def><data><rs dataset=\"" + dataset
				+ "\"><r id=\"1\" state=\"" + state + "\"><n>" + values + "</n></r></rs></data><ps></ps><vps></vps></update>");
	}

	/** Loads page 1 of the dataset with parameters and view properties; returns the records' values. */
	public List<String> load(String dataset, String[] params, String[] properties) throws Exception {
		return records(post(RPC, "loadData", "<load id=\"" + dataset + "\" type=\"wrapper\" pi=\"1\" ps=\"0\" pc=\"0\" prc=\"0\">" + ps(params)
				+ ps(properties).replace("<ps>", "<vps>").replace("</ps>", "</vps>") + "</load>"));
	}

	/** The values of the records of a load's answer. */
	public static List<String> records(String res) {
		List<String> records = new ArrayList<String>();
		Matcher m = Pattern.compile("<new>([^<]*)</new>").matcher(res);
		while (m.find()) {
			records.add(unescape(m.group(1)));
		}
		return records;
	}

	/** Posts the request (__type, __xml) of this screen's view instance to path; throws when it did not succeed. */
	public String post(String path, String type, String xml) throws Exception {
		String res = send(path, type, xml);
		if (res.indexOf("succeed=\"false\"") >= 0) {
			throw new IllegalStateException(res);
		}
		return res;
	}

	/** Posts the request of this screen's view instance to path; returns the answer. */
	public String send(String path, String type, String xml) throws Exception {
		return client.send(path + (path.indexOf('?') < 0 ? "?" : "&") + "__rpc=true",
				new String[] { "__type", type, "__viewInstanceId", instanceId, "__xml", xml });
	}

	public static String ps(String[] params) {
		StringBuffer s = new StringBuffer("<ps>");
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			s.append("<p name=\"").append(params[i]).append("\" type=\"1\">").append(escape(params[i + 1])).append("</p>");
		}
		return s.append("</ps>").toString();
	}

	/** The out parameters of an answer. */
	public static Map<String, String> out(String res) {
		Map<String, String> out = new HashMap<String, String>();
		Matcher m = Pattern.compile("<p name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(res);
		int start = res.indexOf("<outParameters>");
		while (start >= 0 && m.find(start)) {
			out.put(m.group(1), m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
			start = m.end();
		}
		return out;
	}

	/** The browser's escape(): what the server reads back with EscapeUtils.unescape. */
	public static String escape(String s) {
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

	public static String unescape(String s) {
		Matcher m = Pattern.compile("%u([0-9A-Fa-f]{4})|%([0-9A-Fa-f]{2})").matcher(s);
		StringBuffer b = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(b, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(2), 16))));
		}
		m.appendTail(b);
		return b.toString();
	}

	/** The first column of the first row of a query on the application's database. */
	public static String query(String sql) throws Exception {
		Connection con = ((DataSource) WebAppTestSupport.context.getBean("dataSource")).getConnection();
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	/** Runs statements on the application's database. */
	public static void execute(String... sqls) throws Exception {
		Connection con = ((DataSource) WebAppTestSupport.context.getBean("dataSource")).getConnection();
		try {
			Statement st = con.createStatement();
			for (String sql : sqls) {
				st.execute(sql);
			}
		} finally {
			con.close();
		}
	}
}
