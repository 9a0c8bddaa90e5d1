/*
 * Configures the fund-raise page and runs its computations. initControl shapes the
 * tblInvestFundRaise columns by FormType and the project compute year. It also fills the
 * ddlRaiseMethod dropdown from one row of the basic parameter dataset. saveData, computeOptimize
 * and computeInterest each resolve the file and calling identifiers. Each refreshes the project
 * basic info held by BasicInfoHelper from BasicParamService, then calls
 * InvestFundRaiseService.compute. saveData passes false and both compute actions pass true.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.fundraise;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.dropdown.ListDropDown;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.corpestimate.detailparam.biz.InvestFundRaiseService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;

public class InvestFundRaiseViewModel extends EconomicEstimateViewModel
{
	@Override
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);
		
		if(control.getId().equals("tblInvestFundRaise"))
		{
			DataTable tblInvestFundRaise = (DataTable)control;
			
			Dataset ds = this.getDataset(tblInvestFundRaise.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String computeType = ds.parameters().getString("ComputeType");
			String dataType = ds.parameters().getString("DataType");
			String formType = ds.parameters().getString("FormType");
			
			
			int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
			
			// FormType "2" adds a read-only total column bound to DataPercent. It is added first,
			// so it sits before the year columns.
			if (formType.equals("2"))
			{
				// ---- 添加列 ---
				EditableColumn dataPercent = new EditableColumn("DataPercent");
				dataPercent.setLabel("合计");
				dataPercent.setSortable(false);
				dataPercent.setReadOnly(true);
				tblInvestFundRaise.addColumn(dataPercent);
			}
			
			// FormType "3" adds a read-only Total column, and then a Year0 column is added in the
			// next block.
			if (formType.equals("3"))
			{
				// ---- 添加列 ---
				EditableColumn totalColumn = new EditableColumn("Total");
				totalColumn.setLabel("合计");
				totalColumn.setSortable(false);
				totalColumn.setReadOnly(true);
				tblInvestFundRaise.addColumn(totalColumn);
			}
			
			if (formType.equals("3"))
			{
				// ---- 添加列 ---
				EditableColumn year0Column = new EditableColumn("Year0");
				year0Column.setLabel("第0年");
				year0Column.setSortable(false);
				tblInvestFundRaise.addColumn(year0Column);
			}
			
			// Worked example with a compute year of 2: FormType "1" gives Year1 and Year2. "2"
			// gives DataPercent, Year1, Year2. "3" gives Total, Year0, Year1, Year2. Any other
			// FormType adds no columns.
			if (formType.equals("1") || formType.equals("2") || formType.equals("3"))
			{
				for (int yearIndex=1; yearIndex<=computeYear; yearIndex++)
				{
					// ---- 添加列 ---
					EditableColumn yearColumn = new EditableColumn("Year" + yearIndex);
					yearColumn.setLabel("第" + yearIndex + "年");
					yearColumn.setSortable(false);
					tblInvestFundRaise.addColumn(yearColumn);
				}// For-End
			}
			
			((EditableColumn)tblInvestFundRaise.getColumn("Code")).setWidth(80);
			((EditableColumn)tblInvestFundRaise.getColumn("Name")).setWidth(120);
		}// Table-End
		
		if(control.getId().equals("ddlRaiseMethod"))
		{
			ListDropDown ddlRaiseMethod = (ListDropDown)control;
			
			// The dropdown takes its parameters from dsInvestFundRaise, not from a dataset of its
			// own.
			Dataset ds = this.getDataset("dsInvestFundRaise");
			String computeType = ds.parameters().getString("ComputeType");
			String fileGuid = ds.parameters().getString("FileGuid");
			String softType = ds.parameters().getString("SoftType");
			
			
			// An empty or "-1" FileGuid falls back to the open file, which is written back into
			// dsInvestFundRaise.
			if(fileGuid.length() == 0 || fileGuid.equals("-1")) {
				fileGuid = BizHelper.getOpenFileGuid(softType);		
				ds.parameters().setValue("FileGuid", fileGuid);
			}
			
			// The raise methods live in the 21st row of the basic parameter dataset, which is read
			// at zero-based index 20.
			int RaiseMethodIndex = 21;
			BasicParamService basicParamService = new BasicParamService();
			Dataset dsBasicParam = basicParamService.getData(fileGuid, computeType); //基本参数表
			int recordCount = DatasetHelper.getDatasetRowsCount(dsBasicParam);
			
			// With fewer than 21 rows, the dropdown gets no items.
			if(recordCount >= RaiseMethodIndex)
			{
				Record recBasicParam = DatasetHelper.getRecord(dsBasicParam, RaiseMethodIndex-1);
				int dataValue = recBasicParam.getInt("DataValue");
				String demo = recBasicParam.getString("Demo");
				// Worked example: a Demo of "a；b；c", split on the full-width semicolon, yields
				// three items with values "1", "2" and "3". The values are 1-based positions, not
				// indexes.
				String[] demoList = StringHelper.split(demo, "；");
				
				for(int i=0; i<demoList.length; i++)
				{
					ddlRaiseMethod.addItem(String.valueOf(i+1), demoList[i]);
				}// For-End
				
				int defaultDataValue = 0;
				if(dataValue > 0 && dataValue <= demoList.length) {
					defaultDataValue = dataValue;
				}
			}
		}
	}
	
	/**
	 * Runs the base update, refreshes the project basic info and then computes with false.
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		super.doUpdateData(inParams, outParams);
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		String formType = inParams.getString("FormType");
		String period = inParams.getString("Period");
		
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		// The basic info is refreshed from the stored basic parameters before compute, and the
		// same order is used in the private compute method.
		refreshBasicInfoInSession(fileGuid, computeType, softType);
		
		InvestFundRaiseService service = new InvestFundRaiseService();
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, formType, period, false);
		
	}
	
	/**
	 * Shared by computeOptimize and computeInterest. It follows the same steps as saveData but
	 * passes true to the service.
	 */
	private void compute(ParameterSet inParams, ParameterSet outParams, String optimize) throws Exception
	{
		super.doUpdateData(inParams, outParams);
		String fileGuid = inParams.getString("FileGuid");
		String computeType = inParams.getString("ComputeType");
		String softType = inParams.getString("SoftType");
		String dataType = inParams.getString("DataType");
		String formType = inParams.getString("FormType");
		String period = inParams.getString("Period");
		
		if ((fileGuid == null) || fileGuid.equals("-1"))
		{
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		// CallingGuid always comes from FileInfoHelper and never from inParams. FileGuid falls
		// back only when it is null or "-1".
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		
		//基础参数 --> Session
		refreshBasicInfoInSession(fileGuid, computeType, softType);
		
		//Compute
		InvestFundRaiseService service = new InvestFundRaiseService();
		service.compute(fileGuid, dataType, computeType, softType, callingGuid, formType, period, true);
	}
	
	/**
	 * 方案优化
	 */
	public void computeOptimize(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		this.compute(inParams, outParams, "Optimize");
		
	}
	
	/**
	 * 利息计算
	 */
	public void computeInterest(ParameterSet inParams, ParameterSet outParams) throws Exception
	{
		this.compute(inParams, outParams, "Interest");
		
	}
	
	//   基础参数 --> Session
	public void refreshBasicInfoInSession(String fileGuid, String ComputeType,  String softType) throws Exception
	{
		BasicParamService basicParamService = new BasicParamService();
		Dataset dsBasicParam = basicParamService.getData(fileGuid, ComputeType);
		BasicInfoHelper.setProjectBasicInfo(softType, ComputeType, dsBasicParam);
	}
	
}
