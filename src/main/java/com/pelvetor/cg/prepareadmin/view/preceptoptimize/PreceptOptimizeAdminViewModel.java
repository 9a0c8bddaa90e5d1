/*
 * Prepares the datasets and table columns of a screen tied to the file currently open for soft
 * type 20, and exposes two server callbacks. initDataset stores that file's GUID as the FileGUID
 * parameter on every dataset. It then uses the dataset id to choose which table rows
 * CommonData.initTableInfoData seeds. The FormPage request parameter picks which columns
 * initControl adds to the increase table, and whether area-increase data is initialised. compute
 * runs the optimisation for the open file, and copyCubabePercentData hands two GUIDs to the DAO.
 */
package com.pelvetor.cg.prepareadmin.view.preceptoptimize;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.preceptoptimize.LandIncreaseService;
import com.pelvetor.cg.prepareadmin.biz.productinfo.OptimizeComputeService;
import com.pelvetor.cg.prepareadmin.dao.PrCubagePercentDAO;
import com.pelvetor.common.helper.SessionHelper;

import javax.servlet.http.HttpServletRequest;

public class PreceptOptimizeAdminViewModel extends DefaultViewModel{

	/**
	 * The same soft type is used as a string for BizHelper.getOpenFileGuid in initDataset and as
	 * an int for FileAdminService.getOpenFileGUID in compute, so both look up the open file the
	 * same way.
	 */
	int softType = 20;
	
	@Override
	protected void initDataset(ViewDataset dataTable) throws Exception {
		super.initDataset(dataTable);

		String fileGuid="";
		HttpQuickClickContext ctx = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request=ctx.getRequest();
		String formPage=request.getParameter("FormPage");
		// A missing FormPage becomes empty, so the equals checks below never meet null and no
		// page-specific branch runs.
		if(formPage==null)
			formPage="";	

		fileGuid=BizHelper.getOpenFileGuid(softType+"");
		// This is set before any id check, so every dataset gets FileGUID, including ones that
		// match no branch below.
		dataTable.parameters().setValue("FileGUID", fileGuid);

		//Step1:初始化表格数据
		if(dataTable.getId().equals("dsLandArea")){
			// The arguments are the table, a filter on the placeholder FileGUID '-1', a filter for
			// the current file, and a pipe-separated key-field list with values in the same order.
			CommonData.initTableInfoData("pr_AreaInfo", "FileGUID='-1'", 
				"FileGUID="+StringHelper.sqlStr(fileGuid),
				"FileGUID", 
				StringHelper.sqlStr(fileGuid));

		}
		if(dataTable.getId().equals("dsAreaIncrease")){
			// DataType is set to 1 for this dataset on every load, while initLandIncreaseData is
			// only called when the page is AreaIncrease.
			dataTable.parameters().setValue("DataType",1);
			if(formPage.equals("AreaIncrease")){//初始化数据
				LandIncreaseService landIncreaseService=new LandIncreaseService();
				landIncreaseService.initLandIncreaseData(fileGuid);
			}
		}

		if(dataTable.getId().equals("dsOptimize")){
			// Only DataType=2 rows are targeted, and the key pair FileGUID|DataType lines up with
			// the values quoted GUID|2.
			CommonData.initTableInfoData("pr_PrepareBuildProduct", "FileGUID='-1'", 
					"FileGUID="+StringHelper.sqlStr(fileGuid)+
					" and DataType=2 ",
					"FileGUID|DataType", 
					StringHelper.sqlStr(fileGuid)+"|2");
		}

		if(dataTable.getId().equals("dsCubagePercent")){
			String productGuid=dataTable.parameters().getString("ProductGUID");	
			String dataType=dataTable.parameters().getString("DataType");
			// With no ProductGUID on the dataset, no rows are seeded for it.
			if(productGuid.length()>0){
				// Unlike the literal 2 used above, DataType here is quoted through sqlStr, both in
				// the filter and in the key values.
				CommonData.initTableInfoData("pr_CubagePercent", "ProductGUID='-1'", 
						"ProductGUID="+StringHelper.sqlStr(productGuid)+
						" and DataType="+StringHelper.sqlStr(dataType),
						"ProductGUID|DataType", 
						StringHelper.sqlStr(productGuid)+"|"+StringHelper.sqlStr(dataType));
			}
		}
	}


