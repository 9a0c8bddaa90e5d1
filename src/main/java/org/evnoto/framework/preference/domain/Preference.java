/*
 * Serializable bean holding one named preference value for a userId; its accessors copy fields in
 * and out with no checks.
 */
package org.evnoto.framework.preference.domain;

import java.io.Serializable;

/**
 * Value of one preference; userId null holds the default value.
 */
public class Preference implements Serializable {
	private static final long serialVersionUID = -2629333797523289947L;

	private String id;
	private String name;
	/**
	 * Kept as a string whatever the preference means; any conversion is up to the caller.
	 */
	private String value;
	private String userId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
