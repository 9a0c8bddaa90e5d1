/*
 * Static entry point for security checks, backed by one shared instance whose accessor and
 * authorizer are set through the instance setters, as SecurityUtilsInitializer does. Every static
 * method reads those two fields from that instance, so setting them on getInstance() changes
 * behaviour for all callers, including the expression handler.
 */
package org.evnoto.framework.security;

public class SecurityUtils {
	private CurrentAccountAccessor currentAccountAccessor;

	private Authorizer authorizer;

	private static SecurityUtils instance = new SecurityUtils();

	public void setCurrentAccountAccessor(
			CurrentAccountAccessor currentAccountAccessor) {
		this.currentAccountAccessor = currentAccountAccessor;
	}

	public void setAuthorizer(Authorizer authorizer) {
		this.authorizer = authorizer;
	}

	public SecurityUtils() {
	}

	public static SecurityUtils getInstance() {
		return instance;
	}

	public static boolean isLoggedIn() {
		return instance.currentAccountAccessor.isLoggedIn();
	}

	public static Account getCurrentAccount() {
		return instance.currentAccountAccessor.getCurrentAccount();
	}

	public static String getCurrentAccountId() {
		Account account = getCurrentAccount();
		return account != null ? account.getId() : null;
	}

	public static String getCurrentPersonId() {
		Account account = getCurrentAccount();
		return account != null ? account.getPersonId() : null;
	}

	public static boolean isAuthorized(Object resource) {
		// With no authorizer configured every resource is allowed; with one configured but no
		// current account, access is refused without consulting the authorizer.
		if (instance.authorizer == null) {
			return true;
		}
		Account account = getCurrentAccount();
		return account != null ? instance.authorizer.isAuthorized(account,
				resource) : false;
	}
}
