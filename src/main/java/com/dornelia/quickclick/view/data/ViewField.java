package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.view.Element;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.List;

/**
 * <p>扩展{@link com.dornelia.quickclick.data.Field },增加用于web mvc模式的视图层接口
 *
 */
public interface ViewField extends Field, Element {

	/**
	 * <p>添加合法性验证器.
	 * 
	 * @param validator 待添加的验证器
	 */
	void addValidator(Validator validator);

	/**
	 * <p>移除合法性验证器.
	 * 
	 * @param validator 待移除的验证器
	 */
	void removeValidator(Validator validator);

	/**
	 * <p>获取字段的所有可用合法性验证器.
	 * 
	 * @return 获取字段的所有可用合法性验证器
	 */
	List getValidators();

	/**
	 * <p>获取是否为只读字段.
	 * 
	 * @return 是否为只读字段
	 */
	boolean isReadOnly();

	/**
	 * <p>设置是否为只读字段.
	 * 
	 * @param readOnly 是否为只读字段
	 */
	void setReadOnly(boolean readOnly);

	/**
	 * <p>获取值是否受保护,若为true,则字段值将不被输出到界面.
	 * 
	 * @return 返回值是否受保护
	 */
	boolean isValueProtected();

	/**
	 * <p>设置值是否受保护,若为true,则字段值将不被输出到界面.
	 * 
	 * @param valueProtected 是否值受保护
	 */
	void setValueProtected(boolean valueProtected);

	/**
	 * <p>获取界面输出时值的格式化模式.
	 * 
	 * @return 返回界面输出时值的格式化模式
	 */
	String getFormat();

	/**
	 * <p>设置界面输出时值的格式化模式.
	 * 
	 * @param format 特定值的格式化模式
	 */
	void setFormat(String format);

	/**
	 * <p>获取字段在界面是否可见.
	 * 
	 * @return 字段在界面是否可见
	 */
	boolean isVisible();

	/**
	 * <p>设置字段在界面可见性.
	 * 
	 * @param visible 字段在界面是否可见
	 */
	void setVisible(boolean visible);

	/**
	 * <p>获取输出到页面的字段类型.
	 * 
	 * @return 返回输出到页面的字段类型
	 */
	String getEditorType();

	/**
	 * <p>设置输出到页面的字段类型.
	 * 
	 * @param editorType 输出到页面的字段类型
	 */
	void setEditorType(String editorType);

	/**
	 * <p>获取字段在界面上的标题(或接口)注释.
	 * 
	 * @return 返回字段在界面上的标题注释
	 */
	String getToolTip();

	/**
	 * <p>设置字段在界面上的标题(或接口)注释.
	 * 
	 * @param toolTip 字段在界面上的标题注释
	 */
	void setToolTip(String toolTip);

	/**
	 * <p>获取字段在界面上显示的下拉框名称.
 	 * 
 	 * @return 返回字段在界面上显示的下拉框名称
	 */
	String getDropDown();

	/**
	 * <p>设置字段在界面上显示的下拉框名称.
 	 * 
 	 * @param dropDown 输出到界面的下拉框名称
 	 */
	void setDropDown(String dropDown);

	/**
	 * <p>设置字段在界面上是否支持加法运算.
	 * 
	 * @param isSupportsSum 字段在界面上否支持加法运算
	 */
	void setSupportsSum(boolean isSupportsSum);

	/**
	 * <p>获取字段在界面上是否支持加法运算.
	 * 
	 * @return 字段在界面上否支持加法运算
	 */
	boolean isSupportsSum();

	// meta information
	/**
	 * <p>获取特定备注信息.
	 * 
	 * @return 特定备注信息
	 */
	String getTag();

	/**
	 * <p>设置特定备注信息.
	 * 
	 * @param tag 特定备注信息
	 */
	void setTag(String tag);
}
