/*
 * Prepares a data-entry grid that works either for one client or for one software file.
 * initDatasetXmlNode first points the dsCommonDataInput and dsProduct definitions at
 * es_CommonDataInput or at es_CommonDataInput_Software, depending on whether a FileGUID property
 * is present. In state 1, initDataset then puts the keys, client type, years and selected product
 * into dataset parameters, view properties and field defaults. initControl reads the DataType,
 * ProduceType and Years properties back to build the grid's year columns. The ParameterSet methods
 * pass client, file, product and year keys to StatisticAdminService, and some of them call it once
 * per year in the comma-separated Years list.
 */
package com.pelvetor.cg.statisticadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DataTableHelper;
import com.dornelia.quickclick.helper.DatasetXmlHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.data.ViewField;
import com.dornelia.quickclick.view.data.validate.impl.RequiredValidator;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.statisticadmin.biz.ClientTypeHelper;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.common.helper.SessionHelper;

import org.evnoto.framework.quickclick.OceanViewModel;

/**
 * 通用数据录入
 */
public class CommonDataInputViewModel extends OceanViewModel {
	
	/**
	 * Rewrites the dataset definition before it is used. A non-empty FileGUID property selects the
	 * _Software table and an empty one selects es_CommonDataInput. Nothing changes when the
	 * definition already names the matching table.
	 */
	protected void initDatasetXmlNode(XmlNode datasetXmlNode) throws Exception {
		super.initDatasetXmlNode(datasetXmlNode);
		
		String probeProperty = "FileGUID";
		String originFileGuid =StringHelper.toValidString(properties().getString(probeProperty));
		
		String id =  DatasetXmlHelper.getId(datasetXmlNode);
		String originTable = DatasetXmlHelper.getOriginTable(datasetXmlNode);		
		String sql = DatasetXmlHelper.getSql(datasetXmlNode);
		if (id.equals("dsCommonDataInput")) {
			if (StringHelper.isNotEmpty(originFileGuid)) {
				// String.replace changes every occurrence, so any other SQL text containing
				// es_CommonDataInput or ClientGUID is renamed too. The originTable check means the
				// rewrite runs only while the definition still names the other table.
				if (originTable.equals("es_CommonDataInput")) {
					//更改原始表名称
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput_Software");
					//更改SQL
					String newSql = sql.replace("es_CommonDataInput", "es_CommonDataInput_Software").replace("ClientGUID", probeProperty);
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
					//更改字段主键名称
					DatasetXmlHelper.getFieldNode(datasetXmlNode, "ClientGUID").setAttribute("name", "FileGUID");						
				}
			}else {
				if (originTable.equals("es_CommonDataInput_Software")) {
					//更改原始表名称
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput");
					//更改SQL
					String newSql = sql.replace("es_CommonDataInput_Software", "es_CommonDataInput").replace(probeProperty, "ClientGUID");
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
					//更改字段主键名称
					DatasetXmlHelper.getFieldNode(datasetXmlNode, probeProperty).setAttribute("name", "ClientGUID");
				}
			}
		}
		//根据探测字段，获取本应连接的表，如不是，则变更
		if (id.equals("dsProduct")) {
			// Same table switch for dsProduct, but only the origin table and SQL change; its field
			// nodes keep their declared names.
			if (StringHelper.isNotEmpty(originFileGuid)) {
				if (originTable.equals("es_CommonDataInput")) {
					//更改原始表名称
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput_Software");
					//更改SQL
					String newSql = sql.replace("es_CommonDataInput", "es_CommonDataInput_Software").replace("ClientGUID", probeProperty);
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
				}
			}else {
				if (originTable.equals("es_CommonDataInput_Software")) {
					//更改原始表名称
					DatasetXmlHelper.setOriginTable(datasetXmlNode, "es_CommonDataInput"); 
					//更改SQL
					String newSql = sql.replace("es_CommonDataInput_Software", "es_CommonDataInput").replace(probeProperty, "ClientGUID");
					DatasetXmlHelper.setSql(datasetXmlNode, newSql);
				}
			}
		}
	}
	
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		// Runs only when the view is in state 1. In any other state the datasets keep only what
		// super.initDataset set.
		if((this.getState()==1)){
			if(dataset.getId().equals("dsProduct")){
				dataset.parameters().setString("ClientGUID", getClientGUID());
			}
			if(dataset.getId().equals("dsCommonDataInput")){
				//当作DefaultView展示新增
				String clientGuid=getClientGUID();
				dataset.parameters().setString("ClientGUID", clientGuid);
				
				//设置主键及其默认值
				  String fileGuid=StringHelper.toValidString(properties().getString("FileGUID"));
				  // The key field of new rows defaults to the file GUID when a FileGUID property
				  // exists, otherwise to the client GUID. This matches the key field name chosen
				  // in initDatasetXmlNode.
				  if(StringHelper.isEmpty(fileGuid)){
						dataset.getField("ClientGUID").setDefaultValue(clientGuid);
				  }else{
						dataset.getField("FileGUID").setDefaultValue(fileGuid);
		          }
				
				String clientTypeGuid="";
				StatisticAdminService statisticAdminService=new StatisticAdminService();
				
				//判断是否为软件端进入
				String softType=StringHelper.toValidString(dataset.parameters().getString("SoftType"));
				// A SoftType parameter marks entry from the software side, so the client type
				// comes from the software type. Otherwise the service looks it up for the opened
				// client.
				if(StringHelper.isNotEmpty(softType)){
					String clientType=FileInfoHelper.getClientType(softType);
					clientTypeGuid=ClientTypeHelper.getClientTypeGuid(clientType);
				}else{
					clientTypeGuid=statisticAdminService.getClientDetailType(clientGuid);
				}
				
				//存储当前鉴证户及年度
				dataset.parameters().setString("ClientTypeGUID", clientTypeGuid);
				// The client type is stored three ways: as the parameter for the query, as the
				// view property for later requests, and as the default for new rows.
				properties().setString("ClientTypeGUID", clientTypeGuid);
				dataset.getField("ClientTypeGUID").setDefaultValue(clientTypeGuid);
				
				//取需要设置的年度
				String years=this.properties().getString("Years");
				// A supplied comma-separated Years property is passed to initStatisticYear as an
				// array, and the string itself is kept unchanged. Without one, the service
				// computes the years for the client. Either way the result is written back to the
				// Years property, which initControl splits into columns.
				if(StringHelper.isNotEmpty(years)){
					String[] arrYear = StringHelper.split(years,",");				
					statisticAdminService.initStatisticYear(arrYear);
				}else{
					years=statisticAdminService.getStatisticYear(clientGuid, true);				
				}
				properties().setString("Years", years);
				dataset.parameters().setString("Years", years);
				int dataType=properties().getInt("DataType");
				
				//设置默认说明
				if(dataType==2){
					String description="";
					// Two fixed client-type GUIDs get the magnitude-and-unit hint and a third gets
					// a short one. Any other type gets an empty default description.
					if(clientTypeGuid.equals("50b44f24-667f-432c-acab-33851caa1bbd")||clientTypeGuid.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")){
						description="输入量级、单位和数量，量级=1或万";
					}
					if(clientTypeGuid.equals("2667a622-f7b5-4e57-8e4b-44b5f85f9d9a")){
						description="输入";
					}
					dataset.getField("Description").setDefaultValue(description);
					
					//经营范围-产品名称
					int produceType=properties().getInt("ProduceType");
					// ProduceType 1 makes the product name mandatory. For DataType 2, initControl
					// also leaves ProjectName editable in this case.
					if(produceType==1){
						RequiredValidator rv=new RequiredValidator();
						rv.setErrorMessage("产品名称不能为空！");
						ViewField projectNameField=(ViewField)dataset.getField("ProjectName");
						projectNameField.addValidator(rv);
					}
				}
				//产品销售,直接出口和加工生产费用
				if(dataType==5||dataType==6||dataType==8){
					ViewDataset datasetProduct=getDataset("dsProduct");
					if(datasetProduct!=null){
						// dsProduct is loaded unless it reports state 3, so that a current record
						// can be read below.
						if(datasetProduct.getState()!=3){
							datasetProduct.load();
						}
						// With no current product record, nothing is selected and no ProductGUID
						// parameter is set.
						if(datasetProduct.getCurrent()!=null){
					       String productGUID = properties().getString("ProductGUID");
					       // An empty ProductGUID property takes the current product's strGUID and
					       // remembers it. A given GUID moves the cursor to the matching record if
					       // one is found. The parameter keeps the given GUID even when no record
					       // matches.
					       if(StringHelper.isEmpty(productGUID)){
					    	   productGUID = datasetProduct.getString("strGUID");
					    	   properties().setString("ProductGUID",productGUID);
					       }else{
					    	  Record record = datasetProduct.find("strGUID", productGUID);
					    	  if(record != null){ 
					    		  datasetProduct.setCurrent(record);
					    	  }					    	  
					       }
					       
						   dataset.parameters().setString("ProductGUID", productGUID);
						}
					}
				}		
			}
		}
	}
	
	/**
	 * Builds the tblCommonDataInput columns from pipe-separated lists of field names, captions and
	 * widths, whose positions must line up. For example, with Years "A,B" and DataType 1 the
	 * fields become Code|ProjectName|Data_A|Data_B|Description. The captions become 序号|项目名称|A|B|备注
	 * and the widths 80|150|150|150|250.
	 */
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if(control.getId().equals("tblCommonDataInput")){
			DataTable table = (DataTable)control;
			
			//明细数据(通用)-取表名称
			int dataType=this.properties().getInt("DataType");
			int produceType=this.properties().getInt("ProduceType");
			//拼接数据字段
			String strYears=StringHelper.toValidString(this.properties().getString("Years"));
			String[] arrYear = StringHelper.split(strYears,",");
			
			String yearField="";
			String yearCaption="";
			String yearWidth="";
			
			if(arrYear.length>0){
				yearCaption="|"+StringHelper.join(arrYear, "|");
				
				for (int i = 0; i < arrYear.length; i++) {
					// DataType 2 with ProduceType 2 binds the year columns to Data2_ fields
					// instead of Data_ fields.
					if(dataType==2 && produceType==2){
						yearField+="|Data2_"+arrYear[i];
					}else{
						yearField+="|Data_"+arrYear[i];
					}
					yearWidth+="|150";
				}
			}
			String strFieldList="";
			String strFieldText="";
			String width="";
			String strUnEditableFieldList="";//不可编辑
						
			// A DataType value outside the listed cases, such as 4, leaves all four lists empty.
			switch(dataType){
			//年度预计业务收入(万元)//年度预计业务支出(万元)
			//主营业务收入(万元)//预算费用(交易对象之间的往来)
			case 1:
			case 3:
			case 6:
			case 7:
			case 8:
			case 9:
			//其他业务收入最多6项
			case 10:
			case 11:
			case 12: 
				
				//年度预计业务收入-登录科目展示特例
				strFieldList="Code|ProjectName"+yearField+"|Description";
				strFieldText="序号|项目名称"+yearCaption+"|备注";
				width="80|150"+yearWidth+"|250";
				strUnEditableFieldList="Code|ProjectName|Description";
				
				//其他业务收入,最多6项
				//其他业务支出，最多5项
				if(dataType==10||dataType==11||dataType==12){
					strUnEditableFieldList=strFieldList;
				}
								
				break;
			case 2:
				//产品销售明细数量录入
				strFieldList="Code|ProjectName|Grade|Unit"+yearField+"|Description";
				strFieldText="序号|产品名称|量级|单位"+yearCaption+"|备注";
				width="80|150|80|80"+yearWidth+"|200";
				strUnEditableFieldList="Code|ProjectName|Grade|Unit|Description";
				break;
			case 5:
				//直接出口和加工生产费用
				strFieldList="Code|ProjectName|Grade|Unit"+yearField+"|Description";
				strFieldText="序号|费用名称|量级|单位"+yearCaption+"|备注";
				width="80|150|80|80"+yearWidth+"|200";
				strUnEditableFieldList="Code|ProjectName|Grade|Unit|Description";
				break;
			}
			
			// Replaces the case 2 read-only list so only Code and Description stay read-only,
			// letting name, grade and unit be typed in.
			if(dataType==2 && produceType==1){
				strUnEditableFieldList="Code|Description";
			}
			
			//显示字段及列宽,表头
			DataTableHelper.setDataTableFields(table,strFieldList,strFieldText,width);
			//是否排序,所有字段不排序
			DataTableHelper.setDataTableFieldsSortable(table, strFieldList, false);
			
			//是否可编辑
			DataTableHelper.setDataTableFieldsEditable(table, strUnEditableFieldList, false);
			
			//Table列内容自动换行-设置
			com.dornelia.quickclick.view.control.table.EditableColumn col = (com.dornelia.quickclick.view.control.table.EditableColumn)table.getColumn("Description");
            // The Description column is set to wrap its text only if the table has such a column.
            if(col!=null){
               col.setNoWrap(false);
            }
		}
	}
	
	/**
	 * Reads the opened client from the session. When none is selected it stops the request with a
	 * CommonRuntimeException, so callers never continue with an empty client key.
	 */
	private String getClientGUID(){
		//客户GUID
		String clientGuid=new SessionHelper().getOpenedClientGuid();
		//主键空不允许进行
		if(StringHelper.isEmpty(clientGuid)){
			throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");
		}		
		return clientGuid;
	}
	
	/**
	 * Passes client, file, software type, product and years straight to
	 * distributionProductCostFee. The product key is read as productGUID with a lower-case p, as
	 * in initDefaultData.
	 */
	public void doDistribution(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//取主键
		String clientGUID=inParams.getString("ClientGUID");
		String fileGuid=inParams.getString("FileGUID");
		String softType=inParams.getString("SoftType");
		String productGuid=inParams.getString("productGUID");
		String years=inParams.getString("Years");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		statisticAdminService.distributionProductCostFee(clientGUID, fileGuid, softType, productGuid, years);

	}
	
	/**
	 * Takes the same inputs as doDistribution and hands them to initProductCostData with the flag
	 * set to true.
	 */
	public void initDefaultData(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//取主键
		String clientGUID=inParams.getString("ClientGUID");
		String fileGuid=inParams.getString("FileGUID");
		String softType=inParams.getString("SoftType");
		String productGuid=inParams.getString("productGUID");
		String years=inParams.getString("Years");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		statisticAdminService.initProductCostData(softType, clientGUID, fileGuid, productGuid, years,true);
	}
	
	/**
	 * Splits Years on commas and runs initStatisticData once per year. Client and product come
	 * from the request, not from the session.
	 */
	public void doInit(ParameterSet inParams, ParameterSet outParams) throws Exception {
		//取主键
		String clientGUID=inParams.getString("ClientGUID");
		int dataType=inParams.getInt("DataType");
		String productGUID=inParams.getString("ProductGUID");
		//当前录入年度
		String years=inParams.getString("Years");
		String[] arrYear = StringHelper.split(years,",");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		for (int i = 0; i < arrYear.length; i++) {
			statisticAdminService.initStatisticData(clientGUID, dataType, productGUID, arrYear[i],true);	
		}
	}
	
	/**
	 * Works like doInit, but the client comes from the session and the product is left empty. The
	 * file GUID, unit and software type are also passed for each year.
	 */
	public void doDefault(ParameterSet inParams, ParameterSet outParams) throws Exception {
		int unit=inParams.getInt("Unit");
		
		String fileGUID=inParams.getString("FileGUID");
		String softType=inParams.getString("SoftType");
		
		//客户GUID
		String clientGuid=getClientGUID();
		int dataType=inParams.getInt("DataType");
		
		//当前录入年度
		String years=inParams.getString("Years");
		String[] arrYear = StringHelper.split(years,",");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		for (int i = 0; i < arrYear.length; i++) {
			statisticAdminService.initStatisticData(clientGuid,dataType, "", arrYear[i],true,fileGUID,unit,softType);	
		}
	}
	
	/**
	 * For each year, calls syncSoftwareDataToStatistic with the session client, an empty product,
	 * the file GUID and the unit. Unlike doDefault, no software type is passed.
	 */
	public void doUpdateRelation(ParameterSet inParams, ParameterSet outParams) throws Exception {
		int unit=inParams.getInt("Unit");
		
		String fileGUID=inParams.getString("FileGUID");
		
		//客户GUID
		String clientGuid=getClientGUID();
		int dataType=inParams.getInt("DataType");
		
		//当前录入年度
		String years=inParams.getString("Years");
		String[] arrYear = StringHelper.split(years,",");
		
		StatisticAdminService statisticAdminService=new StatisticAdminService();
		for (int i = 0; i < arrYear.length; i++) {
			statisticAdminService.syncSoftwareDataToStatistic(clientGuid,dataType, "", arrYear[i],true,fileGUID,unit);	
		}
	}
}
