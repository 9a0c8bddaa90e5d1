package org.evnoto.framework;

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

import com.pelvetor.test.WebAppTestSupport;
import com.pelvetor.test.WebAppTestSupport.Client;

/**
 * A screen of org.evnoto.framework opened by a client and driven as ocean.js drives it: RPC and
 * update requests to /ocean/rpc.*.d naming their resolver bean, loads of a dataset.
 */
public class OceanView extends WebAppTestSupport {
	private final Client client;
	private final String instanceId;
	public final String html;

	public OceanView(Client client, String path) throws Exception {
		this.client = client;
		this.html = client.send(path, null);
		Matcher m = Pattern.compile("new ViewModel \\(null, \"([^\"]+)\"\\)").matcher(html);
		if (!m.find()) {
			throw new IllegalStateException("no view in " + path + ": " + html);
		}
		instanceId = m.group(1);
	}

	/** resolver.method(params name, value, ...); returns the out parameters. */
	public Map<String, String> rpc(String resolver, String method, String... params) throws Exception {
		Map<String, String> out = new HashMap<String, String>();
		String res = post("/ocean/rpc.rpc.d?resolver=" + resolver, "", "<rpc method=\"" + method + "\">" + ps(params) + "<vps></vps></rpc>");
		Matcher m = Pattern.compile("<p name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(res);
		for (int start = res.indexOf("<outParameters>"); start >= 0 && m.find(start); start = m.end()) {
			out.put(m.group(1), m.group(2));
		}
		return out;
	}

	/** resolver.method(datasets, params): defs and data as the browser posts them (see def, r). */
	public String update(String resolver, String method, String defs, String data, String... params) throws Exception {
		return post("/ocean/rpc.update.d?resolver=" + resolver, "updateData", "<update method=\"" + method
				+ "\" transaction=\"10\" rri=\"false\"><def>" + defs + "</def><data>" + data + "</data>" + ps(params) + "<vps></vps></update>");
	}

	/** Page 1 of a dataset loaded with parameters; the records' values as "a,b,c". */
	public List<String> load(String dataset, String... params) throws Exception {
		String res = post("/quickclick/smartweb2.RPC.d", "loadData", "<load id=\"" + dataset + "\" type=\"wrapper\" pi=\"1\" ps=\"0\" pc=\"0\" prc=\"0\">"
				+ ps(params) + "<vps></vps></load>");
		List<String> records = new ArrayList<String>();
		Matcher m = Pattern.compile("<new>([^<]*)</new>").matcher(res);
		while (m.find()) {
			records.add(unescape(m.group(1)));
		}
		return records;
	}

	/** A dataset definition: id, then field name and type (1 string, 4 int, 9 boolean) pairs. */
	public static String def(String id, String... fields) {
		StringBuffer s = new StringBuffer("<dataset id=\"" + id + "\" type=\"custom\">");
		for (int i = 0; i + 1 < fields.length; i += 2) {
			s.append("<f name=\"").append(fields[i]).append("\" type=\"").append(fields[i + 1]).append("\"/>");
		}
		return s.append("<ps></ps></dataset>").toString();
	}

	/** A record in state (insert, modify, delete, none) with the values of its dataset's fields. */
	public static String r(String state, String... values) {
		StringBuffer s = new StringBuffer("<r id=\"" + (++seq) + "\" state=\"" + state + "\"><n>");
		int skip = 0;
		for (String v : values) {
			if (v == null) {
				skip++;
				continue;
			}
			s.append("<v").append(skip > 0 ? " s=\"" + skip + "\"" : "").append(">").append(escape(v)).append("</v>");
			skip = 0;
		}
		return s.append("</n></r>").toString();
	}

	/** The record with detail records (rs of a detail dataset) nested in it. */
	public static String withDetail(String record, String detailDataset, String records) {
		return record.replace("</n></r>", "</n><detail><rs dataset=\"" + detailDataset + "\">" + records + "</rs></detail></r>");
	}

	private static int seq = 1000;

	private String post(String path, String type, String xml) throws Exception {
		String res = client.send(path + (path.indexOf('?') < 0 ? "?" : "&") + "__rpc=true",
				new String[] { "__type", type, "__viewInstanceId", instanceId, "__xml", xml });
		if (res.indexOf("succeed=\"false\"") >= 0) {
			throw new IllegalStateException(res);
		}
		return res;
	}

	private static String ps(String[] params) {
		StringBuffer s = new StringBuffer("<ps>");
		for (int i = 0; params != null && i + 1 < params.length; i += 2) {
			s.append("<p name=\"").append(params[i]).append("\" type=\"1\">").append(escape(params[i + 1])).append("</p>");
		}
		return s.append("</ps>").toString();
	}

	static String escape(String s) {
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

	static String unescape(String s) {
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
		Connection con = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			Statement st = con.createStatement();
			ResultSet rs = st.executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}

	public static void execute(String sql) throws Exception {
		Connection con = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			con.createStatement().execute(sql);
		} finally {
			con.close();
		}
	}
}
