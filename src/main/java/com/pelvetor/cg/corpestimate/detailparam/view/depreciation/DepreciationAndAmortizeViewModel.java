/*
 * Sets up the depreciation and amortisation screen. initControl adds read-only year columns to
 * "tblDepreciationAndAmortize", one per project year. compute reruns
 * DepreciationAndAmortizeService's calculation for a file. It does not create records or return
 * data; the table shows new values only when its dataset next loads through the listener.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.depreciation;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.DepreciationAndAmortizeService;

/**
 * 功能：固定资产折旧费、无形资产摊销费
 */

public class DepreciationAndAmortizeViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initControl(Control control) throws Exception {

		super.initControl(control);
		if (control.getId().equals("tblDepreciationAndAmortize")) {
			DataTable balanceTable = (DataTable) control;
			Dataset depreciationAndAmortizeTableDs = this.getDataset(balanceTable.getDataset());
			String softType = depreciationAndAmortizeTableDs.parameters().getString("SoftType");
			String computeType = depreciationAndAmortizeTableDs.parameters().getString("ComputeType");
			depreciationAndAmortizeTableDs.parameters().getString("DataType");
			
			/*按计算年限生成只读年份列*/
			int yearCount = BasicInfoHelper.getProjectComputeYear( softType, computeType );			
			int startYear = 1 ;
			// ComputeType "1" or "2" adds a year 0 column. For example, 8 years gives Year0 to
			// Year8, which is 9 columns; other types give Year1 to Year8.
			if (computeType.equals("1") || computeType.equals("2") ) {
				startYear = 0 ;
			}
			for (int year=startYear; year<=yearCount; year++) {
				EditableColumn yearCol = new EditableColumn("Year" + year);
				yearCol.setLabel("第" + year + "年" );
				yearCol.setSortable(false);
				// The year cells are read-only, so the grid cannot edit the yearly figures.
				yearCol.setReadOnly(true);
				balanceTable.addColumn(yearCol);
			}
		}
	}
	
	
	public void compute( ParameterSet inParams, ParameterSet outParams) throws Exception {
		String fileGuid=inParams.getString("FileGuid");
		String computeType=inParams.getString("ComputeType");
		String softType=inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		// getString can yield null here, since the value is not passed through toValidString as in
		// the listener, so both null and empty must be checked.
		if (dataType == null || dataType.isEmpty()) {
			dataType = "1401";
		}
		
		// A given FileGuid is kept unless it is null or "-1". The listener, by contrast, always
		// switches to the open file.
		if(fileGuid == null || fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		// CallingGuid is always looked up here and never read from inParams. A missing DataType
		// defaults to 1401, as on load.
		String callingGuid = FileInfoHelper.getCallingGuid(softType);

		DepreciationAndAmortizeService service = new DepreciationAndAmortizeService();
		// The last flag is false, as in the listener. outParams is never set, so callers receive
		// no result.
		service.compute(fileGuid, dataType,computeType, softType, callingGuid, false);
	}
}
