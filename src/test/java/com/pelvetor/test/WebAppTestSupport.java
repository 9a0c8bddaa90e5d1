package com.pelvetor.test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.evnoto.framework.security.captcha.JCaptchaImageProcessor;
import org.junit.BeforeClass;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Starts the application once per test run in Jetty, from WebRoot as `mvn jetty:run` does, and
 * talks to it over HTTP as the browser does. Each Client keeps its own session cookie.
 */
public abstract class WebAppTestSupport {
	protected static WebApplicationContext context;
	private static int port;

	@BeforeClass
	public static synchronized void startApplication() throws Exception {
		if (context != null) {
			return;
		}
		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("WebRoot", "/");
		webapp.setParentLoaderPriority(true);
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", "^$");
		webapp.addBean(new ServletContextHandler.Initializer(webapp, new JettyJasperInitializer()));
		server.setHandler(webapp);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		context = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
	}

	/** One browser: a session cookie and the last answer. */
	public static class Client {
		private String cookie;
		public int status;
		public String location;

		/** GET (params null) or POST of name, value, name, value, ...; returns the answer's text. */
		public String send(String path, String[] params) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
			c.setInstanceFollowRedirects(false);
			if (cookie != null) {
				c.setRequestProperty("Cookie", cookie);
			}
			if (params != null) {
				StringBuffer body = new StringBuffer();
				for (int i = 0; i + 1 < params.length; i += 2) {
					body.append(i == 0 ? "" : "&").append(params[i]).append('=')
							.append(URLEncoder.encode(params[i + 1], "UTF-8"));
				}
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = c.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			status = c.getResponseCode();
			location = c.getHeaderField("Location");
			String setCookie = c.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				cookie = setCookie.split(";")[0];
			}
			InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; in != null && (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			return bytes.toString("UTF-8");
		}

		/** The session id that the captcha is stored under. */
		String sessionId() {
			String id = cookie.substring(cookie.indexOf('=') + 1);
			int dot = id.indexOf('.');
			return dot > 0 ? id.substring(0, dot) : id;
		}

		/** Fetches a captcha image and returns its answer, read from the captcha processor's store. */
		public String captcha() throws Exception {
			send("/ocean/authentication.getCaptchaImage.d", null);
			Object service = field(JCaptchaImageProcessor.class, null, "imageCaptchaService");
			com.octo.captcha.service.captchastore.CaptchaStore store = (com.octo.captcha.service.captchastore.CaptchaStore) field(
					com.octo.captcha.service.AbstractCaptchaService.class, service, "store");
			Object captcha = store.getCaptcha(sessionId());
			return (String) field(captcha.getClass(), captcha, "response");
		}

		/** Logs in through the login form; returns the answer's text. */
		public String login(String user, String password) throws Exception {
			send("/login.jsp", null);
			return send("/ocean/authentication.login.d",
					new String[] { "user", user, "password", password, "captchaCode", captcha() });
		}
	}

	private static Object field(Class type, Object target, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/** A client logged in as the seeded administrator. */
	protected static Client admin() throws Exception {
		Client client = new Client();
		client.login("Administrator", "admin");
		return client;
	}
}
