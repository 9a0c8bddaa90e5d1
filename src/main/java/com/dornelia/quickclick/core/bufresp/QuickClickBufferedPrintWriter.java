/*
 * A PrintWriter whose text goes through a BufferedWriter over an OutputStreamWriter in the
 * platform default charset, so bytes reach the underlying stream only on flush, on close or when
 * the buffer fills. The write overloads log an IOException instead of rethrowing it, and the print
 * and println overloads shown here route through them.
 */
package com.dornelia.quickclick.core.bufresp;

import com.dornelia.quickclick.common.log.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * PrintWriter
 */
public class QuickClickBufferedPrintWriter extends PrintWriter{

	public QuickClickBufferedPrintWriter(OutputStream outputStream) {
		super(outputStream);
		// Replaces the inherited out field, which PrintWriter's own write, println, flush and
		// close also use, so those paths share this one buffer.
		this.out = new BufferedWriter(new OutputStreamWriter(outputStream));
	}
	
	public void write(String dataString) {
		try {
			out.write(dataString);
		} catch (IOException ex) {
			Log.error(ex);
		}
	}

	public void write(String dataString, int off, int len) {
		try {
			out.write(dataString, off, len);
		} catch (IOException ex) {
			Log.error(ex);
		}
	}

	public void write(char[] cbuf) {
		try {
			out.write(cbuf);
		} catch (IOException ex) {
			Log.error(ex);
		}
	}

	public void write(char[] cbuf, int off, int len) {
		try {
			out.write(cbuf, off, len);
		} catch (IOException ex) {
			Log.error(ex);
		}
	}

	public void print(Object obj) {
		write(String.valueOf(obj));
	}

	public void print(String dataString) {
		write(dataString);
	}

	public void print(char c) {
		write(c);
	}

	public void print(char[] cbuf) {
		write(cbuf);
	}

	public void println(Object obj) {
		print(obj);
		println();
	}

	public void println(String dataString) {
		print(dataString);
		println();
	}

	public void println(char c) {
		print(c);
		println();
	}

	public void println(char[] cbuf) {
		print(cbuf);
		println();
	}
}
