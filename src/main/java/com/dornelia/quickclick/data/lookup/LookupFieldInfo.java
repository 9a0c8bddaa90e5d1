/*
 * Checks and holds the key mapping of one lookup field. This covers the parent key names, the
 * paired key names in the lookup dataset and the name of the field read from a matched lookup
 * record. Both key lists are parsed from comma-separated text. The constructor runs every check,
 * so a constructed instance has keys that exist in both field sets. LookupProcessor builds one per
 * lookup field and uses the arrays to query an index.
 */
package com.dornelia.quickclick.data.lookup;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldNotExistException;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.LookupField;
import com.dornelia.quickclick.utils.InvalidPropertyValueException;
import com.dornelia.quickclick.utils.StringHelper;

import org.apache.commons.lang.StringUtils;

/**
 * Holds basic information of a lookup field.
 */
public class LookupFieldInfo {

    private LookupField field;
    private String[] keyFields;
    private String[] lookupKeyFields;
    private String lookupField;

    private static String[] EMPTY = new String[0];

    public LookupFieldInfo(FieldSet parent, LookupField field) {
        this.field = field;
        // An empty lookup field name falls back to the field's own name, i.e. the same-named field
        // in the lookup dataset.
        lookupField = field.getLookupField();
        if (!StringHelper.isNotEmpty(lookupField)) {
            lookupField = field.getName();
        }
        createLookupFieldInfo(parent, field);
    }

    private void createLookupFieldInfo(FieldSet parent, LookupField field) {
        String[] keyFields = EMPTY;
        String[] lookupKeyFields = EMPTY;
        Dataset lookupDataset = field.getLookupDataset();

        String oKeyFields = field.getKeyFields();
        // Missing key lists are rejected with the property name in the exception.
        if (!StringHelper.isNotEmpty(oKeyFields)) {
            throw new InvalidPropertyValueException("LookupField.keyFields", oKeyFields);
        }
        String oLookupKeyFields = field.getLookupKeyFields();
        if (!StringHelper.isNotEmpty(oLookupKeyFields)) {
            throw new InvalidPropertyValueException("LookupField.lookupKeyFields", oLookupKeyFields);
        }

        // StringUtils.split drops empty tokens and trim strips spaces, e.g. "custId, region,,"
        // gives ["custId","region"].
        String array[] = StringUtils.split(oKeyFields, ",");
        keyFields = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            keyFields[i] = StringUtils.trim(array[i]);
        }

        array = StringUtils.split(oLookupKeyFields, ",");
        lookupKeyFields = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            lookupKeyFields[i] = StringUtils.trim(array[i]);
        }

        // Keys pair by position: keyFields[i] must exist in the parent and lookupKeyFields[i] in
        // the lookup dataset, so each key needs a lookup key at the same index.
        for (int i = 0; i < keyFields.length; i++) {

            String key = keyFields[i];

            if (parent.getField(key) == null) {
                throw new FieldNotExistException(key);
            }
            else {
                key = lookupKeyFields[i];
                if (lookupDataset.getField(key) == null) {
                    throw new FieldNotExistException(key);
                }
            }
        }

        // Assigned only after every check passes.
        this.keyFields = keyFields;
        this.lookupKeyFields = lookupKeyFields;

    }

    public LookupField getField() {
        return field;
    }

    /**
     * The internal array is returned as is.
     */
    public String[] getKeyFields() {
        return keyFields;
    }

    public String[] getLookupKeyFields() {
        return lookupKeyFields;
    }

    public String getLookupField() {
        return lookupField;
    }

}
