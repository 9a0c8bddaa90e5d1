/*
 * Extends Resource for display with a boolean flag that stays false until a caller sets it.
 */
package org.evnoto.security.view;

import org.evnoto.security.domain.Resource;

/**
 * 资源权限展现
 */
public class ResourcePermission extends Resource {

	//表征当前角色是否拥有该项权限
	private boolean authentication;

	public boolean isAuthentication() {
		return authentication;
	}

	public void setAuthentication(boolean authentication) {
		this.authentication = authentication;
	}

}
