/*
 * Replays one recorded integer header. The addition flag decides between adding another value
 * under the name and replacing any values already set.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.addIntHeader / setIntHeader, replayed as recorded.
 */
public class IntHeaderCommand extends HeaderCommand{

	private int value;

	public void run(HttpServletResponse response) throws IOException {
		if (isAdditionOperation()) {
			response.addIntHeader(getName(), value);
		} else {
			response.setIntHeader(getName(), value);
		}
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
