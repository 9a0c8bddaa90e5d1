/*
 * Drives the project schedule screen and its related fund tables. initDataset reads PeriodID and
 * UnitProjectGUID from the HTTP request and falls back to the file's unit project info when no
 * GUID is given. By dataset id, it then sets parameters and runs the matching service's setup with
 * the flag false. initControl adds one column per period or per cycle step to the named tables,
 * labelling cycle columns by month, quarter or year. The remaining public methods take parameters
 * and either rerun a data setup with the flag true or run a computation.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.useplan;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.useplan.EstimateUsePlanService;
import com.pelvetor.cg.prepareadmin.biz.useplan.ProjectSchduleService;
import com.pelvetor.cg.prepareadmin.biz.useplan.UseMoneyPercentService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ProjectSchduleViewModel extends DefaultViewModel {
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		String strFileGUID = BizHelper.getOpenFileGuid("20");
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();
		// PeriodID is used only for dsEstimateUsePlan; the unit project GUID is passed through
		// toValidString before its length is checked below.
		int intPeriodID = VariantHelper.parseInt(request.getParameter("PeriodID"))   ;
		String strUnitProjectGUID = StringHelper.toValidString(request.getParameter("UnitProjectGUID"));
		
		// Every dataset gets this parameter, before any id check.
		ds.parameters().setString("FileGUiD", strFileGUID);
		if(ds.getId().equals("dsUnitProject")) {
			ds.parameters().setString("FileGUiD", strFileGUID);
		}
		
		// With no unit project GUID in the request, strGUID from the file's unit project info is
		// used; if that info has no records, the GUID stays empty and goes on to the services
		// below as it is.
		if(strUnitProjectGUID.length() ==0){//初始化代码
			Dataset dsUnitProject = new UnitProjectService().getUnitProjectInfo(strFileGUID);
			if(dsUnitProject.recordSet().size()> 0){
				strUnitProjectGUID = dsUnitProject.getString("strGUID");
			}
		}
		 
		// The use money percent dataset gets DataType 11, and its records for the file and unit
		// project are set up before its data.
		if(ds.getId().equals("dsUseMoneyPercent")) {
			ds.parameters().setString("UnitProjectGUID", strUnitProjectGUID);
			ds.parameters().setString("FileGUID",  strFileGUID);
			ds.parameters().setInt("DataType", 11);
			UseMoneyPercentService useMoneyPercent = new UseMoneyPercentService();
			useMoneyPercent.initUseMoneyPercentRecordAll( strFileGUID,strUnitProjectGUID);
			useMoneyPercent.initUseMoneyPercentData(strFileGUID,strUnitProjectGUID,false);
		}
		// The schedule dataset is keyed by unit project with DataType 1, and its service call
		// takes no file GUID.
		if(ds.getId().equals("dsProjectSchdule")) {
			ds.parameters().setString("UnitProjectGUID", strUnitProjectGUID);
			ds.parameters().setInt("DataType",1);
			ProjectSchduleService projectSchdule = new ProjectSchduleService();
			projectSchdule.initProjectSchduleData(strUnitProjectGUID,false);
		}
		if(ds.getId().equals("dsEstimateUsePlan")) {
			// A PeriodID of 0 is treated as period 1.
			if(intPeriodID == 0){
				intPeriodID = 1;
			}
			ds.parameters().setString("FileGUID",  strFileGUID);
			ds.parameters().setInt("PeriodID", intPeriodID);
			// The project cycle is kept as the view property ProjectCycle, and the record for the
			// period is set up before its data.
			int cycle = new BasicInfoOneService().getProjectCycle(strFileGUID);
			properties().setValue("ProjectCycle", cycle);
			EstimateUsePlanService estimateUsePlan = new EstimateUsePlanService();
			estimateUsePlan.initEstimateUsePlanRecord(strFileGUID, intPeriodID);
			estimateUsePlan.initEstimateUsePlanData(strFileGUID, intPeriodID,false);
		}
		
	}
	protected void initControl(Control c) throws Exception {
		super.initControl(c);
		// Adds the same per-period columns as LandUseInfoViewModel: TimeSect001, TimeSect002 and
		// so on, one per period.
		if(c.getId().equals("tableLandUseInfo")){
			DataTable table = (DataTable)c;
			String strFileGUID = BizHelper.getOpenFileGuid("20");
			int sectCount = new BasicInfoOneService().getPeriodCount(strFileGUID);
			
			String strAllColName = "项目名称";
			 for(int i = 1; i<= sectCount ; i++){
		    	  String strColName = "TimeSect" + StringHelper.padLeft(i,3,'0');
		    	  EditableColumn col = (EditableColumn) table.addColumn(strColName);
		    	  col.setLabel(i + "期工程");
		    	  col.setSortable(false);
				}
		}
		// Both tables get one column per cycle step, with cycle, cycle unit, begin year and begin
		// month read from the open file's basic info.
		if(c.getId().equals("tableUseMoneyPercent")||c.getId().equals("tableEstimateUsePlan")){ //合同造价百分比,估算资金使用计划
			String strFileGUID = BizHelper.getOpenFileGuid("20");
				DataTable table = (DataTable) c;
			 	BasicInfoOneService basicInfoOne = new BasicInfoOneService();
			     int cycle = basicInfoOne.getProjectCycle(strFileGUID);
			     int CycleUnit = basicInfoOne.getProjectCycleUnit(strFileGUID);
			     int intGCZBeginYear = basicInfoOne.getBeginYear(strFileGUID);
				 int intGCZBeginMonth = basicInfoOne.getBeginMonth(strFileGUID);
				 
			     String lable = "";
			     // Quarter labels start from day 1 of the first month of the season that holds the
			     // begin month, in the begin year.
			     Date beginDate = DateUtils.getDateByString(intGCZBeginYear+ "-" + DateUtils.getFirstMonthBySeason(intGCZBeginMonth) + "-1");
			     // Unit 1 numbers months, unit 3 numbers years, and unit 2 shows year and quarter
			     // from beginDate; any other unit leaves lable as it was, so each column gets an
			     // empty label. For example, cycle 4 with unit 3 gives TimeSect001 to TimeSect004,
			     // labelled 第1年 to 第4年.
			     for(int i = 1; i<= cycle ; i++){
			    	  String strColName = "TimeSect" + StringHelper.padLeft(i,3,'0');
			    	  EditableColumn col =(EditableColumn) table.addColumn(strColName);
			    	  //显示列的个数可变
			    	 switch(CycleUnit){
					 case 1:
						 lable = "第"+ i + "月";
						 break;
					 case 2:
						 // 按季度：标题为年份加季度，每列向后推三个月
						 lable = DateUtils.getYear(beginDate) + "年<br>" + (DateUtils.getSeaonByMonth(DateUtils.getMonth(beginDate)+1)) + "季";
						 beginDate = DateUtils.addMonthsToDate(beginDate, 3);
						 break;
					 case 3:
						 lable = "第"+ i + "年";
						 break;
					  default:
						  break;
			    	 }
			    	  col.setLabel(lable);
			    	  col.setSortable(false);
				}
		}
	}
	/**
	 * Reruns the estimate use plan data setup for the file and period with true instead of the
	 * false used in initDataset, without setting up the period record first.
	 */
	public void doEstimateUsePlanInit(ParameterSet parameters, ParameterSet results)
			throws Exception { 

		int intPeriodID = parameters.getInt("PeriodID");
		String strFileGUID = parameters.getString("FileGUID");
		EstimateUsePlanService estimateUsePlan = new EstimateUsePlanService(); 
		estimateUsePlan.initEstimateUsePlanData(strFileGUID,intPeriodID, true);
	}
	/**
	 * Runs the estimate use plan computation for the file and period given in the parameters;
	 * results is not written.
	 */
	public void computeEstimateUsePlan(ParameterSet parameters, ParameterSet results)
			throws Exception { 

		int intPeriodID = parameters.getInt("PeriodID");
		String strFileGUID = parameters.getString("FileGUID");
		EstimateUsePlanService estimateUsePlan = new EstimateUsePlanService(); 
		estimateUsePlan.computeEstimateUsePlan(strFileGUID,intPeriodID);
	}
	/**
	 * Reruns schedule data setup for the given unit project with the flag true.
	 */
	public void doInit(ParameterSet parameters, ParameterSet results)
			throws Exception { 
		String strUnitProjectGUID = parameters.getString("UnitProjectGUID");
		ProjectSchduleService projectSchdule = new ProjectSchduleService(); 
		projectSchdule.initProjectSchduleData( strUnitProjectGUID,true);
	}
	
	/**
	 * Repeats the use money percent data setup from initDataset with the flag true, but without
	 * the record step before it.
	 */
	public void doInitUseMoneyPercent(ParameterSet parameters, ParameterSet results)
			throws Exception { 
		String strUnitProjectGUID = parameters.getString("UnitProjectGUID");
		String strFileGUID = parameters.getString("FileGUID");
		UseMoneyPercentService useMoneyPercent = new UseMoneyPercentService(); 
		useMoneyPercent.initUseMoneyPercentData( strFileGUID, strUnitProjectGUID,true);
	}
	
	/**
	 * Computes use money percent for the file and unit project passed in, with the flag true.
	 */
	public void doComputeUseMoneyPercent(ParameterSet parameters, ParameterSet results)
			throws Exception { 
		String strUnitProjectGUID = parameters.getString("UnitProjectGUID");
		String strFileGUID = parameters.getString("FileGUID");
		UseMoneyPercentService useMoneyPercent = new UseMoneyPercentService(); 
		useMoneyPercent.computeUseMoneyPercent(strFileGUID, strUnitProjectGUID,true);
	}
}
