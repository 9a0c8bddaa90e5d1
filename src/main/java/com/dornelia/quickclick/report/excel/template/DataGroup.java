/*
 * A dataset-bound band that also names a field, kept as given.
 */
package com.dornelia.quickclick.report.excel.template;

public class DataGroup extends AbstractDataBand {
	
	private String fieldName;

	public DataGroup(String name,String datasetId,String fieldName) {
		super(name,datasetId);
		this.fieldName = fieldName;
	}
	
	public String getFieldName() {
		return fieldName;
	}
}
