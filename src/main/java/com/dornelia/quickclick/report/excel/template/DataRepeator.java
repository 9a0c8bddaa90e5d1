/*
 * A dataset-bound band adding nothing beyond its name and dataset id.
 */
package com.dornelia.quickclick.report.excel.template;

public class DataRepeator extends AbstractDataBand {

	public DataRepeator(String name,String datasetId) {
		super(name,datasetId);
	}
}
