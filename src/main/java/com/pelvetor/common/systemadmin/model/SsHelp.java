/*
 * Help entry with a topic and content, filed under a help catalog by catalogId.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsHelp entity. 帮助(表 ss_Help)
 */
public class SsHelp implements Serializable {

	// Fields

	private Integer id;
	/** 目录ID */
	private Integer catalogId;
	/** 主题 */
	private String topic;
	/** 内容 */
	private String content;

	/** default constructor */
	public SsHelp() {
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCatalogId() {
		return this.catalogId;
	}

	public void setCatalogId(Integer catalogId) {
		// catalogId holds the catalog's id as a plain Integer, not as a mapped catalog object, so
		// nothing here checks that the catalog exists.
		this.catalogId = catalogId;
	}

	public String getTopic() {
		return this.topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
