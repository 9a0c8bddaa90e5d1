/*
 * Grants access to every account and resource, ignoring both arguments.
 */
package com.pelvetor.common.systemadmin.biz;

import org.evnoto.framework.security.Account;

/**
 * 授权访问控制器
 * 
 * 当前对所有用户和资源一律授权
 *
 */
public class Authorizer implements
		org.evnoto.framework.security.Authorizer {

	@Override
	public boolean isAuthorized(Account account, Object resource) {
		
		return true;
	}

}
