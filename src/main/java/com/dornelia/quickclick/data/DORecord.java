package com.dornelia.quickclick.data;

import org.apache.commons.lang.builder.ToStringBuilder;

public class DORecord extends BaseRecord {

	private Object record;
	
	public DORecord() {
		this(null);
	}
	
	public DORecord(Object record) {
		this.record = record;
	}

	protected synchronized Object doGet(String fieldName) {
        boolean found = false;
        Object value = null;
        try {
        	if (record != null) {
        		Field aField = this.getFieldSet().getField(fieldName);
                String[] fields = aField.getParsedProperty();
                value = getPropertyValue(record, fields, aField.getDataType());
        		found = true;
        	}
          }
          catch (NoSuchMethodException e) {
          }
          catch (Exception e) {
          }
          // found stays false when any step threw, for example on an unknown field or a missing
          // getter, so the value is taken from the map instead.
          if (!found) {
        	  value = super.doGet(fieldName);
          }
		return value;
	}

	protected synchronized void doSet(String fieldName, Object value) {
        boolean found = false;
        try {
        	if (record != null) {
        		Field aField = this.getFieldSet().getField(fieldName);
                String[] fields = aField.getParsedProperty();
                setPropertyValue(record, fields, value, aField.getDataType());
        		found = true;
        	}
          }
          catch (NoSuchMethodException e) {
          }
          catch (Exception e) {
          }
          if (found) {
        	  return;
          }
          // Reached only when there is no object or the object write threw; the value then goes
          // into the map, with BaseRecord's state handling.
          super.doSet(fieldName, value);
	}

	public Object toDO() throws Exception {
		if (this.record != null) {
			return this.record;
		}
		
		// Once this is cached, record is non-null, so later doGet and doSet calls go to this
		// object rather than the map.
		this.record = super.toDO();
		return this.record;
	}
	
    public String toString() {
    	if (this.record == null) {
    		return super.toString();
    	}
    	
    	// Prints the wrapped object's fields by reflection, not the map's contents.
    	return ToStringBuilder.reflectionToString(this.record);
    }
}
