/*
 * Queries, saves and deletes es_SmallCorp_CreditLimit rows, whose FileGUID column holds the
 * strGuid of an audit main row. Lookups take either that audit guid directly, or a file guid that
 * a subquery resolves through es_SmallCorp_CreditAudit_Main to all of that file's audits. The
 * shorter overloads delegate with softType 0, which in the subquery variant leaves SoftType
 * unfiltered.
 */
package com.pelvetor.scfe.creditlimit.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class EsSmallCorpCreditLimitDao {

	public SqlDataset getData(String fileGuid, int dataType)
			throws Exception {
		return getData(fileGuid,dataType,0);
	}
	
	public SqlDataset getData(String mainGuid, int dataType, int softType)
			throws Exception {
		String sql = "select * from es_SmallCorp_CreditLimit where FileGUID=:FileGUID and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", mainGuid);
		ps.setInt("DataType", dataType);
		
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	

	public SqlDataset getData(String mainGuid)
			throws Exception {
		String sql = "select * from es_SmallCorp_CreditLimit where FileGUID=:FileGUID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", mainGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public SqlDataset getDataByFileGuid(String fileGuid) throws Exception {
		// The file guid selects the strGuid of each of the file's audit main rows, and any limit
		// row whose FileGUID is one of them is returned, so rows of all the file's audits come
		// back together.
		String sql = "select * from es_SmallCorp_CreditLimit where FileGUID in (select strGuid from es_SmallCorp_CreditAudit_Main where FileGUID=:FileGUID )";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public SqlDataset getDataByFileGuid(String fileGuid,int dataType)
			throws Exception {
		return getDataByFileGuid(fileGuid,dataType,0);
	}
	
	public SqlDataset getDataByFileGuid(String fileGuid, int dataType, int softType)
			throws Exception {
		String sql = "select * from es_SmallCorp_CreditLimit where FileGUID in (select strGuid from es_SmallCorp_CreditAudit_Main where FileGUID=:FileGUID ) and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGuid);
		ps.setInt("DataType", dataType);
		// SoftType is filtered only when positive; for example, softType 2 appends the condition
		// with 2 bound, while 0 from the two-argument overload adds nothing.
		if(softType>0){
			sql += " And SoftType=:SoftType ";
			ps.setInt("SoftType", softType);
		}
		return DBHelper.runSqlReturnDataset(sql, ps);
	}

	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "es_SmallCorp_CreditLimit", "ID");
	}

	public void deleteData(String mainGuid, int dataType) throws Exception {
		String sql = "delete es_SmallCorp_CreditLimit where FileGUID=:FileGUID";
		// A dataType of 0 or less leaves the DataType condition off, so deleteData(g, 0) removes
		// every limit row of audit g, while deleteData(g, 2) removes only its DataType 2 rows; the
		// parameter is bound in both cases.
		if(dataType>0) sql += " and DataType=:DataType";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", mainGuid);
		ps.setInt("DataType", dataType);
		DBHelper.runSql(sql, ps);
	}
}
