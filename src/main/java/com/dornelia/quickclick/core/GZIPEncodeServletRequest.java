/*
 * Response wrapper that gives the chain a compressing output stream and a writer built on it, and
 * drops any content length. GZIPEncodeFilter calls flush after the chain to complete the gzip
 * data.
 */
package com.dornelia.quickclick.core;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

final class GZIPEncodeServletRequest extends HttpServletResponseWrapper {

	private GZIPEncodeServletOutput output;
	private PrintWriter printWriter;
	/**
	 * Zero until sendError records a status code.
	 */
	private int errorNo;

	public GZIPEncodeServletRequest(GZIPEncodeFilter filter,
			HttpServletResponse response) throws IOException {
		super(response);
		output = new GZIPEncodeServletOutput(filter, response.getOutputStream());
	}

	public final ServletOutputStream getOutputStream() throws IOException {
		return (output);
	}

	public final void setContentLength(int length) {
		// The body is compressed, so the uncompressed length is not passed on.
	}

	public final void sendError(int code, String message) throws IOException {
		super.sendError(code, message);
		errorNo = code;
	}

	public final PrintWriter getWriter() throws IOException {
		// After a 403 sent through sendError, the writer comes from the wrapped response, so that
		// text is not compressed.
		if (errorNo == HttpServletResponse.SC_FORBIDDEN) {
			return super.getWriter();
		} else {
			if (printWriter == null) {
				// Built once, on first use, with whatever character encoding is set at that
				// moment.
				printWriter = new PrintWriter(new OutputStreamWriter(
						getOutputStream(), getCharacterEncoding()));
			}
			return printWriter;
		}
	}

	public final void flush() throws IOException {
		if (printWriter != null) {
			printWriter.flush();
		}
		// The writer is flushed first so its buffered characters reach the gzip stream before the
		// trailer is written.
		output.finish();
	}
}
