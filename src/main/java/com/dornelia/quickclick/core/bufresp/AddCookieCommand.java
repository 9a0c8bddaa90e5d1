/*
 * Records one cookie and adds it to the response passed to run when the recorded commands are
 * replayed.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class AddCookieCommand implements ResponseCommand{

	private Cookie cookie;
	
	public void run(HttpServletResponse response) throws IOException {
		response.addCookie(cookie);
	}

	public Cookie getCookie() {
		return cookie;
	}

	public void setCookie(Cookie cookie) {
		this.cookie = cookie;
	}

}
