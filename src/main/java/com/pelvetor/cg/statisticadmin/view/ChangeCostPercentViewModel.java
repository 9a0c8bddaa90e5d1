/*
 * Prepares the cost-percent editing page. It relabels and rebinds the year columns of
 * tblCommonDataInput from the comma-separated Years property and the client type. It also rewrites
 * the XML definitions of dsCommonDataInput and dsProduct so they read either the file-keyed
 * software table or the client-keyed table. The client type falls back to the value derived from
 * SoftType and is written back to the dataset parameters. Saving goes straight to the base update.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.AbstractViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

public class ChangeCostPercentViewModel extends AbstractViewModel{
	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if(control.getId().equals("tblCommonDataInput")){
			DataTable table = (DataTable)control;
			String strYears = StringHelper.toValidString(this.properties().getString("Years"));
			String[] arrYear = StringHelper.split(strYears,",");
			Dataset ds = this.getDataset(table.getDataset());
			String softType = ds.parameters().getString("SoftType");
			String clientType = ds.parameters().getString("ClientType");
			if(clientType==null || clientType.equals("")){
				clientType = FileInfoHelper.getClientType(softType);
			}
			ds.parameters().setValue("ClientType",clientType);
			
			// The columns are relabeled only when there are exactly two years. With Years
			// "2019,2020", Data1 shows 2019 and binds field Data_2019, and Data2 shows 2020 and
			// binds Data_2020.
			if(arrYear.length==2){
				//初始化列名
				EditableColumn col = (EditableColumn)(table.getColumn("Data1"));
				col.setLabel(arrYear[0]);
				col.setField("Data_"+arrYear[0]);
				
				col = (EditableColumn)(table.getColumn("Data2"));
				col.setLabel(arrYear[1]);
				col.setField("Data_"+arrYear[1]);
				
				// Type 1 keeps the Data2_* columns as defined and type 3 hides Data2_2006. Every
				// other type relabels Data2_2006 through Data2_2010 as the two yearly
				// cost-to-income ratios, the historical average, the industry indicator and the
				// forecast parameter.
				if(!clientType.equals("1")){
					if(clientType.equals("3")){
						col = (EditableColumn)(table.getColumn("Data2_2006"));
						col.setVisible(false);
					}
					else{
						col = (EditableColumn)(table.getColumn("Data2_2006"));
						col.setLabel(arrYear[0]+"年成本费用<br>占收入比例(%)");
						col.setWidth(120);
					
						col = (EditableColumn)(table.getColumn("Data2_2007"));
						col.setLabel(arrYear[1]+"年成本费用<br>占收入比例(%)");
						col.setWidth(120);
						
						col = (EditableColumn)(table.getColumn("Data2_2008"));
						col.setLabel("企业历史平均占比");
						
						col = (EditableColumn)(table.getColumn("Data2_2009"));
						col.setLabel("行业统计指标");
						
						col = (EditableColumn)(table.getColumn("Data2_2010"));
						col.setLabel("预测参数(%)");
					}
				}
			}
			// A table may have no Description column, so wrapping is enabled only when the column
			// exists.
			EditableColumn col = (EditableColumn)(table.getColumn("Description"));
			if(col!=null){
				col.setNoWrap(false);
			}
		}
	}	
	
	/**
	 * Delegates the whole save to doUpdateData with the same parameter sets.
	 */
	public void saveData(ParameterSet inParams, ParameterSet outParams) throws Exception{
		super.doUpdateData(inParams,outParams);		
	}		
	
	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		
		String fileGUID = StringHelper.toValidString(this.properties().getString("FileGUID"));
		
		String id = DatasetXmlHelper.getId(datasetXmlNode);
		String tableName = DatasetXmlHelper.getOriginTable(datasetXmlNode);
		String sql = DatasetXmlHelper.getSql(datasetXmlNode);
		
		// A non-empty FileGUID switches a client-keyed definition to the software table, so
		// "ClientGUID=:ClientGUID" becomes "FileGUID=:FileGUID". Without one, the reverse swap is
		// applied. The origin-table check keeps the replacement off an already switched
		// definition, where it would produce es_CommonDataInput_Software_Software.
		if(id.equals("dsCommonDataInput")){
			if(StringHelper.isNotEmpty(fileGUID)){
				if(tableName.equals("es_CommonDataInput")){
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput_Software");
					// String.replace substitutes every exact, case-sensitive occurrence, so
					// spellings such as ClientGuid stay untouched.
					String newSql = sql.replace("es_CommonDataInput", "es_CommonDataInput_Software").replace("ClientGUID", "FileGUID");
					DatasetXmlHelper.setSql(datasetXmlNode,newSql);
					
					// The field declared as ClientGUID is renamed as well, so the field list
					// matches the rewritten SQL.
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "ClientGUID").setAttribute("name","FileGUID");
				}
			}
			else{
				if(tableName.equals("es_CommonDataInput_Software")){
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput");
					String newSql = sql.replace("es_CommonDataInput_Software", "es_CommonDataInput").replace("FileGUID", "ClientGUID");
					DatasetXmlHelper.setSql(datasetXmlNode,newSql);
					
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "FileGUID").setAttribute("name","ClientGUID");
				}
			}
		}
		
		// Applies the same table swap to dsProduct, but its field names are not renamed.
		if(id.equals("dsProduct")){
			if(StringHelper.isNotEmpty(fileGUID)){
				if(tableName.equals("es_CommonDataInput")){
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput_Software");
					String newSql = sql.replace("es_CommonDataInput", "es_CommonDataInput_Software").replace("ClientGUID", "FileGUID");
					DatasetXmlHelper.setSql(datasetXmlNode,newSql);
				}
			}
			else{
				if(tableName.equals("es_CommonDataInput_Software")){
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput");
					String newSql = sql.replace("es_CommonDataInput_Software", "es_CommonDataInput").replace("FileGUID", "ClientGUID");
					DatasetXmlHelper.setSql(datasetXmlNode,newSql);
				}
			}
		}
	}

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
	}
}
