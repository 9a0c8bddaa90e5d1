/*
 * Contract for writing a CAPTCHA challenge to an HTTP response and later checking a submitted code
 * against the request.
 */
package org.evnoto.framework.security.captcha;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface CaptchaProcessor
{
	void outputCaptcha(HttpServletRequest request, HttpServletResponse response) throws Exception;

	boolean validateCaptcha(HttpServletRequest request, String code);
}
