/*
 * Replays a recorded setContentType on the real response; the buffered response has already
 * applied the same type to the wrapped response when recording it.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class SetContentTypeCommand implements ResponseCommand{

	private String contentType;

	public SetContentTypeCommand(){
	}
	
	public void run(HttpServletResponse response) throws IOException {
		response.setContentType(contentType);
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
