/*
 * On replay, clears the real response's buffered body with resetBuffer.
 */
package com.dornelia.quickclick.core.bufresp;

import javax.servlet.http.HttpServletResponse;

public class ResetBufferCommand implements ResponseCommand{

	public void run(HttpServletResponse response) {
		response.resetBuffer();
	}
}
