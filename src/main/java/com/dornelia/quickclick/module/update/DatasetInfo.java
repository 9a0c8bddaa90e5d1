/*
 * Describes one dataset taking part in an update: its id, its type, its key and update field
 * lists, a data type code for each field and a parameter set. Comma-separated field strings are
 * split into arrays. Type names are converted to integer codes before being stored per field.
 */
package com.dornelia.quickclick.module.update;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class DatasetInfo
{
    private String id;
    /**
     * Stays null until set; setKeyFields(null) also stores null.
     */
    private String[] keyFieldsAsArray;
    private String[] updateFieldsAsArray;
    /**
     * Maps each field name to its boxed integer type code, as produced by VariantHelper.toObject.
     */
    private Map dataTypes;
    private String type;
    private ParameterSet parameters;
    
    public DatasetInfo() {
        super();
        this.dataTypes = new HashMap();
        this.parameters = new ParameterSet();
    }
    
    public String getId() {
        return this.id;
    }
    
    public void setId(final String id) {
        this.id = id;
    }
    
    public String[] getKeyFieldsAsArray() {
        return this.keyFieldsAsArray;
    }
    
    public void setKeyFieldsAsArray(final String[] keyFieldsArray) {
        this.keyFieldsAsArray = keyFieldsArray;
    }
    
    public void setKeyFields(final String keyFields) {
        // Commons Lang split treats adjacent commas as one and does not trim. "id,,name" gives
        // {"id","name"}, "id, name" gives {"id"," name"}, and "" gives an empty array.
        this.keyFieldsAsArray = StringUtils.split(keyFields, ',');
    }
    
    public String[] getUpdateFieldsAsArray() {
        return this.updateFieldsAsArray;
    }
    
    public void setUpdateFieldsAsArray(final String[] updateFieldsAsArray) {
        this.updateFieldsAsArray = updateFieldsAsArray;
    }
    
    public void setUpdateFields(final String updateFields) {
        this.updateFieldsAsArray = StringUtils.split(updateFields, ',');
    }
    
    public String getType() {
        return this.type;
    }
    
    public void setType(final String type) {
        this.type = type;
    }
    
    public int getDataType(final String field) {
        // Reads back the boxed code stored by setDataType and parses it to int through
        // VariantHelper.
        return VariantHelper.parseInt(this.dataTypes.get(field));
    }
    
    public void setDataType(final String field, final int dataType) {
        this.dataTypes.put(field, VariantHelper.toObject(dataType));
    }
    
    public void setDataType(final String field, final String dataType) {
        // The name is mapped through DataType.nameToType, so both setters store the same integer
        // form.
        this.setDataType(field, DataType.nameToType(dataType));
    }
    
    public ParameterSet parameters() {
        return this.parameters;
    }
}
