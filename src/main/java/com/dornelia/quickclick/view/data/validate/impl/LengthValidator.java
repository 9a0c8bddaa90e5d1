/*
 * Checks a value's string length against optional bounds, counting each char above 0xff twice.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.data.validate.IllegalValueException;

/**
 * 字符串长度验证器,编码大于0xff的字符按照两个字符计算
 *
 */
public class LengthValidator extends AbstractValidator {
	private int minLength;
	private int maxLength;
	
	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * 
	 * @throws IllegalValueException 验证不能通过，将抛出此异常
	 */
	public void validate(Object value) throws IllegalValueException {
		int length = 0;
		if(value!=null) {
			// A null value counts as length 0, so a positive minLength rejects it.
			String str = StringHelper.validate(value.toString());
			char[] chars = str.toCharArray();
			length = chars.length;
			for(int i=0;i<chars.length;++i) {
				int code = chars[i];
				// For example, a four-char string with two chars above 0xff gets length 4 + 2 = 6.
				if(code > 0xff) ++length;
			}
		}
		// A bound of zero or less disables that check; with minLength 0 and maxLength 5 only
		// lengths above 5 fail.
		if(minLength > 0 && length < minLength) {
			throwException();
		}
		if(maxLength > 0 && length > maxLength ) {
			throwException();
			return;
		}
	}

	/**
	 * 获取最小长度
	 * 
	 * @return 返回最小长度
	 */
	public int getMinLength() {
		return minLength;
	}

	/**
	 * 设置最小长度
	 * 
	 * @param minLength 最小长度
	 */
	public void setMinLength(int minLength) {
		this.minLength = minLength;
	}

	/**
	 * 获取最大长度
	 * 
	 * @return 返回最大长度
	 */
	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * 设置最大长度
	 * 
	 * @param maxLength 最大长度
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}
}
