/*
 * On replay, resets the real response, headers and status included.
 */
package com.dornelia.quickclick.core.bufresp;

import javax.servlet.http.HttpServletResponse;

public class ResetCommand implements ResponseCommand{

	public void run(HttpServletResponse response) {
		response.reset();
	}
}
