/*
 * Builds and runs a parameterized query for the report rows of one file and one data type.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 计算结果报表数据(pr_ReportData)
 */
public class PrReportDataDAO {

	public PrReportDataDAO() {
	}

	/**
	 * 取文件某一报表的数据：Code、ProjectName、GuideName、Total、TimeSect001~TimeSect010
	 * 
	 * @param dataType 报表类型(17 单项变更分析，18 多项变更分析)
	 */
	public SqlDataset getReportData(String fileGuid, int dataType) throws Exception {
		StringBuilder sql = new StringBuilder("select Code,ProjectName,GuideName,Total");
		for (int i = 1; i <= 10; i++) {
			// Pads the suffix to three digits: i=1 gives TimeSect001 and i=10 gives TimeSect010.
			sql.append(",TimeSect").append(i < 10 ? "00" : "0").append(i);
		}
		// Ordering by ID keeps the rows in stored order, and both filters are bound as parameters.
		sql.append(" from pr_ReportData where FileGUID = :FileGUID and DataType = :DataType order by ID");
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGuid);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql.toString(), ps);
	}
}
