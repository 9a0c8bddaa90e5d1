/*
 * Grants admin actions only to a logged-in user who belongs to one of the names listed in the
 * action's tag. The User is read from the context under LOGIN_USER_SESSION_KEY, the same key under
 * which AdminAccessController stores it in the session at login.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.security.AccessChecker;
import com.dornelia.quickclick.security.AccessDeniedException;
import com.dornelia.quickclick.security.UserNotLoggedInException;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

import org.apache.commons.lang.StringUtils;

public class AdminAccessChecker implements AccessChecker {
	static Class clazz;

	/**
	 * The value is the name of the class that ClassHelper loads for this class's name string, plus
	 * ".loginUser"; the clazz field caches that class.
	 */
	public static final String LOGIN_USER_SESSION_KEY = (clazz == null ? (clazz = ClassHelper
			.createClass("com.dornelia.quickclick.admin.AdminAccessChecker"))
			: clazz).getName()
			+ ".loginUser";

	public void checkAccess(QuickClickContext context, Object info)
			throws AccessDeniedException {
		Log.error(LOGIN_USER_SESSION_KEY);
		User loginedUser;
		if ((loginedUser = (User) context.getAttribute(
				5, LOGIN_USER_SESSION_KEY)) == null) {
			throw new UserNotLoggedInException();
		}

		// Access is granted when info is null, the tag is empty, or the tag splits into no names.
		// Otherwise the user must be a member of at least one name; for example, the tag
		// "admin,editor" admits a user who is only in editor.
		if (info != null) {
			Action act = (Action) info;
			String tag;
			if (StringHelper.isNotEmpty(tag = act.getConfig().getTag())) {
				String[] users = StringUtils.split(tag, ",");
				if (users.length > 0) {
					boolean denied = true;
					for (int i = 0; i < users.length; i++) {
						if (loginedUser.isMemberOf(users[i])) {
							denied = false;
							break;
						}
					}
					if (!denied) {
						return;
					} else {
						throw new AccessDeniedException();
					}
				}
			}
		}
	}
}
