/*
 * Builds and maintains the sales-tax result rows that a file holds in ee_CommonDataInput for one
 * data type and calling context. initRecord first copies the template rows, those stored under
 * FileGuid '-1', that the file lacks. It then adds or refreshes one row for each tax method that
 * TaxComputeMethodDao returns from the fourth method onward, and deletes rows whose method no
 * longer exists.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SellTaxResultDao {
	
	/**
	 * The padding spaces let this name be joined straight into SQL text without extra spacing.
	 */
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	private static String sqlNum(String value) {
		if (value == null) {
			return "null";
		}
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
	/**
	 * Same integer checks as in the other DAOs: a numeric argument that is not an integer throws
	 * before any query runs.
	 */
	public Dataset getData(String fileGuid, String dataType, String computeType, String softType, String callingGuid) throws Exception{
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
							+ " and ComputeType=" + sqlNum(computeType)
							+ " and SoftType=" + sqlNum(softType)
							+ " and DataType=" + sqlNum(dataType)
							+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
							+ " order by Sort";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * Adds the DataType 2 rows with Code '0' to the requested type. Sorting by DataType first
	 * places those rows before or after the others, depending on whether the requested type is
	 * greater or less than 2.
	 */
	public Dataset getDataIncludeTotalIncome(String fileGuid, String dataType, String computeType, String softType, String callingGuid) throws Exception{
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
							+ " and ComputeType=" + sqlNum(computeType)
							+ " and SoftType=" + sqlNum(softType)
							+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
							+ " and ((DataType=" + sqlNum(dataType)+ ") or " 
							+"( DataType=2 and Code='0' ))"
							+ " order by DataType,Sort";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	
	/**
	 * 没有记录就创建，有记录就不创建
	 * @param fileGuid
	 * @param dataType
	 * @param computeType
	 * @param softType
	 * @param callingGuid
	 * @throws Exception
	 */
	public void initRecord(String fileGuid, String dataType, String computeType, String softType, String callingGuid) throws Exception{
		// Copies template rows into the file and sets RelationGuid to each template's strGuid. The
		// NOT IN subquery skips templates already copied, so repeated calls add no duplicates.
		String sql = "insert into " + C_TABLE_NAME 
									+ "(RelationGuid,FileGuid,Code,Name,Unit,Demo,"
									+ "DataType,ComputeType,SoftType,CallingGuid,Sort,Formula) "
									+ "select strGuid,"+StringHelper.sqlStr(fileGuid)+" as FileGuid,"
									+ "Code,Name,"
									+ " Unit,Demo,DataType,ComputeType,SoftType,CallingGuid,Sort,Formula"
									+ " from "+ C_TABLE_NAME 
									+" where FileGuid='-1' "
									+ " and ComputeType=" +sqlNum(computeType) 
									+ " and SoftType="+sqlNum(softType) 
									+ " and DataType=" + sqlNum(dataType)
									+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		//判断不存在
		sql += " and strGuid not in " 
				+" (select RelationGuid from "
				+ C_TABLE_NAME + " where FileGuid=" + StringHelper.sqlStr(fileGuid)
										+ " and ComputeType=" + sqlNum(computeType)
										+ " and SoftType=" + sqlNum(softType)
										+ " and DataType=" + sqlNum(dataType)
										+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		sql += ") order by Sort,ID";
		DBHelper.runSql(sql);
		//get base record
		Dataset dsDes = getData(fileGuid, dataType, computeType, softType, callingGuid);
		Dataset dsBase = new TaxComputeMethodDao().getData(fileGuid, computeType, softType, callingGuid);
		// Rows made from tax methods get Sort values above this base, and that range is what the
		// cleanup delete targets.
		int baseSortBeginIndex = 10000;
		String taxBaseGuid = "";
		// The first three tax methods are skipped. Method i gets Code "3." followed by i+3 and
		// Sort 10000+i, so index 3 gives Code 3.6 and Sort 10003.
		for(int i = 3; i < DatasetHelper.getDatasetRowsCount(dsBase); i++){
			String taxGuid = DatasetHelper.getRecord(dsBase, i).getString("strGuid");
			if(i>3){
				taxBaseGuid += ",";
			}
			taxBaseGuid += StringHelper.sqlStr(taxGuid);
			// An existing row for the same method is updated in place rather than duplicated.
			Record record = dsDes.find("RelationGuid", taxGuid);
			if(record == null){
				record = dsDes.insertRecord();
			}
			record.setValue("RelationGuid", taxGuid);
			record.setValue("FileGuid", fileGuid);
			record.setValue("Code", "3."+String.valueOf(i+3));
			record.setValue("Name", DatasetHelper.getRecord(dsBase, i).getString("Name"));
			record.setValue("DataType", dataType);
			record.setValue("ComputeType", computeType);
			record.setValue("SoftType", softType);
			record.setValue("CallingGuid", callingGuid);
			record.setValue("Sort", baseSortBeginIndex + i);
		}
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
		
		//删除基础资料中已不存在的项
		if(!taxBaseGuid.equals("")){
			// Deletes the method-based rows, with Sort between 10000 and 90000, whose method is no
			// longer in the list. Template-copied rows with Sort outside that range are untouched.
			sql = "delete from " + C_TABLE_NAME 
							+ " where FileGuid=" + StringHelper.sqlStr(fileGuid)
							+ " and ComputeType=" + sqlNum(computeType)
							+ " and SoftType=" + sqlNum(softType)
							+ " and DataType=" + sqlNum(dataType)
							+ " and CallingGuid=" + StringHelper.sqlStr(callingGuid)
							+ " and Sort>" +baseSortBeginIndex+ " and Sort<90000 "
							+ " and RelationGuid not in ("+taxBaseGuid+")";
			DBHelper.runSql(sql);
		}
		
	}
}
