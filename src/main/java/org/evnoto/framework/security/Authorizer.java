/*
 * Contract deciding whether an account may access a given resource.
 */
package org.evnoto.framework.security;

/**
 * 授权服务接口
 * 
 */
public interface Authorizer {
	boolean isAuthorized(Account account, Object resource);
}
