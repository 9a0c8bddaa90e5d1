/*
 * System function record: superId and path place it in a tree, sort holds its position, and
 * softType holds its software code. The flags enable, isShow, isImage, showInTree and isDebug are
 * Integer objects with no default here, so each stays null until set.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;

/**
 * SsFunction entity. 系统功能(表 ss_Function)
 */
public class SsFunction implements Serializable {

	// Fields

	private Integer id;
	/** 名称 */
	private String name;
	/** 上级功能ID */
	private Integer superId;
	/** 上级功能路径 */
	private String path;
	/** 地址 */
	private String url;
	/** 排序 */
	private Integer sort;
	/** 是否启用 */
	private Integer enable;
	/** 是否显示 */
	private Integer isShow;
	/** 是否显示图片 */
	private Integer isImage;
	/** 图片地址 */
	private String imageUrl;
	/** 是否在树中显示 */
	private Integer showInTree;
	/** 是否调试功能 */
	private Integer isDebug;
	/** 软件编码 */
	private Integer softType;

	/** default constructor */
	public SsFunction() {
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

	public Integer getSuperId() {
		return this.superId;
	}

	public void setSuperId(Integer superId) {
		this.superId = superId;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Integer getSort() {
		return this.sort;
	}

	public void setSort(Integer sort) {
		// sort is a nullable Integer, so code that orders by it has to allow for a missing value.
		this.sort = sort;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Integer getIsShow() {
		return this.isShow;
	}

	public void setIsShow(Integer isShow) {
		this.isShow = isShow;
	}

	public Integer getIsImage() {
		return this.isImage;
	}

	public void setIsImage(Integer isImage) {
		// isImage and imageUrl are set separately; nothing here checks one against the other.
		this.isImage = isImage;
	}

	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Integer getShowInTree() {
		return this.showInTree;
	}

	public void setShowInTree(Integer showInTree) {
		this.showInTree = showInTree;
	}

	public Integer getIsDebug() {
		return this.isDebug;
	}

	public void setIsDebug(Integer isDebug) {
		this.isDebug = isDebug;
	}

	public Integer getSoftType() {
		return this.softType;
	}

	public void setSoftType(Integer softType) {
		// softType is an Integer here, while FormulaComputerDataProvider keeps its SoftType as an
		// int.
		this.softType = softType;
	}

}
