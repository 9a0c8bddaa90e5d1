/*
 * Sets up the sell percent grid with 60 monthly columns, read-only. initDatasetXmlNode adds
 * PercentMonth001 to PercentMonth060 to the select of dsSellPercent. initControl binds column
 * group "group1" of tblSellPercent to the same names, labelled 1 to 60, and then locks every one
 * of them. The two loops must produce identical names for the columns to find their data.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataColumnGroup;
import com.dornelia.quickclick.view.control.table.DataTable;

public class ModuleSellPercentViewModel extends DefaultViewModel {

	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		if (datasetXmlNode.getAttribute("id").equals("dsSellPercent")) {
			String sellMonthFields = "";
			for (int i=1;i<=60;i++) {
				// Pads the month to three digits, so i=12 gives ",PercentMonth012".
				sellMonthFields += ",PercentMonth" + StringHelper.padLeft(VariantHelper.parseString(i), 3, '0');
			}
			
			String sql = "select a.ID,a.TotalPercent,b.Name " + sellMonthFields
					+ " from ss_Module_SellInfo_Percent a,ss_Module_Catalog b "
					+ " where a.ModuleCatalogGUID=b.strGUID and b.DataType=2 order by a.ID";

			DatasetXmlHelper.setSql(datasetXmlNode, sql);
		}
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		if (control.getId().equals("tblSellPercent")) {
			DataTable table = (DataTable)control;
			
			DataColumnGroup groupCol = (DataColumnGroup)table.getColumn("group1");
			
			String fields = "";
			String labels = "";
			String widths = "";
			
			// These names must match the select list built in initDatasetXmlNode; labels are the
			// month numbers 1 to 60 and every width is 100.
			for (int i=1;i<=60;i++) {
				if (i > 1) {
					fields += "|";
					labels += "|";
					widths += "|";
				}
				
				fields += "PercentMonth" + StringHelper.padLeft(VariantHelper.parseString(i), 3, '0');
				labels += i;
				widths += "100";
			}
			
			DataTableHelper.setColumnGroupFields(groupCol, fields, labels, widths);
			
			//设置每个字段都不可修改
			DataTableHelper.setColumnGroupFieldsEditable(groupCol, fields, false);
		}
	}

}
