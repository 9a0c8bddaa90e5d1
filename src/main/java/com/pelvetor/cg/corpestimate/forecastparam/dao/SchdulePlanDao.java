/*
 * Keeps a file's schedule rows in ee_SchdulePlan at a requested number of periods, and reads or
 * deletes those rows. initRecord counts the rows for a FileGuid, ComputeType and SoftType, then
 * either trims the extras using getData and deleteData or appends newly named periods.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 进度计划数据访问类
 * 
 * 
 */
public class SchdulePlanDao {
	final String C_TABLE_NAME = " ee_SchdulePlan ";

	public void initRecord(String fileGuid, String computeType, String softType,
			int periodCount) throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		String sql = new StringBuilder("select count(*) from ").append(
				C_TABLE_NAME).append(" where FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and ComputeType=")
				.append(computeType).append(" and SoftType=").append(softType)
				.toString();
		int havePeriodCount = DBHelper.runSqlReturnInteger(sql);

		// Extra rows are removed from the end in ID order. With 7 rows and a periodCount of 5, the
		// rows at indexes 5 and 6 (the sixth and seventh) are deleted.
		if (havePeriodCount > periodCount) {
			Dataset ds = getData(fileGuid, computeType, softType);
			for (int i = periodCount; i < DatasetHelper.getVisibleCount(ds); i++) {
				deleteData(DatasetHelper.getRecord(ds, i).getString("strGuid"));
			}
		}

		if (havePeriodCount < periodCount) {
			// New rows continue the numbering. With 2 rows and a periodCount of 5, periods 3, 4
			// and 5 are inserted, named 第3期 to 第5期.
			for (int i = havePeriodCount + 1; i <= periodCount; i++) {
				sql = new StringBuilder("insert into ").append(C_TABLE_NAME).append("(Name,SoftType,ComputeType,FileGuid) values ('第").append(
						i).append("期',").append(softType).append(",").append(
						computeType).append(",").append(
						StringHelper.sqlStr(fileGuid)).append(")").toString();
				DBHelper.runSql(sql);
			}
		}
	}

	public Dataset getData(String fileGuid, String computeType, String softType)
			throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		// Ordering by ID is what makes initRecord trim the newest rows first.
		String sql = new StringBuilder("select * from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(
						computeType).append(" and SoftType=").append(softType)
				.append(" order by ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void deleteData(String strGuid) throws Exception {
		String sql = new StringBuilder("delete from ").append(C_TABLE_NAME)
				.append(" where strGuid=").append(StringHelper.sqlStr(strGuid))
				.toString();
		DBHelper.runSql(sql);
	}

	private static String sqlNumber(String value) {
		return value == null ? null : String.valueOf(Long.parseLong(value.trim()));
	}

	public void deleteFileData(String fileGuid) throws Exception {
		String sql = new StringBuilder("delete from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid))
				.toString();
		DBHelper.runSql(sql);
	}
}
