/*
 * Manages a file's loan repayment rows in ee_LoadCondition and the ee_CommonDataInput rows tied to
 * them. initRecord seeds a file from template rows stored under FileGuid '-1'. The getData
 * overloads read the rows ordered by InvestPeriod then ID, and the delete methods remove one row
 * by strGuid or all of a file's rows. The two init...Record methods bring ee_CommonDataInput into
 * line with the current loan rows, so they are meant to run after the loan rows have been edited.
 * Numeric parameters pass through sqlNumber before they enter the SQL text, and text keys go
 * through StringHelper.sqlStr.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;

/**
 * 贷款偿还条件数据访问类
 * 
 * 
 */
public class LoanRepaymentTermsDao {
	/**
	 * The table name is padded with spaces on both sides so it can be appended directly between
	 * SQL keywords.
	 */
	final String C_TABLE_NAME = " ee_LoadCondition ";

	public void initRecord(String fileGuid, String computeType, String softType)
			throws Exception {
		// The calling GUID is looked up from the raw softType, before softType is normalised on
		// the next lines.
		String callingGuid = FileInfoHelper.getCallingGuid(softType);
		// sqlNumber accepts only a whole number; for example " 02 " becomes "2", while "2a" throws
		// NumberFormatException before any SQL runs.
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		String sql = new StringBuilder("select count(*) from ").append(
				C_TABLE_NAME).append(" where FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and ComputeType=")
				.append(computeType).append(" and SoftType=").append(softType)
				.toString();
		// Seeding happens only for a file that has no rows yet for this ComputeType and SoftType.
		// A single existing row makes the call a no-op, so templates added later are not picked
		// up.
		if (DBHelper.runSqlReturnInteger(sql) > 0) {
			return;
		}

		// Copies every template row for this SoftType, CallingGuid and ComputeType into the file
		// in one statement. RelationGuid records the template's strGuid, and strGuid and ID are
		// not listed, so they take the table's defaults.
		sql = new StringBuilder(
				"insert into ")
				.append(C_TABLE_NAME)
				.append(
						"(RelationGuid,FileGuid,SoftType,CallingGuid,Name,YearInterestRate,RepayMethod,NoRepayPeriod,RepayPeriod,FinishInterestTime,LoadBeginYear,LoadBeginMonth,")
				.append(" BuildingInterestEndYear,BuildingInterestEndMonth,BuildingInterestMethod,LoadPurpose,FinancingPercent,InvestPeriod,AvoidInterestYear,CountryDiscountBeginYear,CountryDiscountEndYear,")
				.append(
						"DiscountPercent,LoadCountry,ComputeType) select strGuid,").append(StringHelper.sqlStr(fileGuid))
				.append(",").append(softType).append(",").append(
						StringHelper.sqlStr(callingGuid)).append(
						",Name,YearInterestRate,RepayMethod,").append(
						"NoRepayPeriod,RepayPeriod,FinishInterestTime,LoadBeginYear,LoadBeginMonth, ").append(
						"BuildingInterestEndYear,BuildingInterestEndMonth,BuildingInterestMethod,LoadPurpose,").append(
						"FinancingPercent,InvestPeriod,AvoidInterestYear,CountryDiscountBeginYear,CountryDiscountEndYear,").append(
						"DiscountPercent,LoadCountry,ComputeType ").append(" from ").append(
						C_TABLE_NAME).append(
						" where FileGuid='-1' and SoftType=").append(softType)
				.append(" and CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).append(
						" and ComputeType=").append(computeType)
				.toString();
		DBHelper.runSql(sql);
	}

	public void initData(String fileGuid, String computeType, String softType)
			throws Exception {

	}

	/**
	 * Rows come back ordered by InvestPeriod then ID, and initDesignatedPrincipalRecord relies on
	 * this order to number loans.
	 */
	public Dataset getData(String fileGuid, String computeType, String softType)
			throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		String sql = new StringBuilder("select * from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(
						computeType).append(" and SoftType=").append(softType)
				.append(" order by InvestPeriod,ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	/**
	 * This is the same query as the three-argument form plus a RepayMethod filter; repayMethod
	 * also goes through sqlNumber, so it must be numeric.
	 */
	public Dataset getData(String fileGuid, String computeType, String softType,
			String repayMethod) throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		repayMethod = sqlNumber(repayMethod);
		String sql = new StringBuilder("select * from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(" and ComputeType=").append(
						computeType).append(" and SoftType=").append(softType)
				.append(" and RepayMethod=").append(repayMethod).append(
						" order by InvestPeriod,ID").toString();
		return DBHelper.runSqlReturnDataset(sql);
	}

