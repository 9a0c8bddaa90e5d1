/*
 * Stands for a recorded flushBuffer call; on replay its run leaves the response unchanged.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

public class FlushBufferCommand implements ResponseCommand{

	public void run(HttpServletResponse response) throws IOException {
	}
}
