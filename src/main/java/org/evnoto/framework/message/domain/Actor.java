package org.evnoto.framework.message.domain;

import java.io.Serializable;

/**
 * Sender or receiver of messages as the MessageProcessor knows it: type 0 is a person, any other type
 * a group whose persons are its child actors. Not stored.
 */
public class Actor implements Serializable {
	private static final long serialVersionUID = -2890203998864816542L;

	private String id;
	private String name;
	private String email;
	private int type;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
