/*
 * Reads and saves cra_MultiYearDataInput rows, and can widen that table with one nullable float
 * column per year, named Data_ followed by the year string. Every method writes its statement into
 * the shared sql field before running it.
 */
package com.pelvetor.cg.creditaudit.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class CraMultiYearDataInputDAO {
	/**
	 * Holds the last statement built. Each method overwrites it before use, so its value only
	 * reflects the latest call on this instance.
	 */
	String sql = "";
	public SqlDataset getData(String fileGUID,int dataType) throws Exception
	{
		sql = "select * from cra_MultiYearDataInput where FileGUID=:FileGUID and DataType=:DataType order by ID";
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", fileGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql,ps);
	}
	
	//初始化数据列表年份数据，如果数据库表中没有的话，那么新建相应的年份列
	public void initYearColumn(String[] year) throws Exception
	{
		String[] arrTable = new String[]{"cra_MultiYearDataInput"};
		for(int k=0;k<arrTable.length;k++)
		{
			//找出所有的字段
			sql = "select [name] from syscolumns where id=(select id from sysobjects where name = '"+arrTable[k]+"')";
			Dataset dsCol = DBHelper.runSqlReturnDataset(sql);
			String strAddCol = "";
			for(int i=0;i<year.length;i++)
			{
				String fieldName = "Data_"+year[i];
				// Only years without an existing column are queued, e.g. years {"A","B"} with
				// Data_A already present give the fragment "Data_B float null".
				if(dsCol.find("name", fieldName)==null)
				{
					if(strAddCol.length()>0) strAddCol+=",";
					strAddCol += fieldName+" float null";
				}
			}
			//如果要加入的字段为空那么就不用加了
			if(strAddCol.length()>0)
			{
				// All missing columns go into one ALTER TABLE ... ADD statement, and when every
				// year already has a column, or the array is empty, no statement runs.
				sql = "ALTER TABLE "+arrTable[k]+" ADD "+strAddCol;
				DBHelper.runSql(sql);
			}
		}
	}
	
	public void saveData(SqlDataset dataset) throws Exception
	{
		DatasetHelper.saveDataset(dataset,"cra_MultiYearDataInput","ID");
	}
}
