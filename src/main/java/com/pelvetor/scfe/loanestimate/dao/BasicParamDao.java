/*
 * Keeps each file's own copy of the basic parameter rows, cloned from template rows stored under
 * FileGuid '-1'. newRecord seeds the copy once, getData reads it, and updateData refreshes its
 * formulas from the template.
 */
package com.pelvetor.scfe.loanestimate.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class BasicParamDao {
	final String C_TABLE_NAME="es_SmallCorp_BasicParam";
	final String C_SOFT_TYPE="30";
	public void newRecord(String fileGuid) throws Exception{
		String sql = "select count(*) from "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid);
		int cnt = DBHelper.runSqlReturnInteger(sql);
		// Any existing row for the file means it was already seeded, so a second call inserts
		// nothing.
		if (cnt>0) {
			return;
		}
		sql = "insert into "+C_TABLE_NAME+"(FileGuid,RelationGuid,Code,ProjectName,UnitName,DataValue,Formula,Description)";
		// Each copy keeps the template row's strGuid in RelationGuid, which is the column
		// updateData joins on.
		sql+=" select "+StringHelper.sqlStr(fileGuid)+",strGuid,Code,ProjectName,UnitName,DataValue,Formula,Description ";
		sql+=" from "+C_TABLE_NAME+" where FileGuid='-1'";
		DBHelper.runSql(sql);
	}
	
	public Dataset getData(String fileGuid) throws Exception{
		String sql = "select * from "+C_TABLE_NAME+" where FileGuid="+StringHelper.sqlStr(fileGuid);
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public void updateData(String fileGuid) throws Exception{
		// Only Formula is overwritten, so the file's values in other columns, such as DataValue,
		// are left as they are.
		String sql = "update a set a.Formula=b.Formula  ";
		sql+= " from "+C_TABLE_NAME+" a,"+C_TABLE_NAME+" b where a.FileGuid="+StringHelper.sqlStr(fileGuid) +" and b.FileGuid='-1' and a.RelationGuid=b.strGuid";
		DBHelper.runSql(sql);
	}
}
