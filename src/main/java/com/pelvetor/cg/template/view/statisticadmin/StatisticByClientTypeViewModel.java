/*
 * Ties the dsCommonDataInput dataset to the current model version in state 1 and builds the
 * columns of tblCommonDataInput from the DataType property. A switch chooses parallel
 * pipe-separated name and label strings. Each name is added as a column, and Grade columns get a
 * drop-down. Any column whose name contains Description or Formula becomes a wrapping textarea.
 */
package com.pelvetor.cg.template.view.statisticadmin;

import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModelVersionService;

import org.evnoto.framework.quickclick.OceanViewModel;

public class StatisticByClientTypeViewModel extends OceanViewModel{
	
    @Override
    protected void initDataset(ViewDataset dataset) throws Exception {
		// The base setup runs first, so the version parameter and VersionGUID default are applied
		// on top of it.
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
			String strFieldList = "",strFieldText = "",width = "";
			switch (dataType) {
				case 2:
				case 3:
					strFieldList = "Code|ProjectName|Grade|Unit|Description";
					strFieldText = "序号|产品名称|量级|单位|备注";
					break;
				case 4:
					strFieldList = "Code|ProjectName|Grade|Unit|Description2";
					strFieldText = "序号|产品名称|量级|单位|备注";
					break;
				case 5:
					strFieldList = "Code|ProjectName|Grade|Unit|Description";
					strFieldText = "序号|费用名称|量级|单位|备注";
					break;
				case 6:
				case 7:
				case 8:
				case 9:
				case 11:
				case 12:
					strFieldList = "Code|ProjectName|Formula|Description";
					strFieldText = "序号|项目名称|表达式|备注";
					break;
			}

			// Names and labels are read by the same index, so each case keeps both strings the
			// same length.
			String[] arrFieldName = strFieldList.split("\\|");
			String[] arrFieldText = strFieldText.split("\\|");
			String[] arrWidth = width.split("\\|");
			int len = arrFieldName.length;

			for (int i = 0; i < len; i++) {
				EditableColumn col = (EditableColumn) table.addColumn(arrFieldName[i]);

				col.setLabel(arrFieldText[i]);
				// Grade appears only for DataTypes 2 to 5, where it gets the dropdownGrade list.
				if (arrFieldName[i].equals("Grade")) {
					col.setDropDown("dropdownGrade");
				}
				// indexOf matches substrings, so Description2, used for DataType 4, also gets the
				// textarea editor.
				if ((arrFieldName[i].indexOf("Description") >= 0) || (arrFieldName[i].indexOf("Formula") >= 0)) {
					col.setEditorType("textarea");
					col.setNoWrap(false);
					if ((width.length() > 0) && (i < arrWidth.length)) {
						col.setWidth(VariantHelper.parseInt(arrWidth[i]));
					}
				}
			}
		}
	}
}
