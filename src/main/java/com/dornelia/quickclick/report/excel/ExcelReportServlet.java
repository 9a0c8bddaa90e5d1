/*
 * Serves Excel reports over HTTP by mapping the request URI to an .xls template path, then either
 * streaming the template file as it is or filling it through an ExcelProcessor. doGet builds the
 * path and rejects any path that climbs out of the template folder. createExcel then picks the
 * mode from the op parameter, and POST requests take the same route. The quick-click context is
 * registered from the request before any template is read.
 */
package com.dornelia.quickclick.report.excel;

import com.dornelia.quickclick.common.HttpContextFactory;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.fileloader.DefaultFileLoader;
import com.dornelia.quickclick.report.excel.engine.Context;
import com.dornelia.quickclick.report.excel.template.Template;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class ExcelReportServlet extends HttpServlet {

	/**
	 * Subclasses override this to supply a different processor for filled reports; a new instance
	 * is made for each request.
	 */
	protected ExcelProcessor getExcelProcessor() {
		return new ExcelReportProcessor();
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		String contextPath = req.getContextPath();
		String path = req.getRequestURI();
		String templateBase = getInitParameter("templateBase");
		// The URI is normalised in steps: "/app/reports/sales$2.do" loses ".do" to give
		// "/app/reports/sales$2", then loses the "$" suffix to give "/app/reports/sales", and
		// finally gains ".xls"; the "$" is cut only when it lies after the last slash.
		int p = 0;
		if ((p = path.lastIndexOf(".")) > 0) {
			path = path.substring(0, p);
		}
		if ((p = path.lastIndexOf("$")) > path.lastIndexOf("/")) {
			path = path.substring(0, p);
		}
		path = path + ".xls";
		// Stripping a context path such as "/app" leaves "/reports/sales.xls", which is relative
		// to the template base.
		String relativePath = path.substring(contextPath.length());
		if (leavesBaseFolder(relativePath)) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		if (StringUtils.isNotEmpty(templateBase)) {
			path = templateBase + relativePath;
		} else {
			path = relativePath;
		}
		createExcel(req, resp, path);
	}

	/**
	 * The path is percent-decoded first, so an encoded segment such as "%2e%2e" is caught too, and
	 * a string that cannot be decoded is rejected. Segments are split on both kinds of slash and
	 * trimmed, so " .. " also counts.
	 */
	private static boolean leavesBaseFolder(String relativePath) {
		String decoded;
		try {
			decoded = URLDecoder.decode(relativePath, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return true;
		} catch (IllegalArgumentException e) {
			return true;
		}
		for (String segment : decoded.split("[/\\\\]")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}

	private void createExcel(HttpServletRequest request, HttpServletResponse response, String file) throws ServletException, IOException {
		QuickClickContext.registerContext(HttpContextFactory.getContext(request));
		String op = request.getParameter("op");
		if ("getTemplate".equals(op)) {
			// The download name is the text after the last "/"; with no slash, or with a trailing
			// one, it falls back to "template.xls".
			String fileName = null;
			int i = 0;
			if ((i = file.lastIndexOf("/")) >= 0) {
				fileName = file.substring(i + 1);
			}
			if (StringUtils.isBlank(fileName)) {
				fileName = "template.xls";
			}
			response.setContentType("application/octet-stream");

			response.setHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
			response.setHeader("Connection", "close");
			createExcel(response, file);
		} else if ("showTemplate".equals(op)) {
			response.setContentType("application/vnd.ms-excel");
			response.setHeader("Content-Disposition", "inline");
			response.setHeader("Connection", "close");
			response.addHeader("cache-control", "no-cache");
			createExcel(response, file);
		} else {
			// Any other op, including none, renders the template through the processor instead of
			// sending its raw bytes.
			outputExcel(response, file);
		}
	}

	private void createExcel(HttpServletResponse response, String file) throws ServletException, IOException {
		DefaultFileLoader loader;
		(loader = new DefaultFileLoader()).setFile(file);
		InputStream in = null;
		// If the loader finds no stream, nothing is written, so the client gets an empty body with
		// the headers already set.
		if ((in = loader.getInputStream()) == null) {
			return;
		}
		ServletOutputStream out = response.getOutputStream();
		try {
			byte[] buff = new byte[2048];
			int len;
			for (len = in.read(buff); len != -1; len = in.read(buff)) {
				out.write(buff, 0, len);
			}
			out.flush();
		} catch (IOException e) {
		} finally {
			in.close();
			out.close();
		}
	}

	private void outputExcel(HttpServletResponse response, String file) throws ServletException, IOException {
		Template template;
		(template = new Template()).setTemplateFile(file);

		Context context = new Context();
		ExcelProcessor processor = getExcelProcessor();
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-Disposition", "inline");
		response.setHeader("Connection", "close");
		ServletOutputStream out = response.getOutputStream();
		try {
			processor.process(template, context, out);
		} catch (ServletException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			// While nothing has been sent yet, reset drops the headers and any buffered bytes so
			// that a plain 500 replaces the partial workbook; once the response is committed, only
			// the wrapped exception is raised.
			if (!response.isCommitted()) {
				response.reset();
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			throw new ServletException(e);
		} finally {
			out.flush();
			out.close();
		}
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		doGet(req, resp);
	}
}
