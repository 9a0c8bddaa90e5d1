/*
 * Configures the sale-product parameter table and its actions. For client type "2", initialization
 * replaces the table's columns with a read-only name column, two year columns labelled from the
 * project's current year, and a read-only remark column. saveData delegates to the inherited
 * update. initDefaultData reinitializes the file's data through SellProductParamService.
 */
package com.pelvetor.scfe.loanestimate.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;

public class SellProductParamViewModel extends EconomicEstimateViewModel {
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tblSellProductParam")) { 
			Table tbl = (Table) control;
			ViewDataset dataset = tbl.getDatasetInstance();
			dataset.parameters().getString(
					"FileGuid");
			String softType = dataset.parameters().getString(
					"SoftType");
			String clientType = dataset.parameters().getString(
					"ClientType");
			// Other client types keep the columns the table already defines.
			if (clientType.equals("2")) {
				tbl.columns().removeAll();
				EditableColumn ec = (EditableColumn) tbl.addColumn("ProjectName");
				ec.setReadOnly(true);
				ec.setLabel("项目名称");
				ec.setSortable(false);

				String yearMonth = FileInfoHelper
						.getProjectCurrentYearMonth(softType);
				// 2009 is used when the project year-month has fewer than four characters;
				// otherwise its first four characters are parsed as the year.
				int closingYear = 2009;
				if (yearMonth.length() >= 4) {
					closingYear = NumberHelper.string2Int(yearMonth
							.substring(0, 4));
				}

				// Data_1 and Data_2 show the two years before the closing year: for "201806",
				// closingYear is 2018 and the labels are "2016" and "2017".
				ec = (EditableColumn) tbl.addColumn("Data_1");
				// 所属年份
				ec.setLabel(String.valueOf(closingYear - 2));
				ec.setSortable(false);
				ec = (EditableColumn) tbl.addColumn("Data_2");
				// 所属年份
				ec.setLabel(String.valueOf(closingYear - 1));
				ec.setSortable(false);

				ec = (EditableColumn) tbl.addColumn("Description");
				ec.setReadOnly(true);
				ec.setLabel("备注");
				ec.setSortable(false);
			}
		}
	}

	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		super.doUpdateData(inParams, outParams);
	}

	public void initDefaultData(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String fileGuid = inParams
				.getString("FileGuid");
		String computeType = inParams
				.getString("ComputeType");
		String softType = inParams
				.getString("SoftType");
		// Only null or "-1" triggers the open-file fallback here, so an empty FileGuid is passed
		// on unchanged; the calling GUID comes from FileInfoHelper and the last flag is true.
		if (fileGuid == null || fileGuid.equals("-1")) {
			fileGuid = BizHelper
					.getOpenFileGuid(softType);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		SellProductParamService sellProductParamService = new SellProductParamService();
		sellProductParamService.initData(fileGuid, computeType, softType,
				callingGuid, true);
	}
}
