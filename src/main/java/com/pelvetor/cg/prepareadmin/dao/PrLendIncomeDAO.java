package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * @ClassName: PrLendIncomeDAO
 * @Description:补贴收入设置表
 * 
 */
public class PrLendIncomeDAO {
	String sql = "";
	/**
	 * 
	 * @Title: getLendIncomeSQL
	 * @Description: 获取补贴收入SQL
	 * 
	 *               1、查询补贴收入表数据<br/>
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @return String 返回值
	 */
	public String getLendIncomeSQL(String productGuid){
		sql = "select count(*) from pr_LendIncome where ProductGUID="+ StringHelper.sqlStr(productGuid);
		return sql;
	}
	/**
	 * 
	 * @Title: getInsertLendIncomeSQL
	 * @Description: 插入补贴收入表
	 * 
	 * @param @param fileGuid
	 * @param @param productGuid
	 * @param @return
	 * @return String 返回值
	 */
	public String getInsertLendIncomeSQL(String fileGuid, String productGuid){
		sql = "insert into {0}(FileGUID,ProductGUID,ComputeType) values({1},{2},3)";
		sql = StringHelper.simpleFormat(sql, "pr_LendIncome", StringHelper.sqlStr(fileGuid), StringHelper.sqlStr(productGuid));
		return sql;
	}
	/**
	 * 
	 * @Title: getDeleteLendIncomeSQL
	 * @Description: 删除补贴收入SQL
	 * 
	 * @param @param productGuid
	 * @param @return
	 * @return String 返回值
	 */
	public String getDeleteLendIncomeSQL(String productGuid){
		sql = "delete from pr_LendIncome where ProductGUID="+StringHelper.sqlStr(productGuid);
		return sql;
	}

}
