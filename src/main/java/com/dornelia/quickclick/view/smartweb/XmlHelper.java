/*
 * Builds XML attribute text for tags, either from a name and value or from a bean property. Values
 * are escaped, and empty values produce no attribute at all. The bean form reads the property and
 * turns strings, booleans and numbers into their toString form and dates into epoch milliseconds.
 * It then hands the result to the name/value form.
 */
package com.dornelia.quickclick.view.smartweb;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.Date;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * Xml助手
 *     
 */
public final class XmlHelper {
	
	/**
	 * Lazily loaded class handles shared by all calls; each is set the first time it is needed and
	 * never reset.
	 */
	static Class booleanClass;
	static Class numberClass;
	static Class stringClass;
	static Class dateClass;

	/**
	 * 标签的属性
	 */
	public static final String tagProperty(String name, String value){
		// A null or empty value gives an empty string, so the attribute is left out. For example,
		// ("id", "a<b") gives ` id="a&lt;b" ` with one space on each side.
		if(StringHelper.isNotEmpty(value)){
			StringBuffer sb = new StringBuffer();
            sb.append(" "+name+"=\"");
			sb.append(StringEscapeUtils.escapeXml(value));
			sb.append("\" ");
			return sb.toString();
		}else
			return "";
	}
	
	public static final String tagProperty(Object object, String name) throws Exception{
		String pvalue=null;
		Object valueObj=null;
		// Reads a simple, non-nested property; a null value leaves pvalue null, so no attribute is
		// written.
		if ((valueObj = PropertyUtils.getSimpleProperty(object , name)) != null) {	
		        if (stringClass == null) {        
		            stringClass = ClassHelper.createClass("java.lang.String");
		        }	
		        if (stringClass.isInstance(valueObj)){
		            pvalue = valueObj.toString();
		            
		        }else{
		            
		            if (booleanClass == null) { 			
		                booleanClass = ClassHelper.createClass("java.lang.Boolean");
		            }
		            if (booleanClass.isInstance(valueObj)){
		                pvalue = valueObj.toString();
		            }else{
		                if (numberClass == null) {              
		                    numberClass = ClassHelper.createClass("java.lang.Number");
		                }
		                if (numberClass.isInstance(valueObj)){
		                    pvalue = valueObj.toString();
		                }else{
		                    if (dateClass == null) {              
		                        dateClass = ClassHelper.createClass("java.util.Date");
		                    }
		                    // A Date becomes its millisecond time, e.g. the epoch itself gives
		                    // "0"; any other type falls back to toString.
		                    if (dateClass.isInstance(valueObj))
		                        pvalue = Long.toString(((Date)valueObj).getTime());
		                    else
		                        pvalue = valueObj.toString();
		                }
		            }
		        }
		    }
		return tagProperty( name, pvalue);
	}
	
}
