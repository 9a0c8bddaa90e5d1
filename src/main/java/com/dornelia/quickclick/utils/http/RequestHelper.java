package com.dornelia.quickclick.utils.http;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * <p>Description:服务器端请求获取数据的"居家旅行必备工具包" </p>
 */

public class RequestHelper {
  private ServletRequest servletRequest;
  private String         requestCharsetName;
  private String         defaultCharsetName;

  public RequestHelper(ServletRequest request) {
    servletRequest = request;
    // Falls back to ISO8859-1 as the charset the request text was decoded with when the setting is
    // absent.
    requestCharsetName = Setting.getString("common.requestCharsetName", "ISO8859-1");
    // The target charset defaults to the JVM's file.encoding property, so with both defaults
    // getString re-decodes text from ISO8859-1 into that encoding.
    defaultCharsetName = Setting.getString("common.defaultCharsetName", System.
                                           getProperty("file.encoding"));
  }

  public String getParameter(String paramName) {
    return servletRequest.getParameter(paramName);
  }
//用于有中字文参数,转换字符格式
  public String getString(String paramName) {
    String data = getParameter(paramName);
    try {
      // Translation is skipped when either name is null or the two match ignoring case, e.g.
      // "UTF-8" against "utf-8".
      if (requestCharsetName == null || defaultCharsetName == null ||
          requestCharsetName.equalsIgnoreCase(defaultCharsetName)) {
        return data;
      }
      return StringHelper.translate(data, requestCharsetName, defaultCharsetName);
    }
    catch (UnsupportedEncodingException ex) {
      // On an unsupported charset the error is logged and the untranslated value is returned
      // below.
      Log.error(ex);
    }
    return data;

  }

  public int getInt(String paramName) {
    // The raw parameter, not the charset-translated one, is handed to VariantHelper for parsing,
    // and the numeric, boolean and date getters below do the same.
    return VariantHelper.parseInt(getParameter(paramName));
  }

  public long getLong(String paramName) {
    return VariantHelper.parseLong(getParameter(paramName));
  }

  public float getFloat(String paramName) {
    return VariantHelper.parseFloat(getParameter(paramName));
  }

  public double getDouble(String paramName) {
    return VariantHelper.parseDouble(getParameter(paramName));
  }

  public boolean getBoolean(String paramName) {
    return VariantHelper.parseBoolean(getParameter(paramName));
  }

  public Date getDate(String paramName) {
    return VariantHelper.parseDate(getParameter(paramName));
  }

  public String[] getStringValues(String paramName) {
    // This is null when the parameter is absent, and a null array skips the loop and is returned
    // as is.
    String[] values = servletRequest.getParameterValues(paramName);
    try {
      if (values != null && requestCharsetName != null && defaultCharsetName != null &&
          !requestCharsetName.equalsIgnoreCase(defaultCharsetName)) {
        for (int i = 0; i < values.length; i++) {
          // Each element is replaced within the same array, so if translation fails partway,
          // earlier elements stay translated and later ones keep their raw text.
          values[i] = StringHelper.translate(values[i], requestCharsetName, defaultCharsetName);
        }
        return values;
      }
    }catch (UnsupportedEncodingException ex) {
      Log.error(ex);
    }
    return values;
  }

  public void parametersToDO(Object parameter) throws Exception, Throwable {
    // Map is checked first, then VariantSet, and any other object is treated as a bean.
    if (parameter instanceof java.util.Map) {
      parametersToMap( (Map) parameter);
    }else if(parameter instanceof VariantSet){
      parametersToVariantSet((VariantSet)parameter);
    }
    else {
      parametersToBean(parameter);
    }
  }

  public Map parametersToMap() {
    // Returns a fresh HashMap filled by parametersToMap(Map).
    Map variantDO = new HashMap();
    parametersToMap(variantDO);
    return variantDO;
  }

