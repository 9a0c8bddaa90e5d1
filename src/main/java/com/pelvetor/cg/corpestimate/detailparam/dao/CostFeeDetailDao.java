/*
 * Reads, deletes and seeds rows of the shared ee_CommonDataInput table for one file, keyed by
 * FileGuid, ComputeType, SoftType, DataType and CallingGuid. getData returns the matching rows
 * sorted by Sort then ID, and deleteRecord removes them. initRecord first clears rows that do not
 * belong to the requested title, then copies rows stored under FileGuid '-1' into the file. All
 * three methods narrow by InputType only when dataType is "7", and by ProductGuid only when it is
 * non-empty.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CostFeeDetailDao {
	/**
	 * The table name carries leading and trailing spaces so it can sit directly between SQL
	 * keywords when concatenated.
	 */
	final String C_TABLE_NAME = " ee_CommonDataInput ";
	
	/**
	 * computeType, softType and dataType are inserted unquoted, so they must be numeric text; the
	 * other keys go through StringHelper.sqlStr. dataType, productGuid and period must not be null
	 * because equals is called on them, and an empty string drops that filter.
	 */
	public Dataset getData(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid, String productGuid, String inputType, String period) throws Exception {
		
		String sql = "select * from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + " and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (dataType.equals("7")){
			sql += " and InputType=" + StringHelper.sqlStr(inputType);
		}
		if (!productGuid.equals("")) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if (!period.equals("")) {
			sql += " and Period=" + StringHelper.sqlStr(period);
		}
		// Sort gives the display order, and ID breaks ties so rows with equal Sort still come back
		// in a fixed order.
		sql += " order by Sort,ID";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * Uses the same key and optional filters as getData but ignores Period, so the rows of every
	 * period under that key are deleted.
	 */
	public void deleteRecord(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid,String productGuid, String inputType) throws Exception {
		
		String sql = "delete from " + C_TABLE_NAME + " where FileGuid=" 
			+ StringHelper.sqlStr(fileGuid) + " and ComputeType=" + computeType + 
			" and SoftType=" + softType + " and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (dataType.equals("7")){
			sql += " and InputType=" + StringHelper.sqlStr(inputType);
		}
		if (!productGuid.equals("")) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		DBHelper.runSql(sql);
	}
	
	public void initRecord(String fileGuid, String dataType, String computeType, 
		String softType, String callingGuid,String productGuid, String inputType,String titleGuid, String period) throws Exception {
		
		// With dataType "5" and no product, nothing is deleted or seeded, so that data type is
		// only initialised per product.
		if ((dataType.equals("5")) && (productGuid.length() < 1)) {
			return;
		}
		
		// tempSql holds the shared FROM/WHERE tail that is reused below by the delete and by the
		// count.
		String tempSql = " from " + C_TABLE_NAME+ " where FileGuid=" + StringHelper.sqlStr(fileGuid) 
				+ " and ComputeType=" + computeType + " and SoftType=" + softType +
				" and DataType="+dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (!productGuid.equals("")) {
			tempSql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		
		// The delete runs only when titleGuid is given. It removes this key's rows whose TitleGuid
		// differs from it and, for dataType "7", whose InputType also differs, so choosing a new
		// title replaces the old title's rows.
		String sql = "delete "+ tempSql;		
		if (dataType.equals("7")){
			sql += " and InputType<>" + StringHelper.sqlStr(inputType);
		}
		if(titleGuid.length()>0){
			sql += " and TitleGuid<>" + StringHelper.sqlStr(titleGuid);
			DBHelper.runSql(sql);
		}
		
		// If any row already matches the requested input type, title and period, the file counts
		// as seeded and the method returns, so repeated calls insert nothing.
		sql = "select count(*) " + tempSql;
		if (dataType.equals("7")){
			sql += " and InputType=" + StringHelper.sqlStr(inputType);
		}
		if(titleGuid.length()>0){
			sql += " and TitleGuid=" + StringHelper.sqlStr(titleGuid);
		}
		if(period.length()>0){
			sql += " and Period=" + period;
		}
		if (DBHelper.runSqlReturnInteger(sql) > 0) return;
		
		// copy the template rows (FileGuid='-1') that are not yet present for this file
		sql = "insert into " + C_TABLE_NAME +"(RelationGuid,FileGuid,Code,Name,Unit,Demo,DataType,ComputeType,SoftType,InputType,ProductGuid,CallingGuid,Sort,Formula,TitleGuid,Period)" +
				" select strGuid," +  StringHelper.sqlStr(fileGuid) + " as FileGuid,Code,Name," +
				" Unit,Demo,DataType,ComputeType,SoftType,InputType," + StringHelper.sqlStr(productGuid) + " as ProductGuid,CallingGuid,Sort,Formula," + StringHelper.sqlStr(titleGuid) + "," + StringHelper.sqlStr(period) + " from " + C_TABLE_NAME +
				" where FileGuid='-1' " + " and ComputeType=" + computeType + " and SoftType=" + 
				softType + " and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (dataType.equals("7")){
			sql += " and InputType=" + StringHelper.sqlStr(inputType);
		}
		if(titleGuid.length()>0){
			sql += " and TitleGuid=" + StringHelper.sqlStr(titleGuid);
		}
		// The NOT IN subquery skips source rows whose strGuid already appears as RelationGuid for
		// this file and key, so a partly seeded file gains only the rows it lacks. Each copied row
		// keeps its source strGuid in RelationGuid and takes this call's fileGuid, productGuid,
		// titleGuid and period.
		sql += " and strGuid not in " + " (select RelationGuid from " + C_TABLE_NAME +
				" where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and ComputeType="+ computeType + " and SoftType=" + softType +
				" and DataType=" + dataType + " and CallingGuid=" + StringHelper.sqlStr(callingGuid);
		if (dataType.equals("7")){
			sql += " and InputType=" + StringHelper.sqlStr(inputType);
		}
		if (!productGuid.equals("")) {
			sql += " and ProductGuid=" + StringHelper.sqlStr(productGuid);
		}
		if(titleGuid.length()>0){
			sql += " and TitleGuid=" + StringHelper.sqlStr(titleGuid);
		}
		if(period.length()>0){
			sql += " and Period=" + period;
		}
		sql += ") order by Sort,ID";
		com.dornelia.quickclick.helper.DBHelper.runSql(sql);
	}
}
