/*
 * Builds, without running it, an insert statement that seeds lend-income data for a product. The
 * statement is returned only when the DAO's count query finds no existing rows; otherwise an empty
 * string is returned, which tells the caller there is nothing to insert.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.dornelia.quickclick.helper.DBHelper;
import com.pelvetor.cg.prepareadmin.dao.PrLendIncomeDAO;
import com.pelvetor.cg.prepareadmin.dao.SaLendIncomeDAO;

public class LendToIncomeService {

	/**
	 * Shared across calls on the same instance and overwritten by each call.
	 */
	String sql = "";
	
	public String getInitLendIncomeDataSQL(String fileGuid, String productGuid, String tableName) throws Exception {

		// Only the exact name "pr_LendIncome" selects PrLendIncomeDAO; any other name selects
		// SaLendIncomeDAO, and a null name throws.
		if (tableName.equals("pr_LendIncome")) {
			PrLendIncomeDAO dao = new PrLendIncomeDAO();

			if (DBHelper.runSqlReturnInteger(dao.getLendIncomeSQL(productGuid)) <= 0) {
				sql = dao.getInsertLendIncomeSQL(fileGuid, productGuid);
			} else {
				sql = "";
			}
		} else {
			SaLendIncomeDAO dao = new SaLendIncomeDAO();

			if (DBHelper.runSqlReturnInteger(dao.getLendIncomeSQL(productGuid)) <= 0) {
				sql = dao.getInsertLendIncomeSQL(fileGuid, productGuid);
			} else {
				sql = "";
			}
		}

		return sql;
	}

	/**
	 * Defaults the table to pr_LendIncome.
	 */
	public String getInitLendIncomeDataSQL(String fileGuid, String productGuid) throws Exception {

		return getInitLendIncomeDataSQL(fileGuid, productGuid, "pr_LendIncome");
	}
}
