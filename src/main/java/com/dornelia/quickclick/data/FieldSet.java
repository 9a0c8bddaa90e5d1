package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;

import java.io.Serializable;

/**
 * Keeps fields in insertion order, keyed by lowercased name. getField and removeField by name
 * therefore ignore case.
 */
public class FieldSet implements Serializable {
    private ObjectCollection fields;

    public FieldSet() {
        fields = new ObjectList();
    }

    public void addField(Field field) {
        String fieldName = field.getName().toLowerCase();
        fields.add(fieldName, field);
    }

    public Field getField(int index) {
        return (Field) (fields.get(index));
    }

    public Field getField(String fieldName) {
        return (Field) fields.get(fieldName.toLowerCase());
    }

    public Field removeField(int index) {
        return (Field) fields.remove(index);
    }

    public Field removeField(String fieldName) {
        return (Field) fields.remove(fieldName.toLowerCase());
    }

    public int getCount() {
        return fields.size();
    }

    /**
     * find the field index by field name
     *
     * @param fieldName
     * @return the index of the field in field collection
     */
    public int nameToIndex(String fieldName) {
        // Unlike getField, this looks up the name exactly as given. Pass it in lowercase, or it
        // will not match the stored key.
        return fields.indexOf(fieldName);
    }

    /**
     * @param index the index of field in field collection
     * @return the field name at the given index
     */
    public String indexToName(int index) {
        // Returns the stored lowercased key, which can differ in case from the field's getName.
        return (String) fields.getKey(index);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");

        int count = fields.size();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(fields.get(i));
        }

        sb.append("}");
        return sb.toString();
    }

}
