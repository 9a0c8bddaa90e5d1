/*
 * One recorded response operation, applied by run to the real response on replay.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public interface ResponseCommand {
	public void run(HttpServletResponse response) throws IOException;
}
