package stubs.sms;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * STAND-IN for the SMS gateway that MsgSMSHttp posts to (a fixed host that can't be reached here).
 * The setting "smsGateway" of user-config.xml points MsgSMSHttp at this local server. It answers
 * every post with "0" (success) and records what it is sent, one line a request:
 * "time \t path \t body" (the body decoded as GBK, the charset MsgSMSHttp sends), in the record
 * file; GET /messages returns that file.
 * Start: java -cp target/classes stubs.sms.SmsGateway [port, default 9002] [file, default target/sms-gateway.txt]
 */
public class SmsGateway {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9002;
		start(port, new File(args.length > 1 ? args[1] : "target/sms-gateway.txt"));
		System.out.println("SMS gateway stand-in on port " + port);
	}

	public static HttpServer start(int port, final File record) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				try {
					byte[] answer;
					if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().equals("/messages")) {
						answer = record.exists() ? read(new java.io.FileInputStream(record)) : new byte[0];
						ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
					} else {
						String body = new String(read(ex.getRequestBody()), "GBK");
						String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\t"
								+ ex.getRequestURI().getPath() + "\t" + body.replace('\n', ' ') + "\n";
						synchronized (record) {
							if (record.getParentFile() != null) record.getParentFile().mkdirs();
							OutputStream out = new FileOutputStream(record, true);
							out.write(line.getBytes("UTF-8"));
							out.close();
						}
						answer = "0".getBytes("UTF-8");
					}
					ex.sendResponseHeaders(200, answer.length);
					ex.getResponseBody().write(answer);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ex.close();
				}
			}
		});
		server.start();
		return server;
	}

	private static byte[] read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) buf.write(b, 0, n);
		in.close();
		return buf.toByteArray();
	}
}
