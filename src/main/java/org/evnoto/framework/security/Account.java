/*
 * Holds an account: an id fixed at construction, a name, a person id, the current client guid and
 * a lazily created attribute table. The person id starts equal to the id until set separately.
 * getAttribute returns null until the first setAttribute creates the table; that table is a
 * Hashtable, which rejects null values, so setAttribute stores an empty string instead of null.
 */
package org.evnoto.framework.security;

import java.util.Hashtable;
import java.util.Map;

public class Account {
	private String id;

	private String name;

	private java.lang.String personId;

	private Map<String, Object> attributies;
	
	private String openedClientGuid;//当前的浏览器guid

	public String getOpenedClientGuid() {
		return openedClientGuid;
	}

	public void setOpenedClientGuid(String openedClientGuid) {
		this.openedClientGuid = openedClientGuid;
	}

	public Account(String id) {
		this.id = id;
		this.personId = id;
	}

	public String getId() {
		return id;
	}

	public java.lang.String getPersonId() {
		return personId;
	}

	public void setPersonId(java.lang.String personId) {
		this.personId = personId;
	}

	public Object getAttribute(String name) {
		if (attributies != null) {
			return attributies.get(name);
		}
		return null;
	}

	public void setAttribute(String name, Object value) {
		if (attributies == null) {
			attributies = new Hashtable<String, Object>();
		}
		if (value != null) {
			attributies.put(name, value);
		} else {
			attributies.put(name, "");
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
