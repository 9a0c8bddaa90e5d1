/*
 * Grants access only when the login flag stored under DEFAULT_LOGIN_SESSION_KEY parses as true;
 * the target argument is not consulted.
 */
package com.dornelia.quickclick.security.impl;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.security.UserNotLoggedInException;
import com.dornelia.quickclick.utils.variant.VariantHelper;

public class DefaultAccessChecker implements AccessChecker {
	/**
	 * @see AccessChecker#checkAccess(QuickClickContext, Object)
	 */
	public void checkAccess(QuickClickContext qlickClickContext, Object target) throws AccessDeniedException {
		// 读取作用域 5 中的登录标记
		if(VariantHelper.parseBoolean((Boolean) qlickClickContext.getAttribute(
			5, AccessChecker.DEFAULT_LOGIN_SESSION_KEY)))
		{
			return;
		} else {
			// Any other flag value ends the check with the default not-logged-in message.
			throw new UserNotLoggedInException();
		}
	}
}
