/*
 * Entity bean for one client row. It has a public no-argument constructor and a plain getter and
 * setter per field, so a persistence layer can build and fill instances reflectively. It carries
 * identity, descriptive text, industry categories, creator details, the selected flag and the
 * creation time. No method validates, defaults or derives a value; every field stays null until it
 * is set.
 */
package com.pelvetor.cg.clientadmin.model;

import java.io.Serializable;
import java.util.Date;

/**
 * CaClientInfo entity. 客户(表 ca_ClientInfo)；以 strGuid 为标识，个人、企业、农户记录都指向它
 */
public class CaClientInfo implements Serializable {

	// Fields

	/** 客户GUID */
	private String strGuid;
	/** 流水号(数据库生成) */
	private Integer id;
	/** 编号 */
	private String code;
	/** 名称 */
	private String name;
	/** 地址 */
	private String address;
	/** 邮编 */
	private String postCode;
	/** 电话 */
	private String telphone;
	/** 行业大类 */
	private String bigCalling;
	/** 行业小类 */
	private String smallCalling;
	/** 创建人 */
	private String creator;
	/** 客户类型 */
	private Integer dataType;
	/** 是否为打开的客户(1 是) */
	private Byte isSelected;
	/** 创建人GUID */
	private String creatorGuid;
	/** 创建时间 */
	private Date createDate;

	/** default constructor */
	public CaClientInfo() {
	}

	// Property accessors

	public String getStrGuid() {
		return this.strGuid;
	}

	public void setStrGuid(String strGuid) {
		this.strGuid = strGuid;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		// A wrapper Integer, so a new instance has a null id until one is assigned.
		this.id = id;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public String getBigCalling() {
		return this.bigCalling;
	}

	public void setBigCalling(String bigCalling) {
		this.bigCalling = bigCalling;
	}

	public String getSmallCalling() {
		return this.smallCalling;
	}

	public void setSmallCalling(String smallCalling) {
		this.smallCalling = smallCalling;
	}

	public String getCreator() {
		return this.creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public Integer getDataType() {
		return this.dataType;
	}

	public void setDataType(Integer dataType) {
		// A wrapper Integer: null means no type has been set, which is different from 0.
		this.dataType = dataType;
	}

	public Byte getIsSelected() {
		// A Byte rather than a boolean, so the flag can be null or another number. The DAO's bulk
		// updates write 0, and the field comment names 1 as selected.
		return this.isSelected;
	}

	public void setIsSelected(Byte isSelected) {
		this.isSelected = isSelected;
	}

	public String getCreatorGuid() {
		return this.creatorGuid;
	}

	public void setCreatorGuid(String creatorGuid) {
		this.creatorGuid = creatorGuid;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