  protected void parametersToBean(Object bean) throws Exception, Throwable{
    for (Enumeration enumeration = servletRequest.getParameterNames();
         enumeration.hasMoreElements(); ) {
      String name = (String) enumeration.nextElement();
      // getParameter yields only the first value of a multi-valued parameter, without charset
      // translation, and the Map and VariantSet copies below read values the same way.
      String param = servletRequest.getParameter(name);
      createClass(bean,name,param);
    }
  }
  protected void parametersToMap(Map map) {
    for (Enumeration enumeration = servletRequest.getParameterNames();
         enumeration.hasMoreElements(); ) {
      String name = (String) enumeration.nextElement();
      // Keys already in the map are overwritten.
      map.put(name, servletRequest.getParameter(name));
    }
  }
  protected void parametersToVariantSet(VariantSet vs) {
     for (Enumeration enumeration = servletRequest.getParameterNames();
          enumeration.hasMoreElements(); ) {
       String name = (String) enumeration.nextElement();
       vs.setString(name, servletRequest.getParameter(name));
     }
  }

  public void attributiesToDO(Object obj) throws Exception, Throwable {
    if (obj instanceof java.util.Map) {
      attributiesToMap( (Map) obj);
    }else if(obj instanceof VariantSet){
      attributiesToVariantSet((VariantSet)obj);
    }
    else {
      attributiesToBean(obj);
    }
  }

  public Map attributiesToMap() {
    Map variantDO = new HashMap();
    attributiesToMap(variantDO);
    return variantDO;
  }

  protected void attributiesToBean(Object bean) throws Exception, Throwable{
    for (Enumeration enumeration = servletRequest.getAttributeNames();
         enumeration.hasMoreElements(); ) {
      String name = (String) enumeration.nextElement();
      // Attribute values are arbitrary objects, so only String attributes can reach the
      // ConvertUtils branch in createClass.
      Object obj = servletRequest.getAttribute(name);
      createClass(bean,name,obj);
    }
  }
  protected void attributiesToMap(Map map) {
    for (Enumeration enumeration = servletRequest.getAttributeNames();
         enumeration.hasMoreElements(); ) {
      String name = (String) enumeration.nextElement();
      map.put(name, servletRequest.getAttribute(name));
    }
  }
  protected void attributiesToVariantSet(VariantSet vs) {
    for (Enumeration enumeration = servletRequest.getAttributeNames();
         enumeration.hasMoreElements(); ) {
      String name = (String) enumeration.nextElement();
      // Attributes go in through setValue with the raw object, whereas parameters above go in
      // through setString.
      vs.setValue(name, servletRequest.getAttribute(name));
    }
  }
 static Class date;
 /**
  * Sets one bean property from a request value, choosing the conversion by the property's declared
  * type. A Date-typed property gets VariantHelper.parseDate, and a String value for a non-String
  * property goes through ConvertUtils.convert. Anything else is assigned directly, and names with
  * no matching property fall into the catch below and are skipped.
  */
 private void createClass(Object bean,String name,Object value) throws InvocationTargetException,IllegalAccessException, Throwable{
   try { //若$bean没中有name属性，会抛出NoSuchMethodException
     Class propertyType = PropertyUtils.getPropertyType(bean, name);
     // Loads the java.util.Date Class through ClassHelper on first use and keeps it in the static
     // field, so later calls reuse it.
     date = (date == null) ?
         ( (date = ClassHelper.createClass("java.util.Date")) == null) ?
         date : date : date;
     // isAssignableFrom also matches a property declared as a subclass of Date.
     if (propertyType != null && date.isAssignableFrom(propertyType)) {
       PropertyUtils.setSimpleProperty(bean, name,
                                       VariantHelper.parseDate(value));
     }
     else if (propertyType != null && value instanceof String &&
              !propertyType.isAssignableFrom(String.class)) {
       // For example, the parameter "3" for an int property is converted by ConvertUtils before
       // the setter is called.
       PropertyUtils.setSimpleProperty(bean, name,
                                       ConvertUtils.convert((String) value, propertyType));
     }
     else {
       // Reached when the property type is unknown, when the property accepts String, or when the
       // value is a non-String attribute.
       PropertyUtils.setSimpleProperty(bean, name, value);
     }
   }
   catch (NoSuchMethodException e) {
     //ignore.
   }
 }


}