	@Override
	protected void initControl(Control pControl) throws Exception{
		super.initControl(pControl);

		HttpQuickClickContext ctx = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request=ctx.getRequest();
		String formPage=request.getParameter("FormPage");
		if(formPage==null)
			formPage="";

		//1.表格字段设置
		String controlId = pControl.getId();
		// The land-area table keeps its columns unchanged.
		if(controlId.equals("tableLandArea")){

		}else if(controlId.equals("tableAreaIncrease")){
			Table table=(Table)pControl;

			// Field names and labels are pipe-separated lists matched by index: ProductInfo gives
			// 9 fields and 9 labels, and AreaIncrease gives 3 of each.
			String productInfoFields="";
			String productInfoFieldLabels="";
			if(formPage.equals("ProductInfo")){
				productInfoFields="ProductName|"+//productName			
					"MaxRequirement|MinRequirement|RefPercent|"+//maxRequirement,minRequirement,refPercent
					"Price|Cost|OtherCost|"+//price,cost,otherCost
					"OtherTotalPercent|OtherPartPercent";//otherTotalPercent,otherPartPercent
				productInfoFieldLabels="可开发的产品名称|最大需求量(M2)|最小需求量(M2)|参考容积率|售价|建安造价|每M2其它费用|其它费用占收入比例|其它费用占建安费比例";	

			}else if(formPage.equals("AreaIncrease")){
				productInfoFields="ProductName|"+//productName
					"IncreaseValue1|IncreaseValue2";//increaseValue1,increaseValue2				
				productInfoFieldLabels="可开发的产品名称|每平方米土地增值\r\n(扣土地费)(元)|每平方米土地增值\r\n(不扣土地费)(元)";

			}
			String[] arrField=productInfoFields.split("\\|");
			String[] arrFieldText=productInfoFieldLabels.split("\\|");
			for(int i=0;i<arrField.length;i++){
				Column col = table.addColumn(arrField[i]);				
				col.setLabel(arrFieldText[i]);
				// The cast relies on addColumn returning an EditableColumn.
				EditableColumn eCol=(EditableColumn)col;
				// On the AreaIncrease page the added columns are display-only.
				if(formPage.equals("AreaIncrease"))
					eCol.setReadOnly(true);
				// Sorting is turned off for every added column on either page.
				eCol.setSortable(false);
				
			}

		}
	}
	
	//服务器回调方法
	public void compute(ParameterSet pParameters,ParameterSet pOutParameters)  throws Exception{
		// The file GUID is found from the session user and the opened client, not from BizHelper
		// as initDataset does. Neither parameter set is read or written.
		SessionHelper sessionHelper=new SessionHelper();
		String userGuid=sessionHelper.getUserGUID();
		String clientGuid=sessionHelper.getOpenedClientGuid();		
		FileAdminService fileAdminService=new FileAdminService();
		String fileGuid=fileAdminService.getOpenFileGUID(userGuid,clientGuid,softType);

		OptimizeComputeService optimizeComputeService =new OptimizeComputeService();
		optimizeComputeService.mainCompute(fileGuid);
	}
	
	/**
	 * SelectedGUID and ProductGUID from the request are passed to the DAO in that order, and
	 * nothing is written to pOutParameters.
	 */
	public void copyCubabePercentData(ParameterSet pParameters,ParameterSet pOutParameters)  throws Exception{
		String selectedGUID=pParameters.getString("SelectedGUID");
		String productGUID=pParameters.getString("ProductGUID");
		PrCubagePercentDAO prCubagePercentDAO=new PrCubagePercentDAO();
		prCubagePercentDAO.copyCubabePercentData(selectedGUID, productGUID);
	}
}
