/*
 * Permission record in the permission tree, with a name, a code and the menu item it maps to.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsRight entity. 权限(表 ss_Right)；以 SuperID 与 Path 构成权限树
 */
public class SsRight implements Serializable {

	// Fields

	private Integer id;
	/** 名称 */
	private String name;
	/** 编号 */
	private String code;
	/** 上级权限ID */
	private Integer superId;
	/** 上级权限路径 */
	private String path;
	/** 对应菜单项ID(MMT_MENU_ITEMS.ID) */
	private String functionId;

	/** default constructor */
	public SsRight() {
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

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getSuperId() {
		return this.superId;
	}

	public void setSuperId(Integer superId) {
		// superId and path are separate fields; nothing here keeps them consistent.
		this.superId = superId;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFunctionId() {
		return this.functionId;
	}

	public void setFunctionId(String functionId) {
		// functionId is a String, while this entity's own id is an Integer.
		this.functionId = functionId;
	}

}
