/*
 * Builds the sell-tax result grid and recomputes results on save. initControl adds one editable,
 * unsortable column per project year to the tblSellTaxResult table. It reads SoftType, ComputeType
 * and DataType from the table's dataset, whose parameters SellTaxResultListener has filled in.
 * saveData stores the edited rows first and then reruns SellTaxResultService.initData for the open
 * file.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.incometax;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.SellTaxResultService;

//抵减所得税前可转让资产扣税计算结果
public class SellTaxResultViewModel extends EconomicEstimateViewModel {

	//初始化列
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if(control.getId().equals("tblSellTaxResult")){
			DataTable table = (DataTable)control;
			
			Dataset ds = this.getDataset(table.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			String dataType = ds.parameters().getString("DataType");
			
			int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
			
			// Year columns run from beginIndex to computeYear inclusive. For example, computeYear
			// 3 with ComputeType "0" gives Year1 to Year3, while ComputeType "1" or "2" gives
			// Year0 to Year3, four columns.
			int beginIndex = 1;
			//计算类型1和2从第0年开始
			if(computeType.equals("1") || computeType.equals("2")) {
				beginIndex = 0;
			}
			
			//增加列
			for(int i=beginIndex; i<=computeYear; i++){
				EditableColumn column = new EditableColumn("Year"+i);
				column.setLabel("第"+i+"年");
				column.setSortable(false);
				table.addColumn(column);
			}
			
		}
	}
	
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		// Edits are persisted first, and the recomputation below then runs after them.
		super.doUpdateData(inParams, outParams);
		
		String computeType = StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String callingGuid = StringHelper.toValidString(inParams.getValue("CallingGuid"));
		
		// The inbound FileGuid is always replaced by the session's open file GUID, unlike the
		// listener, which keeps any value other than "-1" or empty.
		fileGuid = BizHelper.getOpenFileGuid(softType);
		
		if(callingGuid.length()==0) {
			callingGuid = FileInfoHelper.getCallingGuid(softType);
		}
		
		//初始化数据
		SellTaxResultService sellTaxResultService = new SellTaxResultService();
		// DataType is fixed at "3" here, matching the listener's default, whatever DataType the
		// request carried.
		sellTaxResultService.initData(fileGuid, "3", computeType, softType, callingGuid, false);
	}
}
