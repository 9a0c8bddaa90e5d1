/*
 * Keeps the logged-in User in the QuickClick context and checks resource access through an
 * authentication manager. login authenticates, loads the User by account and stores it under a
 * fixed key in scope 5. getCurrentUser reads that same slot, and logout removes it and clears the
 * Acegi security context. The authentication manager and user-role service are looked up by bean
 * name from the Spring bean factory on first use and kept in static fields for later calls.
 */
package org.evnoto.security.util;

import com.dornelia.quickclick.common.QuickClickContext;

import org.acegisecurity.context.SecurityContextHolder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evnoto.security.core.OceanAuthenticationManager;
import org.evnoto.security.domain.User;
import org.evnoto.security.service.UserRoleService;
import org.evnoto.utils.SpringUtils;

public class SecuritySupports {

	private static Log logger = LogFactory.getLog(SecuritySupports.class);

	private static final String USER_SESSION_KEY = "OCEAN_SECURITY_USER_SESSION_KEY";

	private static final String BEAN_AUTHMANAGER = "ocean.oceanAuthenticationManager";

	private static final String BEAN_USERSERVICE = "ocean.userRoleService";

	private static UserRoleService userRoleService;

	private static OceanAuthenticationManager authManager;

	private SecuritySupports() {

	}

	/**
	 * The User is stored only if authenticate returns without throwing; an exception from
	 * authentication or from the user lookup propagates and no attribute is set.
	 */
	public static void login(String account, String password) throws Exception {
		OceanAuthenticationManager authManager = getAuthenticationManager();

		authManager.authenticate(account, password);

		User user = getUserRoleService().getUserByAccount(account);

		QuickClickContext context = QuickClickContext.getContext();

		// scope 5: session
		context.setAttribute(5,
				SecuritySupports.USER_SESSION_KEY, user);
	}

	public static User getCurrentUser() {
		QuickClickContext context = QuickClickContext.getContext();

		return (User) context.getAttribute(
				5, USER_SESSION_KEY);
	}

	public static void logout() {
		User user = getCurrentUser();
		if (user != null) {
			user = null;
		}
		QuickClickContext context = QuickClickContext.getContext();
		context.removeAttribute(5,
				USER_SESSION_KEY);
		SecurityContextHolder.clearContext();
	}

	/**
	 * With nobody logged in the answer is false; otherwise the stored user's login id is checked
	 * against the resource.
	 */
	public static boolean authentication(String resource) {
		User user = getCurrentUser();
		if (user != null) {
			return authentication(user.getLoginid(), resource);
		} else {
			return false;
		}
	}

	/**
	 * Any exception from the manager is logged and becomes false, so a failed check reads the same
	 * as access denied.
	 */
	public static boolean authentication(String account, String resource) {
		try {
			return getAuthenticationManager().authentication(account, resource);
		} catch (Exception e) {
			if (logger.isErrorEnabled()) {
				logger.error(e.fillInStackTrace());
			}
		}
		return false;
	}

	private static OceanAuthenticationManager getAuthenticationManager() {
		if (authManager == null) {
			authManager = (OceanAuthenticationManager) SecuritySupports
					.getBean(BEAN_AUTHMANAGER);
		}
		return authManager;
	}

	private static UserRoleService getUserRoleService() {
		if (userRoleService == null) {
			userRoleService = (UserRoleService) SecuritySupports
					.getBean(BEAN_USERSERVICE);
		}
		return userRoleService;
	}

	private static Object getBean(String beanId) {
		return SpringUtils.getBeanFactory().getBean(beanId);
	}
}
