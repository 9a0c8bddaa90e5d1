/*
 * Reads ia_InfoData_Project rows, either all of them or those for one import file, and inserts new
 * ones. addData creates the strGuid in Java and inserts with bound parameters, always setting
 * FiletrFlag to 1. It returns the guid so the caller can link products to the project. It does not
 * look for an existing row, so each call inserts one.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * 对应能源消费统计【项目层级-项目逻辑表】
 *
 */
public class IaInfoDataProjectDAO {
	
	public SqlDataset getData() throws Exception {
		String sql = "select * from ia_InfoData_Project";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public SqlDataset getDataByImportFile(String importFileGuid) throws Exception {
		String sql = "select * from ia_InfoData_Project where ImportFileGuid=:ImportFileGuid";
		ParameterSet ps = new ParameterSet();
		ps.setString("ImportFileGuid", importFileGuid);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}

	public String addData(String importFileGuid, String code, String name, String estimateType, String clientType)
			throws Exception {
		// Creating the guid before the insert lets the method return it without querying the row
		// again.
		String guid = StringHelper.getGUID();
		String sql = "insert into ia_InfoData_Project(strGuid,ImportFileGuid,Code,Name,EstimateType,ClientType,FiletrFlag) "
				+ "values(:strGuid,:ImportFileGuid,:Code,:Name,:EstimateType,:ClientType,:FiletrFlag)";
		ParameterSet ps = new ParameterSet();
		ps.setString("strGuid", guid);
		ps.setString("ImportFileGuid", importFileGuid);
		ps.setString("Code", code);
		ps.setString("Name", name);
		ps.setString("EstimateType", estimateType);
		ps.setString("ClientType", clientType);
		ps.setInt("FiletrFlag", 1);
		DBHelper.runSql(sql,ps);
		return guid;
	}

}
