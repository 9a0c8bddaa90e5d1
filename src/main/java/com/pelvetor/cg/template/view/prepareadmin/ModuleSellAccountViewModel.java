/*
 * Sets up the sell account grid with 60 monthly columns. initDatasetXmlNode adds SellMonth001 to
 * SellMonth060 to the select of dsSellAccount. initControl fills column group "group1" of
 * tblSellAccount with the same 60 field names, labelled 1 to 60. Both loops must build identical
 * names so each table column binds to a selected field.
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

public class ModuleSellAccountViewModel extends DefaultViewModel {

	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		if (datasetXmlNode.getAttribute("id").equals("dsSellAccount")) {
			String sellMonthFields = "";
			// The month number is padded to three digits, so i=7 gives ",SellMonth007".
			for (int i=1;i<=60;i++) {
				sellMonthFields += ",SellMonth" + StringHelper.padLeft(VariantHelper.parseString(i), 3, '0');
			}
			
			String sql = "select a.ID,a.SellTotalMonth,a.TotalSell,b.Name " + sellMonthFields
					+ " from ss_Module_SellInfo_Account a,ss_Module_Catalog b "
					+ " where a.ModuleCatalogGUID=b.strGUID and b.DataType=2 order by a.ID";
			
			DatasetXmlHelper.setSql(datasetXmlNode, sql);
		}
	}
	
	@Override
	protected void initControl(Control control) throws Exception {
		if (control.getId().equals("tblSellAccount")) {
			DataTable table = (DataTable)control;
			
			DataColumnGroup groupCol = (DataColumnGroup)table.getColumn("group1");
			
			String fields = "";
			String labels = "";
			String widths = "";
			
			// Builds pipe-separated lists with no separator before the first entry; each label is
			// the bare month number and each width is 100.
			for (int i=1;i<=60;i++) {
				if (i > 1) {
					fields += "|";
					labels += "|";
					widths += "|";
				}
				
				fields += "SellMonth" + StringHelper.padLeft(VariantHelper.parseString(i), 3, '0');
				labels += i;
				widths += "100";
			}
			
			DataTableHelper.setColumnGroupFields(groupCol, fields, labels, widths);
		}
	}
	
}
