package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>扩展{@link com.dornelia.quickclick.data.LookupField }，增加用于
 * web mvc模式的视图层相关内容
 *
 */
public class ViewLookupField extends LookupField implements ViewField {
	
	private boolean isReadOnly;
	private boolean isValueProtected;
	private String format;
	private boolean isVisible;
	private String editorType;
	private String toolTip;
	private String dropDown;
	private boolean isSupportsSum;

	private String tag;

	/**
	 * Raw list of Validator instances; ViewRecord.validate casts each element to Validator.
	 */
	private List validators;

	/**
	 * 创建一个字段，允许确定此数据字段关联到具体某张字典表或名单表.
	 * 
	 * @param name 字段名称,建议为在同一个数据集中确保唯一
	 */
	public ViewLookupField(String name) {
		super(name);
		// The label stays null until set. StringUtils.replace leaves ${field} in an error message
		// when the label is null.
		setLabel(null);//改写父类lable初始化的方式
		// Fields start visible. The other flags default to false: not read-only, not protected, no
		// sum.
		isVisible = true;
		// The list is created here and never reassigned, so getValidators never returns null.
		validators = new ArrayList();
	}

	/**
	 * <p>添加合法性验证器.
	 * 
	 * @param validator 待添加的验证器
	 */
	public void addValidator(Validator validator) {
		// Duplicates are kept. A validator added twice runs twice.
		validators.add(validator);
	}

	/**
	 * <p>移除合法性验证器.
	 * 
	 * @param validator 待移除的验证器
	 */
	public void removeValidator(Validator validator) {
		// Removes only the first equal occurrence.
		validators.remove(validator);
	}

	/**
	 * <p>获取字段的所有可用合法性验证器.
	 * 
	 * @return 获取字段的所有可用合法性验证器
	 */
	public List getValidators() {
		// Returns the live list, not a copy, so changes made by the caller change what
		// ViewRecord.validate runs.
		return validators;
	}

	/**
	 * <p>获取是否为只读字段.
	 * 
	 * @return 是否为只读字段
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}

	/**
	 * <p>设置是否为只读字段.
	 * 
	 * @param isReadOnly 是否为只读字段
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	/**
	 * <p>获取值是否受保护,若为true,则字段值将不被输出到界面.
	 * 
	 * @return 返回值是否受保护
	 */
	public boolean isValueProtected() {
		return isValueProtected;
	}

	/**
	 * <p>设置值是否受保护,若为true,则字段值将不被输出到界面.
	 * 
	 * @param isValueProtected 是否值受保护
	 */
	public void setValueProtected(boolean isValueProtected) {
		this.isValueProtected = isValueProtected;
	}

	/**
	 * <p>获取界面输出时值的格式化模式.
	 * 
	 * @return 返回界面输出时值的格式化模式
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * <p>设置界面输出时值的格式化模式.
	 * 
	 * @param format 特定值的格式化模式
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * <p>获取字段在界面是否可见.
	 * 
	 * @return 字段在界面是否可见
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * <p>设置字段在界面可见性.
	 * 
	 * @param isVisible 字段在界面是否可见
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * <p>获取输出到页面的字段类型.
	 * 
	 * @return 返回输出到页面的字段类型
	 */
	public String getEditorType() {
		return editorType;
	}

	/**
	 * <p>设置输出到页面的字段类型.
	 * 
	 * @param editorType 输出到页面的字段类型
	 */
	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

	/**
	 * <p>获取字段在界面上的标题(或接口)注释.
	 * 
	 * @return 返回字段在界面上的标题注释
	 */
	public String getToolTip() {
		return toolTip;
	}

	/**
	 * <p>设置字段在界面上的标题(或接口)注释.
	 * 
	 * @param toolTip 字段在界面上的标题注释
	 */
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	/**
	 * <p>获取字段在界面上显示的下拉框名称.
 	 * 
 	 * @return 返回字段在界面上显示的下拉框名称
 	 */
	public String getDropDown() {
		return dropDown;
	}

	/**
	 * <p>设置字段在界面上显示的下拉框名称.
 	 * 
 	 * @param dropDown 输出到界面的下拉框名称
 	 */
	public void setDropDown(String dropDown) {
		this.dropDown = dropDown;
	}

	/**
	 * <p>设置字段在界面上是否支持加法运算.
	 * 
	 * @param isSupportsSum 字段在界面上否支持加法运算
	 */
	public void setSupportsSum(boolean isSupportsSum) {
		this.isSupportsSum = isSupportsSum;
	}

	/**
	 * <p>获取字段在界面上是否支持加法运算.
	 * 
	 * @return 字段在界面上否支持加法运算
	 */
	public boolean isSupportsSum() {
		return isSupportsSum;
	}

	/**
	 * <p>获取特定备注信息.
	 * 
	 * @return 特定备注信息
	 */
	public String getTag() {
		return this.tag;
	}

	/**
	 * <p>设置特定备注信息.
	 * 
	 * @param tag 特定备注信息
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}
}
