/*
 * Loads and seeds evaluation rows in pr_ProjectEvaluate per file and data type.
 * initDataPrepareRecord first reads through getDataPrepareByFileGUID, and only when nothing comes
 * back does it copy the template rows stored under FileGUID '-1', giving each a fresh newid() key.
 * saveData writes an edited dataset back, keyed on the ID column.
 */
package com.pelvetor.cg.prepareadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class PrProjectEvaluateDAO {

	public PrProjectEvaluateDAO() {
	}
	
	/**
	 * dataType=-1 gets the data of all data types
	 * @throws Exception
	 */
	public SqlDataset getDataPrepareByFileGUID(String fileGUID,int dataType) throws Exception {		
		String sql = " select Code,TagName,Unit,Content,[Description],TagMeanings,FileGUID,DataType,strGUID,ID "+
		 " from pr_ProjectEvaluate where FileGUID = :FileGUID" ;			
		// With dataType -1 no DataType filter is added, so rows of every type come back, ordered
		// by DataType and then ID.
		if (dataType!=-1) sql += " and DataType = :DataType";
		sql += " order by DataType,ID";
		ParameterSet ps = new ParameterSet();
		ps.setValue("FileGUID", fileGUID);
		ps.setInt("DataType", dataType);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	
	public void initDataPrepareRecord(String fileGUID,int dataType) throws Exception{
		Dataset ds = getDataPrepareByFileGUID(fileGUID, dataType);
		// Any existing row for the file and type blocks the copy, so repeated calls add no
		// duplicates; for example, type 2 with no rows gets every type 2 template row copied once.
		if (ds.recordSet().size()<=0){
			String sql = " insert into pr_ProjectEvaluate(strGUID, FileGUID,Code,TagName,Unit,Content,[Description],TagMeanings,DataType)"+	
			" select newid(), :FileGUID as FileGUID, Code, TagName, Unit, Content, [Description], TagMeanings, DataType "+
			" from pr_ProjectEvaluate where FileGUID = '-1' and DataType = :DataType ";	
			ParameterSet ps = new ParameterSet();
			ps.setValue("FileGUID", fileGUID);
			ps.setInt("DataType", dataType);
			DBHelper.runSql(sql, ps);
		}
	}
	
	public void saveData(SqlDataset dataset) throws Exception{
		DatasetHelper.saveDataset(dataset,"pr_ProjectEvaluate","ID");
	}
	
}
