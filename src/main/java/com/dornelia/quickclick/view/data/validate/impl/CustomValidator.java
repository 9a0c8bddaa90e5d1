/*
 * Delegates validation to a validator whose class name is set by setConcreteValidator, passing on
 * this validator's error message before each call.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.view.data.validate.IllegalValueException;
import com.dornelia.quickclick.view.data.validate.Validator;

import org.apache.commons.lang.ObjectUtils;

/**
 * 自定义验证器
 *
 */
public class CustomValidator extends AbstractValidator {
	private String concreteValidator;
	private Validator validator;
	
	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * 
	 * @throws IllegalValueException 验证不能通过,将抛出此异常
	 */
	public void validate(Object value) throws IllegalValueException {
		boolean create = true;
		// The delegate is reused while its class name matches concreteValidator; once the name
		// changes, the next call instantiates the new class through its no-argument constructor.
		if(validator != null) {
			create = !ObjectUtils.equals(validator.getClass().getName(), concreteValidator);
		}
		if(create) {
			try{
				Class clazz = Class.forName(concreteValidator);
				validator = (Validator)clazz.newInstance();
			}catch(Exception e) {
				e.printStackTrace();
				// Any creation failure, including a null class name, surfaces as
				// IllegalStateException rather than IllegalValueException.
				throw new IllegalStateException("Cannot create validator: " + concreteValidator, e);
			}
		}
		validator.setErrorMessage(getErrorMessage());
		validator.validate(value);
	}

	/**
	 * 获取自定义验证器实现类的全名
	 * 
	 * @return 返回自定义验证器实现类的全名
	 */
	public String getConcreteValidator() {
		return concreteValidator;
	}

	/**
	 * 设置自定义验证器实现类的全名
	 * 
	 * @param concreteValidator 自定义验证器实现类的全名
	 */
	public void setConcreteValidator(String concreteValidator) {
		this.concreteValidator = concreteValidator;
	}	
}
