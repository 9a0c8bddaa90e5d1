/*
 * Wraps another Authenticator so that a successful application login also logs the same account
 * into the security module when that module knows it, and logout clears both. The wrapped
 * authenticator and the UserRoleService are injected through setters and must be set before login
 * is called. setPassword is static and writes straight to SEC_USER, keeping the stored digest in
 * step with the application's.
 */
package org.evnoto.security.util;

import org.acegisecurity.userdetails.UsernameNotFoundException;

import com.dornelia.quickclick.data.db.DBStatement;
import org.evnoto.framework.security.Authenticator;
import org.evnoto.security.service.UserRoleService;

/**
 * 把应用的登录接到权限管理上: 应用登录成功后, 权限管理中有此帐号的用户以同一口令登录
 * (SecurityUtils.login), 控件过滤与方法权限检查的就是这个用户; 其口令不符时整个登录失败.
 * 权限管理中没有的帐号只登录到应用.
 */
public class SecurityAuthenticator implements Authenticator {

	private Authenticator authenticator;

	private UserRoleService userRoleService;

	/**
	 * The wrapped authenticator runs first, so a refused application login throws before the
	 * security session is touched.
	 */
	public void login(String user, String password, Object attributies)
			throws Exception {
		authenticator.login(user, password, attributies);
		// 同一会话里先前登录的用户不再有效
		SecurityUtils.logout();
		try {
			// The returned user is not used; the call only tests whether the account exists. Other
			// exceptions from it propagate with the application login left in place.
			userRoleService.getUserByAccount(user);
		} catch (UsernameNotFoundException e) {
			return;
		}
		// Any failure of the security login undoes the application login before the same exception
		// is rethrown.
		try {
			SecurityUtils.login(user, password);
		} catch (Exception e) {
			authenticator.logout();
			throw e;
		}
	}

	/** 应用中改了口令 (MD5) 的帐号, 权限管理中同一帐号的用户口令一并修改, 以便仍以同一口令登录 */
	public static void setPassword(String user, String md5Password) throws Exception {
		// The value is stored as given, so the caller passes the digest already computed.
		DBStatement st = new DBStatement("update SEC_USER set PASSWD = :PASSWD where LOGINID = :LOGINID");
		try {
			st.parameters().setString("PASSWD", md5Password);
			st.parameters().setString("LOGINID", user);
			st.execute();
		} finally {
			st.close();
		}
	}

	/**
	 * The security user is logged out before the application one, the reverse of the order in
	 * login.
	 */
	public void logout() throws Exception {
		SecurityUtils.logout();
		authenticator.logout();
	}

	public void setAuthenticator(Authenticator authenticator) {
		this.authenticator = authenticator;
	}

	public void setUserRoleService(UserRoleService userRoleService) {
		this.userRoleService = userRoleService;
	}
}
