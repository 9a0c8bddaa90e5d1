/*
 * Serializable user entity holding login credentials, profile and contact fields, login
 * statistics, a security question and answer, and links to roles, rights and departments. Apart
 * from the associations, every field is a plain property with a getter and a setter. The full
 * constructor fills most fields in one call. SsRole holds a set of SsUser in the opposite
 * direction.
 */
package com.pelvetor.common.systemadmin.model;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * SsUser entity.
 */

public class SsUser implements Serializable {

	// Fields
	private Integer id;

	/**
	 * Most of these fields have a matching findBy method in the user DAO, which takes the value as
	 * an Object; examples are loginName, password, email, op, mp, hp and positionRight.
	 */
	private String loginName;
	private String password;
	private String name;
	private String type;
	private Date lastLoginDate;
	private Integer visitCount;
	/**
	 * enable and sex are nullable Integers, so an unset value is null rather than 0.
	 */
	private Integer enable;
	private String email;
	private Integer sex;
	private String question;
	private String answer;
	private String op;
	private String mp;
	private String hp;
	private String strGUID;
	/**
	 * The full constructor does not take openedClientGuid or openedFileGuid; they are assigned
	 * only through their setters.
	 */
	private String openedClientGuid;
	private String openedFileGuid;
	/**
	 * createDate, loginDateTime and lastLoginDate are three separate dates, each filled from its
	 * own constructor argument.
	 */
	private Date createDate;
	private Integer limitedType;
	private Date loginDateTime;
	private String positionRight;
	
	/**
	 * The association sets start empty so that a default-constructed user can be iterated safely;
	 * the full constructor replaces ssRoles and ssRights with the sets passed in, which may be
	 * null.
	 */
	private Set<SsRole> ssRoles = new HashSet<SsRole>(0);
	private Set<SsRight> ssRights = new HashSet<SsRight>(0);
	/**
	 * ssDeptInfo is a single department that the constructor sets, while ssDeptInfos is a separate
	 * set that the constructor leaves at its empty default.
	 */
	private SsDeptInfo ssDeptInfo;
	private Set<SsDeptInfo> ssDeptInfos = new HashSet<SsDeptInfo>(0);
	
	public Set<SsDeptInfo> getSsDeptInfos() {
		return ssDeptInfos;
	}

	public void setSsDeptInfos(Set<SsDeptInfo> ssDeptInfos) {
		this.ssDeptInfos = ssDeptInfos;
	}

	public SsDeptInfo getSsDeptInfo() {
		return ssDeptInfo;
	}

	public void setSsDeptInfo(SsDeptInfo ssDeptInfo) {
		this.ssDeptInfo = ssDeptInfo;
	}

	// Constructors

	/** default constructor */
	public SsUser() {
	}

	/** full constructor */
	public SsUser(String loginName, String password, String name, String type,
			Date lastLoginDate, Integer visitCount, Integer enable,
			String email, Integer sex, String question, String answer,String op,String mp,String hp,Date createDate,Integer limitedType,Date loginDateTime,SsDeptInfo ssDeptInfo,String positionRight,String strGUID,Set<SsRole> ssRoles, Set<SsRight> ssRights) {
		// Fields are assigned by name, not by position, so the order below differs from the
		// parameter list (strGUID is assigned before createDate, and loginDateTime before
		// limitedType). id, openedClientGuid, openedFileGuid and ssDeptInfos keep their defaults.
		this.loginName = loginName;
		this.password = password;
		this.name = name;
		this.type = type;
		this.lastLoginDate = lastLoginDate;
		this.visitCount = visitCount;
		this.enable = enable;
		this.email = email;
		this.sex = sex;
		this.question = question;
		this.answer = answer;
		this.op=op;
		this.mp=mp;
		this.hp=hp;
		this.strGUID=strGUID;
		this.createDate=createDate;
		this.loginDateTime=loginDateTime;
		this.limitedType=limitedType;
		this.ssDeptInfo=ssDeptInfo;
		this.positionRight=positionRight;
		this.ssRoles = ssRoles;
		this.ssRights = ssRights;
	}

	// Property accessors
	public Integer getId() {
		// id has no constructor argument and is set only through setId.
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
	public String getLoginName() {
		return this.loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return this.password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getLastLoginDate() {
		return this.lastLoginDate;
	}

	public void setLastLoginDate(Date lastLoginDate) {
		this.lastLoginDate = lastLoginDate;
	}

	public Integer getVisitCount() {
		return this.visitCount;
	}

	public void setVisitCount(Integer visitCount) {
		this.visitCount = visitCount;
	}

	public Integer getEnable() {
		return this.enable;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getSex() {
		return this.sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getQuestion() {
		return this.question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return this.answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	public String getStrGUID() {
		return strGUID;
	}

	public void setStrGUID(String strGUID) {
		this.strGUID = strGUID;
	}

	public String getOpenedClientGuid() {
		return openedClientGuid;
	}

	public void setOpenedClientGuid(String openedClientGuid) {
		this.openedClientGuid = openedClientGuid;
	}

	public String getOpenedFileGuid() {
		return openedFileGuid;
	}

	public void setOpenedFileGuid(String openedFileGuid) {
		this.openedFileGuid = openedFileGuid;
	}

	public String getMp() {
		return mp;
	}

	public void setMp(String mp) {
		this.mp = mp;
	}

	public String getHp() {
		return hp;
	}

	public void setHp(String hp) {
		this.hp = hp;
	}

	public Date getLoginDateTime() {
		return loginDateTime;
	}

	public void setLoginDateTime(Date loginDateTime) {
		this.loginDateTime = loginDateTime;
	}

	public Integer getLimitedType() {
		return limitedType;
	}

	public void setLimitedType(Integer limitedType) {
		this.limitedType = limitedType;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getPositionRight() {
		return positionRight;
	}

	public void setPositionRight(String positionRight) {
		this.positionRight = positionRight;
	}

	public Set<SsRole> getSsRoles() {
		// The role and right getters return the live sets, so adding to them changes this user
		// directly.
		return this.ssRoles;
	}

	public void setSsRoles(Set<SsRole> ssRoles) {
		this.ssRoles = ssRoles;
	}

	public Set<SsRight> getSsRights() {
		return ssRights;
	}

	public void setSsRights(Set<SsRight> ssRights) {
		this.ssRights = ssRights;
	}

}
