/*
 * Holds one validator definition as three strings with getters and setters. The fields start null,
 * and nothing here checks them or loads the class named by clazz.
 */
package com.dornelia.quickclick.view.data.validate.impl;

/**
 * validators.xml中一个校验器的定义（/validators/validator[@type,@clazz,@errorMessage]）
 */
public class ValidatorInfo {
	private String type;
	private String clazz;
	private String errorMessage;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
