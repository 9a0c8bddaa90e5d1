/*
 * Reads and updates lm_DepositAccount rows for a user. The methods update an account's bank GUID,
 * list accounts (optionally with the bank's full name), look up an account's strGUID by ID, and
 * check whether an account is referenced by lm_CommonPlanData rows with DataType 6. Queries are
 * concatenated SQL with values passed through StringHelper.sqlStr, except the integer account ID,
 * which is appended directly.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class DepositAccount
{
	public void updateData(int accountId,String bankGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" update lm_DepositAccount set BankGUID = ");
		sb.append(StringHelper.sqlStr(bankGuid));
		sb.append(" where ID = ");
		sb.append(accountId);
		DBHelper.runSql(sb.toString());
	}
	/*得到账号数据*/
	public Dataset getDepositAccount(String userGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select * ");
		sb.append(" from lm_DepositAccount ");
		sb.append(" where UserGUID = ");
		sb.append(StringHelper.sqlStr(userGuid));
		return DBHelper.runSqlReturnDataset(sb.toString());
	}
	
	public String getDepositGuidByDepositkId(String depositkId)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select strGUID ");
		sb.append(" from lm_DepositAccount ");
		sb.append(" where ID = ");
		sb.append(StringHelper.sqlStr(depositkId));
		return DBHelper.runSqlReturnString(sb.toString());
	}
	
	/*得到开户行和账号数据*/
	public Dataset getAccountAndBankData(String userGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select strGUID, ");
		// The bank's full name is returned under the alias BankGUID, so callers reading BankGUID
		// from this dataset get a name, not an identifier.
		sb.append(" (select BankFullName from lm_LoanBank where BankGUID = strGUID) as BankGUID, ");
		sb.append(" UserGUID, AccountName ");
		sb.append(" from lm_DepositAccount "); 
		sb.append(" where UserGUID = ");
		sb.append(StringHelper.sqlStr(userGuid));
		return DBHelper.runSqlReturnDataset(sb.toString());
	}
	/**
	 * 判断保证金账户是否使用过
	 */
	public boolean isUsedOfAccount(String userGuid,String bankGuid)throws Exception
	{
		boolean isUsed=false;
		Dataset dsDeposit=getDepositAccount(userGuid);
		// The bankGuid argument is matched against the account's strGUID column, not against its
		// BankGUID column.
		Record[] arrRecord=dsDeposit.findAll("strGUID", bankGuid);
		if(arrRecord.length>0)
		{
			// All of the user's DataType 6 plan rows are loaded, and the match on ContractGUID is
			// done in memory instead of in SQL.
			String sql="select * from lm_CommonPlanData where DataType = 6 and UserGUID = "+StringHelper.sqlStr(userGuid); 
			Dataset dsData=DBHelper.runSqlReturnDataset(sql);
			
			Record[] dataRecord=dsData.findAll("ContractGUID", arrRecord[0].getString("strGUID"));
			if(dataRecord.length>0)
			{
				isUsed=true; //如果有设置,设置标识
			}
		}
		// This is false when the user has no such account or when no plan row references it.
		return isUsed;
	}
}
