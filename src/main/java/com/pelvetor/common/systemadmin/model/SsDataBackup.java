/*
 * Data-backup entry with an Integer id, a title, the path of the backup file and a description;
 * the accessors read and write the fields as given, with no checks.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsDataBackup entity. 数据备份(表 ss_DataBackup)
 */
public class SsDataBackup implements Serializable {

	// Fields

	private Integer id;
	/** 标题 */
	private String title;
	/** 备份文件路径 */
	private String path;
	/** 说明 */
	private String description;

	/** default constructor */
	public SsDataBackup() {
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		// The path is stored as text; nothing here checks that the file exists.
		this.path = path;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
