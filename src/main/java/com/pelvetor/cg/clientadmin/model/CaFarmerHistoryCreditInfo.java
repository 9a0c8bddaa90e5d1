/*
 * Holds three slots of a farmer's credit history, each slot a credit year, grade, credit limit,
 * bad-record year and bad-record details, all free-form Strings with plain getters and setters and
 * no logic between them.
 */
package com.pelvetor.cg.clientadmin.model;

/**
 * Unlike CaFarmerCreditStatus in this package, it does not implement Serializable, and nothing
 * here links it to that record or to a client.
 */
public class CaFarmerHistoryCreditInfo {
	//近三年信用等级
	private String creditYear1;
	/**
	 * The suffix 1, 2 or 3 ties a slot's five fields together; the code does not fix which slot is
	 * the most recent year or require the years to differ.
	 */
	private String creditGrade1;
	private String creditLimition1;
	/**
	 * Kept apart from creditYear1, so one slot can carry a grade for one year and a bad record
	 * dated another.
	 */
	private String badRecordYear1;
	private String badRecordInfo1;
	
	private String creditYear2;
	private String creditGrade2;
	private String creditLimition2;
	private String badRecordYear2;
	private String badRecordInfo2;
	
	private String creditYear3;
	private String creditGrade3;
	private String creditLimition3;
	private String badRecordYear3;
	private String badRecordInfo3;
	
	
	/**
	 * Accessors only store and return references; a field never set reads back as null.
	 */
	public String getCreditYear1() {
		return creditYear1;
	}
	public void setCreditYear1(String creditYear1) {
		this.creditYear1 = creditYear1;
	}
	public String getCreditGrade1() {
		return creditGrade1;
	}
	public void setCreditGrade1(String creditGrade1) {
		this.creditGrade1 = creditGrade1;
	}
	public String getCreditLimition1() {
		return creditLimition1;
	}
	public void setCreditLimition1(String creditLimition1) {
		this.creditLimition1 = creditLimition1;
	}
	public String getBadRecordYear1() {
		return badRecordYear1;
	}
	public void setBadRecordYear1(String badRecordYear1) {
		this.badRecordYear1 = badRecordYear1;
	}
	public String getBadRecordInfo1() {
		return badRecordInfo1;
	}
	public void setBadRecordInfo1(String badRecordInfo1) {
		this.badRecordInfo1 = badRecordInfo1;
	}
	public String getCreditYear2() {
		return creditYear2;
	}
	public void setCreditYear2(String creditYear2) {
		this.creditYear2 = creditYear2;
	}
	public String getCreditGrade2() {
		return creditGrade2;
	}
	public void setCreditGrade2(String creditGrade2) {
		this.creditGrade2 = creditGrade2;
	}
	public String getCreditLimition2() {
		return creditLimition2;
	}
	public void setCreditLimition2(String creditLimition2) {
		this.creditLimition2 = creditLimition2;
	}
	public String getBadRecordYear2() {
		return badRecordYear2;
	}
	public void setBadRecordYear2(String badRecordYear2) {
		this.badRecordYear2 = badRecordYear2;
	}
	public String getBadRecordInfo2() {
		return badRecordInfo2;
	}
	public void setBadRecordInfo2(String badRecordInfo2) {
		this.badRecordInfo2 = badRecordInfo2;
	}
	public String getCreditYear3() {
		return creditYear3;
	}
	public void setCreditYear3(String creditYear3) {
		this.creditYear3 = creditYear3;
	}
	public String getCreditGrade3() {
		return creditGrade3;
	}
	public void setCreditGrade3(String creditGrade3) {
		this.creditGrade3 = creditGrade3;
	}
	public String getCreditLimition3() {
		return creditLimition3;
	}
	public void setCreditLimition3(String creditLimition3) {
		this.creditLimition3 = creditLimition3;
	}
	public String getBadRecordYear3() {
		return badRecordYear3;
	}
	public void setBadRecordYear3(String badRecordYear3) {
		this.badRecordYear3 = badRecordYear3;
	}
	/**
	 * The third slot ends the fixed set; a fourth year would need five more fields and ten more
	 * accessors, since slots are not held in a list or array.
	 */
	public String getBadRecordInfo3() {
		return badRecordInfo3;
	}
	public void setBadRecordInfo3(String badRecordInfo3) {
		this.badRecordInfo3 = badRecordInfo3;
	}

}
