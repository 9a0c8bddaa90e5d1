/*
 * Reads, saves, deletes and seeds the cc_DataInput rows of one file, filtered by file GUID and
 * data type. SQL runs through DBHelper, and datasets are saved through DatasetHelper keyed on ID.
 * Overloads without a data type pass "1". Seeding copies a module's formula rows from
 * bs_ModuleData_Formula into the file, drops rows whose formula has left the module, then rereads
 * and resaves the rows.
 */
package com.pelvetor.cg.corpcredit.dao;

import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CcDataInputDAO {

	String sql = "";
	public CcDataInputDAO() {
		
	}
	
	//get client credit data
	public SqlDataset getClientCreditData(String fileGUID) throws Exception{
		
		return getClientCreditData(fileGUID,"1");
	}

	public SqlDataset getClientCreditData(String fileGUID,String dataType) throws Exception{
		
		// The file GUID is quoted by sqlStr, but dataType is appended bare, so it has to be
		// numeric text such as "1"; rows come back in ID order.
		sql = "select * from cc_DataInput where FileGUID=" + StringHelper.sqlStr(fileGUID)
			+ " and DataType=" + dataType 
			+ " order by ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	//保存客户授信数据
	public void saveClientCreditData(SqlDataset ds) throws Exception{
		DatasetHelper.saveDataset(ds, "cc_DataInput", "ID");
	}
	
	//删除客户授信数据记录
	public void deleteClientGreditData(String fileGUID) throws Exception{
		deleteClientGreditData(fileGUID, "1");
	}
	public void deleteClientGreditData(String fileGUID,String dataType) throws Exception{
		sql = "delete from cc_DataInput where FileGUID=" + StringHelper.sqlStr(fileGUID)
				+ " and DataType=" + dataType;
		DBHelper.runSql(sql);
	}
	
	//初始化客户授信数据记录
	public void initClientCreditRecord(String fileGUID,String moduleGUID) throws Exception{
		initClientCreditRecord(fileGUID, moduleGUID, "2", "1");
	}
	
	public void initClientCreditRecord(String fileGUID,String moduleGUID,String softType,String dataType) throws Exception{
		SqlDataset ds = getClientCreditData(fileGUID);
		// The existence check goes through the one-argument overload, so it counts data type 1
		// rows; any row found leaves the file unchanged.
		if (ds.recordSet().size() > 0) return;
		// Placeholders are {0} file GUID, {1} module GUID, {2} soft type and {3} data type.
		// RelationGUID keeps the source formula's strGUID and Data starts from Time1; the NOT IN
		// clause skips formulas already linked to this file.
		sql = "insert into cc_DataInput(Code,DataName,Formula,Description,UnitName,"
			+ "FileGUID,RelationGUID,Data,DataType,VariableRef) " 
			+ " select Code,DataName,Formula,Description,UnitName," 
			+ "{0} as FileGUID,strGUID,Time1 as Data,DataType,VariableName from bs_ModuleData_Formula "
			+ "where ModuleGUID={1} and SoftType={2} and DataType={3} "
			+ "and strGUID not in (select RelationGUID from cc_DataInput where DataType={3} and FileGUID={0}) "
			+ "order by ID";

		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGUID), 
					StringHelper.sqlStr(moduleGUID),softType,dataType);
		DBHelper.runSql(sql);		
		//删除废弃的记录
		sql = "delete from cc_DataInput where FileGUID={0} and DataType={3} and "
			+ "RelationGUID not in (select strGUID from bs_ModuleData_Formula "
			+ "where ModuleGUID={1} and SoftType={2} and DataType={3}) ";
		// The cleanup removes this file's rows whose RelationGUID no longer matches a formula of
		// the same module, soft type and data type.
		sql = StringHelper.simpleFormat(sql,StringHelper.sqlStr(fileGUID), 
				StringHelper.sqlStr(moduleGUID),softType,dataType);
		DBHelper.runSql(sql);	
		//设置为新记录
		ds = getClientCreditData(fileGUID, dataType);
		DatasetHelper.setGuidFieldValue(ds, "strGUID");
		DatasetHelper.saveDataset(ds, "cc_DataInput", "ID");
	}
	
	/**
	 * 获取授信风险要素指标数据
	 */
	public SqlDataset getDataInput(String fileGuid,String moduleGuid) 
			throws Exception {
		return DBHelper.runSqlReturnDataset(getDataInputSql(fileGuid,moduleGuid));
	}
	
	/**
	 * An empty fileGuid yields the module's data type 1, soft type 2 formulas with blank Data,
	 * Data2 and Data3; otherwise it yields the file's saved rows. Both branches return the same
	 * columns.
	 */
	public String getDataInputSql(String fileGuid,String moduleGuid) {
		
		if (fileGuid.equals("")) {
			sql = "select ID,strGUID,Code,DataName,UnitName,'' as Data, '' as Data2, '' as Data3,Formula,Description "
				+ " from bs_ModuleData_Formula where ModuleGUID="
				+ StringHelper.sqlStr(moduleGuid) 
				+ " and SoftType=2 and DataType=1"
				+ " order by ID";
		}else {
			String fields  = "ID,strGUID,Code,DataName,UnitName,Data, Data2, Data3, Formula,Description ";
		
			sql = "select " + fields + " from cc_DataInput where FileGUID=" 
					+ StringHelper.sqlStr(fileGuid) + " and DataType=1 "
					+ "order by ID";			
		}
		return sql;
	}
}
