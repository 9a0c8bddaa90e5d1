/*
 * Company record together with its departments. ssDeptInfos is the other side of
 * SsDeptInfo.ssCorpInfo. It starts as an empty set, so getSsDeptInfos returns a set rather than
 * null unless a setter passes null.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * SsCorpInfo entity. 公司信息(表 ss_CorpInfo)
 */
public class SsCorpInfo implements Serializable {

	// Fields

	private Integer id;
	/** 名称 */
	private String name;
	/** 地址 */
	private String address;
	/** 法人代表 */
	private String corpDeputy;
	/** 邮编 */
	private String postCode;
	/** 电话 */
	private String telphone;
	/** 是否启用 */
	private Integer enable;
	/** 下属部门 */
	private Set<SsDeptInfo> ssDeptInfos = new HashSet<SsDeptInfo>(0);

	/** default constructor */
	public SsCorpInfo() {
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

	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCorpDeputy() {
		return this.corpDeputy;
	}

	public void setCorpDeputy(String corpDeputy) {
		this.corpDeputy = corpDeputy;
	}

	public String getPostCode() {
		return this.postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getTelphone() {
		return this.telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public Set<SsDeptInfo> getSsDeptInfos() {
		// Returns the held set itself, so adding or removing through it changes this company's
		// departments.
		return this.ssDeptInfos;
	}

	/**
	 * Replaces the reference only. It does not set each department's company, and setting a
	 * department's company does not add the department here.
	 */
	public void setSsDeptInfos(Set<SsDeptInfo> ssDeptInfos) {
		this.ssDeptInfos = ssDeptInfos;
	}

}
