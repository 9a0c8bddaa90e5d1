/*
 * Wraps SecuritySupports with input checks on login and with account matching and a root shortcut
 * on permission checks.
 */
package org.evnoto.security.util;

import com.dornelia.quickclick.utils.StringHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evnoto.security.domain.User;

public class SecurityUtils {

	private static Log logger = LogFactory.getLog(SecurityUtils.class);

	private SecurityUtils() {
	}

	/**
	 * An empty account or password is rejected before authentication. Any Throwable from the real
	 * login is logged and replaced by a new Exception with a fixed message, so callers never get
	 * the original cause.
	 */
	public static void login(String account, String password) throws Exception {
		if (StringHelper.isEmpty(account)) {
			throw new Exception("\u9427\u5a5a\u6ab0\u752f\u612c\u5f7f\u6d93\u5d88\u5158\u6d93\u8679\u2516\u951b\ufffd");
		}
		if (StringHelper.isEmpty(password)) {
			throw new Exception("\u7035\u55d9\u721c\u6d93\u5d88\u5158\u6d93\u8679\u2516\u951b\ufffd");
		}
		try {
			SecuritySupports.login(account, password);
		} catch (Throwable ae) {
			logger.error(ae.fillInStackTrace());
			throw new Exception("\u9422\u3126\u57db\u9427\u8bf2\u7d8d\u6fb6\u8fab\u89e6\u951b\ufffd");
		}
	}

	public static void logout() {
		SecuritySupports.logout();
	}

	public static User getCurrentUser() {
		return SecuritySupports.getCurrentUser();
	}

	/**
	 * 判断用户名为account的当前用户是否有resource的权限
	 * 
	 * @param account
	 *            用户名
	 * @param resource
	 *            资源
	 * @return boolean
	 */
	public static boolean authentication(String account, String resource) {
		// Only the logged-in user can be checked: account must equal its login id ignoring case,
		// so "Admin" matches "admin". A root user is then granted everything, and others go to the
		// manager. A null account with someone logged in throws NullPointerException.
		User user = getCurrentUser();
		if (user == null || !account.equalsIgnoreCase(user.getLoginid())) {
			return false;
		} else if (!user.isRoot()) {
			return SecuritySupports.authentication(account, resource);
		} else {
			return true;
		}
	}

	/**
	 * 判断用户名为account的当前用户是否有resource的权限
	 * 
	 * @param account
	 *            用户名
	 * @param resource
	 *            资源
	 * @return boolean
	 */
	public static boolean authentication(String account, Object resource) {
		// A resource that is not a String throws ClassCastException here; null passes through.
		return SecurityUtils.authentication(account, (String) resource);
	}
}
