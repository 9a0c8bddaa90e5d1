/*
 * Loads /WEB-INF/quickclick.properties if present, builds CoreProcessImpl by name and initializes
 * it with those properties. Every GET and POST is then routed to ActionHandler.invokeAction. Any
 * failure during init reaches the container as a ServletException.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.action.ActionHandler;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class QuickClickServlet extends HttpServlet {
	/**
	 * Static, so all instances of this servlet share one CoreProcess, and the last init to run
	 * sets it.
	 */
	private static CoreProcess coreProcess;

	public void init() throws ServletException {
		try {
			Properties pc = new Properties();
			InputStream in = this.getServletContext().getResourceAsStream(
					"/WEB-INF/" + "quickclick" + ".properties");
			// A missing file leaves the properties empty instead of failing.
			if (in != null) {
				try {
					pc.load(in);
				} finally {
					// Closed even when load throws.
					in.close();
				}
			}
			try {
				Object obj = CacheUtils.getClass(
						"com.dornelia.quickclick.core.CoreProcessImpl")
						.newInstance();
				coreProcess = (CoreProcess) obj;
			} catch (IllegalAccessException e) {
				throw new ServletException(e);
			} catch (InstantiationException e) {
				throw new ServletException(e);
			}
			// Reached only after the cast succeeds; a missing or wrong class ends init with a
			// ServletException first.
			coreProcess.init(pc);
		} catch (XmlParseException e1) {
			throw new ServletException(e1);
		} catch (FileNotFoundException e2) {
			throw new ServletException(e2);
		} catch (IOException e3) {
			throw new ServletException(e3);
		} catch (ServletException e) {
			// A ServletException is rethrown as is; every other exception is wrapped once.
			throw e;
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}

	public void doGet(HttpServletRequest httpReq, HttpServletResponse httpRes)
			throws ServletException, IOException {
		try {
			ActionHandler.invokeAction(httpReq, httpRes);
		} catch (RuntimeException e) {
			// Runtime exceptions and ServletExceptions propagate unwrapped; any other throwable,
			// errors included, is wrapped.
			throw e;
		} catch (ServletException e) {
			throw e;
		} catch (Throwable t) {
			throw new ServletException(t);
		}
	}

	public void doPost(HttpServletRequest httpReq, HttpServletResponse httpRes)
			throws ServletException, IOException {
		// POST is handled exactly like GET.
		doGet(httpReq, httpRes);
	}

	public void destroy() {
		// Acts on the shared static instance.
		coreProcess.destroy();
	}
}
