/*
 * Returns SQL text for counting, inserting and deleting a product's sa_LendIncome rows, leaving
 * execution to the caller; each statement is also kept in the shared sql field.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.utils.StringHelper;

public class SaLendIncomeDAO {

	String sql="";
	
	public SaLendIncomeDAO() {
	}
	
	public  String getLendIncomeSQL(String productGUID){
		sql = "select count(*) from sa_LendIncome where ProductGUID="+StringHelper.sqlStr(productGUID);
		return sql;
	}
	
	public  String getInsertLendIncomeSQL(String fileGUID,String productGUID){
		// {0} takes the table name and {1} and {2} the quoted GUIDs; new rows get ComputeType 3.
		sql = "insert into {0}(FileGUID,ProductGUID,ComputeType) values({1},{2},3)";
		sql = StringHelper.simpleFormat(sql, "sa_LendIncome",StringHelper.sqlStr(fileGUID),StringHelper.sqlStr(productGUID));
		return sql;
	}
	
	public  String getDeleteLendIncomeSQL(String productGUID){
		sql = "delete from sa_LendIncome where ProductGUID="+StringHelper.sqlStr(productGUID);
		return sql;
	}
	
}
