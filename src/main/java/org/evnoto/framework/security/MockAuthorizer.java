/*
 * Authorizer placeholder: every isAuthorized call throws UnsupportedOperationException.
 */
package org.evnoto.framework.security;

/**
 * 授权服务的模拟实现
 * 
 */
public class MockAuthorizer implements Authorizer {

	public boolean isAuthorized(Account account, Object resource) {
		throw new UnsupportedOperationException();
	}
}
