/*
 * Reads the Account that LoginService.login stores in the session and that Authenticator.logout
 * removes. A user counts as logged in exactly when that attribute is non-null.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.common.QuickClickContext;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.security.Account;

public class CurrentAccountAccessor implements
		org.evnoto.framework.security.CurrentAccountAccessor {

	@Override
	public Account getCurrentAccount() {
		QuickClickContext conext = QuickClickContext.getContext();
		Account account = (Account) conext.getAttribute(
				QuickClickContext.SESSION, SessionHelper.LOGIN_USER);
		return account;
	}

	@Override
	public boolean isLoggedIn() {
		if (getCurrentAccount() != null) {
			return true;
		}

		return false;
	}

}
