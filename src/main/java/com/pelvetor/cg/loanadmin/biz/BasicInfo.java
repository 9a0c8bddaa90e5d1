/*
 * Runs read-only SQL queries against lm_BasicInfo. Each query is built by string concatenation,
 * with values quoted through StringHelper.sqlStr, and is executed by DBHelper. Rows are selected
 * either by UserGUID or by the row's strGUID; FundRecord uses both kinds of lookup to read a
 * contract's rate and settlement day.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class BasicInfo
{
	public Dataset getContractData(String userGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select * ");
		sb.append(" from lm_BasicInfo ");
		sb.append(" where UserGUID = ");
		sb.append(StringHelper.sqlStr(userGuid));
		sb.append("  order by ID ");
		// The rows are ordered by ID, so callers walking the dataset see the contracts in the
		// order they were inserted.
		return DBHelper.runSqlReturnDataset(sb.toString());
	}
	
	public Dataset getContractDataBystrGUID(String userGuid,String strGUID)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select * ");
		sb.append(" from lm_BasicInfo ");
		sb.append(" where UserGUID = ");
		sb.append(StringHelper.sqlStr(userGuid));
		// An empty strGUID drops the second filter, so the result equals getContractData; a null
		// strGUID throws a NullPointerException here.
		if(strGUID.length()>0)
		{
			sb.append(" AND strGUID = ");
			sb.append(StringHelper.sqlStr(strGUID));
		}
		sb.append(" order by ID ");
		return DBHelper.runSqlReturnDataset(sb.toString());
	}
	
	public Dataset getContractByContractGuid(String contractGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append(" select * ");
		sb.append(" from lm_BasicInfo ");
		sb.append(" where strGUID = ");
		sb.append(StringHelper.sqlStr(contractGuid));
		// There is no ORDER BY here, so if several rows share the strGUID their order is left to
		// the database.
		return DBHelper.runSqlReturnDataset(sb.toString());
	}
	
	public String getContractNumber(String contratGuid)throws Exception
	{
		StringBuilder sb=new StringBuilder();
		sb.append("select ContractNumber ");
		sb.append(" from lm_BasicInfo ");
		sb.append(" where strGUID = ");
		sb.append(StringHelper.sqlStr(contratGuid));
		return  DBHelper.runSqlReturnString(sb.toString());
	}
}
