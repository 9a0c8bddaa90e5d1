/*
 * Serializable bean for a form layout, holding its sizing settings plus a list of groups, all read
 * and written through accessors that store exactly what they are given.
 */
package org.evnoto.framework.profile.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Stored layout of an AutoForm (userId null: the default layout), its groups in order.
 */
public class AutoForm implements Serializable {
	private static final long serialVersionUID = 3498624156599412730L;

	private String id;
	private String userId;
	private String formName;
	private String groupType;
	private String groupLayout;
	/**
	 * Sizes are kept as strings, so their units or format are not checked here; only
	 * defaultElementMargin is numeric.
	 */
	private String width;
	private String height;
	private String defaultLabelWidth;
	private String defaultControlWidth;
	/**
	 * Int starting at 0 on a new instance; negative values are accepted.
	 */
	private int defaultElementMargin;
	/**
	 * Raw List with no element type enforced; the setter keeps the caller's list and the getter
	 * returns that same instance, so the order and contents seen here are whatever the caller last
	 * put into it.
	 */
	private List groups;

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

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupLayout() {
		return groupLayout;
	}

	public void setGroupLayout(String groupLayout) {
		this.groupLayout = groupLayout;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getDefaultLabelWidth() {
		return defaultLabelWidth;
	}

	public void setDefaultLabelWidth(String defaultLabelWidth) {
		this.defaultLabelWidth = defaultLabelWidth;
	}

	public String getDefaultControlWidth() {
		return defaultControlWidth;
	}

	public void setDefaultControlWidth(String defaultControlWidth) {
		this.defaultControlWidth = defaultControlWidth;
	}

	public int getDefaultElementMargin() {
		return defaultElementMargin;
	}

	public void setDefaultElementMargin(int defaultElementMargin) {
		this.defaultElementMargin = defaultElementMargin;
	}

	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}
}
