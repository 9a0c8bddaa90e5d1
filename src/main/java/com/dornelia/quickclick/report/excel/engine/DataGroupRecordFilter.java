/*
 * Accepts a record only when the optional parent filter accepts it and the record's value for the
 * group field equals the value given through setValue.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.report.excel.template.DataGroup;

import org.apache.commons.lang.ObjectUtils;

/**
 * RecordFilter根据Group项进行过滤
 *
 */
public class DataGroupRecordFilter implements RecordFilter {

	private DataGroup owner;
	private RecordFilter parentRecordFilter;
	private String groupField;
	private Object value;
	
	public DataGroupRecordFilter(DataGroup dataGroup, RecordFilter parentRecordFilter, String groupField) {
		super();
		this.owner = dataGroup;
		this.parentRecordFilter = parentRecordFilter;
		this.groupField = groupField;
	}
	
	public boolean isVisible(Record record) {
		boolean result = true;
		if (parentRecordFilter != null) {
			result = parentRecordFilter.isVisible(record);
		}
		if (result) {
			Object v = record.getValue(groupField);
			// Null-safe equality, so two nulls match; before setValue is called, only records with
			// a null group value pass.
			result = ObjectUtils.equals(v, value); 
		}
		return result;
	}

	public String getGroupField() {
		return groupField;
	}

	public Object getValue() {
		return value;
	}

	public RecordFilter getParentRecordFilter() {
		return parentRecordFilter;
	}

	public DataGroup getOwner() {
		return owner;
	}

	public void setValue(Object value) {
		this.value = value;
	}

}
