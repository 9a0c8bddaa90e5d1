package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.view.data.validate.IllegalValueException;

import java.util.regex.Pattern;

/**
 * 表达式验证器
 *
 */
public class PatternValidator extends AbstractValidator {
	private Pattern pattern;

	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * 
	 * @throws IllegalValueException 验证不能通过,将抛出此异常
	 */
	public void validate(Object value) throws IllegalValueException {
		// a null value passes when a pattern is set
		if(value == null && pattern != null || pattern.matcher(String.valueOf(value)).find()) {
			// find() accepts a match anywhere in the text, so \d passes "a1". Anchor with ^ and $
			// to check the whole value.
			return;
		}
		throwException();
	}
	
	/**
	 * 获取被验证值的表达式
	 * 
	 * @return 获取被验证值的表达式 
	 */
	public String getPattern() {
		return pattern==null?null:pattern.pattern();
	}

	/**
	 * 设置被验证值的表达式
	 * 
	 * @param pattern 被验证值的表达式
	 */
	public void setPattern(String pattern) {
		// An invalid expression throws PatternSyntaxException here, when the setter runs, not
		// during validation.
		this.pattern = Pattern.compile(pattern);
	}
}
