package org.evnoto.framework;

import java.util.List;
import java.util.Map;

import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport.Client;

/**
 * A screen of org.evnoto.framework opened by a client and driven as ocean.js drives it: RPC and
 * update requests to /ocean/rpc.*.d naming their resolver bean, loads of a dataset.
 */
public class OceanView {
	private final ViewClient view;
	public final String html;

	public OceanView(Client client, String path) throws Exception {
		view = new ViewClient(client, path);
		html = view.html;
	}

	/** resolver.method(params name, value, ...); returns the out parameters. */
	public Map<String, String> rpc(String resolver, String method, String... params) throws Exception {
		return ViewClient.out(view.post("/ocean/rpc.rpc.d?resolver=" + resolver, "", "<rpc method=\"" + method + "\">" + ViewClient.ps(params) + "<vps></vps></rpc>"));
	}

	/** resolver.method(datasets, params): defs and data as the browser posts them (see def, r). */
	public String update(String resolver, String method, String defs, String data, String... params) throws Exception {
		return view.post("/ocean/rpc.update.d?resolver=" + resolver, "updateData", "<update method=\"" + method
				+ "\" transaction=\"10\" rri=\"false\"><def>" + defs + "</def><data>" + data + "</data>" + ViewClient.ps(params) + "<vps></vps></update>");
	}

	/** Page 1 of a dataset loaded with parameters; the records' values as "a,b,c". */
	public List<String> load(String dataset, String... params) throws Exception {
		return ViewClient.records(view.post("/quickclick/smartweb2.RPC.d", "loadData", "<load id=\"" + dataset + "\" type=\"wrapper\" pi=\"1\" ps=\"0\" pc=\"0\" prc=\"0\">"
				+ ViewClient.ps(params) + "<vps></vps></load>"));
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
			s.append("<v").append(skip > 0 ? " s=\"" + skip + "\"" : "").append(">").append(ViewClient.escape(v)).append("</v>");
			skip = 0;
		}
		return s.append("</n></r>").toString();
	}

	/** The record with detail records (rs of a detail dataset) nested in it. */
	public static String withDetail(String record, String detailDataset, String records) {
		return record.replace("</n></r>", "</n><detail><rs dataset=\"" + detailDataset + "\">" + records + "</rs></detail></r>");
	}

	private static int seq = 1000;
}
