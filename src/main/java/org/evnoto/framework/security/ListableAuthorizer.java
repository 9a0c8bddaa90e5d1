/*
 * Contract listing the resources an account is authorized for.
 */
package org.evnoto.framework.security;

import java.util.Set;

/**
 * 已授权资源列表服务接口
 * 
 */
public interface ListableAuthorizer {
	Set getAuthorizedResources(Account account, Object resource);
}
