/*
 * Adds year columns to the tblIncomeDistribute and tblTable grids when they are initialised,
 * driven by the bound dataset's DataType, SoftType and FileGuid parameters. A missing file GUID is
 * resolved from the open file first, because BasicParamService needs it to get the number of
 * years. The first labelled year comes from the project's current year-month.
 */
package com.pelvetor.scfe.loanestimate.common;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.loanestimate.biz.BasicParamService;

public class SmallCorpViewModel extends AbstractViewModel {
	@Override
	protected void initControl(Control ctl) throws Exception {
		super.initControl(ctl);
		if (ctl.getId().equals("tblIncomeDistribute") || ctl.getId().equals("tblTable")) {
			DataTable dt = (DataTable)ctl;
			Dataset ds = getDataset(dt.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String dataType = ds.parameters().getString("DataType");
			String fileGuid = ds.parameters().getString("FileGuid");
			if (fileGuid==null || fileGuid.length()==0 || fileGuid.equals("-1") ) {
				fileGuid  = BizHelper.getOpenFileGuid(softType);
				ds.parameters().setValue("FileGuid", fileGuid);
			}
			int computeYear = BasicParamService.getComputeYear(fileGuid);
			String currentYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
			int startYear = 2010;
			// Only the first four characters are parsed as the year, so "202403" gives 2024 and a
			// shorter string keeps 2010. A non-numeric prefix would throw NumberFormatException.
			if (currentYearMonth.length()>=4) {
				startYear = Integer.valueOf(currentYearMonth.substring(0,4));
			}
			// Data types 310 and 316 get extra read-only columns, added before the year columns.
			if (dataType.equals("310")) {
				EditableColumn col = new EditableColumn("Demo_1");
				col.setLabel("统计周<br>转天数");
				col.setSortable(false);
				col.setReadOnly(true);
				dt.addColumn(col);
				
				col = new EditableColumn("Demo_2");
				col.setLabel("预测周<br>转天数");
				col.setSortable(false);
				col.setReadOnly(true);
				dt.addColumn(col);
			}
			if (dataType.equals("316")) {
				EditableColumn col = new EditableColumn("Demo_1");
				col.setLabel("平均");
				col.setSortable(false);
				col.setReadOnly(true);
				dt.addColumn(col);
			}
			// The loop starts two years back. With computeYear 3 and startYear 2024, i runs from
			// -2 to 2, giving Data_1 to Data_5 labelled 2022 to 2026, so computeYear+2 columns in
			// all.
			for (int i=-2; i < computeYear; i++) {
				EditableColumn col = new EditableColumn("Data_"+String.valueOf(i+3));
				col.setLabel(String.valueOf(startYear+i));
				col.setSortable(false);
				dt.addColumn(col);
				// Year cells are read-only for data type 303 and for any type from 310 up.
				// Integer.valueOf throws if DataType is not numeric.
				if (Integer.valueOf(dataType)>=310 || Integer.valueOf(dataType)==303) {
					col.setReadOnly(true);
				}
			}
			// The Unit column is hidden for types 310 and above except 316, so the grid must
			// already define a column named Unit.
			if (Integer.valueOf(dataType)>=310 && Integer.valueOf(dataType)!=316) {
				dt.getColumn("Unit").setVisible(false);
			}
		}
	}
}
