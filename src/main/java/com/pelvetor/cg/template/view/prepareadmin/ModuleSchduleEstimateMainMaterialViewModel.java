/*
 * Builds the main-material part of the schedule estimate page at run time. initDatasetXmlNode gets
 * the module's material list from ModuleSchduleEstimateService and rewrites the
 * dsModuleMainMaterial SQL and field list so each material has its own MainMaterialNN column. It
 * then stores the material codes and names as the dataset parameters MaterialIDs and
 * MaterialNames. initControl reads those two parameters back and gives tblModuleMainMaterial one
 * column per material, so the dataset must be set up before the table is.
 */
package com.pelvetor.cg.template.view.prepareadmin;

import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.template.biz.ModuleSchduleEstimateService;

import java.util.Enumeration;
import java.util.Hashtable;

public class ModuleSchduleEstimateMainMaterialViewModel extends DefaultViewModel {

	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		
		// Only dsModuleMainMaterial is rewritten; every other dataset keeps its base setup.
		if (datasetXmlNode.getAttribute("id").equals("dsModuleMainMaterial")) {
			//测算页面拆分为主材部分
			String moduleGuid = this.properties().getString("ModuleCatalogGUID");
			ModuleSchduleEstimateService service = new ModuleSchduleEstimateService();
			Hashtable<String,String> htMaterial = service.getMainMaterialList(moduleGuid);
			int count = 0;
			
			String codes = "";
			String names = "";
			String fields = "";
			
			Enumeration<String> keys = htMaterial.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement(); 
				// Commas go only between entries of codes and names, while each field entry starts
				// with its own comma because the fields are appended after DataType in the select
				// list.
				if (count++ > 0) {
					codes += ",";
					names += ",";
				}
				
				codes += key;
				// Commas inside a name become full-width commas, so that splitting MaterialNames
				// on "," in initControl gives exactly one label per code.
				names += htMaterial.get(key).replace(",", "，");
				// The key is padded with '0' to two characters, so key "3" adds ",MainMaterial03".
				fields += ",MainMaterial" + StringHelper.padLeft(key, 2, '0');
			}
			
			// With keys 1 and 2 this reads "select
			// Code,ProjectName,DataType,MainMaterial01,MainMaterial02,ID ..."; with no materials
			// it selects only Code, ProjectName, DataType and ID.
			String sql = "select Code,ProjectName,DataType" + fields + ",ID "
							+ "from ss_Module_SchduleEstimate_Schdule "
							+ "where ModuleCatalogGUID=:ModuleCatalogGUID "
							+ "order by DataType,Sort";
			DatasetXmlHelper.setSql(datasetXmlNode, sql);
			
			//清理原来的字段
			XmlNode[] xmlNodes = datasetXmlNode.getNodesByXPath("Fields/Field");
			// Drops every field whose name contains MainMaterial, so columns from the stored
			// definition don't stay beside the ones added for this module.
			for (int i=0;i<xmlNodes.length;i++) {
				String name = xmlNodes[i].getAttribute("name");
				if (xmlNodes[i].getAttribute("name").indexOf("MainMaterial") >= 0) {
					xmlNodes[i].removeFromParent();
				}
			}
			
			//增加当前的字段
			if (htMaterial.size() > 0) {
				// Walks the same unchanged table again, so the added fields follow the keys used
				// for the SQL; each field is typed float and bound to the column of the same name.
				keys = htMaterial.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement(); 
					String name = "MainMaterial" + StringHelper.padLeft(key, 2, '0');
					String label = htMaterial.get(key);
					DatasetXmlHelper.addField(datasetXmlNode, name, label, "float", name);
				}
			}
					
			//参数
			DatasetXmlHelper.setParameterValue(datasetXmlNode,"MaterialIDs",codes);
			DatasetXmlHelper.setParameterValue(datasetXmlNode,"MaterialNames",names);
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		if (control.getId().equals("tblModuleMainMaterial")) {
			DataTable table = (DataTable)control;
			ViewDataset ds = this.getDataset("dsModuleMainMaterial");
			
			String materialIds = ds.parameters().getString("MaterialIDs");
			String materialNames = ds.parameters().getString("MaterialNames");

			String[] arrMaterialId = StringHelper.split(materialIds, ",");
			String[] arrMaterialName = StringHelper.split(materialNames, ",");

			// An empty MaterialIDs leaves the table's columns as defined.
			if (materialIds.length() > 0) {
				String fields = "";
				String labels = "";
				String widths = "";
				// Builds pipe-separated lists of field names, labels and widths, with a fixed
				// width of 100 for each material column.
				for (int i=0;i<arrMaterialId.length;i++) {
					if (i > 0) {
						fields += "|";
						labels += "|";
						widths += "|";
					}
					
					fields += "MainMaterial" + StringHelper.padLeft(arrMaterialId[i], 2, '0');
					labels += arrMaterialName[i];
					widths += "100";
				}
				
				DataTableHelper.setDataTableFields(table,fields,labels,widths);
			}
		}
	}
	
}
