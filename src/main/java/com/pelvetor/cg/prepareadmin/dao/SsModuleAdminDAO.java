/*
 * Seeds a file's module selection list in ss_ModuleAdmin from the template rows.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;

public class SsModuleAdminDAO {
	public SsModuleAdminDAO() {
	}
	
	public void initModuleAdminData(String fileGUID) throws Exception{
		//fewer than two records: rebuild from the template rows (FileGUID = '-1')
		String sql = " select Code, ModuleName, ModuleDescription, FileGUID, IsSelected, strGUID, ID"+
		 " from ss_ModuleAdmin  where FileGUID = :FileGUID " ;							
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGUID);
		Dataset ds = DBHelper.runSqlReturnDataset(sql, ps);
		// A single existing row also triggers the rebuild; all of the file's rows are deleted
		// before the copy, so the result holds exactly the template's codes and names, each
		// unselected and with a new strGUID.
		if (ds.recordSet().size()<2){
			String deleteSQL = " delete from ss_ModuleAdmin where FileGUID = :FileGUID ";
			DBHelper.runSql(deleteSQL, ps);
			String insertSQL = " insert into ss_ModuleAdmin(strGUID, Code, FileGUID, ModuleName, IsSelected) " +
			" select newid(), Code, :FileGUID as FileGUID, ModuleName, 0 as IsSelected from ss_ModuleAdmin where FileGUID = '-1' ";
			DBHelper.runSql(insertSQL, ps);
		} 
	}
}
