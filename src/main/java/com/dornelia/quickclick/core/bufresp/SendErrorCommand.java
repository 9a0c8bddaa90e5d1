/*
 * Replays a recorded sendError with status code sc. A null message selects the one-argument call;
 * any other message, an empty one included, goes to the two-argument form.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * HttpServletResponse.sendError, with the message when one was given.
 */
public class SendErrorCommand implements ResponseCommand{

	private int sc;

	private String msg;

	public void run(HttpServletResponse response) throws IOException {
		if (msg == null) {
			response.sendError(sc);
		} else {
			response.sendError(sc, msg);
		}
	}

	public int getSc() {
		return sc;
	}

	public void setSc(int sc) {
		this.sc = sc;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
