/*
 * Sends one message and reads its content back through each of four URL pairs: the framework's own
 * controller, Spring MVC, Struts and WebWork. sendAndRead does the work for all four: it scrapes a
 * fresh view instance id from each page, posts the update and RPC XML as form fields, and checks
 * the stored message with SQL through messageId. Also tests the Struts combo prompt over plain
 * HTTP, and a buffered response whose reset must drop what was written before it, using a dynamic
 * proxy in place of the servlet response.
 */
package org.evnoto.view.quickclick.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.junit.Test;

import com.dornelia.quickclick.core.bufresp.QuickClickBufferedResponse;
import com.dornelia.quickclick.core.bufresp.QuickClickServletOutputStream;
import com.dornelia.quickclick.core.bufresp.ResponseCache;
import com.pelvetor.test.WebAppTestSupport;

/**
 * A screen's update and RPC calls through the framework's controller and the Spring MVC, Struts and
 * WebWork adapters: sending a message (ocean.sendMessageBackBean.sendMessage) and reading its content
 * back (ocean.personalMessageMaintainBackBean.getMessageContent); and the Struts combo prompt.
 */
public class AdaptersTest extends WebAppTestSupport {

	private static String viewInstanceId(Client client, String page) throws Exception {
		String text = client.send(page, null);
		// Captures the second argument of the page's "new ViewModel(" call, the quoted text after
		// the first comma; for new ViewModel(x, "v42") it gives v42.
		Matcher m = Pattern.compile("new ViewModel\\s*\\([^,]*,\\s*\"([^\"]+)\"").matcher(text);
		// On failure the whole page text is shown.
		assertTrue(text, m.find());
		return m.group(1);
	}

