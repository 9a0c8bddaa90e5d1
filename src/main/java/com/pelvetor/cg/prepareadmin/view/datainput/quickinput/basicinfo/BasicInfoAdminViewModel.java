/*
 * Prepares the basic info screens of the open file. initDataset gives every dataset the FileGUID
 * and, by dataset id, calls CommonData.initTableInfoData on pr_BasicInfo for DataType 1 or 2 or
 * runs the third section's setup. initControl relabels the phase table according to the file's
 * cycle unit, and the two handlers rerun setup for a file passed in parameters.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.quickinput.basicinfo;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoThreeService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;

public class BasicInfoAdminViewModel extends DefaultViewModel {
	int softType = 20;
	protected void initDataset(ViewDataset ds) throws Exception {
		super.initDataset(ds);

		String strFileGUID = BizHelper.getOpenFileGuid("20");
		ds.parameters().setValue("FileGUID", strFileGUID);
		if(ds.getId().equals("dsBasicInfoOne")) {
			ds.parameters().setValue("DataType", 1);
			// The arguments are the table, a condition on FileGUID '-1', a condition on the open
			// file, then the key field names and their values, each joined by '|'; the GUID is
			// quoted with sqlStr before it goes into the SQL text.
			CommonData.initTableInfoData("pr_BasicInfo", 
										"FileGUID='-1' and DataType=1",
										"FileGUID=" + StringHelper.sqlStr(strFileGUID) + " and DataType=1", 
										"FileGUID|DataType", StringHelper.sqlStr(strFileGUID) + "|1");	
			//特殊情况，如果当前文件的数据为空，初始化当前文件的基本数据
			PrBasicInfoOneDAO prBasicInfoOneDAO = new PrBasicInfoOneDAO();
			prBasicInfoOneDAO.initBasicInfoOne(strFileGUID);
		}
		if(ds.getId().equals("dsBasicInfoTwo")) {
			ds.parameters().setValue("DataType", 2);
			// Makes the same call as for DataType 1 with 2 in both conditions and in the key
			// values, with no DAO step after it.
			CommonData.initTableInfoData("pr_BasicInfo", 
									    "FileGUID='-1' and DataType=2",
									    "FileGUID=" + StringHelper.sqlStr(strFileGUID) + " and DataType=2", 
									    "FileGUID|DataType", StringHelper.sqlStr(strFileGUID) + "|2");
		}
		if(ds.getId().equals("dsBasicInfoThree")) {
				BasicInfoThreeService basicInfoThree = new BasicInfoThreeService();
				basicInfoThree.initBasicInfoThreeData(strFileGUID,false);	
		}
	}
	
	protected void initControl(Control c) throws Exception {
		super.initControl(c);
		
		// The GUID is looked up for every control, though only tableBasicInfoThree uses it.
		String strFileGUID = BizHelper.getOpenFileGuid("20");
		if(c.getId().equals("tableBasicInfoThree")){
			Table table = (Table)c;
			int cycleUnit = new BasicInfoOneService().getProjectCycleUnit(strFileGUID);
			String strAllColName = "";
			// Unit 1 keeps the day columns and uses month labels; unit 2 hides the begin and end
			// day columns and uses quarter labels; unit 3 also hides the month columns and keeps
			// the same quarter labels.
			if (cycleUnit>1)
			{
				((EditableColumn)table.getColumn("BeginDay")).setVisible(false);
				((EditableColumn)table.getColumn("EndDay")).setVisible(false);	
				
				if (cycleUnit>2)//按年显示
				{
					((EditableColumn)table.getColumn("BeginMonth")).setVisible(false);
					((EditableColumn)table.getColumn("EndMonth")).setVisible(false);
					strAllColName = "项目分期|开工年份|开工季度|开工日|竣工年份|竣工季度|竣工日";
				} else {
					strAllColName = "项目分期|开工年份|开工季度|开工日|竣工年份|竣工季度|竣工日";
				}
			}
			else
			{
				strAllColName = "项目分期|开工年份|开工月份|开工日|竣工年份|竣工月份|竣工日";
			}
			// Labels are set by position 0 to 6, so the table's first seven columns must stay in
			// this order, including hidden ones.
			String[] arrFieldText = strAllColName.split("\\|");
			//按顺序设置列标题
			for(int i=0; i<arrFieldText.length; i++) {
			     Column col = table.getColumn(i);
			     col.setLabel(arrFieldText[i]);
				
			}
		}
	}

	/**
	 * Calls the DAO's initBasicInfoTwo directly instead of the CommonData call that initDataset
	 * uses for DataType 2.
	 */
	public void doInitBasicInfoTwo(ParameterSet parameters, ParameterSet results)
			throws Exception {
		String strFileGUID = parameters.getString("FileGUID");
		
		PrBasicInfoOneDAO prBasicInfoOneDAO = new PrBasicInfoOneDAO();
		prBasicInfoOneDAO.initBasicInfoTwo(strFileGUID);
	}

	/**
	 * Runs the same setup that initDataset runs for dsBasicInfoThree, but with the flag true.
	 */
	public void doInitBasicInfoThree(ParameterSet parameters, ParameterSet results)
			throws Exception {
		String strFileGUID = parameters.getString("FileGUID");
		
		BasicInfoThreeService basicInfoThree = new BasicInfoThreeService();
		basicInfoThree.initBasicInfoThreeData(strFileGUID,true);
	}	
}
