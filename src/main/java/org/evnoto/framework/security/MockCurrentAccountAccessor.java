/*
 * Account accessor placeholder whose two methods both throw UnsupportedOperationException when
 * called.
 */
package org.evnoto.framework.security;

public class MockCurrentAccountAccessor implements CurrentAccountAccessor {
	public Account getCurrentAccount() {
		throw new UnsupportedOperationException();
	}

	public boolean isLoggedIn() {
		throw new UnsupportedOperationException();
	}

}
