/*
 * Fills the dataset from its own YearMonth parameter instead of a query: each comma-separated
 * month becomes one inserted record with IsSelected true. Both branches return false, and an empty
 * parameter inserts nothing.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;

public class SelectSyncMonth_DsYearMonthDatasetListener extends
		AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String yearMonth = dataset.parameters().getString("YearMonth");
		if(StringHelper.isNotEmpty(yearMonth)){
			String[] arrYearMonth = StringHelper.split(yearMonth, ",");
			for(int i=0;i<arrYearMonth.length;i++){
				Record rd = dataset.insertRecord();
				rd.setString("YearMonth", arrYearMonth[i]);
				rd.setBoolean("IsSelected", true);
			}
			return false;
		}
		return false;
	}
}
