/*
 * Contract reporting whether someone is logged in and which account.
 */
package org.evnoto.framework.security;

/**
 * 当前用户访问器
 * 
 */
public interface CurrentAccountAccessor {
	boolean isLoggedIn();

	Account getCurrentAccount();
}
