/*
 * Extends ResourceCategory with a boolean flag; PermissionUtils builds instances by copying fields
 * from a category.
 */
package org.evnoto.security.view;

import org.evnoto.security.domain.ResourceCategory;

/**
 * 角色权限展现
 */
public class RolePermission extends ResourceCategory {

	//表征当前角色是否拥有该项权限
	private boolean authentication;

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}
}
