/*
 * Servlet output stream that hands each write, flush and close to a GZIPOutputStream wrapped
 * around the response's real stream.
 */
package com.dornelia.quickclick.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;

final class GZIPEncodeServletOutput extends ServletOutputStream {
	
	private GZIPOutputStream outputStream;

	public GZIPEncodeServletOutput(GZIPEncodeFilter filter, OutputStream out)
			throws IOException {
		super();
		outputStream = new GZIPOutputStream(out);
	}

	/**
	 * Writes the remaining compressed data and trailer but, unlike close, leaves the underlying
	 * stream open.
	 */
	public final void finish() throws IOException {
		outputStream.finish();
	}

	public final void write(byte[] b) throws IOException {
		outputStream.write(b);
	}

	public final void write(byte[] b, int off, int len) throws IOException {
		outputStream.write(b, off, len);
	}

	public final void write(int i) throws IOException {
		outputStream.write(i);
	}

	public final void flush() throws IOException {
		outputStream.flush();
	}

	public final void close() throws IOException {
		outputStream.close();
	}
}
