/*
 * Replays a buffer size request. The servlet API rejects it with IllegalStateException once
 * content has been written, so it must run before any body output.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.setBufferSize.
 */
public class SetBufferSizeCommand implements ResponseCommand{

	private int size;

	public void run(HttpServletResponse response) throws IOException {
		response.setBufferSize(size);
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
