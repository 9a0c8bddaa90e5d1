/*
 * Manages the schedule rows in ss_Module_SchduleEstimate_Schdule for each module catalog GUID. The
 * rows whose ModuleCatalogGUID is '-1' act as a template that initRecord copies to a new catalog.
 * getData reads a catalog's rows in Sort order, saveData writes edits back keyed on ID, and
 * deleteData removes a catalog's rows.
 */
package com.pelvetor.cg.template.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SsModuleSchduleEstimateSchduleDAO {
	public SqlDataset getData(String moduleGUID) throws Exception {
		String sql = "select * from ss_Module_SchduleEstimate_Schdule where ModuleCatalogGUID=:ModuleCatalogGUID order by Sort";

		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGUID);

		return DBHelper.runSqlReturnDataset(sql, ps);		
	}

	public void saveData(SqlDataset dataset) throws Exception {
		DatasetHelper.saveDataset(dataset, "ss_Module_SchduleEstimate_Schdule", "ID");
	}	
	
	public void initRecord(String moduleGUID) throws Exception {
		// Each copied row gets a fresh newid() strGUID and the given catalog GUID, and keeps Code,
		// ProjectName, DataType and Sort. A second call for the same catalog inserts the template
		// rows again.
		String sql = "INSERT INTO ss_Module_SchduleEstimate_Schdule (strGUID,Code, ProjectName, ModuleCatalogGUID,DataType, Sort) " + 
		"SELECT newid(),Code,ProjectName, :ModuleCatalogGUID,DataType, Sort FROM ss_Module_SchduleEstimate_Schdule WHERE (ModuleCatalogGUID = '-1') " ;
		
		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGUID);

		DBHelper.runSql(sql, ps);		
	}	
	
	public void deleteData(String moduleGUID) throws Exception {
		String sql = "delete ss_Module_SchduleEstimate_Schdule where ModuleCatalogGUID=:ModuleCatalogGUID";

		ParameterSet ps = new ParameterSet();
		ps.setString("ModuleCatalogGUID", moduleGUID);

		DBHelper.runSql(sql, ps);
	}	
}
