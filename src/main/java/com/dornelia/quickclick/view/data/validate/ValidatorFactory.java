package com.dornelia.quickclick.view.data.validate;

/**
 * 用于创建数据模型中字段{@link Field}的合法验证器接口,
 * 具体根据XML中定义的类型创建具体的验证器
 *
 */
public interface ValidatorFactory {
	
	/**
	 * <p>用于创建数据模型中字段{@link Field}的合法验证器
	 * ,具体根据XML中定义的类型创建具体的验证器
	 * 
	 * @param type 合法验证器的类型
	 * 
	 * @return 合法验证器,{@link Validator}
	 */
	Validator createValidator(String type);
}
