/*
 * Builds the land use view. While datasets are set up, it stores the open file's cycle unit as a
 * view property and gives dsLandUseInfo its FileGUID and DataType 12. The land use table gets one
 * editable column per project period, and doInit reruns the land use data setup for a given file
 * with the flag true.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.useplan;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.useplan.LandUseInfoService;

public class LandUseInfoViewModel extends DefaultViewModel{
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);
		String strFileGUID = BizHelper.getOpenFileGuid("20");
		int cycleUnit = new BasicInfoOneService().getProjectCycleUnit(strFileGUID);
		
		// CycleUnit is stored for every dataset, not only dsLandUseInfo, because this comes before
		// the id check.
		properties().setValue("CycleUnit", cycleUnit);
		
		if(ds.getId().equals("dsLandUseInfo")) {
			ds.parameters().setString("FileGUID",  strFileGUID);
			ds.parameters().setInt("DataType", 12);
		}
	}
	protected void initControl(Control c) throws Exception {
		super.initControl(c);
		if(c.getId().equals("tableLandUseInfo")){
			DataTable table = (DataTable)c;
			String strFileGUID = BizHelper.getOpenFileGuid("20");
			// The period count sets how many columns are added, and a count of 0 adds none; for
			// example, a count of 3 adds unsortable columns TimeSect001 to TimeSect003, labelled
			// 1期工程 to 3期工程.
			int sectCount = new BasicInfoOneService().getPeriodCount(strFileGUID);
			
			String strAllColName = "项目名称";
			 // 每一期工程加一列
			 for(int i = 1; i<= sectCount ; i++){
		    	  String strColName = "TimeSect" + StringHelper.padLeft(i,3,'0');
		    	  EditableColumn col = (EditableColumn) table.addColumn(strColName);
		    	  col.setLabel(i + "期工程");
		    	  col.setSortable(false);
				}
		}
		
	}
	public void doInit(ParameterSet parameters, ParameterSet results)
			throws Exception { 
		String strFileGUID = parameters.getString("FileGUID");
		LandUseInfoService landUseInfo = new LandUseInfoService();
		// Makes the same data call as DsLandUseInfoDatasetListener, but with true instead of false
		// and without the record step.
		landUseInfo.initLandUseInfoData( strFileGUID,true);
	}
}
