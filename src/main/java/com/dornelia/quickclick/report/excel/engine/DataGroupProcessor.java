/*
 * Repeats a data group, narrowing the context's record filter for the group's dataset to records
 * whose group field equals the dataset's current value of that field.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.report.excel.template.AbstractDataBand;
import com.dornelia.quickclick.report.excel.template.DataGroup;
import com.dornelia.quickclick.report.excel.template.Template;

import java.util.Map;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class DataGroupProcessor extends DataRepeatorProcessor {

	@Override
	protected void repeatBand(AbstractDataBand dataBand, Template template,
			WritableWorkbook workbook, WritableSheet sheet, Context context)
			throws Exception {
		DataGroup dataGroup = (DataGroup)dataBand;
		Map map = context.getDatasetMap();
		Dataset ds = (Dataset)map.get(dataGroup.getDatasetId());
		String rId = ds.getId();
		// Nested groups chain: the new filter wraps whatever filter an outer group installed for
		// the same dataset, and that filter is put back after the repetition.
		RecordFilter parentRecordFilter = (RecordFilter)context.getAttribute("recordFilter." + rId);
		DataGroupRecordFilter recordFilter = new DataGroupRecordFilter(dataGroup, parentRecordFilter, dataGroup.getFieldName());
		recordFilter.setValue(ds.getValue(recordFilter.getGroupField()));
		context.setAttribute("recordFilter." + rId, recordFilter);
		super.repeatBand(dataBand, template, workbook, sheet, context);
		context.setAttribute("recordFilter." + rId, parentRecordFilter);
	}

}
