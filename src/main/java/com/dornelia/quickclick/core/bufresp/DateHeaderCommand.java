/*
 * Replays one recorded date header. With the addition flag set it adds a value beside any existing
 * ones under the name; otherwise it replaces them.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.addDateHeader / setDateHeader (value in ms since 1970), replayed as recorded.
 */
public class DateHeaderCommand extends HeaderCommand{

	private long value;

	public void run(HttpServletResponse response) throws IOException {
		if (isAdditionOperation()) {
			response.addDateHeader(getName(), value);
		} else {
			response.setDateHeader(getName(), value);
		}
	}

	public long getValue() {
		return value;
	}

	public void setValue(long value) {
		this.value = value;
	}

}
