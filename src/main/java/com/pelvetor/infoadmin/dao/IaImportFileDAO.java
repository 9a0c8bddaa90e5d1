/*
 * Registers statistics files in ia_ImportFile and reads them back by import state.
 * initImportFileRecord finds year-statistics files and total-statistics files (ss_FileAdmin rows
 * with DataType 30) that have no ia_ImportFile row yet. It adds one record for each to a single
 * empty target dataset and writes them all with saveData. getImportFileData turns its boolean into
 * the stored IsImport code.
 */
package com.pelvetor.infoadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

/**
 * 
 * 导入/未导入文件数据访问类
 *
 */
public class IaImportFileDAO {
	
	/**
	 * 总量统计表及年度统计表文件有更新时，需要同步更新导入表。
	 */
	public void initImportFileRecord() throws Exception{
		// The condition 1=2 returns no rows, but the dataset still gets the table's columns, so
		// records inserted into it can be saved back to ia_ImportFile.
		String sql = "select * from ia_ImportFile where 1=2";
		SqlDataset dsTarget = DBHelper.runSqlReturnDataset(sql);
		//年度统计文件 es_StatisticYear 按strGUID判断
		sql = "select a.*,b.Name as ClientName,b.strGUID as ClientGuid from es_StatisticYear a inner join ca_ClientInfo b on a.ClientGUID=b.strGUID "
				+ "where a.strGUID not in (select FileGuid from ia_ImportFile)";
		// The not-in subquery skips files already registered, so a repeated run adds only new
		// files and adds nothing if there are none.
		Dataset dsSource = DBHelper.runSqlReturnDataset(sql);
		
		RecordIterator ri = dsSource.recordIterator();
		while(ri.hasNext()){
			Record rdSource = ri.nextRecord();
			Record rdTarget = dsTarget.insertRecord();
			rdTarget.setString("strGuid", StringHelper.getGUID());
			rdTarget.setString("FileGuid", rdSource.getString("strGUID"));
			// FileType 1 marks a year-statistics file and 2 marks a total-statistics file; for
			// year files ProjectName is YearName followed by 年度统计.
			rdTarget.setInt("FileType", 1);
			rdTarget.setString("ClientGuid", rdSource.getString("ClientGuid"));
			rdTarget.setString("ClientName", rdSource.getString("ClientName"));
			rdTarget.setString("ProjectName", rdSource.getString("YearName")+"年度统计");
			// New rows start with IsImport 1, which getImportFileData(false) selects as not yet
			// imported.
			rdTarget.setInt("IsImport", 1);
		}
		
		
		//总量统计文件 DataType 固定为30
		sql = "select a.*,b.Name as ClientName,b.strGUID as ClientGuid from ss_FileAdmin a inner join ca_ClientInfo b on a.ClientInfoGUID=b.strGUID "
				+ "where a.strGUID not in (select FileGuid from ia_ImportFile) and a.DataType=30";
		dsSource = DBHelper.runSqlReturnDataset(sql);
		
		ri = dsSource.recordIterator();
		while(ri.hasNext()){
			Record rdSource = ri.nextRecord();
			Record rdTarget = dsTarget.insertRecord();
			rdTarget.setString("strGuid", StringHelper.getGUID());
			rdTarget.setString("FileGuid", rdSource.getString("strGUID"));
			rdTarget.setInt("FileType", 2);
			rdTarget.setString("ClientGuid", rdSource.getString("ClientGuid"));
			rdTarget.setString("ClientName", rdSource.getString("ClientName"));
			rdTarget.setString("ProjectName", rdSource.getString("ProjectName"));
			rdTarget.setInt("IsImport", 1);
		}
		
		// Both loops append to the same dsTarget, so this one save writes the new rows from both
		// sources.
		saveData(dsTarget);
	}
	
	public SqlDataset getImportFileData(boolean isImport) throws Exception{
		String sql = "select * from ia_ImportFile where IsImport=:IsImport";
		ParameterSet ps = new ParameterSet();
		// true maps to IsImport 2 and false to 1.
		ps.setInt("IsImport", isImport?2:1);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public void saveData(SqlDataset dataset) throws Exception{
		DatasetHelper.saveDataset(dataset, "ia_ImportFile", "ID");
	}
}
