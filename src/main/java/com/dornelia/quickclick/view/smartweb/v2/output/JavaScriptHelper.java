/*
 * Builds JavaScript source text for the page outputters. It produces a statement that creates a
 * component into a variable, then one setter call (__t.setWidth(120);) or plain assignment
 * (__t.width=120;) per property. Values are read from a bean's getter through
 * PropertyUtils.getSimpleProperty and passed to one of two private generators. These choose the
 * literal form by type and return an empty string when the value equals the given default or, with
 * no default, is false, zero, the epoch, empty or null. Dataset and control names are swapped for
 * namespaced ids when the view model holds them, and all members are static with no state.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public final class JavaScriptHelper
{
	/**
	 * Callers write the header, then the create statement and property lines, then the footer, so
	 * all fragments land inside one script element.
	 */
	public static final String JAVASCRIPT_HEADER = "<script language=\"javascript\">\n";
	public static final String JAVASCRIPT_FOOTER = "</script>\n";
	
	/**
	 * Variable name used by every overload that takes no varName; the create statement and the
	 * property lines must use the same name to reach the same object.
	 */
	public static final String DEFAULT_VARNAME = "__t";
	
	/**
	 * Joins namespace and id with '$', e.g. namespace "main" and id "grid1" give "main$grid1"; an
	 * empty namespace returns the id unchanged.
	 */
	public static final String getReadId(String namespace, String id)
	{
		if(StringHelper.isEmpty(namespace))
			return id;
		
		StringBuilder buf = new StringBuilder(namespace);
		buf.append('$').append(id);
		
		return buf.toString();
	}
	
	/**
	 * Builds one setter call, or an empty string when nothing should be written. Type checks run
	 * in order Boolean, Number, Date, then any other non-null object as a string; a null value
	 * falls through every branch and yields an empty string.
	 */
	private static String generateSetterCall(String propertyName, Object value, Object defaultValue, String varName)
	{
		StringBuffer methodName = new StringBuffer(propertyName);    //属性的 set 方法名称
		
		if(methodName.length() == 0)	throw new IllegalArgumentException("Property name can not be empty!");
		
		// Turns the property name into a setter name, e.g. "maxLength" becomes "setMaxLength";
		// only the first character changes.
		methodName.setCharAt(0, Character.toUpperCase(methodName.charAt(0)));
		methodName.insert(0, "set");
		
		StringBuffer buf = new StringBuffer();
		if(value instanceof Boolean)
		{//布尔类型
			Boolean flag = (Boolean)value;
			
			boolean b;	//为 true 时不输出
			// Example: value false with default true writes "__t.setFixed(false);", value true
			// with the same default writes nothing; with no default only true is written.
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(value, defaultValue);
			}else
			{//无默认值
				b = !flag.booleanValue();
			}
			
			if(!b)
				buf.append(varName + "." + methodName + "(" + flag + ");");	//"." -》隶属成员访问运算符
		}
		else
		if(value instanceof Number)
		{//数字类型
			Number number = (Number)value;
			
			boolean b;	//为 true 时不输出
			if(defaultValue != null)
			{//有默认值
				// ObjectUtils.equals relies on equals, so the default must be the same wrapper
				// type: Integer 0 never equals Long 0 and would not suppress output.
				b = ObjectUtils.equals(number, defaultValue);
			}else
			{//无默认值
				// Only a value equal to zero is not written; fractions such as 0.5 are kept.
				b = (number.doubleValue() == 0);
			}
			
			if(!b)
				buf.append(varName + "." + methodName + "(" + number + ");");
		}
		else
		if(value instanceof Date)
		{//日期类型
			Date date = (Date)value;
			
			boolean b;
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(date, defaultValue);
			}else
			{//无默认值
				// Dates are written as milliseconds since the epoch, and with no default a date at
				// the epoch itself counts as empty.
				b = (date.getTime() == 0);
			}
			
			if(!b)
				buf.append(varName + "." + methodName + "(" + date.getTime() + ");");
		}
		else
		if(value != null)
		{//字符串类型
			String str = (value instanceof String) ? (String)value : value.toString();
			
			boolean b;
			if(defaultValue != null)
			{//有默认值
				// The default is compared with the string form, so a non-String default never
				// matches and never suppresses output.
				b = ObjectUtils.equals(str, defaultValue);
			}else
			{//无默认值
				b = !StringHelper.isNotEmpty(str);
			}
			
			if(!b)
				buf.append(varName + "." + methodName + "(\"" + StringEscapeUtils.escapeJavaScript(str) + "\");");
		}
		
		return buf.toString();
	}

	/**
	 * Same skipping rules as generateSetterCall, but writes a plain assignment with the name unchanged,
	 * e.g. __t.width=120;.
	 */
	private static String generateAssignment(String propertyName, Object value, Object defaultValue, String varName)
	{
		// StringUtils.isEmpty is also true for null, so a null name fails here with
		// IllegalArgumentException.
		if(StringUtils.isEmpty(propertyName))
			throw new IllegalArgumentException("Property name can not be empty!");
		
		StringBuffer buf = new StringBuffer();
		if(value instanceof Boolean)
		{//布尔类型
			Boolean flag = (Boolean)value;
			
			boolean b;	//为 true 时不输出
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(value, defaultValue);
			}else
			{//无默认值
				b = !flag.booleanValue();
			}
			
			if(!b)
				buf.append(varName + "." + propertyName + "=" + flag + ";");
		}
		else
		if(value instanceof Number)
		{//数字类型
			Number number = (Number)value;
			
			boolean b;	//为 true 时不输出
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(number, defaultValue);
			}else
			{//无默认值
				b = (number.doubleValue() == 0);
			}
			
			if(!b)
				buf.append(varName + "." + propertyName + "=" + number + ";");
		}
		else
		if(value instanceof Date)
		{//日期类型
			Date date = (Date)value;
			
			boolean b;
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(date, defaultValue);
			}else
			{//无默认值
				b = (date.getTime() == 0);
			}
			
			if(!b)
				buf.append(varName + "." + propertyName + "=" + date.getTime() + ";");
		}
		else
		if(value != null)
		{//字符串类型
			String str = (value instanceof String) ? (String)value : value.toString();
			
			boolean b;
			if(defaultValue != null)
			{//有默认值
				b = ObjectUtils.equals(str, defaultValue);
			}else
			{//无默认值
				b = !StringHelper.isNotEmpty(str);
			}
			
			if(!b)
				buf.append(varName + "." + propertyName + "=\"" + StringEscapeUtils.escapeJavaScript(str) + "\";");
		}
		
		return buf.toString();
	}
	
	/**
	 * 输出属性的 JavaScript 代码
	 * @param propertyName		属性名称
	 * @param value				属性值
	 */
	public static final String scirptSetPropertyE(String propertyName, Object value)
	{                                                                                         
		return generateSetterCall(propertyName, value, null, DEFAULT_VARNAME);
	}
	
	public static final String scirptSetPropertyE(String propertyName, Object value, Object defaultValue)
	{                                                                                                 
		return generateSetterCall(propertyName, value, defaultValue, DEFAULT_VARNAME);
	}
	
	/**
	 * 输出属性的 JavaScript 代码
	 * @param propertyName		属性名称
	 * @param value				属性值
	 * @param defaultValue		属性的默认值， 对应设置 null 为不需要与默认值进行比较
	 * @param varName			变量名称
	 */
	public static final String scirptSetPropertyE(String propertyName, Object value, Object defaultValue, String varName)
	{
		return generateSetterCall(propertyName, value, defaultValue, varName);
	}
	
	/**
	 * 输出属性的 JavaScript 代码
	 * @param bean				属性所在的对象
	 * @param propertyName		属性名称
	 */
	public static final String scirptSetProperty(Object bean, String propertyName) throws Exception
    {
		return scirptSetProperty(bean, propertyName, null, DEFAULT_VARNAME);
    }
	
    public static final String scirptSetProperty(Object bean, String propertyName, Object defaultValue) throws Exception
    {
    		return scirptSetProperty(bean, propertyName, defaultValue, DEFAULT_VARNAME);
    }
    
    /**
     * 输出属性的 JavaScript 代码， 读取属性失败时返回空字符串
     * @param bean				属性所在的对象
     * @param propertyName		属性名称
     * @param defaultValue		属性的默认值， 对应设置 null 为不需要与默认值进行比较
     * @param varName			变量名称
     */
    public static final String scirptSetProperty(Object bean, String propertyName, Object defaultValue, String varName) throws Exception
    {
    		// Every exception is caught, both from reading the property (no such getter, a null
    		// bean) and from building the call, so a property that cannot be read simply writes
    		// nothing.
    		try
    		{    	 
            // getSimpleProperty reads one getter by name; nested or indexed names such as "a.b"
            // are rejected and end up as an empty result.
            Object valueMapping = PropertyUtils.getSimpleProperty(bean, propertyName);    //获取属性
            return generateSetterCall(propertyName, valueMapping, defaultValue, varName);
    		}catch(Exception e)
    		{
    			return "";
    		}
    }
    
    public static final String scirptSetDataset(ViewModel viewModel, Object obj, String propertyName) throws Exception
    {
        return scirptSetDataset(viewModel, obj, propertyName, DEFAULT_VARNAME);
    }
	
    public static final String scirptSetDataset(ViewModel viewModel, Object obj, String propertyName, String varName) throws Exception
    {
        // The property must hold a String, otherwise a ClassCastException is thrown; unlike
        // scirptSetProperty, read errors are not caught here.
        String datasetName = (String) PropertyUtils.getSimpleProperty(obj, propertyName);    //获取属性
        if(datasetName != null)
        {
            ViewDataset dataset = viewModel.getDataset(datasetName);
            // A dataset known to the view model is referred to by its namespaced id, e.g. "ds1" in
            // namespace "main" gives __t.setDataset("main$ds1"); an unknown name is written as it
            // stands and a null name writes nothing.
            if(dataset != null)
            {
                String readId = getReadId(viewModel.getNamespace(), datasetName);
                return generateSetterCall(propertyName, readId, null, varName);
            }else
                return generateSetterCall(propertyName, datasetName, null, varName);
        }
        return "";
    }

    public static final String scirptSetControl(ViewModel viewModel, Object obj, String propertyName) throws Exception
    {
        return scirptSetControl(viewModel, obj, propertyName, DEFAULT_VARNAME);
    }
    
    public static final String scirptSetControl(ViewModel viewModel, Object obj, String propertyName, String varName) throws Exception
    {
        // Same lookup as scirptSetDataset but against the view model's controls, with the same
        // null, unknown-name and cast behaviour.
        String controlName = (String) PropertyUtils.getSimpleProperty(obj, propertyName);    //获取属性
        if(controlName != null)
        {
            Control control = viewModel.getControl(controlName);
            if(control != null)
            {
                String readId = getReadId(viewModel.getNamespace(), controlName);
                return generateSetterCall(propertyName, readId, null, varName);
            }else
                return generateSetterCall(propertyName, controlName, null, varName);
        }
        return "";
    }

    public static final String scriptCreateComponent(String type, String id, String namespace)
    {
        return scriptCreateComponent(type, id, namespace, DEFAULT_VARNAME);
    }
    
    public static final String scriptCreateComponent(String type, String id, String namespace, String varName)
    {
        return scriptCreateComponent(type, id, namespace, varName, null);
    }
    
    /**
     * Builds a declaration such as var __t=$$c("Button", "b1", "main"); extraArgs, when given, is
     * appended as script text before the closing parenthesis, not as a string.
     */
    public static final String scriptCreateComponent(String type, String id, String namespace, String varName, String extraArgs)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("var " + varName);
        buf.append("=$$c(");
        buf.append("\"" + type + "\"");
        // A null id is written as the bare literal null, while namespace is always quoted, so a
        // null namespace becomes the string "null".
        if(id != null)
            buf.append(", \"" + id + "\"");
        else
            buf.append(", null");
        buf.append(", \"" + namespace + "\"");
        if(extraArgs != null)
            buf.append(", " + extraArgs + ");");
        else
            buf.append(");");
        return buf.toString();
    }

    public static final String scirptProperty(Object bean, String propertyName) throws Exception
    {
    	    return scirptProperty(bean, propertyName, null, DEFAULT_VARNAME);
    }
    
    public static final String scirptProperty(Object bean, String propertyName, Object defaultValue) throws Exception
    {
    		return scirptProperty(bean, propertyName, defaultValue, DEFAULT_VARNAME);
    }
    
    /**
     * Unlike scirptSetProperty, read failures propagate to the caller.
     */
    public static final String scirptProperty(Object bean, String propertyName, Object defaultValue, String varName) throws Exception
    {
        Object valueMapping = PropertyUtils.getSimpleProperty(bean, propertyName);
        return generateAssignment(propertyName, valueMapping, defaultValue, varName);
    }

    public static final String scirptDataset(ViewModel viewModel, Object obj, String propertyName) throws Exception
    {
        return scirptDataset(viewModel, obj, propertyName, DEFAULT_VARNAME);
    }

    /**
     * Assignment counterpart of scirptSetDataset with the same lookup, writing e.g.
     * __t.dataset="main$ds1";.
     */
    public static final String scirptDataset(ViewModel viewModel, Object obj, String propertyName, String varName) throws Exception
    {
        String datasetName = (String) PropertyUtils.getSimpleProperty(obj, propertyName);    //获取属性
        if(datasetName != null)
        {
            ViewDataset dataset = viewModel.getDataset(datasetName);
            if(dataset != null)
            {
                String readId = getReadId(viewModel.getNamespace(), datasetName);
                return generateAssignment(propertyName, readId, null, varName);
            }else
                return generateAssignment(propertyName, datasetName, null, varName);
        }
        return "";
    }
    
    public static final String scirptControl(ViewModel viewModel, Object obj, String propertyName) throws Exception
    {
        return scirptControl(viewModel, obj, propertyName, DEFAULT_VARNAME);
    }
    
    public static final String scirptControl(ViewModel viewModel, Object obj, String propertyName, String varName) throws Exception
    {
        String controlName = (String) PropertyUtils.getSimpleProperty(obj, propertyName);    //获取属性
        if(controlName != null)
        {
            Control control = viewModel.getControl(controlName);
            if(control != null)
            {
                String readId = getReadId(viewModel.getNamespace(), controlName);
                return generateAssignment(propertyName, readId, null, varName);
            }else
                return generateAssignment(propertyName, controlName, null, varName);
        }
        return "";
    }

    /**
     * Null or empty text gives an empty string; anything else is escaped for use inside a
     * JavaScript string literal.
     */
    public static final String escapeJavaScript(String text)
    {
    		if(StringHelper.isNotEmpty(text))
            return StringEscapeUtils.escapeJavaScript(text);
        else
            return "";
    }
    
}
