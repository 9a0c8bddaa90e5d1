/*
 * Accepts a value only if it equals one of the comma-separated entries given to setValues; with no
 * entries every value passes.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.view.data.validate.IllegalValueException;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 列表值验证器
 *
 */
public class ListValidator extends AbstractValidator {
	private String value;
	private String[] values;

	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * @throws IllegalValueException 验证不能通过,将抛出此异常
	 */
	public void validate(Object value) throws IllegalValueException {
		if(values!=null && values.length > 0) {
			for(int i=0;i<values.length;++i) {
				// ObjectUtils.equals compares against String entries, so a non-String value such
				// as an Integer never matches.
				if(ObjectUtils.equals(values[i], value)) return;
			}
			throwException();
			return;
		}
	}

	/**
	 * 设置被验证值的有效范围,为列表，采用英文半角逗号分隔列表中的每项值 
	 * 
	 * @param value 采用英文半角逗号分隔列表中的每项值
	 */
	public void setValues(String value) {
		this.value = value;
		if(StringUtils.isNotEmpty(value)) {
			// StringUtils.split drops empty tokens, so "a,,b" yields two entries.
			this.values = StringUtils.split(value, ',');
		}else this.values = null;
	}

	/**
	 * 获取被验证值的有效范围,为列表，采用英文半角逗号分隔的每项值　
	 * 
	 * @return 返回被验证值的有效范围,为列表，采用英文半角逗号分隔的每项值　
	 */
	public String getValues() {
		return value;
	}
}
