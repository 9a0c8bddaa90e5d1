/*
 * Keeps each investor of a joint venture, and the rows that belong to each one, in step with the
 * investor count set for a file's soft type and compute type. initInvestorData reads that count
 * and trims or extends the ee_InvestorName rows to match. For each investor it removes, it deletes
 * the linked ee_CommonDataInput rows of data types 1201 to 1204. For each investor it adds, it
 * inserts a fixed set of those rows, then calls updateInvestorName to rebuild their names.
 * initInvestProfitPercent later copies each investor's DataPercent into the yearly columns of the
 * rows of one data type.
 */
package com.pelvetor.cg.corpestimate.detailparam.dao;

import com.opensymphony.util.GUID;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;

public class JointVentureDao {
	
	/**
	 * Turns a numeric text value into a SQL literal: null gives the literal null, and anything
	 * Long.parseLong rejects throws NumberFormatException, so no text other than an integer
	 * reaches the query.
	 */
	private static String sqlNum(String value) {
		if (value == null) {
			return "null";
		}
		return String.valueOf(Long.parseLong(value.trim()));
	}
	
	public Dataset getInvestorData(String fileGuid, String softType, String computeType) throws Exception{
		String sql = "select * from ee_InvestorName "
			+ " where FileGuid=" +StringHelper.sqlStr(fileGuid)
			+" and SoftType=" +sqlNum(softType)
			+" and ComputeType=" + sqlNum(computeType);
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * For data type 1201 only the rows with a non-empty Code are returned, which are the first row
	 * of each investor's group; the other 1201 rows that initInvestorData inserts carry an empty
	 * Code.
	 */
	public Dataset getJointVentureData(String fileGuid, String softType, String computeType, String dataType) throws Exception{
		String sql = "select * from ee_CommonDataInput "
			+ " where FileGuid=" +StringHelper.sqlStr(fileGuid)
			+" and SoftType=" +sqlNum(softType)
			+" and ComputeType=" + sqlNum(computeType)
			+" and DataType=" + sqlNum(dataType);
		if(dataType.equals("1201")){
			sql += " and Code<>''";
		}
		return DBHelper.runSqlReturnDataset(sql);	
	}
	
	/**
	 * Investors are matched to positions by their row index in the dataset, so the index order
	 * returned by getInvestorData decides which investors survive a shrink.
	 */
	public void initInvestorData(String fileGuid, String softType, String computeType) throws Exception{
		int count = BasicInfoHelper.getJointVentureCount(softType, computeType);
		// With a count of one, the single investor is treated as no investor at all, so the rules
		// below run with zero.
		if(count==1){ //只有一个投资者时按无投资者处理
			count = 0;
		}
		// This is loaded before the bulk delete below, so the dataset still holds every row that
		// the trimming loop walks.
		Dataset dsInvestor = getInvestorData(fileGuid, softType, computeType);
		String sql = "";
		// A count of 0 or less clears every investor row for the file in the database at once.
		if(count<=1){
			sql = "delete from ee_InvestorName "
				+ " where FileGuid=" +StringHelper.sqlStr(fileGuid)
				+" and SoftType=" +sqlNum(softType)
				+" and ComputeType=" + sqlNum(computeType);
			DBHelper.runSql(sql);
		}
		if(count<DatasetHelper.getDatasetRowsCount(dsInvestor)){
			// Runs from the last row down to index count, so removing a record never shifts the
			// indices still to visit. For example, a count of 3 with 5 rows removes indices 4 and
			// then 3.
			for(int i = DatasetHelper.getDatasetRowsCount(dsInvestor)-1; i >= count; i--){
				Record record = DatasetHelper.getRecord(dsInvestor, i);
				String investorGuid = record.getEmptyString("strGuid");
				sql = "delete from ee_CommonDataInput where "
					+ "((DataType=1201 and RelationGuid=" + StringHelper.sqlStr(investorGuid) +") "
					+ "or (DataType=1202 and RelationGuid=" + StringHelper.sqlStr(investorGuid) +") "
					+ "or (DataType=1203 and RelationGuid=" + StringHelper.sqlStr(investorGuid) +") "
					+ "or (DataType=1204 and RelationGuid=" + StringHelper.sqlStr(investorGuid) +")) "
					+ " and FileGuid=" + StringHelper.sqlStr(fileGuid)
					+ " and SoftType=" +sqlNum(softType)
					+ " and ComputeType=" + sqlNum(computeType);
				DBHelper.runSql(sql);
				dsInvestor.deleteRecord(record);
			}
		}
		// After trimming, this is the number of investors that already exist. New investors are
		// numbered from here, so with 2 existing rows and a count of 4 the loop adds names ending
		// in 3 and 4.
		int oldRowsCount = DatasetHelper.getDatasetRowsCount(dsInvestor);
		if(count > oldRowsCount){
			for(int i = oldRowsCount+1; i <=count; i++ ){
				Record record = dsInvestor.insertRecord();
				record.set("Name", "投资者"+i);
				record.set("FileGuid", fileGuid);
				record.set("ComputeType", computeType);
				record.set("SoftType", softType);
				record.set("strGuid",GUID.generateGUID());
			}
		}
		// Saving first gives the new rows their keys, and the loop below reads each new record's
		// strGuid by index.
		DatasetHelper.saveDataset((DBDataset)dsInvestor, "ee_InvestorName", "ID");
		
		if(count > oldRowsCount){ //增加多条
			// The index is 0-based, so the Code written on each investor's key rows is i+1, its
			// 1-based position, which is what updateInvestorName matches on.
			for(int i = oldRowsCount; i < count; i++){
				Record record = DatasetHelper.getRecord(dsInvestor, i);
				String sqlTemplate = "insert into ee_CommonDataInput("
					+  "DataType,RelationGuid,Code,Name,ComputeType,FileGuid,SoftType"
					+ ") values ({0},{1},{2},{3},{4},{5},{6}) ";
				// The first 1201 row carries the investor's position as its Code. The four 1201
				// rows after it use an empty Code, and updateInvestorName renames them by ID
				// order, so the insertion order of these statements matters.
				sql = StringHelper.simpleFormat(sqlTemplate, "1201",
										StringHelper.sqlStr(record.getEmptyString("strGuid")),
										StringHelper.sqlStr(String.valueOf(i+1)),
										StringHelper.sqlStr(record.getEmptyString("Name") + "出资额"),
										sqlNum(computeType),
										StringHelper.sqlStr(fileGuid),
										sqlNum(softType)
										);
				
				DBHelper.runSql(sql);
				sql = StringHelper.simpleFormat(sqlTemplate, "1201",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						StringHelper.sqlStr(record.getEmptyString("Name") + "用于建设投资"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				sql = StringHelper.simpleFormat(sqlTemplate, "1201",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						StringHelper.sqlStr(record.getEmptyString("Name") + "用于流动资金"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				sql = StringHelper.simpleFormat(sqlTemplate, "1201",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						StringHelper.sqlStr(record.getEmptyString("Name") + "用于建设期利息"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				sql = StringHelper.simpleFormat(sqlTemplate, "1201",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						StringHelper.sqlStr(record.getEmptyString("Name") + "租赁及补偿贸易资产"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				
				//分配比例(%)
				sql = StringHelper.simpleFormat(sqlTemplate, "1202",
										StringHelper.sqlStr(record.getEmptyString("strGuid")),
										StringHelper.sqlStr(String.valueOf(i+1)),
										StringHelper.sqlStr(record.getEmptyString("Name") + "分配比例（%）"),
										sqlNum(computeType),
										StringHelper.sqlStr(fileGuid),
										sqlNum(softType)
										);
				DBHelper.runSql(sql);
				//分配金额(万元)
				sql = StringHelper.simpleFormat(sqlTemplate, "1203",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						StringHelper.sqlStr(String.valueOf(i+1)),
						StringHelper.sqlStr(record.getEmptyString("Name") + "分配金额（万元）"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				
				sql = StringHelper.simpleFormat(sqlTemplate, "1204",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						StringHelper.sqlStr(String.valueOf(i+1)),
						StringHelper.sqlStr(record.getEmptyString("Name") + "其他收入"),
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				
				// The last four 1204 rows have fixed names with no investor prefix and an empty
				// Code, so the rename in updateInvestorName never touches them.
				sql = StringHelper.simpleFormat(sqlTemplate, "1204",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						"'租赁及补偿贸易收入'",
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				
				sql = StringHelper.simpleFormat(sqlTemplate, "1204",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						"'技术转让费收入'",
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
				
				sql = StringHelper.simpleFormat(sqlTemplate, "1204",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						"'其他收入'",
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);

				sql = StringHelper.simpleFormat(sqlTemplate, "1204",
						StringHelper.sqlStr(record.getEmptyString("strGuid")),
						"''",
						"'其他所得税'",
						sqlNum(computeType),
						StringHelper.sqlStr(fileGuid),
						sqlNum(softType)
						);
				DBHelper.runSql(sql);
			}
		}
		updateInvestorName(fileGuid, softType, computeType);
	}
	
	/**
	 * Renames every linked row to match each investor's current Name, using the same
	 * position-based Code that initInvestorData writes.
	 */
	public void updateInvestorName(String fileGuid, String softType, String computeType) throws Exception{
		Dataset dsInvestor = getInvestorData(fileGuid, softType, computeType);
		String sql = "";
		for(int i = 0; i < DatasetHelper.getDatasetRowsCount(dsInvestor); i++){
			Record record = DatasetHelper.getRecord(dsInvestor, i);
			// The CASE sends data type 1204 to the else branch. The filter on Code equal to the
			// investor's 1-based position limits this update to the rows that carry a Code.
			sql = 
				"update ee_CommonDataInput set "
				+"Name=case "
					+"when DataType=1201 then " +StringHelper.sqlStr(record.getString("Name") + "出资额")
					+" when DataType=1202 then " +StringHelper.sqlStr(record.getString("Name") +"分配比例(%)")
					+" when DataType=1203 then " +StringHelper.sqlStr(record.getString("Name") + "分配金额(万元)")
					+" else "+ StringHelper.sqlStr(record.getString("Name") +"其他收入")
				+" end"
				+" where ((DataType=1201 and RelationGuid=" + StringHelper.sqlStr(record.getString("strGuid")) +") "
				+ "or (DataType=1202 and RelationGuid=" + StringHelper.sqlStr(record.getString("strGuid")) +") "
				+ "or (DataType=1203 and RelationGuid=" + StringHelper.sqlStr(record.getString("strGuid")) +") "
				+ "or (DataType=1204 and RelationGuid=" + StringHelper.sqlStr(record.getString("strGuid")) +"))"
				+ " and Code='"+(i+1)+"'"
				+ " and FileGuid=" + StringHelper.sqlStr(fileGuid)
				+ " and SoftType=" +sqlNum(softType)
				+ " and ComputeType=" + sqlNum(computeType);
			

			DBHelper.runSql(sql);
			// This lookup has no file filter and relies on IDs rising in insertion order: row 0 is
			// the one with a Code and rows 1 to 4 are the empty-Code rows, renamed by position.
			// Any rows past the fifth keep their names.
			sql = "select ID,Name from ee_CommonDataInput "
					+" where DataType=1201"
					+ " and RelationGuid=" + StringHelper.sqlStr(record.getString("strGuid"))
					+" order by ID";
			Dataset ds = DBHelper.runSqlReturnDataset(sql);
			for(int j = 0; j < DatasetHelper.getDatasetRowsCount(ds); j++){
				Record recDes = DatasetHelper.getRecord(ds, j);
				if(j==0){
					recDes.set("Name", record.getString("Name")+ "出资额");
				}
				if(j==1){
					recDes.set("Name", record.getString("Name")+ "用于建设投资");
				}
				if(j==2){
					recDes.set("Name", record.getString("Name")+ "用于流动资金");
				}
				if(j==3){
					recDes.set("Name", record.getString("Name")+ "用于建设期利息");
				}
				if(j==4){
					recDes.set("Name", record.getString("Name")+ "租赁及补偿贸易资产");
				}
			}
			DatasetHelper.saveDataset((DBDataset)ds,"ee_CommonDataInput", "ID");
		}
	}
	
	
	/**
	 * Unless force is set, this does nothing once any row of the chosen data type already holds a
	 * positive value in any year column.
	 */
	public void initInvestProfitPercent(String fileGuid, String softType, String computeType, String dataType, boolean force) throws Exception{
		Dataset dsDes = getJointVentureData(fileGuid, softType, computeType, dataType);
		int desRecordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		// Year columns start at Year0 for compute types 1 and 2, and at Year1 otherwise. For
		// example, compute type 3 with 10 compute years fills Year1 to Year10.
		int beginIndex = 1;
		if(computeType.equals("1") ||
				computeType.equals("2")){
			beginIndex = 0;
		}
		if(!force){
			for(int i = 0;i < desRecordCount; i++){
				Record record = DatasetHelper.getRecord(dsDes, i);
				for(int t = beginIndex; t <= computeYear; t++){
					if(record.getDouble("Year" + t) > 0){
						return;//不需要修改转数据
					}
				}
			}
		}
		Dataset dsSource = getInvestorData(fileGuid, softType, computeType);
		for(int i = 0;i < desRecordCount; i++){
			Record record = DatasetHelper.getRecord(dsDes, i);
			// Each target row is linked to its investor by RelationGuid. Rows with no matching
			// investor keep their values.
			Record recSource = dsSource.find("strGuid", record.getString("RelationGuid"));
			if(recSource != null){
				double percent = recSource.getDouble("DataPercent");
				for(int t = beginIndex; t <= computeYear; t++){
					record.set("Year" + t, percent);
				}
			}
		}
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
	}
	
}
