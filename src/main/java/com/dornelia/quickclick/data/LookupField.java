/*
 * Holds a reference to another dataset plus three string settings, one of which names a field in
 * that dataset; attaching the dataset can copy that field's label onto this one.
 */
package com.dornelia.quickclick.data;

public class LookupField extends AbstractField {
    private Dataset lookupDataset;
    private String lookupField;
    private String lookupKeyFields;
    private String keyFields;

    public LookupField(String name) {
        super(name);
    }

    public Dataset getLookupDataset() {
        return lookupDataset;
    }

    public void setLookupDataset(Dataset lookupDataset) {
        this.lookupDataset = lookupDataset;

        if (lookupDataset != null) {
            String fldLabel = getLabel();
            // The label is replaced only while it is unset or equal to the field name, so an
            // explicit label is kept. setLookupField should run first, because the label is looked
            // up through it.
            if (fldLabel == null || getName().equals(fldLabel)) {
                Field lkpFld = lookupDataset.getField(getLookupField());
                if (lkpFld != null) {
                    setLabel(lkpFld.getLabel());
                }
            }
        }
    }

    public String getLookupField() {
        return lookupField;
    }

    public void setLookupField(String lookupField) {
        this.lookupField = lookupField;
    }

    public String getLookupKeyFields() {
        return lookupKeyFields;
    }

    public void setLookupKeyFields(String lookupKeyFields) {
        this.lookupKeyFields = lookupKeyFields;
    }

    public String getKeyFields() {
        return keyFields;
    }

    public void setKeyFields(String keyFields) {
        this.keyFields = keyFields;
    }

}
