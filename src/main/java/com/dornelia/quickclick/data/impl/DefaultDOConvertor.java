/*
 * Reads and writes one named value on a Map, a VariantSet or a JavaBean, checked in that order.
 * Map values pass through VariantHelper.translate with the given data type on both set and get. A
 * VariantSet stores the raw value but translates it on read. Beans are handled by Commons
 * BeanUtils property accessors, ignore the data type, and retry a rejected value through a text
 * conversion. The two static Class fields are filled on first use and shared by all instances.
 */
package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.data.DOConvertor;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.beans.PropertyDescriptor;
import java.util.Map;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Default implementation of the DOConvertor.
 */
public class DefaultDOConvertor implements DOConvertor {

    /**
     * Filled by ClassHelper on the first bean write whose value is rejected, then reused.
     */
    static Class s_string_class = null;
    static Class s_map_class = null;


    /**
     * A null class gives false; any Map implementation, such as Hashtable or HashMap, gives true.
     */
    private static boolean isMapClass(Class clazz) {
        if (clazz != null) {
            if (s_map_class == null) {
                s_map_class = ClassHelper.createClass("java.util.Map");
            }
            if (s_map_class.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }

    public boolean setPropertyValue(Object instance, String name, Object value, int dataType)
        throws Exception {
        if (isMapClass(instance.getClass())) {
            ((Map)instance).put(name, VariantHelper.translate(dataType, value));
            return true;
        }
        else if (instance instanceof VariantSet) {
            ((VariantSet)instance).setValue(name, value);
            return true;
        }
        else {
            try {
                // The value is tried as given first; a type mismatch with the setter surfaces as
                // IllegalArgumentException and is handled below.
                PropertyUtils.setSimpleProperty(instance, name, value);
            } catch (IllegalArgumentException e) {
                // A rejected null has nothing to convert, so it is reported as false instead of
                // thrown.
                if (value == null) {
                    return false;
                }
                PropertyDescriptor desc = PropertyUtils.getPropertyDescriptor(instance, name);
                Class proper_clazz = desc.getPropertyType();
                if (s_string_class == null) {
                    s_string_class = ClassHelper.createClass("java.lang.String");
                }

                // A String property takes the value's text, e.g. Integer 42 becomes "42".
                if (s_string_class.equals(proper_clazz)) {
                    PropertyUtils.setSimpleProperty(instance, name, String.valueOf(value));
                }
                else {
                    // Other property types get the value as text and then converted by
                    // ConvertUtils, e.g. a Long 12 for an int property goes through "12" to 12.
                    PropertyUtils.setSimpleProperty(instance, name, ConvertUtils.convert(String.valueOf(
                        value), proper_clazz));
                }
            }
            return true;
        }
    }

    public Object getPropertyValue(Object instance, String name, int dataType) throws Exception {
        Object value = null;
        if (isMapClass(instance.getClass())) {
            value = VariantHelper.translate(dataType, ((Map)instance).get(name));
        }
        else if (instance instanceof VariantSet) {
            value = VariantHelper.translate(dataType, ((VariantSet)instance).getValue(name));
        }
        else {
            // Beans ignore dataType and return the raw property value.
            value = PropertyUtils.getSimpleProperty(instance, name);
        }
        return value;
    }
}
