/*
 * Describes one dataset column through getter and setter pairs. Its data type can be set from
 * either an int or a string, and its property expression is also exposed as a parsed string array,
 * alongside a metadata holder.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.MetaData;

public interface Field {
    String getName();
    void setName(String fieldName);

    String getLabel();
    void setLabel(String fieldLabel);

    int getDataType();
    void setDataType(int dataType);
    void setDataType(String dataType);

    boolean isNullable();
    void setNullable(boolean nullable);

    Object getDefaultValue();
    void setDefaultValue(Object defaultValue);

    String getProperty();
    void setProperty(String propertyExpr);
    String[] getParsedProperty();

    MetaData properties();
}
