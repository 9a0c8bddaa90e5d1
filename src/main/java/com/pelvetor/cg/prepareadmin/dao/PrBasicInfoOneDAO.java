/*
 * Reads and initialises a project's pr_BasicInfo settings, which are grouped by DataType and
 * seeded from template rows whose FileGUID is '-1'. getBasicInfoData feeds both initialisers.
 * initBasicInfoOne inserts a missing Code '0' row, while initBasicInfoTwo overwrites the project's
 * DataType 2 rows in place from the template and then stores them through saveData.
 * getBasicInfoOneSql only builds query text for a caller to run.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

/**
 * 处理项目基础数据的逻辑
 * 
 *
 */
public class PrBasicInfoOneDAO {
	/**
	 * 按数据类型获取项目的基础设置数据
	 */
	public SqlDataset getBasicInfoData(String fileGuid, int dataType) throws Exception {
		String sql = new StringBuilder("select * from pr_basicInfo where FileGUID=")
				.append(StringHelper.sqlStr(fileGuid)).append(" and DataType=")
				.append(dataType).append(" order by ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	/**
	 * 初始化基础数据一：项目缺少Code为0的记录时，从系统模板复制一条
	 */
	public void initBasicInfoOne(String fileGuid) throws Exception {
		Dataset ds = getBasicInfoData(fileGuid, 1);
		// find returns null when no DataType 1 row has Code '0'. Only then is the template row
		// copied, so repeated calls add no duplicates.
		if( ds.find("Code", "0") == null){
			// The copied row gets a Value of 1 whatever the template holds, and it takes this
			// project's FileGUID.
			String sql = new StringBuilder(" insert into pr_BasicInfo(Code,Name,Unit,[Value],[Demo], FileGUID, DataType) ")
					.append(" select Code, Name, Unit, 1 as [Value], [Demo], ").append(StringHelper.sqlStr(fileGuid)).append(" as FileGUID, DataType ")
					.append(" from pr_BasicInfo where DataType = 1 and Code = '0' and FileGUID = '-1'").toString();
			DBHelper.runSql(sql);
		}
	}
	
	/**
	 * 获取基础设置的数据列表一sql
	 * 
	 * @param type
	 *          类型编号，为1时只取部分Code
	 * @return sql
	 */
	public String getBasicInfoOneSql(String fileGuid, int type) {
		String sql = new StringBuilder("select Code,Name,Unit,[Value],[Demo],ID from pr_BasicInfo where FileGUID=")
				.append(StringHelper.sqlStr(fileGuid)).append(" and DataType=1 ")
				.toString();

		// Type 1 narrows the list to six Codes; any other type keeps every DataType 1 row.
		switch (type) {
		case 1:
			sql = new StringBuilder(sql).append(" and Code in('1','2','3','13','15','16')")
					.toString();
			break;
		}
		// Code is cast to int so that, for example, '10' sorts after '2'. This needs every matched
		// Code to be numeric.
		sql = new StringBuilder(sql).append("order by cast(Code as int)").toString();
		return sql;
	}
	
	/**
	 * 将最低偿债备付率为0或空的数据更新为默认值130
	 * 
	 * @throws Exception
	 */
	public void updateBasicInfoTwoData() throws Exception {
		// With no FileGUID filter, this touches the Code '10' DataType 2 row of every project,
		// template included. A Value that is null or 0 becomes 130.
		String sql = "update pr_BasicInfo set Name='最低偿债备付率',Demo='默认=130', Value=130 "
				+ "where DataType=2 and " + "Code='10' and IsNull(Value, 0) = 0 ";
		DBHelper.runSql(sql);
	}

	 /**
	 * 基础数据二对应数据恢复出厂设置
	*/
	public void initBasicInfoTwo(String fileGuid) throws Exception {
			SqlDataset dsDes = getBasicInfoData(fileGuid, 2);
			
			String sql = " SELECT"
					+ " * FROM pr_BasicInfo"
					+ " where FileGUID = '-1' and DataType = 2"
					+ " order by ID ";
			Dataset dsModule = DBHelper.runSqlReturnDataset(sql);
			// Rows are paired by position, and both sets are ordered by ID. If the counts differ,
			// the loop body never runs and saveData receives the rows unchanged.
			int rowsCount1 = dsDes.recordSet().size(); 
			int rowsCount2 = dsModule.recordSet().size();
			for(int i = 0; rowsCount1 == rowsCount2 && i < rowsCount1; i++){
				dsDes.setValue("Demo", dsModule.getString("Demo"));
				dsDes.setValue("Unit", dsModule.getString("Unit"));
				dsDes.setValue("Name", dsModule.getString("Name"));
				double dValue = VariantHelper.parseDouble(dsModule.getString("Value"));
				// A template Value that parses to 0 is written as an empty string instead of 0.
				if(dValue != 0){
					dsDes.setValue("Value", dValue);
				}else{
					dsDes.setValue("Value", "");
				}
				dsDes.setValue("Code", dsModule.getString("Code"));
				dsDes.moveNext();
				dsModule.moveNext();
		}
		saveData(dsDes);
	}
	
	/**
	 * 基础数据二相关数据保存
	 * 
	 * @param dataset 数据集对象
	 * @throws Exception
	 */
	public void saveData( SqlDataset dataset) throws Exception {
		// Writes the dataset's changes back to pr_BasicInfo, matching rows on ID.
		DatasetHelper.saveDataset(dataset,
				"pr_BasicInfo", "ID");
	}

}
