/*
 * Brings a project's pr_AreaIncrementTax rows back in line with the template rows stored under
 * FileGUID '-1'. It first deletes project rows whose Name the template lacks, then copies in the
 * template rows.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;

public class PrAreaIncreaseTaxDAO {
	/**
	 * 根据系统模板（FileGUID='-1'）里的值重新初始化该项目的pr_AreaIncrementTax表数据
	 */
	public void initAreaIncreaseTaxRecord(String fileGUid) throws Exception {
		String sql = "delete from pr_AreaIncrementTax  "
				+ "where FileGUID=:FileGUID and "
				+ "Name not in (select Name from pr_AreaIncrementTax where FileGUID='-1')";
		// Both statements use only :FileGUID, so one parameter set serves them both.
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGUid);
		DBHelper.runSql(sql, ps);
		// Template rows are copied with fresh newid() keys only when the project has no row named
		// like the template's top 1 row. Otherwise nothing is inserted, and existing Range values
		// stay as they are.
		sql = "insert into pr_AreaIncrementTax(strGUID,FileGUID,"
				+ "Name,Range1,Range2,Range3,Range4,Range5) "
				+ "select newid(),:FileGUID as FileGUID,Name,Range1,Range2,"
				+ "Range3,Range4,Range5 from pr_AreaIncrementTax "
				+ "where FileGUID='-1'"
				+ " and       not exists "
				+ "(select ID from pr_AreaIncrementTax                   "
				+ "where FileGUID=:FileGUID and                         Name=(select top 1"
				+ " Name from pr_AreaIncrementTax where FileGUID='-1'))";
		DBHelper.runSql(sql, ps);
	}
}
