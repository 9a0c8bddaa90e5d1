/*
 * Builds the investment use-plan grid and runs the server actions behind it. When the control with
 * id tblInvestUsePlan is set up, it reads SoftType and ComputeType from the bound dataset's
 * parameters and adds one column, or one column group, per computed project year. The import type
 * from FileInfoHelper picks the layout: single columns for type 1, or a local-currency,
 * foreign-currency and subtotal group otherwise. Each public action first applies the submitted
 * changes through doUpdateData and then hands the same five request parameters to
 * ForeignDataInputService, where its rows are initialised, distributed or collected.
 */
package com.pelvetor.cg.corpestimate.forecastparam.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.biz.ForeignDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

public class InvestUsePlanViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control ctrl) throws Exception {
		super.initControl(ctrl);

		// These defaults are overwritten when the control is the use-plan table; for any other
		// control they are never read.
		String softType = "11";
		String cpjzlx = "0";
		int projectComputeYear = 0;

		// Only this table gets the year columns; every other control receives just the inherited
		// setup.
		if (ctrl.getId().equals("tblInvestUsePlan")) {
			DataTable tbl = (DataTable) ctrl;
			Dataset ds = getDataset(tbl.getDataset());
			softType = ds.parameters().getString("SoftType");
			cpjzlx = ds.parameters().getString("ComputeType");
			// The upper bound of the year loops below, so the grid ends at column
			// Year{projectComputeYear}.
			projectComputeYear = BasicInfoHelper.getProjectComputeYear(softType, cpjzlx);

			int importActionType = FileInfoHelper.getProjectInOrOutType(softType);
			// Stored on the dataset so later loads of the table can use the same import type that
			// chose the layout below.
			ds.parameters().setValue("InOrOut", importActionType);
			
			EditableColumn column = null;
			int YearBegin = 1;
			// Compute types "1" and "2" start at year 0 and add one extra leading year; for
			// example, with projectComputeYear = 3, type "1" gives Year0..Year3 (four years) and
			// type "0" gives Year1..Year3.
			if (cpjzlx.equals("1") || cpjzlx.equals("2")) {
				YearBegin = 0;
			}
			// Type 1 uses one value column per year; any other value uses three-column groups,
			// which need field pairs such as Year{i}/Foreign{i}/Total{i} in the dataset.
			if (importActionType == 1) {
				column = new EditableColumn("YearImport");
				column.setLabel("导入合计");
				tbl.addColumn(column);
				column = new EditableColumn("YearCheck");
				column.setLabel("校对合计");
				// In this layout the check total is read-only, while the import total stays
				// editable.
				column.setReadOnly(true);
				tbl.addColumn(column);
				for (int i = YearBegin; i <= projectComputeYear; i++) {
					column = new EditableColumn("Year" + i);
					column.setLabel("第" + i + "年");
					tbl.addColumn(column);
				}

			} else {
				ColumnGroup columnGroup = tbl.addColumnGroup("YearImport_G");
				columnGroup.setLabel("导入合计");
				column = new EditableColumn("YearImport");
				column.setLabel("人民币");
				columnGroup.addColumn(column);
				column = new EditableColumn("ForeignImport");
				column.setLabel("外币");
				columnGroup.addColumn(column);
				column = new EditableColumn("TotalImport");
				column.setLabel("小计");
				columnGroup.addColumn(column);

				columnGroup = tbl.addColumnGroup("YearCheck_G");
				columnGroup.setLabel("校对合计");
				column = new EditableColumn("YearCheck");
				column.setLabel("人民币");
				columnGroup.addColumn(column);
				column = new EditableColumn("ForeignCheck");
				column.setLabel("外币");
				columnGroup.addColumn(column);
				column = new EditableColumn("TotalCheck");
				column.setLabel("小计");
				columnGroup.addColumn(column);

				// Group ids Year_G_{i} follow the same year range as the single-column layout, so
				// both layouts cover the same years.
				for (int i = YearBegin; i <= projectComputeYear; i++) {
					columnGroup = tbl.addColumnGroup("Year_G_" + i);
					columnGroup.setLabel("第" + i + "年");
					column = new EditableColumn("Year" + i);
					column.setLabel("人民币");
					columnGroup.addColumn(column);
					column = new EditableColumn("Foreign" + i);
					column.setLabel("外币");
					columnGroup.addColumn(column);
					column = new EditableColumn("Total" + i);
					column.setLabel("小计");
					columnGroup.addColumn(column);
				}
			}
		}
	}

	/**
	 * Looks up the module title GUID registered for ee_Invest_UsePercent, passing callingGuid in
	 * both GUID positions, and hands it to the service, which initialises the distribution
	 * percentages for this file and period.
	 */
	public void initDistributePercent(ParameterSet inParams, ParameterSet outParams) throws Exception {
		this.doUpdateData(inParams, outParams);
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String period = inParams.getString("Period");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
		String estimateFormat = String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType, cpjzlx));
		String loadType = String.valueOf(FileInfoHelper.getLoadType(softType));
		InvestModuleService investModuleService = new InvestModuleService();
		String moduleGuid1 = investModuleService.getModuleTitleGuid("ee_Invest_UsePercent", callingGuid, callingGuid, estimateFormat, loadType);
		ForeignDataInputService foreignDataInputService = new ForeignDataInputService();
		foreignDataInputService.initDistributePercent(fileGuid, "1", cpjzlx, softType, callingGuid, period, moduleGuid1, true);

	}

	/**
	 * For SoftType "11" this only applies the submitted changes; for any other type it creates the
	 * records first and then initialises their data, in that order. A missing SoftType makes the
	 * equals call throw.
	 */
	public void initDefault(ParameterSet inParams, ParameterSet outParams) throws Exception {
		this.doUpdateData(inParams, outParams);
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String period = inParams.getString("Period");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
	
		ForeignDataInputService foreignDataInputService = new ForeignDataInputService();
		if(!softType.equals("11")){
			foreignDataInputService.initRecord(fileGuid, "1", cpjzlx, softType, callingGuid, period, true);
			foreignDataInputService.initData(fileGuid, "1", cpjzlx, softType, callingGuid, period, true);
		}
		
	}

	/**
	 * Applies the submitted changes, then asks the service to spread the entered totals across the
	 * year columns for this file and period.
	 */
	public void distributeData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		this.doUpdateData(inParams, outParams);
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String period = inParams.getString("Period");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
		ForeignDataInputService foreignDataInputService = new ForeignDataInputService();
		foreignDataInputService.distributeData(fileGuid, period, "1", cpjzlx, softType, callingGuid, true);

	}

	/**
	 * Reloads the rows from the service instead of using the view dataset, so the collection works
	 * on data read after doUpdateData has run. collectData recomputes the totals in place, and the
	 * rows are then written to ee_ForeignDataInput keyed on ID.
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		this.doUpdateData(inParams, outParams);
		String softType = inParams.getString("SoftType");
		String cpjzlx = inParams.getString("ComputeType");
		String period = inParams.getString("Period");
		String fileGuid = inParams.getString("FileGuid");
		String callingGuid = inParams.getString("CallingGuid");
		ForeignDataInputService foreignDataInputService = new ForeignDataInputService();		
		Dataset dsDes = foreignDataInputService.getData(fileGuid, "1", cpjzlx, softType,callingGuid, period);
		foreignDataInputService.collectData(dsDes, softType, cpjzlx);
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_ForeignDataInput", "ID");
	}
	
}
