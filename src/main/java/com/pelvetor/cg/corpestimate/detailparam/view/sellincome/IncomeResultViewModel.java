/*
 * Handles actions on the income result page. Each init action first applies pending edits through
 * doUpdateData. It then has IncomeResultService re-initialise income for the product named by
 * ProductGuid, with an eight-flag string choosing which quantities are rebuilt. initControl adds
 * one year column per computation year to the result table, and saveData re-initialises income for
 * every product of the file.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.sellincome;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.SellProductParamService;

public class IncomeResultViewModel extends EconomicEstimateViewModel {

	
	
	public void initPrice(ParameterSet in_ParamSet,ParameterSet out_ParamSet) throws Exception{
        doUpdateData(in_ParamSet,out_ParamSet);
        // Each comma-separated position is a 1/0 flag in the order of the trailing list. Here
        // positions 1, 3 and 8 are on, so price, income and net present value are rebuilt while
        // quantity is kept.
        String initItems="1,0,1,0,0,0,0,1";//单价、数量(不初始化)、收益、百分比、损益摊销收益、所得税、税后收入、净现值
		initData(in_ParamSet, out_ParamSet,initItems);
	}
	public void initAccount(ParameterSet in_ParamSet,ParameterSet out_ParamSet) throws Exception{
        doUpdateData(in_ParamSet,out_ParamSet);
        String initItems="0,1,1,0,0,0,0,1";//单价(不初始化)、数量、收益、百分比、损益摊销收益、所得税、税后收入、净现值
		initData(in_ParamSet, out_ParamSet,initItems);
	}

	public void initIncome(ParameterSet in_ParamSet,ParameterSet out_ParamSet) throws Exception{
        doUpdateData(in_ParamSet,out_ParamSet);
        String initItems="0,0,1,0,0,0,0,1";//单价、数量(不初始化)、收益、百分比、损益摊销收益、所得税、税后收入、净现值
		initData(in_ParamSet, out_ParamSet,initItems);
	}
	/**
	 * Uses the same flags as initAccount, but first recomputes the product's percentages through
	 * CommonDataInputService, and only then runs initData.
	 */
	public void initPercent(ParameterSet in_ParamSet,ParameterSet out_ParamSet) throws Exception{
        doUpdateData(in_ParamSet,out_ParamSet);

        String strFileGuid=in_ParamSet.getString("FileGuid");
        String computeType=in_ParamSet.getString("ComputeType");
        String softType=in_ParamSet.getString("SoftType");
        String callingGuid=in_ParamSet.getString("CallingGuid");
        String strParentGuid=in_ParamSet.getString("ProductGuid");

        SellProductParamService bizParam=new SellProductParamService();
        Dataset dsProduct=bizParam.getDetailData(strParentGuid);
        CommonDataInputService bizData=new CommonDataInputService();
        bizData.initProductPercent(strFileGuid, computeType, softType, callingGuid, dsProduct, true);

        String initItems="0,1,1,0,0,0,0,1";//单价(不初始化)、数量、收益、百分比、损益摊销收益、所得税、税后收入、净现值
		initData(in_ParamSet, out_ParamSet,initItems);
	}


	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		   // Only the table with id tblIncomeResult gets year columns, and the year count comes
		   // from BasicInfoHelper for the dataset's SoftType and ComputeType.
		   if (control.getId().equals("tblIncomeResult")) {
				DataTable dataTable = (DataTable) control;
				Dataset ds = this.getDataset(dataTable.getDataset());
				String softType = ds.parameters().getString("SoftType");
				String computeType=ds.parameters().getString("ComputeType");
				String dataType=ds.parameters().getString("DataType");
				int computeYear=BasicInfoHelper.getProjectComputeYear(softType, computeType);
				int minYear=1;
				// Example: with computeYear 10, compute types "1" and "2" get columns Year0 to
				// Year10 labelled 第0年 to 第10年, which is eleven columns. Any other type gets Year1
				// to Year10.
				if((computeType.equals("1"))||(computeType.equals("2"))){ //这两种计算类型从第0年开始
					minYear=0;
				}
				for (int i = minYear; i <=computeYear; i++) {
					EditableColumn col = new EditableColumn("Year" + i);
					col.setLabel("第" + i+"年");
					col.setSortable(false);
					dataTable.addColumn(col);
				}
		    }
		}
	/**
	 * Applies pending edits, then loops over every product record of the file. For each one it
	 * re-initialises only income and net present value, with data type "2".
	 */
	public void saveData(ParameterSet in_ParamSet,ParameterSet out_ParamSet) throws Exception{
        doUpdateData(in_ParamSet,out_ParamSet);
        String strFileGuid=in_ParamSet.getString("FileGuid");
        String computeType=in_ParamSet.getString("ComputeType");
        String softType=in_ParamSet.getString("SoftType");
        String callingGuid=in_ParamSet.getString("CallingGuid");
        IncomeResultService bizIncome=new IncomeResultService();

        SellProductParamService bizProduct=new SellProductParamService();
        Dataset dsPer = bizProduct.getData(strFileGuid, computeType, softType, callingGuid);
        int count= DatasetHelper.getDatasetRowsCount(dsPer);
        String inItems="0,0,1,0,0,0,0,1";//单价、数量(不初始化)、收益、百分比、损益摊销收益、所得税、税后收入、净现值
        for(int i=0;i<count;i++){
        	Record rec=DatasetHelper.getRecord(dsPer, i);
        	bizIncome.initData(strFileGuid, "2", computeType, softType, callingGuid, rec, inItems, false);
        }
	}


	/**
	 * Shared by the init actions. A FileGuid of null or "-1" falls back to the open file, while
	 * the calling guid always comes from FileInfoHelper rather than the input parameters.
	 */
	public void initData(ParameterSet in_ParamSet,ParameterSet out_ParamSet,String initItems) throws Exception{	
        String strFileGuid=in_ParamSet.getString("FileGuid");
        String computeType=in_ParamSet.getString("ComputeType");
        String softType=in_ParamSet.getString("SoftType");
        String strParentGuid=in_ParamSet.getString("ProductGuid");
        if((strFileGuid==null)||(strFileGuid.equals("-1"))){
            strFileGuid=BizHelper.getOpenFileGuid(softType);
        }
        String callingGuid=FileInfoHelper.getCallingGuid(softType);
        SellProductParamService bizParam=new SellProductParamService();
        Dataset dsProduct=bizParam.getDetailData(strParentGuid);
        // Only the first record of the product's detail dataset is used, and nothing is rebuilt
        // when it has no visible rows.
        if(DatasetHelper.getVisibleCount(dsProduct)>0){
            Record rec=DatasetHelper.getRecord(dsProduct,0);
            IncomeResultService bizIncome=new IncomeResultService();
            bizIncome.initData(strFileGuid, "2", computeType, softType, callingGuid, rec, initItems, false);
        }
	}
}
