/*
 * Loads the corporation list for the bound dataset before the framework's own load. It builds a
 * SQL query from the dataset's parameters and runs it for all matching rows. It then copies only
 * the current page into the dataset, fills in the record and page counts, and returns false from
 * beforeLoadData.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.PagingHelper;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.common.helper.SessionHelper;

public class CorpInfo_dsCorpInfoListener extends AbstractDatasetListener{

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String sql = getCorpDatasetSql(dataset);
		Dataset dsUser = DBHelper.runSqlReturnDataset(sql);
		// The row count comes from the full result, so the record count and page count cover every
		// match, while only the rows between getFromIndex and getToIndex are copied.
		PagingHelper paging = new PagingHelper(dataset.getPageSize(), dataset.getPageIndex(), DatasetHelper.getDatasetRowsCount(dsUser));
		
		dataset.setRecordCount(paging.getTotalRow());
		dataset.setPageCount(paging.getPageCount());
		
		DatasetHelper.copyDataset(dsUser , dataset , paging.getFromIndex() , paging.getToIndex());
		
		return false;
	}

	/**
	 * Chooses one of three filters in priority order. DirectEdit "true" restricts the query to the
	 * session's corp, a non-empty CorpID restricts it to that id, and otherwise the optional Name
	 * and Enable conditions are appended.
	 */
	private String getCorpDatasetSql(Dataset dataset) throws Exception{
		
		String name = dataset.parameters().getString("Name");
		String enable = dataset.parameters().getString("Enable");
		String corpID = dataset.parameters().getString("CorpID");
		String direct = dataset.parameters().getString("DirectEdit");
		
		String sql = "select * from ss_CorpInfo ";
		if(direct != null && direct.equals("true")) {
			corpID = (new SessionHelper()).getCorpID();
			// When the session has no corp, -2 is used so that the where clause is never left as a
			// bare "ID=".
			if(corpID == null || corpID.length() == 0) {
				corpID = "-2";
			}
			sql += " where ID=" + corpID;
		} else if(corpID != null && !corpID.equals("")) {
			sql += " where ID=" + StringHelper.sqlStr(corpID);
		} else {
			// The "where 1=1" clause lets each optional condition be appended with a leading
			// "and", whichever of them apply.
			sql += " where 1=1 ";
			if(name!=null && name.length()>0){
				sql += " and Name like " + StringHelper.sqlStr("%" + name +"%");
			}
			
			// An Enable of "-1" adds no filter, just like an empty one. For example, Enable "1"
			// appends " and Enable = " followed by the value quoted by StringHelper.sqlStr.
			if(enable!=null && enable.length()>0 && !enable.equals("-1")){
				if(enable.equals("0")){//禁用 注册过来的状态enable是null,我们认为是禁用
					sql += " and (Enable = "+StringHelper.sqlStr(enable)+" or Enable is null)";
				}else{
					sql += " and Enable = "+StringHelper.sqlStr(enable);
				}
			}
		}
		
		return sql;
	}
	
}
