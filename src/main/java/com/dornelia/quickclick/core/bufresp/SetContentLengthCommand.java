/*
 * Replays a recorded Content-Length in bytes; because the value is an int, lengths above
 * Integer.MAX_VALUE cannot be recorded.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.setContentLength.
 */
public class SetContentLengthCommand implements ResponseCommand{

	private int length;

	public void run(HttpServletResponse response) throws IOException {
		response.setContentLength(length);
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
