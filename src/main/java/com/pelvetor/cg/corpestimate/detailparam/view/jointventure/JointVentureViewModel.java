/*
 * Drives the joint-venture parameter page. It shows the Total column for the period management fee
 * type, saves through the inherited update, and on request resets investor profit percentages
 * through JointVentureService.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.jointventure;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.JointVentureService;

//合营合同参数页面
public class JointVentureViewModel extends CommonDataInputViewModel {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);

		if(control.getId().equals("tblJointVenture")){
			DataTable table = (DataTable)control;
			
			Dataset ds = this.getDataset(table.getDataset());
			String dataType = ds.parameters().getString("DataType");
			
			// Total is only made visible here, for DataType "1201"; for other types it keeps
			// whatever visibility the table defines.
			if(dataType.equals("1201")) {	//期间管理费设置（需要总计列）
				table.getColumn("Total").setVisible(true);
			}
		}
	}
	
	@Override
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		super.doUpdateData(inParams, outParams);
	}

	/**
	 * doDefault uses the request's FileGuid as given, without the "-1" or empty fallback the
	 * listener applies, and passes true to initInvestProfitPercent.
	 */
	public void doDefault(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String computeType = StringHelper.toValidString(inParams.getValue("ComputeType"));
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String dataType = StringHelper.toValidString(inParams.getValue("DataType"));
		
		JointVentureService jointVentureService = new JointVentureService();
		//初始化被投资单位利润分配比例
		jointVentureService.initInvestProfitPercent(fileGuid, softType, computeType, dataType, true);
	}
}
