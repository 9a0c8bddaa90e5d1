/*
 * Adds view settings for display and editing to a base data field, each stored as a plain value
 * with no checks. It also keeps an ordered list of validators, which DatasetWrapper fills from
 * Validator XML elements.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.view.data.validate.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图数据集中的基类字段
 *
 */
public class ViewBaseField
	extends BaseField
	implements ViewField
{
	private boolean isReadOnly;
	private boolean isValueProtected;
	private String format;
	private boolean isVisible;
	private String editorType;
	private String toolTip;
	private String dropDown;
	private boolean isSupportsSum;
	private String tag;
    
    private List validators;

	/**
	 * 构建字段
	 * @param name 字段名称
	 */
	public ViewBaseField(String name)
	{
		super(name);
		// The label starts as null and the field starts visible, while the other flags start false
		// and the strings start null.
		setLabel(null);
		isVisible = true;
        validators = new ArrayList();
	}

    /**
     * 添加验证器
     */
    public void addValidator(Validator validator)
    {
        // Duplicates are allowed, and each add appends to the end.
        validators.add(validator);

    }

    /**
     * 删除验证器
     */
    public void removeValidator(Validator validator)
    {
        // List.remove drops only the first equal entry.
        validators.remove(validator);
    }

    /**
     * 获取验证器列表
     */
    public List getValidators()
    {
        // Returns the live list, so changes made through it affect this field.
        return validators;
    }
    
	public boolean isReadOnly()
	{
		return isReadOnly;
	}
	
	public void setReadOnly(boolean isReadOnly)
	{
		this.isReadOnly = isReadOnly;
	}

	public boolean isValueProtected()
	{
		return isValueProtected;
	}
	
	public void setValueProtected(boolean isValueProtected)
	{
		this.isValueProtected = isValueProtected;
	}

	public String getFormat()
	{
		return format;
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	public boolean isVisible()
	{
		return isVisible;
	}

	public void setVisible(boolean isVisible)
	{
		this.isVisible = isVisible;
	}

	public String getEditorType()
	{
		return editorType;
	}

	public void setEditorType(String editorType)
	{
		this.editorType = editorType;
	}

	public String getToolTip()
	{
		return toolTip;
	}

	public void setToolTip(String toolTip)
	{
		this.toolTip = toolTip;
	}

	public String getDropDown()
	{
		return dropDown;
	}

	public void setDropDown(String dropDown)
	{
		this.dropDown = dropDown;
	}

	public void setSupportsSum(boolean isSupportsSum)
	{
		this.isSupportsSum = isSupportsSum;
	}

	public boolean isSupportsSum()
	{
		return this.isSupportsSum;
	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
} //end of class
