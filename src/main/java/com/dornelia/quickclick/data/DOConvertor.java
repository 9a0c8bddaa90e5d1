/*
 * Strategy that reads or writes one named property of a data object, given the field's data type.
 */
package com.dornelia.quickclick.data;

/**
 * DO和Dataset之间的转换器类
 */
public interface DOConvertor {

  public boolean setPropertyValue(Object dost, String fieldName, Object value, int dataType)
      throws Exception;

  public Object getPropertyValue(Object dost, String fieldName, int dataType) throws Exception;
}
