/*
 * Serializable bean with an id, a description and a sortOrder, exposed through plain accessors
 * that store values unchanged.
 */
package org.evnoto.framework.preference.domain;

import java.io.Serializable;

/**
 * Group of preference definitions, shown as one tab labelled with its description.
 */
public class PreferenceCategory implements Serializable {
	private static final long serialVersionUID = 3215883143623859409L;

	private String id;
	private String description;
	/**
	 * Int with no range check; it is 0 on a new instance until set, so several new categories
	 * share the same value.
	 */
	private int sortOrder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
