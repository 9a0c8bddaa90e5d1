/*
 * Authenticates a form login by first checking the captcha from the attribute map, then passing
 * name and password to LoginService.login. Logout removes the stored account and clears the
 * session.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.common.QuickClickContext;
import com.pelvetor.common.helper.SessionHelper;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.evnoto.framework.security.AbstractHttpAuthenticator;
import org.evnoto.framework.security.captcha.CaptchaProcessor;

public class Authenticator extends AbstractHttpAuthenticator {

	private CaptchaProcessor captchaProcessor;
	private LoginService loginService; 
	
	public LoginService getLoginService() {
		return loginService;
	}

	public void setLoginService(LoginService loginService) {
		this.loginService = loginService;
	}

	public void setCaptchaProcessor(CaptchaProcessor captchaProcessor) {
		this.captchaProcessor = captchaProcessor;
	}

	@Override
	public void login(String user, String password, Object attributies)
			throws Exception {
		
		
		// attributies must be a Map. The captcha is checked before any user lookup, so a wrong
		// code throws without touching the user store.
		String captchaCode = (String) ((Map) attributies).get("captchaCode");
		
		if (!captchaProcessor.validateCaptcha(getRequest(), captchaCode)) {
			throw new IllegalArgumentException("验证码不正确.");
		}

		Map params = new HashMap();
		params.put("loginName", user);
		params.put("password", password);
		
		// A request passed in the attributes takes precedence over the one from getRequest().
		HttpServletRequest request = (HttpServletRequest)((Map) attributies).get("request");
		if(request == null)
		{
			request = getRequest();
		}
		
		// PrePage is read first because LoginService.login clears every session attribute. It is
		// put back afterwards so the page to return to survives the login.
		Object prePage = request.getSession().getAttribute("PrePage");
		
		// If this throws, the session has not yet been cleared and PrePage stays in place.
		loginService.login(params);
		
		if(prePage != null)
		{
			request.getSession().setAttribute("PrePage",prePage);
		}
	}

	@Override
	public void logout() throws Exception {
		QuickClickContext conext = QuickClickContext.getContext();
		conext.removeAttribute(
				QuickClickContext.SESSION, SessionHelper.LOGIN_USER);
		
		// This removes the login user explicitly, then wipes the rest of the session scope.
		conext.clearAttribute(QuickClickContext.SESSION);

	}

}
