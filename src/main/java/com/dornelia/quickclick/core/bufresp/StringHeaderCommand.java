/*
 * Replays one recorded string header. The addition flag decides between adding another value under
 * the name and replacing the values already set.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.addHeader / setHeader, replayed as recorded.
 */
public class StringHeaderCommand extends HeaderCommand{

	private String value;

	public void run(HttpServletResponse response) throws IOException {
		if (isAdditionOperation()) {
			response.addHeader(getName(), value);
		} else {
			response.setHeader(getName(), value);
		}
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
