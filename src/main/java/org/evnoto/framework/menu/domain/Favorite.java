/*
 * One favourite link: a label, an icon plus an icon for the disabled state, the path it points to
 * and a sort order.
 */
package org.evnoto.framework.menu.domain;

import java.io.Serializable;

/**
 * A user's favourite link (userId null: shared by all users).
 */
public class Favorite implements Serializable {
	/**
	 * A fixed serial version; changing it breaks deserialization of earlier serialized favourites.
	 */
	private static final long serialVersionUID = -4047283453593287889L;

	private String id;
	private String userId;
	private String label;
	private String icon;
	private String disableIcon;
	private String path;
	/**
	 * sortOrder is an int, so an unset value reads 0 and ties with any entry set to 0.
	 */
	private int sortOrder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDisableIcon() {
		return disableIcon;
	}

	public void setDisableIcon(String disableIcon) {
		this.disableIcon = disableIcon;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