	private static String messageId(String title) throws Exception {
		// Reads straight from the application's dataSource bean; the connection is closed in the
		// finally block even when the query fails.
		Connection conn = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			// Only messages addressed to receiver 1 are found, the receiver every update here
			// names.
			PreparedStatement st = conn.prepareStatement("select m.ID from MSG_MESSAGE m, MSG_RECEIVER r"
					+ " where r.MESSAGE_ID = m.ID and r.RECEIVER = '1' and m.TITLE = ?");
			st.setString(1, title);
			ResultSet rs = st.executeQuery();
			// null when no such message was stored; with several, the first row's id.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			conn.close();
		}
	}

	private void sendAndRead(String updatePath, String rpcPath, String tag) throws Exception {
		Client client = admin();
		// The tag makes each adapter's title distinct, such as "via-spring", so messageId finds
		// this adapter's message.
		String title = "via-" + tag;
		// The update names sendMessage on ocean.sendMessageBackBean, with a message row (title,
		// body, sendEmail false) and a receiver row for id 1, both in insert state.
		String answer = client.send(updatePath + "?resolver=ocean.sendMessageBackBean&__rpc=true", new String[] {
				"__type", "updateData", "__viewInstanceId", viewInstanceId(client, "/common/ocean/message/send-message.jsp"),
				"__xml", "<update method=\"sendMessage\" transaction=\"10\" rri=\"false\"><def>"
						+ "<dataset id=\"datasetMessage\" type=\"Custom\"><f name=\"title\" type=\"1\"/><f name=\"message\" type=\"1\"/>"
						+ "<f name=\"sendEmail\" type=\"9\"/><ps></ps></dataset>"
						+ "<dataset id=\"datasetReceiver\" type=\"Custom\"><f name=\"id\" type=\"1\"/><f name=\"name\" type=\"1\"/>"
						+ "<f name=\"type\" type=\"4\"/><f name=\"email\" type=\"1\"/><ps></ps></dataset></def><data>"
						+ "<rs dataset=\"datasetMessage\"><r id=\"1\" state=\"insert\"><n><v>" + title + "</v><v>hello-" + tag
						+ "</v><v>false</v></n></r></rs><rs dataset=\"datasetReceiver\"><r id=\"2\" state=\"insert\"><n><v>1</v>"
						+ "<v>Administrator</v><v>0</v></n></r></rs></data><ps></ps><vps></vps></update>" });
		// The controller reports success in the result element.
		assertTrue(answer, answer.indexOf("<result succeed=\"true\"") >= 0);
		// The message must have reached the database, not only the answer.
		String id = messageId(title);
		assertTrue("message stored: " + title, id != null);

		// The RPC asks for the stored message's content by id, from a view instance of the message
		// page.
		answer = client.send(rpcPath + "?resolver=ocean.personalMessageMaintainBackBean&__rpc=true", new String[] {
				"__type", "", "__viewInstanceId", viewInstanceId(client, "/common/ocean/message/message.jsp"),
				"__xml", "<rpc method=\"getMessageContent\"><ps><p name=\"id\" type=\"1\">" + id + "</p></ps><vps></vps></rpc>" });
		// The answer returns the body that was sent.
		assertTrue(answer, answer.indexOf("<p name=\"message\" value=\"hello-" + tag + "\"") >= 0);

		// an unknown resolver fails in the adapter's handler (no fallback answers for it)
		answer = client.send(rpcPath + "?resolver=noSuchBean&__rpc=true", new String[] { "__type", "",
				"__viewInstanceId", viewInstanceId(client, "/common/ocean/message/message.jsp"),
				"__xml", "<rpc method=\"getMessageContent\"><ps></ps><vps></vps></rpc>" });
		// An unknown resolver ends in a failed result that names it.
		assertTrue(answer, answer.indexOf("<result succeed=\"false\"") >= 0 && answer.indexOf("noSuchBean") >= 0);
	}

	@Test
	public void frameworkController() throws Exception {
		// The framework controller's update and RPC paths end in .d.
		sendAndRead("/ocean/rpc.update.d", "/ocean/rpc.rpc.d", "ocean");
	}

	@Test
	public void springMvc() throws Exception {
		sendAndRead("/spring/update", "/spring/rpc", "spring");
	}

	@Test
	public void struts() throws Exception {
		sendAndRead("/update.do", "/rpc.do", "struts");
	}

	@Test
	public void webWork() throws Exception {
		sendAndRead("/update.action", "/rpc.action", "webwork");
	}

	@Test
	public void comboPromptListsTheCatalogsStartingWithThePrefix() throws Exception {
		// the page escapes the typed text (escape("化")) before it is put in the URL
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port() + "/comboxInfo.do?q=%25u5316")
				.openConnection();
		// Plain HTTP without a login or a client session.
		assertEquals(200, c.getResponseCode());
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Reads the body byte by byte until read returns -1.
		for (int b; (b = in.read()) >= 0;) {
			bytes.write(b);
		}
		// The body is decoded as GB2312 and trimmed; exactly these two catalogs come back, in this
		// order.
		assertEquals("[{\"strGuid\":\"PC-04\",\"Code\":\"04\",\"Name\":\"化肥\"},"
				+ "{\"strGuid\":\"PC-05\",\"Code\":\"05\",\"Name\":\"化工原料\"}]", bytes.toString("GB2312").trim());
	}

	@Test
	public void bufferedResponseResetDropsTheBodyWrittenBefore() throws Exception {
		// Stands for what the real response sends; its cache file holds the bytes written to it.
		final QuickClickServletOutputStream sent = new QuickClickServletOutputStream();
		// The proxied response answers getOutputStream with sent and any other call with null.
		HttpServletResponse real = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { HttpServletResponse.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						return m.getName().equals("getOutputStream") ? sent : null;
					}
				});
		ResponseCache cache = new ResponseCache();
		QuickClickBufferedResponse response = new QuickClickBufferedResponse(real, cache);
		response.getOutputStream().write("old".getBytes());
		// reset must drop "old" from the buffer.
		response.reset();
		response.getOutputStream().write("new".getBytes());
		// Only after commit and restore does the buffered body reach the real response's stream.
		cache.commitResponse();
		cache.restoreResponse(null, real);
		// Just "new" reaches the real response.
		assertEquals("new", new String(Files.readAllBytes(sent.getCacheFile().toPath())));
	}

	private static Object port() throws Exception {
		// The port lives in a private static field of WebAppTestSupport, so it is read through
		// reflection, with null as the target because the field is static.
		Field f = WebAppTestSupport.class.getDeclaredField("port");
		f.setAccessible(true);
		return f.get(null);
	}
}
