/*
 * System information entry with a number, type, description and help text, keyed by a String id.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsInfo entity. 系统信息(表 ss_Info)
 */
public class SsInfo implements Serializable {

	// Fields

	private String id;
	/** 编号 */
	private String number;
	/** 类型 */
	private String type;
	/** 说明 */
	private String description;
	/** 帮助文字 */
	private String helpText;

	/** default constructor */
	public SsInfo() {
	}

	// Property accessors

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		// Unlike the other system-admin entities here, the id is a String, so it is matched as
		// text, not as an Integer.
		this.id = id;
	}

	public String getNumber() {
		return this.number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelpText() {
		return this.helpText;
	}

	public void setHelpText(String helpText) {
		// The help text is held apart from the description, and the two are set independently.
		this.helpText = helpText;
	}

}
