/*
 * Adds one editable, unsortable column per project year to the "tblCorpYearCost" table after the
 * base view model sets the control up. The year count comes from BasicInfoHelper for the dataset's
 * SoftType and ComputeType parameters.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.costfee;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;

public class CorpYearCostViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control control) throws Exception {

		super.initControl(control);
		if (control.getId().equals("tblCorpYearCost")) {
			DataTable balanceTable = (DataTable) control;
			Dataset corpYearCostDs = this.getDataset(balanceTable.getDataset());
			String softType = corpYearCostDs.parameters().getString("SoftType");
			String computeType = corpYearCostDs.parameters().getString("ComputeType");
			corpYearCostDs.parameters().getString("DataType");
			
			/*按计算年限生成年份列*/
			int yearCount = BasicInfoHelper.getProjectComputeYear( softType, computeType );			
			int startYear = 1 ;
			// ComputeType "1" or "2" adds a year 0 column. With a year count of 10 this gives
			// Year0 to Year10, which is 11 columns; other types give Year1 to Year10.
			if (computeType.equals("1") || computeType.equals("2") ) {
				startYear = 0 ;
			}
			for (int year=startYear; year<=yearCount; year++) {
				EditableColumn yearCol = new EditableColumn("Year" + year);
				yearCol.setLabel("第" + year + "年" );
				yearCol.setSortable(false);
				balanceTable.addColumn(yearCol);
			}
		}
		
	}
}
