/*
 * Static helpers that build HTML fragments for the smartweb2 view. Attribute and inline-style
 * strings are built from plain values or read from bean properties through PropertyUtils. A value
 * equal to the given default is suppressed, and Date values are written as epoch milliseconds.
 * Other helpers build the class attribute and absolute-placement style for Placeable controls,
 * plus stylesheet, script and skin URLs served through .d paths under the request's context path.
 * The four Class fields are shared, lazily filled caches used by both bean-reading overloads.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Placeable;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public final class HtmlHelper
{
    /**
     * Class objects for String, Boolean, Number and Date are looked up by name on first use and
     * kept in these static fields. The first-use checks are not synchronized, so concurrent first
     * calls may each perform the lookup.
     */
    static Class booleanClass;
    static Class numberClass;
    static Class stringClass;    
    static Class dateClass;
    
    /**
     * 输出一个控件的HTML标签的标签属性。
     * @param name 属性名称
     * @param value 属性值
     * @return 字符串
     */
    public final static String tagProperty(String name, String value)
    {
        // With the "" default, both null and "" produce no attribute.
        return tagProperty(name, value, "");
    }    
    
    /**
     * 输出一个控件的HTML标签的标签属性。
     * @param name 属性名称
     * @param value 属性值
     * @param defaultValue 默认值
     * @return 字符串
     */    
    public final static String tagProperty(String name, String value, String defaultValue)
    {
        // A value equal to the default produces no attribute at all. A null value with the ""
        // default gives "" too. Example: ("title", "a&b") gives ` title="a&amp;b" `.
        if (StringUtils.equals(value, defaultValue))
        {
            return "";
        }        
        // A non-empty value is passed through escapeXml, so quotes, &, < and > become entities
        // inside the double-quoted attribute. The surrounding spaces keep concatenated attributes
        // apart.
        if (StringHelper.isNotEmpty(value))
        {
            StringBuffer buff = new StringBuffer();
            buff.append(" " + name + "=\"");
            buff.append(StringEscapeUtils.escapeXml(value));
            buff.append("\" ");
            return buff.toString();
        }
        // Reached when the value is null or empty but the default is not, for example value ""
        // with default "x".
        return "";
    }
    
    /**
     * 输出一个控件的HTML标签的标签属性。
     * @param bean 控件
     * @param name 属性名称
     * @return 字符串
     * @throws Exception
     */    
    public final static String tagProperty(Object bean, String name) throws Exception 
    {
        return tagProperty(bean, name, "");
    }
    
    /**
     * 输出一个控件的HTML标签的标签属性。
     * @param bean 控件
     * @param name 属性名称
     * @param defaultValue 默认值
     * @return 字符串
     * @throws Exception
     */       
    public final static String tagProperty(Object bean, String name, String defaultValue) throws Exception
    {
        String value = null;
        // getSimpleProperty calls the bean's getter and throws when the bean has no readable
        // property of that name.
        Object objectValue = PropertyUtils.getSimpleProperty(bean, name);
        // A null property leaves value null, which the string overload turns into "" whatever the
        // default is.
        if (objectValue != null)
        {
            if (stringClass == null)
            {
                stringClass = ClassHelper.createClass("java.lang.String");
            }
            // String, Boolean, Number and any other type all end up as toString(); only Date is
            // converted differently.
            if (stringClass.isInstance(objectValue))
            {
                value = objectValue.toString();
            }
            else
            {
                if (booleanClass == null)
                {
                    booleanClass = ClassHelper.createClass("java.lang.Boolean");
                }
                if (booleanClass.isInstance(objectValue))
                {
                    value = objectValue.toString();
                }
                else
                {
                    if (numberClass == null)
                    {
                        numberClass = ClassHelper.createClass("java.lang.Number");
                    }
                    if (numberClass.isInstance(objectValue))
                    {
                        value = objectValue.toString();
                    }
                    else
                    {
                        if (dateClass == null)
                        {
                            dateClass = ClassHelper.createClass("java.util.Date");
                        }
                        if (dateClass.isInstance(objectValue))
                        {
                            Date date = (Date)objectValue;
                            // A Date becomes its millisecond count since the epoch, so a Date one
                            // second after the epoch gives "1000".
                            value = Long.toString(date.getTime());
                        }
                        else
                        {
                            value = objectValue.toString();
                        }
                    }
                }
            }
        }
        // The converted string then goes through the default-suppression and escaping rules of the
        // string overload.
        return tagProperty(name, value, defaultValue);
    }
    
    /**
     * 输出一个控件的HTML标签的样式属性。
     * @param name 属性名称
     * @param value 属性值
     * @return 字符串
     */
    public final static String styleProperty(String name, String value)
    {
        return styleProperty(name, value, "");
    }
    
    /**
     * 输出一个控件的HTML标签的样式属性。
     * @param name 属性名称
     * @param value 属性值
     * @param defaultValue 默认值
     * @return 字符串
     */    
    public final static String styleProperty(String name, String value, String defaultValue)
    {
        if (StringUtils.equals(value, defaultValue))
        {
            return "";
        }        
        // Builds name:value; with no escaping, for example ("left", "10px") gives "left:10px;". A
        // value equal to the default, or one that is null or empty, gives "".
        if (StringHelper.isNotEmpty(value))
        {
            StringBuffer buff = new StringBuffer();
            buff.append(name + ":");
            buff.append(value);
            buff.append(";");
            return buff.toString();
        }
        return "";
    }
    
    /**
     * 输出一个控件的HTML标签的样式属性。
     * @param bean 控件
     * @param name 属性名称
     * @return 字符串
     * @throws Exception
     */    
    public final static String styleProperty(Object bean, String name) throws Exception 
    {
        return styleProperty(bean, name, "");
    }
    
    /**
     * 输出一个控件的HTML标签的样式属性。
     * @param bean 控件
     * @param name 属性名称
     * @param defaultValue 默认值
     * @return 字符串
     * @throws Exception
     */       
    public final static String styleProperty(Object bean, String name, String defaultValue) throws Exception
    {
        String value = null;
        // Uses the same type conversion as the bean overload of tagProperty, so a Date style value
        // is also written in milliseconds.
        Object objectValue = PropertyUtils.getSimpleProperty(bean, name);
        if (objectValue != null)
        {
            if (stringClass == null)
            {
                stringClass = ClassHelper.createClass("java.lang.String");
            }
            if (stringClass.isInstance(objectValue))
            {
                value = objectValue.toString();
            }
            else
            {
                if (booleanClass == null)
                {
                    booleanClass = ClassHelper.createClass("java.lang.Boolean");
                }
                if (booleanClass.isInstance(objectValue))
                {
                    value = objectValue.toString();
                }
                else
                {
                    if (numberClass == null)
                    {
                        numberClass = ClassHelper.createClass("java.lang.Number");
                    }
                    if (numberClass.isInstance(objectValue))
                    {
                        value = objectValue.toString();
                    }
                    else
                    {
                        if (dateClass == null)
                        {
                            dateClass = ClassHelper.createClass("java.util.Date");
                        }
                        if (dateClass.isInstance(objectValue))
                        {
                            Date date = (Date)objectValue;
                            value = Long.toString(date.getTime());
                        }
                        else
                        {
                            value = objectValue.toString();
                        }
                    }
                }
            }
        }
        // The string overload formats the result and suppresses a value that equals the default.
        return styleProperty(name, value, defaultValue);
    }
    
    public final static String skinStyleSheetTag(HttpServletRequest request, String skin)
    {
        // Emits two tags: a stylesheet link served by loadStyleSheet.d with the skin as a query
        // parameter, and a script tag loading that skin's preferences.js through loadFile.d. The
        // skin is inserted as given, with no fallback and no URL encoding.
        StringBuffer buff = new StringBuffer();
        buff.append("<link rel=\"stylesheet\" type=\"text/css\" ");
        buff.append("href=\"" + request.getContextPath() + "/quickclick/smartweb2.loadStyleSheet.d?");
        buff.append("skin=" + skin + "\"></link>\n");
        buff.append("<script language=\"javascript\" ");
        buff.append("src=\"" + request.getContextPath() + "/quickclick/smartweb2.loadFile.d?");
        buff.append("file=/skins/" + skin + "/preferences.js\"></script>");        
        return buff.toString();
    }
    
    public final static String javaScriptTag(HttpServletRequest request, String path)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("<script language=\"javascript\" ");
        // A slash is prepended to path, so callers pass it without a leading slash; for example
        // "a/b.js" gives res=/a/b.js.
        buff.append("src=\"" + request.getContextPath() + "/quickclick/smartweb2.loadRes.d?");
        buff.append("res=/" + path + "\"></script>");
        return buff.toString();
    }    
    
    public final static String getSkinRoot(HttpServletRequest request, String skin)
    {
        // A null or empty skin falls back to the "view.smartweb2.skin" setting, or "default" when
        // that is unset. skinStyleSheetTag does no such fallback.
        if (StringHelper.isEmpty(skin))
        {
            skin = Setting.getString("view.smartweb2.skin", "default");
        }
        return request.getContextPath() + "/quickclick/smartweb2.loadFile.d?file=/skins/" + skin;
    }
    
    /**
     * 取得默认样式表样式名称。
     * @param placeable 放置控件
     * @return 字符串
     */    
    public final static String cssClassName(Placeable placeable)
    {
        // Only a null style omits the attribute; an empty style still produces class="".
        if (placeable.getStyle() != null)
        {
            return " class=\"" + placeable.getStyle() + "\" ";
        }
        return "";
    }
    
    /**
     * 取得控件样式定义字符串。
     * @param placeable 放置控件
     * @return 字符串
     * @throws Exception
     */    
    public final static String stylePlacement(Placeable placeable) throws Exception
    {
        return stylePlacement(placeable, null, null);
    }
    
    /**
     * 取得控件样式定义字符串。
     * @param placeable 放置控件
     * @param defaultWidth 默认宽度值
     * @param defaultHeight 默认高度值
     * @return 字符串
     */        
    public final static String stylePlacement(Placeable placeable, String defaultWidth, String defaultHeight)  throws Exception
    {
        StringBuffer stylePlacement = new StringBuffer();
        // Absolute positioning is turned on when either left or top is set; then both are written,
        // and a null one produces nothing. For example, left "10px", top null and width "50px"
        // give "position:absolute;left:10px;width:50px;".
        if ((placeable.getLeft() != null) || (placeable.getTop() != null))
        {
            stylePlacement.append("position:absolute;");
            stylePlacement.append(HtmlHelper.styleProperty(placeable, "left"));
            stylePlacement.append(HtmlHelper.styleProperty(placeable, "top"));
        }
        // Width and height follow styleProperty's rule, so a value equal to its default is left
        // out.
        stylePlacement.append(HtmlHelper.styleProperty(placeable, "width", defaultWidth));
        stylePlacement.append(HtmlHelper.styleProperty(placeable, "height", defaultHeight));
        return stylePlacement.toString();
    }
}
