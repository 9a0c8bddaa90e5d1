/*
 * Holds a locale from the buffered response's setLocale and applies it to the response given to
 * run on replay.
 */
package com.dornelia.quickclick.core.bufresp;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletResponse;

public class SetLocalCommand implements ResponseCommand{

	private Locale locale;
	
	public void run(HttpServletResponse response) throws IOException {
		response.setLocale(locale);
	}

	public Locale getLocal() {
		return locale;
	}

	public void setLocal(Locale locale) {
		this.locale = locale;
	}
}
