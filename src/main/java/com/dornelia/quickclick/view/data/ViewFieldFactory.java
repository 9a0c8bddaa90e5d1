package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.DummyField;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.data.LookupField;

/**
 * 用于视图数据模型中各个模型类创建的工厂类
 *
 */
public class ViewFieldFactory implements FieldFactory {
	
	/**
	 * 创建一个数据字段
	 * 
	 * @param name 字段名称,建议为在同一个数据集中确保唯一
	 * 
	 * @return ViewBaseField--一个数据字段,{@link BaseField}
	 */
	public BaseField createField(String name) {
		// Returns the view subclass, so callers typed against BaseField still get a ViewField
		// whose validators ViewRecord.validate runs.
		return new ViewBaseField(name);
	}

	/**
	 * 创建一个字段，允许确定此数据字段关联到具体某张字典表或名单表.
	 * 
	 * @param name 字段名称,建议为在同一个数据集中确保唯一
	 * 
	 * @return ViewLookupField--一个数据字段,{@link LookupField}
	 */
	public LookupField createLookupField(String name) {
		// Same as createField, with the lookup variant.
		return new ViewLookupField(name);
	}

	/**
	 * 创建一个字段，此字段不与数据关联,多用于占位情形
	 * 
	 * @param name 字段名称,建议为在同一个数据集中确保唯一
	 * 
	 * @return ViewDummyField--一个不关联数据字段,{@link DummyField}
	 */
	public DummyField createDummyField(String name) {
		// Same as createField, with the placeholder variant.
		return new ViewDummyField(name);
	}

}
