/*
 * Links a nested DODataset to the property it fills and to its foreign key fields. The setter
 * keeps those fields both as the comma-separated string and as a split array.
 */
package com.dornelia.quickclick.data.edo;

import org.apache.commons.lang.StringUtils;

public class NestedDatasetInfo {
    private DODataset dataset;
    private String property;
    private String foreignKeyFields;
    /**
     * A shared empty array is used so that getForeignKeyFieldsArray never returns null.
     */
    private static final String[] EMPTY_FOREIGN_KEY_FIELDS = new String[0];
    private String[] foreignKeyFieldsArray = EMPTY_FOREIGN_KEY_FIELDS;


    public DODataset getDataset() {
        return dataset;
    }

    public void setDataset(DODataset dataset) {
        this.dataset = dataset;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getForeignKeyFields() {
        return foreignKeyFields;
    }

    public void setForeignKeyFields(String foreignKeyFields) {
        this.foreignKeyFields = foreignKeyFields;
        if (foreignKeyFields != null) {
            // With a char separator, StringUtils.split treats adjacent commas as one and does not
            // trim: "a,,b" gives [a, b], while "a, b" gives ["a", " b"].
            foreignKeyFieldsArray = StringUtils.split(foreignKeyFields, ',');
        } else {
            foreignKeyFieldsArray = EMPTY_FOREIGN_KEY_FIELDS;
        }
    }

    public String[] getForeignKeyFieldsArray() {
        // Returns the stored array itself, so callers that modify it change this object's state.
        return foreignKeyFieldsArray;
    }
}
