/*
 * Translates a value by finding the record whose key field matches it, through the dataset's index
 * on that field, and returning the record's label field.
 */
package com.dornelia.quickclick.report.excel.template;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Index;
import com.dornelia.quickclick.data.Record;

public class DatasetDictionary implements Dictionary {

	private Dataset dataset;
	private String key;
	private String fieldName;

	public DatasetDictionary(Dataset ds, String field, String fieldName) {
		dataset = ds;
		this.key = field;
		this.fieldName = fieldName;
	}

	/**
	 * Returns null when no record matches; the index is fetched again on every call.
	 */
	public Object translate(Object value) {
		Object result = null;
		Index index = dataset.getIndex(key);
		Record record = index.find(value);
		if (record != null) {
			result = record.getValue(fieldName);
		}
		return result;
	}

}
