/*
 * Sets up the common data input view. In state 1, the dsCommonDataInput dataset gets the current
 * model version as its ModuleVersion parameter and VersionGUID default. tblCommonDataInput gets
 * columns chosen by DataType: 1 gives three columns, and 10 adds a Formula column.
 */
package com.pelvetor.cg.template.view.statisticadmin;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

import org.evnoto.framework.quickclick.OceanViewModel;

public class StatisticViewModel extends OceanViewModel{
	@Override
    protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);

		if (getState()==1 && dataset.getId().equals("dsCommonDataInput")){
			String moduelVersion = ModelVersionService.getCurrentModelVersion();
			
			dataset.parameters().setString("ModuleVersion",moduelVersion );
			dataset.getField("VersionGUID").setDefaultValue(moduelVersion );
		}
    }

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("tblCommonDataInput")){
			DataTable table = (DataTable) control;
			int dataType = properties().getInt("DataType");
			// The three strings run in parallel, e.g. for DataType 10 Formula is the third field,
			// labelled by the third label and 300 wide.
			String strFieldList = "",strFieldText = "",width="";
			switch (dataType) {
				case 1:
					strFieldList = "Code|ProjectName|Description";
					strFieldText = "序号|项目名称|备注";
					width="50|200|300";
					break;
				case 10:
					strFieldList = "Code|ProjectName|Formula|Description";
					strFieldText = "序号|项目名称|表达式|备注";
					width="50|200|300|300";
					break;
			}
			//此方法无法对Description，Formula等控件属性进行设置
			DataTableHelper.setDataTableFields(table, strFieldList, strFieldText, width);
		}
		
	}
	
	
}
