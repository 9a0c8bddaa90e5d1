/*
 * Logs a user in from the LoginName and Password request parameters by handing them, with a
 * needMakeMD5 flag, to the loginService bean taken from the Spring bean factory.
 */
package com.pelvetor.common.systemadmin.web;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.pelvetor.common.systemadmin.biz.LoginService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evnoto.utils.SpringUtils;

/**
 * 以扩展方式登录,用户名和密码在参数里
 * 
 */
public class ExtLoginController extends Controller {
	@Override
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
	throws Throwable {
		String loginName = request.getParameter("LoginName");
		String password = request.getParameter("Password");

		LoginService loginService=(LoginService)SpringUtils.getBeanFactory().getBean("loginService");
		Map params = new HashMap();
		params.put("loginName", loginName);
		params.put("password", password);
		// The flag is passed as the string "false", not as a Boolean.
		params.put("needMakeMD5","false");
		loginService.login(params);
		
		// Returns null, so no ActionForward is chosen here.
		return null;
	}
}