	public void deleteData(String strGuid) throws Exception {
		String sql = new StringBuilder("delete from ").append(C_TABLE_NAME)
				.append(" where strGuid=").append(StringHelper.sqlStr(strGuid))
				.toString();
		DBHelper.runSql(sql);
	}

	/**
	 * Normalises a numeric parameter by parsing it as a long and printing it back, which drops
	 * spaces and leading zeros; null is returned as null.
	 */
	private static String sqlNumber(String value) {
		return value == null ? null : String.valueOf(Long.parseLong(value.trim()));
	}

	/**
	 * Removes the file's loan rows for every ComputeType and SoftType, whereas getData filters on
	 * both.
	 */
	public void deleteFileData(String fileGuid) throws Exception {
		String sql = new StringBuilder("delete from ").append(C_TABLE_NAME)
				.append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid))
				.toString();
		DBHelper.runSql(sql);
	}

	/**
	 * Keeps one ee_CommonDataInput row of the given DataType for each loan row in three steps.
	 * First it drops rows whose RelationGuid no longer matches a loan of the file, then it
	 * refreshes name, sort and period on the rows that still match, and finally it inserts rows
	 * for loans that have none. Deleting first keeps stale rows out of the update, and the
	 * insert's not-in filter stops a repeated call from duplicating rows.
	 */
	public void initCommonDataInputRecord(String fileGuid, String computeType,
			String softType, String dataType, String callingGuid)
			throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		dataType = sqlNumber(dataType);
		// The delete filters only on SoftType, FileGuid and DataType, so rows for any ComputeType
		// or CallingGuid are pruned once their loan is gone.
		String sql = new StringBuilder("delete from ee_CommonDataInput where SoftType=").append(
				softType).append(" and FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and DataType=").append(
				dataType).append(" and RelationGuid not in ").append(
				"(select strGuid from ").append(C_TABLE_NAME).append(
				" where FileGuid=").append(StringHelper.sqlStr(fileGuid))
				.append(")").toString();
		DBHelper.runSql(sql);

		// Uses SQL Server's update-from-join form. Sort mirrors the loan's ID and Period mirrors
		// its InvestPeriod, so the input rows sort the same way getData does.
		sql = new StringBuilder(
				"update a set a.Name=b.Name,a.Sort=b.ID,a.Period=b.InvestPeriod from ee_CommonDataInput a,")
				.append(C_TABLE_NAME)
				.append(" b ")
				.append(" where a.RelationGuid=b.strGuid and a.FileGuid=")
				.append(StringHelper.sqlStr(fileGuid))
				.append(" and a.ComputeType=").append(computeType).append(
						" and a.SoftType=").append(softType).append(
						" and a.DataType=").append(dataType).append(
						" and a.CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).append(
						" and b.ComputeType=").append(computeType).append(
						" and b.SoftType=").append(softType).append(
						" and b.FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(
						" and b.CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).toString();
		DBHelper.runSql(sql);

		// Inserts only loans whose strGuid is not yet a RelationGuid for this DataType, in ID
		// order, again taking Sort from the loan ID.
		sql = new StringBuilder("insert into ee_CommonDataInput(RelationGuid,FileGuid,Name,DataType,ComputeType,SoftType,Period,CallingGuid,Sort) select strGuid,")
				.append(StringHelper.sqlStr(fileGuid)).append(
						" as FileGuid,Name,").append(dataType).append(
						" as DataType,ComputeType,SoftType,InvestPeriod as Period,CallingGuid,ID").append(
						" from ").append(C_TABLE_NAME).append(
						" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(
						" and ComputeType=").append(computeType).append(
						" and SoftType=").append(softType).append(
						" and CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).append(
						" and strGuid not in ").append(
						" (select RelationGuid from ee_CommonDataInput ").append(
						" where FileGuid=").append(
						StringHelper.sqlStr(fileGuid)).append(
						" and ComputeType=").append(computeType).append(
						" and SoftType=").append(softType).append(
						" and CallingGuid=").append(
						StringHelper.sqlStr(callingGuid)).append(
						" and DataType=").append(dataType).append(
						") order by ID").toString();
		DBHelper.runSql(sql);
	}
	
	/**
	 * Builds input rows for loans whose RepayMethod is 3. Each such loan gets its own copy of the
	 * template input rows stored under FileGuid '-1', tagged with the loan's strGuid in
	 * ProductGuid. The copies are then renamed and renumbered by the loan's position among the
	 * RepayMethod 3 loans.
	 */
	public void initDesignatedPrincipalRecord(String fileGuid, String computeType,
			String softType, String dataType, String callingGuid)
			throws Exception {
		computeType = sqlNumber(computeType);
		softType = sqlNumber(softType);
		dataType = sqlNumber(dataType);
		// Prunes rows whose ProductGuid is not a RepayMethod 3 loan of this file, so a loan
		// switched to another method loses its rows.
		String sql = new StringBuilder("delete from ee_CommonDataInput where SoftType=").append(
				softType).append(" and FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and DataType=").append(
				dataType).append(" and ProductGuid not in ").append(
				"(select strGuid from ").append(C_TABLE_NAME).append(
				" where FileGuid=").append(StringHelper.sqlStr(fileGuid)).append(" and RepayMethod=3)").toString();
		DBHelper.runSql(sql);

		// computeType and softType are already normalised here, and passing them through sqlNumber
		// again inside getData yields the same digits.
		Dataset ds=getData(fileGuid, computeType, softType);
		
		// index counts only RepayMethod 3 loans, in InvestPeriod then ID order, so the first such
		// loan is numbered 1 even when other loans precede it.
		int index=0;
		for(int i=0;i<DatasetHelper.getDatasetRowsCount(ds);i++)
		{
			Record record=DatasetHelper.getRecord(ds, i);
			if(record.getString("RepayMethod").equals("3"))
			{
				index=index+1;
				
				sql = new StringBuilder("select count(*) from ee_CommonDataInput where SoftType=").append(
				softType).append(" and FileGuid=").append(
				StringHelper.sqlStr(fileGuid)).append(" and DataType=").append(
				dataType).append(" and ProductGuid=").append(
						StringHelper.sqlStr(record.getString("strGuid"))).toString();
				// Template rows are copied only when the loan has no rows of this DataType yet, so
				// edits to existing copies survive repeated calls.
				if (DBHelper.runSqlReturnInteger(sql) == 0)
				{
					// Period and Sort are written as literal values from the loan record and
					// ProductGuid comes from the loan's strGuid. Code is kept from the template so
					// that the renumbering below can rewrite it.
					sql = new StringBuilder("insert into ee_CommonDataInput(RelationGuid,FileGuid,Name,DataType,ComputeType,SoftType,Period,CallingGuid,ProductGuid,Sort,Code) select strGuid,")
						.append(StringHelper.sqlStr(fileGuid)).append(
								" as FileGuid,Name,").append(dataType).append(
								" as DataType,ComputeType,SoftType,").append(record.getString("InvestPeriod")).append(
								" as Period,CallingGuid,")
								.append(StringHelper.sqlStr(record.getString("strGuid"))).append(",")
								.append(record.getString("ID"))
								.append(" as Sort,Code ")
								.append(" from ee_CommonDataInput where FileGuid='-1' and DataType=").append(dataType).append(
								" and ComputeType=").append(computeType).append(
								" and SoftType=").append(softType).append(
								" and CallingGuid=").append(
								StringHelper.sqlStr(callingGuid)).append(
								" and strGuid not in ").append(
								" (select RelationGuid from ee_CommonDataInput ").append(
								" where FileGuid=").append(
								StringHelper.sqlStr(fileGuid)).append(
								" and ComputeType=").append(computeType).append(
								" and SoftType=").append(softType).append(
								" and CallingGuid=").append(
								StringHelper.sqlStr(callingGuid)).append(
								" and DataType=").append(dataType).append(
								" and ProductGuid=")
								.append(StringHelper.sqlStr(record.getString("strGuid")))
								.append(
								") order by ID").toString();
				
					DBHelper.runSql(sql);
				}
				
				// Rows whose Code has no dot take the loan's name, and their Code becomes index.
				// Rows with a dot keep their name, and the index replaces the part before the
				// first dot. For example, with index 2, Code "1" becomes "2" and "1.3" becomes
				// "2.3", because right(Code, 3-2) keeps "3". Running this on every call keeps the
				// numbers in step after loans are added, removed or reordered.
				sql = new StringBuilder("update ee_CommonDataInput set Name=")	
					.append("case when charindex('.', Code)=0 then ")
					.append(StringHelper.sqlStr(record.getString("Name"))).append(" else Name end,")
					.append("Code=")
				        .append("case when charindex('.', Code)=0 then '").append(index).append("' else '").append(index).append(".' + right(Code,len(Code)-charindex('.', Code)) end")
					.append(" where FileGuid=").append(StringHelper.sqlStr(fileGuid))
					.append(" and ComputeType=").append(computeType)
					.append(" and SoftType=").append(softType)
					.append(" and CallingGuid=").append(StringHelper.sqlStr(callingGuid))
					.append(" and ProductGuid=").append(StringHelper.sqlStr(record.getString("strGuid"))).toString();
				DBHelper.runSql(sql);
			}
		}
	}
}
