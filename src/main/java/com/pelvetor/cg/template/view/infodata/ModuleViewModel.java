/*
 * When the tblModule data table is initialised, the ModuleFileGuid parameter of dsModule selects
 * one of five fixed template-file layouts of fields and labels. A Sort column is appended, and the
 * pipe-separated lists go to DataTableHelper with an empty width list. Other controls get no
 * handling here.
 */
package com.pelvetor.cg.template.view.infodata;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;

public class ModuleViewModel extends DefaultViewModel {

	@Override
	public void initControl(Control control) throws Exception {
		if (control.getId().equals("tblModule") ) {
			DataTable table = (DataTable)control;
			ViewDataset ds = this.getDataset("dsModule");
			String moduleFileGuid = ds.parameters().getString("ModuleFileGuid");
			String fields = "";
			String labels = "";
			String widths = "";
			
			// 按模板文件确定表格的列
			if( moduleFileGuid.equals("6d9c0637-fbd4-4894-aad9-ed0319b50b67") ){
				fields = "Code|ProjectName|ProjectCode|BaseData";
				labels = "序号|费用名称|费用代码|基数";
			}
			
			if( moduleFileGuid.equals("285db920-e38d-4036-90e0-f38679b8b925")  ){
				fields = "ProjectCode|ProjectName|Unit";
				labels = "指标代码|指标名称|单位";
			}

			if( moduleFileGuid.equals("0af3cb12-a54a-46b8-b641-0ea49ab9ce4f")  ){
				fields = "Code|ProjectName|ProjectCatalog|DataName|UnitGrade|Unit";
				labels = "序号|工程或费用名称|费用分类|指标名称|单位量级|单位";
			}

			if (moduleFileGuid.equals("c3f05aa0-50d0-46a9-801e-c717f4453461")  ) {
				fields = "Code|ProjectName|Unit";
				labels = "序号|参数名称|单位";
			}
			
			if (moduleFileGuid.equals("9d59f903-fc81-4e43-b86e-7e3ed1549371")  ) {
				fields = "Code|ProjectName|Unit";
				labels = "序号|指标名称|单位";
			}
			
			
			
			// Sort is appended for every layout. For example, the parameter layout becomes
			// Code|ProjectName|Unit|Sort, labelled 序号|参数名称|单位|排序.
			fields += "|Sort";
			labels += "|排序";	
			
			DataTableHelper.setDataTableFields(table, fields, labels, widths);
		}
	}


}
