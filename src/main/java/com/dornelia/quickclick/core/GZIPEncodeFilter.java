/*
 * Gzips a response when the client's Accept-Encoding names gzip or x-gzip. It sets
 * Content-Encoding, passes the chain a wrapper whose stream compresses, and finishes the gzip data
 * after the chain returns. A request attribute marks the request so a second pass for it is not
 * compressed twice.
 */
package com.dornelia.quickclick.core;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GZIPEncodeFilter implements Filter {

	public void init(FilterConfig filterConfig) {

	}

	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest httpReq = (HttpServletRequest) req;
		String encoding = analyzeContentEncoding(httpReq);
		if (encoding != null) {
			// Set on the first pass, so a later pass for the same request, such as a forward or
			// include, goes straight to the plain chain.
			if (req.getAttribute("com.dornelia.quickclick.core.GZIPEncodeFilter.Encoded") == null) {
				req.setAttribute("com.dornelia.quickclick.core.GZIPEncodeFilter.Encoded",
						Boolean.TRUE);
				((HttpServletResponse) res).setHeader("Content-Encoding",
						encoding);
				GZIPEncodeServletRequest httpRes = new GZIPEncodeServletRequest(
						this, (HttpServletResponse) res);
				chain.doFilter(req, httpRes);
				// Pushes out buffered writer output and the gzip trailer; without it the client
				// gets incomplete compressed data.
				httpRes.flush();
				return;
			}
		}
		chain.doFilter(req, res);
	}

	public void destroy() {

	}

	private static String analyzeContentEncoding(HttpServletRequest req) {
		String se = req.getHeader("Accept-Encoding");
		if (se == null) {
			return (null);
		}
		se = se.toLowerCase();
		// Checked before "gzip", which also matches inside "x-gzip"; e.g. "gzip, deflate" gives
		// "gzip" and "X-GZIP" gives "x-gzip" after lowercasing.
		if (se.indexOf("x-gzip") >= 0) {
			return ("x-gzip");
		}
		if (se.indexOf("gzip") >= 0) {
			return ("gzip");
		}
		return (null);
	}
}
