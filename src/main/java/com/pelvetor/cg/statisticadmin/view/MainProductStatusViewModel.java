/*
 * View model for the main-product page, working on either a client's data or a file's data. Before
 * datasets are built it resolves FileGUID, from the property or from the open file of the
 * SoftType. It then rewrites dsMainProduct's SQL to select one Data_ column per listed year from
 * the software table keyed by FileGUID, or from es_CommonDataInput keyed by ClientGUID.
 * initDataset passes both GUIDs as parameters, and initControl adds year columns to
 * tblMainProduct. saveData and initDefaultData are client-callable actions.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.common.helper.SessionHelper;

/**
 * 主营产品情况
 */
public class MainProductStatusViewModel extends EconomicEstimateViewModel {

	@Override
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);

		String fileGUID = StringHelper.toValidString(properties().getString("FileGUID"));
		// The resolved FileGUID is cached in the property. A SoftType of 0 or less leaves it
		// empty, which selects the client-side query.
		if (fileGUID.equals("")) {
			int softType = properties().getInt("SoftType");
			if (softType > 0) {
				fileGUID = BizHelper.getOpenFileGuid(VariantHelper.parseString(softType));
				properties().setString("FileGUID",fileGUID);
			}
		}
		String years = StringHelper.toValidString(properties().getString("Years"));
		String[] arrYear = StringHelper.split(years, ",");		
		String id = DatasetXmlHelper.getId(datasetXmlNode);
		String tableName = DatasetXmlHelper.getOriginTable(datasetXmlNode);
		
		if (id.equals("dsMainProduct")) {
			String sql="select ID,Code,ProductCode,ProjectName,Grade,Unit,Sort,strGUID,DataType";
			// Each year goes into the SQL text as part of a column name, so it must contain only
			// letters, digits or underscores. "2016" appends ",Data_2016", while "20-16" throws.
			for (int i=0;i<arrYear.length;i++){
				if (!isColumnSuffix(arrYear[i]))
					throw new CommonRuntimeException("无效的年份：" + arrYear[i]);
				sql+=",Data_"+arrYear[i];
			}
			// The origin table and the ClientGUID field switch to the software table and FileGUID
			// only while the table is still es_CommonDataInput. The SELECT itself is rebuilt every
			// time and leaves out rows whose RelationGUID is '-1'.
			if (StringHelper.isNotEmpty(fileGUID)) {
				if (tableName.equals("es_CommonDataInput")) {					
					
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput_Software");
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "ClientGUID").setAttribute("name", "FileGUID");					
				}
				sql+=",FileGUID,RelationGUID ";
				sql += "from es_CommonDataInput_Software where FileGUID=:FileGUID and DataType=:DataType and RelationGUID<>'-1' order by Sort,ID";
				DatasetXmlHelper.setSql(datasetXmlNode, sql);			
			}
			else {//client side
				// Client side is the reverse switch, back to es_CommonDataInput and ClientGUID,
				// with the same RelationGUID and ordering rules.
				if (tableName.equals("es_CommonDataInput_Software")) {					
					
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput");
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "FileGUID").setAttribute("name", "ClientGUID");
				}
				sql+=",ClientGUID ";
				sql += "from es_CommonDataInput where ClientGUID=:ClientGUID and DataType=:DataType and RelationGUID<>'-1' order by Sort,ID";
				DatasetXmlHelper.setSql(datasetXmlNode, sql);			
			}			
		}
	}
	
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		if (dataset.getId().equals("dsMainProduct")) {
			
			// ClientGUID always comes from the session here. FileGUID is resolved the same way as
			// for the XML node, and an empty one is passed as an empty string.
			dataset.parameters().setString("ClientGUID", getClientGUID());
			String fileGUID = StringHelper.toValidString(properties().getString("FileGUID"));
			if (  fileGUID.equals("")){
				int softType=properties().getInt("SoftType");
				if (softType>0){
					fileGUID=BizHelper.getOpenFileGuid(VariantHelper.parseString(softType));
					properties().setString("FileGUID", fileGUID);
				}
			}
			dataset.parameters().setString("FileGUID", fileGUID);
		}
	}
	
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		String strId = control.getId();
		
		if (strId.equals("tblMainProduct")) {
			DataTable table = (DataTable) control;
			String fileGUID = StringHelper.toValidString(properties().getString("FileGUID"));
			String years = StringHelper.toValidString(properties().getString("Years"));
			String[] arrYear = StringHelper.split(years, ",");	
			
			// Without a file every listed year gets a column; with a file two columns are
			// shown, or one when only one year is listed.
			if (!StringHelper.isNotEmpty(fileGUID)){
				//set column labels
				for (int i = 0; i < arrYear.length; i++) {
					EditableColumn column = new EditableColumn("Data_" + arrYear[i]);				
					column.setLabel(arrYear[i]);				
					table.addColumn(column);
				}
			}
			else {
				// No years falls back to 2008 and 2009; one year shows only that year; with
				// "2015,2016,2017" only Data_2016 and Data_2017 are shown though all three are loaded.
				String lastTwoYear = "2008";
				String lastYear = "2009";
				if (arrYear.length>1) {
					lastTwoYear = arrYear[arrYear.length-2];				
					lastYear = arrYear[arrYear.length-1];	
				} else if (arrYear.length==1) {
					lastTwoYear = null;
					lastYear = arrYear[0];
				}
				EditableColumn column;
				if (lastTwoYear != null) {
					column = new EditableColumn("Data_" + lastTwoYear);				
					column.setLabel(lastTwoYear);				
					table.addColumn(column);
				}
				column = new EditableColumn("Data_" + lastYear);				
				column.setLabel(lastYear);				
				table.addColumn(column);
			}
		}
	}
	
	/************************	内部方法: Biz functions	******************************************************/
	
	private static boolean isColumnSuffix(String value) {
		// Null or empty values are rejected, and any character outside ASCII letters, digits and
		// underscore rejects the whole value.
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_'))
				return false;
		}
		return true;
	}

	private String getClientGUID() {
		// Reads only the session, with no ClientGUID property to fall back on, and throws when no
		// client is opened.
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		if (StringHelper.isEmpty(clientGuid))
			throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
		return clientGuid;
	}

	
	/************************	领域操作: Client Methods	*****************************************************/

	public void saveData(ParameterSet inParams, ParameterSet outParams)throws Exception {
		// Saving is handled entirely by the superclass's updateData with the same parameters.
		super.updateData(inParams, outParams);		
	}
	
	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		String clientGuid = inParams.getString("ClientGUID");	
		String fileGuid = inParams.getString("FileGUID");	
		String years = inParams.getString("Years");
		String[] arrYear=StringHelper.split(years,",");
			
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		// Unlike the load-time listener, this forces both the type-21 record setup and each year's
		// main-product data, with the years taken from the comma-separated Years parameter.
		statisticAdminService.initStatisticRecord(clientGuid, 21, true,fileGuid);
		for (int i=0;i<arrYear.length;i++){
			statisticAdminService.initMainProductData(clientGuid, arrYear[i], true, fileGuid);
		}		
	}
			
	public void relationData(ParameterSet inParams, ParameterSet outParams) throws Exception{
	}
		
}
