/*
 * Serializable role entity that holds an id, a name, a description, a corp id and the sets of
 * users and rights linked to the role.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SsRole entity.
 */

public class SsRole implements Serializable {

	// Fields

	private Integer id;
	private String name;
	private String description;
	/**
	 * Both sets start as empty HashSets, so a role made with the default constructor can be
	 * iterated without a null check; the full constructor and the setters replace them with
	 * whatever set is passed in, including null.
	 */
	private Set<SsUser> ssUsers = new HashSet<SsUser>(0);
	private Set<SsRight> ssRights = new HashSet<SsRight>(0);
	private Integer corpId;

	
	// Constructors

	/** default constructor */
	public SsRole() {
	}

	/** full constructor */
	public SsRole(String name, String description,Set<SsUser> ssUsers,Set<SsRight> ssRight) {
		// The full constructor leaves id and corpId null; they can only be assigned through their
		// setters.
		this.name = name;
		this.description = description;
		this.ssUsers = ssUsers;
		this.ssRights=ssRight;
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {

		this.description = description;
	}
	/**
	 * This returns the field itself rather than a copy, so a caller that adds to or removes from
	 * the set changes this role's users directly.
	 */
	public Set<SsUser> getSsUsers() {
		return ssUsers;
	}

	public void setSsUsers(Set<SsUser> ssUsers) {
		this.ssUsers = ssUsers;
	}

	public Set<SsRight> getSsRights() {
		return ssRights;
	}

	public void setSsRights(Set<SsRight> ssRights) {
		this.ssRights = ssRights;
	}

	public Integer getCorpId() {
		return corpId;
	}

	public void setCorpId(Integer corpId) {
		this.corpId = corpId;
	}
	
	

}
