/*
 * Builds the columns of the tblCommonData table from the DataType and SoftType parameters of the
 * dsCommonData dataset, and offers doDefault to rerun DebtOptimizeService.computeData for given
 * parameters. Column labels use the project's current year taken from FileInfoHelper. Editability
 * depends on the DataType code: 201 and 212 leave Data_1 open, 204 and 205 make Data_1 editable,
 * and 212 also opens Data_2 and Data_3.
 */
package com.pelvetor.scfe.debtoptimize.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.debtoptimize.biz.DebtOptimizeService;

/**
 * 项目评级-主页面
 */
public class DebtOptimizeViewModel extends AbstractViewModel{

	public DebtOptimizeViewModel() {
		super();
	}

	@Override
	protected void initControl(Control control) throws Exception {
		if(control.getId().equals("tblCommonData")) {
			DataTable dt = (DataTable)control;
			ViewDataset vds = this.getDataset("dsCommonData");
			String dataType = vds.parameters().getString("DataType");
			String softType = vds.parameters().getString("SoftType");
			
			String date = FileInfoHelper.getProjectCurrentYearMonth(softType);
			// The first four characters are parsed only when the string has at least five; shorter
			// values keep the hard-coded default year.
			int year = 2009;
			if(date.length()>=5) {
				year = NumberHelper.string2Int(date.substring(0,4));
			}
			
			// Unit is added before the branches below, so for 201 and 209 it comes ahead of every
			// data column.
			if(dataType.equals("201")||dataType.equals("209") ) {
				
				EditableColumn ec = (EditableColumn)dt.addColumn("Unit");
				ec.setLabel("单位");
				ec.setReadOnly(true);
				ec.setSortable(false);
				ec.setWidth(60);
				
			}
				
			if(dataType.equals("210")) {
				//评级结果
				EditableColumn ec = (EditableColumn)dt.addColumn("Data_1");
				ec.setLabel("评价指标");
				ec.setReadOnly(true);
				ec.setSortable(false);
				ec.setWidth(120);
				
				ec = (EditableColumn)dt.addColumn("Demo_1");
				ec.setLabel("评价结论");
				ec.setReadOnly(true);
				ec.setSortable(false);
				ec.setWidth(200);
				
			} else if(dataType.equals("201")) {
				//参数获取
				EditableColumn ec = (EditableColumn)dt.addColumn("Data_1");
				ec.setLabel("参数");
				ec.setSortable(false);
				ec.setWidth(120);
				
			} else {
				// For these codes the else branch yields Data_3, Data_2 and Data_1, labeled with
				// the year two back, one back and the current year; Data_3 is added only here.
				if(dataType.equals("202")||dataType.equals("203")||dataType.equals("209")||dataType.equals("211")||dataType.equals("212")) {
					//处理前年的数据
					EditableColumn ec = (EditableColumn)dt.addColumn("Data_3");
					ec.setLabel((year-2)+"");
					ec.setReadOnly(true);
					ec.setSortable(false);
					ec.setWidth(120);
				}
				
				// 207 and 208 get no Data_2, so their table has only Data_1 and the Description
				// column.
				if(!(dataType.equals("207")||dataType.equals("208"))) {
					//默认值
					EditableColumn ec = (EditableColumn)dt.addColumn("Data_2");
					ec.setReadOnly(true);
					ec.setSortable(false);
					ec.setWidth(120);
					
					if(dataType.equals("202")||dataType.equals("203")||dataType.equals("206")||dataType.equals("209")||dataType.equals("211")||dataType.equals("212")) {
						//处理去年的数据
						ec.setLabel((year-1)+"");
				
					} else {
						ec.setLabel(year+"(默认值)");
					}
				}
				
					
				//确认值
				EditableColumn ec = (EditableColumn)dt.addColumn("Data_1");
				ec.setSortable(false);
				ec.setWidth(120);
					
				// Any code in neither list leaves Data_1 with the label and read-only state that
				// addColumn gave it.
				if(dataType.equals("202")||dataType.equals("203")||dataType.equals("206")||dataType.equals("209")||dataType.equals("207")||dataType.equals("208")||dataType.equals("211") || dataType.equals("212")) {
					//当前年的数据
					ec.setLabel(year+"");
					ec.setReadOnly(true);
					
				} else if(dataType.equals("204")||dataType.equals("205")) {
					//该类值允许填写
					ec.setLabel(year+"(确认值)");
					ec.setReadOnly(false);
				}
			}
			
			//备注
			EditableColumn ec = (EditableColumn)dt.addColumn("Description");
			ec.setLabel("备注");
			ec.setReadOnly(true);
			ec.setSortable(false);
			ec.setNoWrap(false);
			ec.setWidth(275);
			
			// getColumn finds all three columns here because 212 passes through the else branch,
			// which adds Data_3, Data_2 and Data_1 for it.
			if(dataType.equals("212")) {
				(((EditableColumn)dt.getColumn("Data_1"))).setReadOnly(false);
				(((EditableColumn)dt.getColumn("Data_2"))).setReadOnly(false);
				(((EditableColumn)dt.getColumn("Data_3"))).setReadOnly(false);
			}
		}
		
		
	}
	
	/**
	 * Unlike the listener, this passes an empty string as computeData's fourth argument and the
	 * raw ClientType parameter as the fifth, and it does not resolve FileGuid when it is empty or
	 * "-1".
	 */
	public void doDefault(ParameterSet inputParams, ParameterSet outputParams) throws Exception {
		String fileGuid = inputParams.getString("FileGuid");
		String dataType = inputParams.getString("DataType");
		String softType = inputParams.getString("SoftType");
		String clientType = inputParams.getString("ClientType");
		String productGuid = inputParams.getString("ProductGuid");
		
		DebtOptimizeService dos = new DebtOptimizeService();
		dos.computeData(fileGuid,softType,dataType,"",clientType,productGuid);
	}
	
}
