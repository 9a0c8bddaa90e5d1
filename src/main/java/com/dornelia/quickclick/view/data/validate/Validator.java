package com.dornelia.quickclick.view.data.validate;

import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.EventSupported;

/**
 * <p>用于web mvc模式对字段进行合法性验证
 * <p>此字段创建于数据模型{@link com.dornelia.quickclick.view.data.ViewField}中，
 * 需要注册到模型XML定义中，默认支持下列规则:
 * <t><b>“required”</b>:
 * <i>必输规则</i></t>
 * <li>message:错误提示信息</li>
 * <t><b>“range”</b>:
 * <i>范围规则</i></t>
 * <li>min:最小值</li>
 * <li>max:最大值</li>
 * <li>message:错误提示信息</li>
 * <li>min-match-rule:最小值控制规则,可选值为：
 * <ul><li>ignore:忽略</li>
 * <li>allow_equals:等于号有效</li>
 * <li>not_allow_equals:等于号无效</li></ul>默认为：allow_equals</li>
 * <li>max-match-rule:最大值控制规则,选值参见min-match-rule</li>
 * <t><b>“length”</b>:
 * <i>字符串长度规则</i></t>
 * <li>min-length:最小长度</li>
 * <li>max-length:最大长度</li>
 * <li>message:错误提示信息</li>
 * <t><b>“pattern”</b>:
 * <i>正则表达式规则</i></t>
 * <li>pattern:正则规则</li>
 * <li>message:错误提示信息</li>
 * <t><b>“list”</b>:
 * <i>列举规则</i></t>
 * <li>values:采用英文半角逗号分隔的多个可选值</li>
 * <li>message:错误提示信息</li>
 * <t><b>“custom”</b>:
 * <i>自定义规则</i></t>
 * <li>concrete-validator:自定义的验证器类名称</li>
 * <li>message:错误提示信息</li>
 *
 */
public interface Validator extends Element, EventSupported {
	/**
	 * <p>用于自定义的验证器返回一个错误提示信息，一旦验证没有通过，此信息将出现在界面中
	 * 
	 * @return 返回一个错误提示信息
	 */
	public String getErrorMessage();
	
	/**
	 * 设置错误提示信息,此方法由工厂类在创建验证器时用于设置错误提示信息
	 * 
	 * @param message 错误提示信息
	 */
	public void setErrorMessage(String message);
	
	/**
	 * <p>若{@link Validator#getErrorMessage()}为空，则自动采用缺省的错误提示信息</p> 
	 * 缺省定义:Illegal value!: ${field}
	 * 
	 * @return 最终的错误提示信息
	 */
	public String getFinalErrorMessage();

	/**
	 * 验证器的验证回调接口，数据不被改变
	 * 
	 * @param value 验证的值
	 * 
	 * @throws IllegalValueException 验证不能通过,将抛出此异常
	 */
	public void validate(Object value) throws IllegalValueException;
}
