package com.dornelia.quickclick.admin;

import java.util.Collections;
import java.util.Set;

/**
 * 控制台用户 (account.xml). A user is a member of its own name and of each of its roles.
 */
public class User {
	private String name;
	private String password;
	private Set roles = Collections.EMPTY_SET;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Set getRoles() {
		return roles;
	}

	public void setRoles(Set roles) {
		this.roles = roles;
	}

	public boolean isMemberOf(String userOrRole) {
		return userOrRole != null && (userOrRole.equals(name) || roles.contains(userOrRole));
	}
}
