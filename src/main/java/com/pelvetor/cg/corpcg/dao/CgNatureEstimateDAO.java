/*
 * Reads one file's cg_NatureEstimate rows and, on first use, creates that file's starting row. The
 * init method calls the reader first and inserts only when no row comes back, so calling it again
 * adds nothing.
 */
package com.pelvetor.cg.corpcg.dao;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CgNatureEstimateDAO {

	public SqlDataset getNatureEstimateInfo(String FileGUID) throws Exception {
		String sql = "select * from cg_NatureEstimate where FileAdminGUID="
				+ StringHelper.sqlStr(FileGUID);

		return DBHelper.runSqlReturnDataset(sql);
	}

	
	
	
	public void initNatureEstimateInfoRecord(String fileGUID) throws Exception{
		SqlDataset ds = getNatureEstimateInfo(fileGUID);
		if(ds.recordSet().size()==0){
			Record  record=ds.insertRecord();
			record.setString("FileAdminGUID", fileGUID);
			// The new row gets the file link and a fresh GUID; other columns stay unset.
			record.setString("strGUID", StringHelper.getGUID());
			
			DatasetHelper.saveDataset(ds, "cg_NatureEstimate", "ID");
		}
	}
}
