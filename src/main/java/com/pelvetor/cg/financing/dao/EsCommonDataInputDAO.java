/*
 * Reads and seeds rows of es_CommonDataInput or its _Software twin, with the table chosen by the
 * soft type set through setSoftType. initFlowFundFinanceRecord copies template rows of a model
 * version into a client's or file's rows when they are missing or, for data types 6 and 9, when
 * their count differs from the template. initDataFromSelfTable copies rows stored under FileGuid
 * '-1' into a new file. The getters build filtered SQL ordered by Sort and ID. Data type strings
 * must parse as integers, since toDataType passes them to Integer.parseInt.
 */
package com.pelvetor.cg.financing.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class EsCommonDataInputDAO {
	final String C_TABLE_NAME = "es_CommonDataInput";
	String versionGuid = "";
	String clientType  = "";
	private int softType = 0;
	private boolean isOtherTable = false;
	
	/**
	 * A positive soft type switches later queries to the _Software table and adds a SoftType
	 * filter in getData; zero or a negative value uses the base table. Set it before the other
	 * calls, since they read the flag.
	 */
	public void setSoftType(int softType) {
		this.softType = softType;
		if(softType > 0){
			this.isOtherTable = true;
		}else{
			this.isOtherTable = false;
		}
	}
	public int getSoftType() {
		return softType;
	}
	
	private static int toDataType(String dataType) {
		// trim lets " 7" parse; non-numeric text throws NumberFormatException.
		return Integer.parseInt(dataType.trim());
	}
	
	
	public void initFlowFundFinanceRecord(String clientGuid,String fileGuid,
			String versionGuid,String dataType) throws Exception {
		
		
		DBDataset dsTarget = null;
		// The _Software table is keyed by file and the base table by client. With isOtherTable the
		// FileGUID condition is added before formatting; otherwise the ClientGUID condition is
		// appended afterwards and {1} goes unused.
		String sql = "select * from es_CommonDataInput" + (this.isOtherTable ? "_Software" : "") + " where DataType={0} ";
		if(this.isOtherTable){
			sql += " and FileGUID={1} ";
		}
		sql = StringHelper.simpleFormat(sql, toDataType(dataType), StringHelper.sqlStr(fileGuid));
		if(!this.isOtherTable){
			sql += " and ClientGUID=" + StringHelper.sqlStr(clientGuid);
		}
		dsTarget = (DBDataset) DBHelper.runSqlReturnDataset(sql);
		
		// Template rows always come from the base table with softType 0, for the passed version,
		// with ModuleGUID equal to the data type. The CustomsType filter applies only to type 7
		// with a non-blank clientType.
		sql = "select * from es_CommonDataInput where softType=0 and VersionGUID={0} and ModuleGUID={1} ";
		if(this.clientType.trim().length() > 0 && dataType.equals("7")){
			sql += " and CustomsType = " + StringHelper.sqlStr(this.clientType);
		}
		sql += "order by ID";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(versionGuid), StringHelper.sqlStr(dataType));
		
		Dataset dsSource = (Dataset) DBHelper.runSqlReturnDataset(sql);
		
		boolean isNeedInit = false;
		if(dataType.equals("6") || dataType.equals("9")){//记录数与模板不一致就需刷新数据
			isNeedInit = (dsTarget.recordSet().size() != dsSource.recordSet().size());
		}else{
			isNeedInit = (dsTarget.recordSet().size() == 0);
		}
		
		
		if(isNeedInit){
			// Deleting from the last index down keeps the indexes of the records not yet deleted
			// valid.
			for(int i=dsTarget.recordSet().size()-1;i>=0;i--){
				dsTarget.deleteRecord(DatasetHelper.getRecord(dsTarget,i));
			}
			
			int i=0 ;
			
			Record dr = null;
			dsSource.moveFirst();
			while(!dsSource.isLast()){
				String formula = StringHelper.toValidString(dsSource.getValue("Formula"));
				dr = dsTarget.insertRecord();
				
				dr.setValue("strGUID", StringHelper.getGUID());
				dr.setValue("DataType", dataType);
				dr.setValue("Code", dsSource.getValue("Code"));
				dr.setValue("ProjectName", dsSource.getValue("DataName"));
				if(this.isOtherTable){
					// The _Software table keeps the passed fileGuid in FileGUID, while the base
					// table keeps clientGuid in ClientGUID.
					dr.setValue("FileGUID", fileGuid);
				}else{
					dr.setValue("ClientGUID", clientGuid);
				}
				dr.setValue("Formula", formula);
				dr.setValue("Description", dsSource.getValue("Description")); 
				dr.setValue("RelationGUID", dsSource.getValue("StrGUID")); //保存关系表GUID
				
				
				if(dataType.equals("6") || dataType.equals("9")){
					
					//公式字段中有可能用逗号拼接公式，将公式存储到tempfield中。
					if(formula.length() > 0 && formula.indexOf("=") == -1){//不为空且不含=的，存临时字段中
						
						dr.setValue("TempField", formula);
					}
				}else{
					// The counter rises once per copied row, so rows get 10000, 20000, 30000 and
					// so on.
					dr.setValue("Sort", 10000*(i+1));//用10000间隔更改顺序还有空间
				}
				
				
				i++;
				
				

				dsSource.moveNext();
			}
			
			// Saves to the same table the target rows were read from, keyed by ID.
			DatasetHelper.saveDataset(dsTarget, C_TABLE_NAME + (this.isOtherTable ? "_Software" : ""), "ID");
		}
	}
	
	
	
	/**
	 * 获取常用数据录入的主营业务模板
	 * @return Dataset
	 * @throws Exception 
	 */
	public Dataset getMainProductData(String fileGuid,String clientGuid,String dataType) throws Exception{
		String sql="select * from es_CommonDataInput";
		// Here the table follows fileGuid, not the soft type: a non-empty fileGuid selects
		// _Software filtered by FileGUID, otherwise the base table filtered by ClientGUID.
		if(StringHelper.isNotEmpty(fileGuid)){
			sql += "_Software ";
		}
		sql +=" where DataType = "+toDataType(dataType);
		if(StringHelper.isNotEmpty(fileGuid)){
			sql += " and FileGUID=" + StringHelper.sqlStr(fileGuid);
		}else{
			sql += " and ClientGUID=" + StringHelper.sqlStr(clientGuid);
		}
		sql +=" order by Sort,ID";
		return (Dataset)DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * 获取常用数据录入dataset类型数据
	 * @param fileGuid 文件id
	 * @param dataType 类型
	 * @throws Exception 
	 * @return dataset
	 */
	public Dataset getData(String fileGuid, String dataType) throws Exception{
		String sql="select * from es_CommonDataInput";
		if(this.isOtherTable){
			sql += "_Software ";
		}
		sql += " where FileGuid=" + StringHelper.sqlStr(fileGuid);
		sql += " and DataType="+toDataType(dataType);
		// Type 21 is never filtered by SoftType, and no type is filtered when softType is zero or
		// less.
		if(!"21".equals(dataType) && softType > 0){//客户树中存储数据不区分SoftType
			sql += " and SoftType=" + softType;
		}
		sql += " order by Sort,ID";
		return (Dataset)DBHelper.runSqlReturnDataset(sql);
		
	}

	
	/**
	 * 基于Software的表中进行数据初始化，即若某文件中此表无数据，则以FileGuid为-1的模板数据进行初始化
	 * @param newFileGuid 文件id
	 * @param dataType 类型
	 * @throws Exception 
	 * @return void
	 */
	public void initDataFromSelfTable(String newFileGuid, String dataType) throws Exception{
		Dataset ds = getData(newFileGuid, dataType);
		// Only a file with no visible rows is seeded, so once rows exist for that file and type,
		// later calls insert nothing.
		if(DatasetHelper.getVisibleCount(ds) == 0){
			int dataTypeValue = toDataType(dataType);
			// One statement copies the same table's template rows of this data type, links each
			// copy to its template through RelationGuid, and stamps the new file GUID and this
			// DAO's soft type.
			String sql = "insert into es_CommonDataInput" + (this.isOtherTable ? "_Software" : "") + 
				"(RelationGuid,FileGuid,DataType,SoftType,Code,ProjectName,Formula,Description,ProductGuid,Grade,Unit,Sort) "+
				" select strGuid," +StringHelper.sqlStr(newFileGuid) + "," + dataTypeValue +"," + softType +
				",Code,ProjectName,Formula,Description,ProductGuid,Grade,Unit,Sort "+" from " +
				C_TABLE_NAME + (this.isOtherTable ? "_Software" : "")+" where FileGuid='-1' and DataType=" + dataTypeValue;
			DBHelper.runSql(sql);
		}
	}
	
}
