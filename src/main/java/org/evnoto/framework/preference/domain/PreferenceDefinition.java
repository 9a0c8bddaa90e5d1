/*
 * Serializable bean describing one preference within a category, with plain field accessors that
 * store values as given and perform no validation.
 */
package org.evnoto.framework.preference.domain;

import java.io.Serializable;

/**
 * Definition of a preference of a category: its name (the key of Preference.name) and description.
 */
public class PreferenceDefinition implements Serializable {
	private static final long serialVersionUID = 962007302823217847L;

	private String id;
	/**
	 * Plain string id rather than a PreferenceCategory reference, so nothing here checks that the
	 * category exists.
	 */
	private String categoryId;
	private String name;
	private String description;
	/**
	 * Starts at 0 on a new instance; any int is accepted.
	 */
	private int sortOrder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
