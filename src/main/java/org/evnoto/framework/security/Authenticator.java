/*
 * Contract for logging a user in, with extra attributes, and out.
 */
package org.evnoto.framework.security;

/**
 * 认证服务接口
 * 
 */
public interface Authenticator {
	void login(String userId, String password, Object attributies)
			throws Exception;

	void logout() throws Exception;
}
