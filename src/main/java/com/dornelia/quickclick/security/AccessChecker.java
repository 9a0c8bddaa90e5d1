package com.dornelia.quickclick.security;

import com.dornelia.quickclick.common.QuickClickContext;

/**
 * 登录权限检查校验接口。<br><br>
 * 
 * 说明：<br>
 * 1.创建的具体类在属性“security.accessChecker”中配置。<br>
 * 2.调用“setAttribute”设置会话开始：（{@linkplain QuickClickContext}）。<br>
 * <code>
 * qlickClickContext.setAttribute(QuickClickContext.APPLICATION_CONTEXT_SESSION, 
 * 				AccessChecker.DEFAULT_LOGIN_SESSION_KEY, true);
 * </code><br>
 * 3.调用“removeAttribute”设置会话结束：（{@linkplain QuickClickContext}）。<br>
 * <code>
 * qlickClickContext.removeAttribute(QuickClickContext.APPLICATION_CONTEXT_SESSION, 
 * 				AccessChecker.DEFAULT_LOGIN_SESSION_KEY);
 * </code><br>
 *
 */
public interface AccessChecker {
	/**
	 * 默认session值。key。
	 */
	String DEFAULT_LOGIN_SESSION_KEY = "com.dornelia.quickclick.security.AccessChecker.login";
	/**
	 * 检查当前用户是否登录或有足够权限。
	 * 
	 * @param qlickClickContext
	 * @param target
	 */
	void checkAccess(QuickClickContext qlickClickContext, Object target) throws AccessDeniedException;
}
