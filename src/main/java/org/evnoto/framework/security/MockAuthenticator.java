/*
 * Authenticator placeholder whose login and logout both throw UnsupportedOperationException when
 * called.
 */
package org.evnoto.framework.security;

/**
 * 认证服务的模拟实现
 * 
 */
public class MockAuthenticator implements Authenticator {
	public void login(String userId, String password, Object atributies)
			throws Exception {
		throw new UnsupportedOperationException();
	}

	public void logout() throws Exception {
		throw new UnsupportedOperationException();
	}
}
