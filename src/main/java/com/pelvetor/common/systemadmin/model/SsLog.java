/*
 * System log entry recording a message with its type, info type, source, actor and IP address.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsLog entity. 系统日志(表 ss_Log)
 */
public class SsLog implements Serializable {

	// Fields

	private Integer id;
	/** 类型 */
	private String type;
	/** 信息类型 */
	private String infoType;
	/** 内容 */
	private String message;
	/** 来源 */
	private String source;
	/** 操作人 */
	private String actor;
	/** IP地址 */
	private String ip;

	/** default constructor */
	public SsLog() {
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		// type and infoType are separate free-text fields; nothing here limits them to a set of
		// values.
		this.type = type;
	}

	public String getInfoType() {
		return this.infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSource() {
		return this.source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getActor() {
		return this.actor;
	}

	public void setActor(String actor) {
		// actor is stored as a String, not as a user id or an entity reference.
		this.actor = actor;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		// The IP address is kept as text with no format check, so any string is accepted.
		this.ip = ip;
	}

}
