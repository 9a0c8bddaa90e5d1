/*
 * Department record, placed in a tree by superId and path and tied to its company through
 * ssCorpInfo.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsDeptInfo entity. 部门信息(表 ss_DeptInfo)；Path 为上级部门ID路径，以 | 分隔
 */
public class SsDeptInfo implements Serializable {

	// Fields

	private Integer id;
	/** 名称 */
	private String name;
	/** 电话 */
	private String telphone;
	/** 上级部门ID */
	private Integer superId;
	/** 上级部门路径 */
	private String path;
	/** 所属公司(CorpID) */
	private SsCorpInfo ssCorpInfo;

	/** default constructor */
	public SsDeptInfo() {
	}

	// Property accessors

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelphone() {
		return this.telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public Integer getSuperId() {
		return this.superId;
	}

	public void setSuperId(Integer superId) {
		// superId and path are set independently; nothing in this class keeps the path in step
		// with the parent id.
		this.superId = superId;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public SsCorpInfo getSsCorpInfo() {
		return this.ssCorpInfo;
	}

	public void setSsCorpInfo(SsCorpInfo ssCorpInfo) {
		// Sets only this side of the link; the company's ssDeptInfos set is not updated.
		this.ssCorpInfo = ssCorpInfo;
	}

}
