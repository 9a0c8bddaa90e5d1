/*
 * A band bound to a dataset, with an internalProcess hook that receives the workbook being
 * written, the sheet and the report Context; here the hook does nothing.
 */
package com.dornelia.quickclick.report.excel.template;

import com.dornelia.quickclick.report.excel.engine.Context;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class DataBand extends AbstractDataBand {

	public DataBand(String name,String datasetId) {
		super(name,datasetId);
	}

	public void internalProcess(final WritableWorkbook writeDoc,
			final WritableSheet sheet, final Context context)
			throws Exception {
	}
}
