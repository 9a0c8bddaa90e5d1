/*
 * Reads and seeds the detail rows of ia_InfoData_Data that belong to one main record. initRecord
 * copies every template row for a template guid from bs_ModuleData_InfoData in a single
 * insert-select. getData returns the rows for a MainGuid ordered by Sort.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

/**
 * 
 * 能源消费统计点子表数据访问类
 *
 */
public class IaInfoDataDAO {
	
	public SqlDataset getData(String mainGuid) throws Exception{
		String sql = "select * from ia_InfoData_Data where MainGuid=:MainGuid order by Sort";
		ParameterSet ps = new ParameterSet();
		ps.setString("MainGuid", mainGuid);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	
	/**
	 * 初始化点子表
	 * @param mainGuid  主表strGuid
	 * @param moduleGuid 模板点子表的bs_ModuleData_InfoData.ModuleFileGuid
	 * @throws Exception
	 */
	public void initRecord(String mainGuid,String moduleGuid) throws Exception{
		// newid() gives each copy its own strGuid while the other columns are copied as they are;
		// there is no existence check, so a second call for the same MainGuid adds a second set of
		// rows.
		String sql = "insert into ia_InfoData_Data(strGuid,MainGuid,Code,ProjectName,ProjectCode,BaseData,ProjectCatalog,DataName,UnitGrade,Unit,Sort) "
				+"select newid(),:MainGuid,Code,ProjectName,ProjectCode,BaseData,ProjectCatalog,DataName,UnitGrade,Unit,Sort "
				+"from bs_ModuleData_InfoData "
				+"where ModuleFileGuid=:ModuleFileGuid "
				+"order by Sort";
		ParameterSet ps = new ParameterSet();
		ps.setString("MainGuid", mainGuid);
		ps.setString("ModuleFileGuid", moduleGuid);
		DBHelper.runSql(sql, ps);
	}
}
