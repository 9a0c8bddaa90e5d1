/*
 * Base for bands bound to a dataset, keeping the dataset id given at construction.
 */
package com.dornelia.quickclick.report.excel.template;

public abstract class AbstractDataBand extends Band {

	private String datasetId;

	public AbstractDataBand(String name,String datasetId) {
		super(name);
		this.datasetId = datasetId;
	}
	
	public String getDatasetId() {
		return datasetId;
	}
}
