package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * <p>数值范围验证器
 *
 */
public class RangeValidator extends AbstractValidator {
	public static final String IGNORE = "ignore";//忽略	
	public static final String ALLOW_EQUALS = "allow_equals";//等于号有效	
	public static final String NOT_ALLOW_EQUALS = "not_allow_equals";//等于号无效
	
	private double min;
	/**
	 * Both bounds are checked by default, and min and max start at 0. Unless max is set or its
	 * rule is ignore, any positive value fails.
	 */
	private String minMatchRule = ALLOW_EQUALS;
	private double max;
	private String maxMatchRule = ALLOW_EQUALS;

	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * 
	 * @throws IllegalValueException 验证不能通过,将抛出此异常 
	 */
	public void validate(Object value) {
		double num = VariantHelper.parseDouble(value);
		boolean v = false;
		// allow_equals makes a bound inclusive: min 0 and max 10 accept 0 and 10, while
		// not_allow_equals rejects them. ignore or any other string skips that bound.
		if(ALLOW_EQUALS.equals(minMatchRule)) {
			if(num < min) v= true;
		}
		else if(NOT_ALLOW_EQUALS.equals(minMatchRule) && num <= min) v = true;
		if(ALLOW_EQUALS.equals(maxMatchRule)) {
			if(num > max) v= true;
		}
		else if(NOT_ALLOW_EQUALS.equals(maxMatchRule) && num >= max) v = true;
		// v is true only when the value falls outside an active bound.
		if(!v) return;
		throwException();
	}

	/**
	 * 获取被验证值最小范围
	 * 
	 * @return 返回被验证值最小范围
	 */
	public double getMin() {
		return min;
	}

	/**
	 * 设置被验证值最小范围
	 * 
	 * @param min 被验证值最小范围
	 */
	public void setMin(double min) {
		this.min = min;
	}

	/**
	 * 获取被验证值最小范围规则．可选值:
	 * <li>ignore:忽略</li>
	 * <li>allow_equals:等于号有效</li>
	 * <li>not_allow_equals:等于号无效</li>
	 * 
	 * @return 返回被验证值最小范围规则.
	 */
	public String getMinMatchRule() {
		return minMatchRule;
	}

	/**
	 * 设置被验证值最小范围规则
	 * 
	 * @param minMatchRule 被验证值最小范围规则(可选值:ignore,allow_equals,not_allow_equals)
	 */
	public void setMinMatchRule(String minMatchRule) {
		this.minMatchRule = minMatchRule;
	}

	/**
	 * 获取被验证值最大范围
	 * 
	 * @return 返回被验证值最大范围
	 */
	public double getMax() {
		return max;
	}

	/**
	 * 设置被验证值最大范围
	 * 
	 * @param max 被验证值最大范围
	 */
	public void setMax(double max) {
		this.max = max;
	}

	/**
	 * 获取被验证值最大范围规则
	 * 
	 * @return 返回被验证值最大范围规则
	 */
	public String getMaxMatchRule() {
		return maxMatchRule;
	}

	/**
	 * 设置被验证值最大范围规则
	 * 
	 * @param maxMatchRule 被验证值最大范围规则
	 */
	public void setMaxMatchRule(String maxMatchRule) {
		this.maxMatchRule = maxMatchRule;
	}
}
