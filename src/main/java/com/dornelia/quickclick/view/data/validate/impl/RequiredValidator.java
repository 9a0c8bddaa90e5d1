/*
 * Rejects null values and values whose string form is empty after trimming.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.view.data.validate.IllegalValueException;

import org.apache.commons.lang.StringUtils;

/**
 * 必填字段验证器
 *
 */
public class RequiredValidator extends AbstractValidator {

	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * @throws IllegalValueException 验证不能通过,将抛出此异常 
	 */
	public void validate(Object value) throws IllegalValueException {
		if(value == null) {
			throwException();
		}
		// Reached only with a non-null value, since throwException always throws.
		String p = StringUtils.trim(value.toString());
		if(p.length()==0) {
			throwException();
			return;
		}
	}

}
