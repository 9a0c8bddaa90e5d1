/*
 * Adds the columns of tblCommonData according to the DataType of dsCommonData, with year labels
 * counted back from the project's current year-month. Most types get a read-only Unit column, then
 * year columns that differ by type, and all of them end with a Description column.
 */
package com.pelvetor.scfe.analyzecheck.view;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class CommonDataInputViewModel extends AbstractViewModel {

	public CommonDataInputViewModel() {
		super();
	}

	protected void initControl(Control c) throws Exception {
		// Only tblCommonData is changed; every other control passes through untouched.
		if (c.getId().equals("tblCommonData")) {
			DataTable table = (DataTable) c;
			ViewDataset dsCommonData = getDataset("dsCommonData");
			String dataType = dsCommonData.parameters().getString("DataType");
			String softType = dsCommonData.parameters().getString(
					"SoftType");

			String sCurrentYearMonth = FileInfoHelper
					.getProjectCurrentYearMonth(softType);
			// 2009 is used when the stored year-month is shorter than five characters; otherwise
			// the first four characters are parsed, so "201405" gives 2014 and labels of 2012 and
			// 2013.
			int nCurrentYear = 2009;
			if (sCurrentYearMonth.length() >= 5)
				nCurrentYear = NumberHelper.string2Int(sCurrentYearMonth
						.substring(0, 4));

			String clientType = FileInfoHelper.getClientType(softType);

			// Types 100, 101, 105 and 107 get a read-only Unit column first.
			if (dataType.equals("101") || dataType.equals("105")
					|| dataType.equals("107") || dataType.equals("100")) {
				EditableColumn col = (EditableColumn) table.addColumn("Unit");
				col.setLabel("单位");
				col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(60);
			}

			if (dataType.equals("101")) {
				EditableColumn col = (EditableColumn) table
						.getColumn("ProjectName");
				col.setWidth(300);
			}

			if (dataType.equals("100")) {
				EditableColumn col = (EditableColumn) table.addColumn("Data_1");
				col.setLabel("数量");
				col.setSortable(false);
				col.setWidth(120);
			}
			else if (dataType.equals("104")) {
				// The group label is replaced for client types other than 1.
				ColumnGroup cg = table.addColumnGroup("统计产量");
				if (clientType.equals("1"))
					cg.setLabel("统计产量");
				else
					cg.setLabel("统计指标");

				// Data_2 (two years back) is added before Data_1, so the years run oldest first;
				// Data_4 and Data_3 follow the same order.
				EditableColumn col = (EditableColumn) cg.addColumn("Data_2");
				col.setLabel(String.valueOf(nCurrentYear - 2));
				col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(100);

				col = (EditableColumn) cg.addColumn("Data_1");
				col.setLabel(String.valueOf(nCurrentYear - 1));
				col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(100);

				cg = table.addColumnGroup("验证产量");
				if (clientType.equals("1"))
					cg.setLabel("验证产量");
				else
					cg.setLabel("行业指标");

				col = (EditableColumn) cg.addColumn("Data_4");
				col.setLabel(String.valueOf(nCurrentYear - 2));
				// editable unless client type is 1
				if (clientType.equals("1"))
					col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(100);

				col = (EditableColumn) cg.addColumn("Data_3");
				col.setLabel(String.valueOf(nCurrentYear - 1));
				if (clientType.equals("1"))
					col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(100);
			}
			else if (dataType.equals("106")) {
				EditableColumn col = (EditableColumn) table.addColumn("Data_1");
				col.setLabel("指标(" + String.valueOf(nCurrentYear - 1) + ")");
				col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(120);

				col = (EditableColumn) table.addColumn("Demo_1");
				col.setLabel("评价结论");
				col.setReadOnly(true);
				col.setSortable(false);
				col.setWidth(200);
			}
			else {
				// For 103 this column comes before the Data_2 and Data_1 columns added in the else
				// below, giving three years, oldest first.
				if (dataType.equals("103")) {
					EditableColumn col = (EditableColumn) table.addColumn("Data_3");
					col.setLabel(String.valueOf(nCurrentYear - 3));
					col.setSortable(false);
					col.setWidth(120);
				}

				if (dataType.equals("102")) {
					// Copies Data_1 and Data_2 into Demo_1 and Demo_2 as text with two decimals,
					// so 3.14159 becomes "3.14"; the columns added next show these Demo values.
					int iCount=DatasetHelper.getDatasetRowsCount(dsCommonData);
					// the last row is not formatted
					for (int i=0;i<iCount-1;i++){
						Record record=DatasetHelper.getRecord(dsCommonData, i);
						record.setValue("Demo_1", String.format("%.2f",record.getDouble("Data_1")));
						record.setValue("Demo_2", String.format("%.2f",record.getDouble("Data_2")));
					}
					// Counting down adds Demo_2 (year minus 2) before Demo_1 (year minus 1).
					for (int i = 2; i >= 1; i--) {
						EditableColumn col = (EditableColumn) table.addColumn("Demo_" + i);
						col.setLabel(String.valueOf(nCurrentYear - i));
						col.setReadOnly(true);
						col.setSortable(false);
						col.setWidth(200);
						col.setNoWrap(false);
					}

				}
				else {
					EditableColumn col = (EditableColumn) table.addColumn("Data_2");
					col.setLabel(String.valueOf(nCurrentYear - 2));
					// Only types 101 and 103 may edit the year columns; the others, such as 105
					// and 107, get read-only ones.
					if (dataType.equals("101") || dataType.equals("103"))
						col.setReadOnly(false);
					else
						col.setReadOnly(true);
					col.setSortable(false);
					col.setWidth(120);

					col = (EditableColumn) table.addColumn("Data_1");
					col.setLabel(String.valueOf(nCurrentYear - 1));
					if (dataType.equals("101") || dataType.equals("103"))
						col.setReadOnly(false);
					else
						col.setReadOnly(true);
					col.setSortable(false);
					col.setWidth(120);
				}
			}

			// For every data type, a read-only Description column that wraps its text is added
			// last.
			EditableColumn col = (EditableColumn) table.addColumn("Description");
			col.setLabel("备注");
			col.setReadOnly(true);
			col.setSortable(false);
			col.setNoWrap(false);
			col.setWidth(275);
		}

	}
}
