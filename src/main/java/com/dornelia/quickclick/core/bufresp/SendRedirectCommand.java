/*
 * Replays a recorded redirect to the location exactly as recorded; the servlet container makes a
 * relative location absolute.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.sendRedirect.
 */
public class SendRedirectCommand implements ResponseCommand{

	private String location;

	public void run(HttpServletResponse response) throws IOException {
		response.sendRedirect(location);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

}
