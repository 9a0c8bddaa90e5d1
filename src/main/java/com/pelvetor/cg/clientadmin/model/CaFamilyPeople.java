/*
 * Entity bean for one member of a farming household. It holds a GUID, a generated sequence number,
 * personal details kept as strings, and a reference to the household's CaFarmerCreditStatus. It
 * only stores values: the no-argument constructor leaves every field null, and each field has a
 * plain getter and setter.
 */
package com.pelvetor.cg.clientadmin.model;

import java.io.Serializable;

/**
 * CaFamilyPeople entity. 农户家庭成员(表 ca_FamilyPeople)
 */
public class CaFamilyPeople implements Serializable {

	// Fields

	/** GUID */
	private String strGuid;
	/** 流水号(数据库生成) */
	private Integer id;
	/** 姓名 */
	private String fname;
	/** 性别 */
	private String sex;
	/** 年龄 */
	private String age;
	/** 文化程度 */
	private String degree;
	/** 与户主关系 */
	private String relation;
	/** 从事行业 */
	private String engageTrade;
	/** 所属农户 */
	private CaFarmerCreditStatus caFarmerCreditStatus;

	/** default constructor */
	public CaFamilyPeople() {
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
		this.id = id;
	}

	public String getFname() {
		return this.fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getSex() {
		return this.sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return this.age;
	}

	public void setAge(String age) {
		// Age is stored as text, so sorting or arithmetic on it needs a conversion first.
		this.age = age;
	}

	public String getDegree() {
		return this.degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public String getRelation() {
		return this.relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getEngageTrade() {
		return this.engageTrade;
	}

	public void setEngageTrade(String engageTrade) {
		this.engageTrade = engageTrade;
	}

	public CaFarmerCreditStatus getCaFarmerCreditStatus() {
		return this.caFarmerCreditStatus;
	}

	public void setCaFarmerCreditStatus(CaFarmerCreditStatus caFarmerCreditStatus) {
		// Setting the household changes only this object's reference; nothing here updates the
		// household side.
		this.caFarmerCreditStatus = caFarmerCreditStatus;
	}

}
