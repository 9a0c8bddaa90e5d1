/*
 * Serves a maintenance screen listing stored table profiles: getDataTables fills a DataSet with
 * one page of profiles, optionally filtered by table name and user id, and saveDataTables deletes
 * the profiles the screen marked as deleted. Both methods need the manager set through its setter
 * first.
 */
package org.evnoto.framework.profile.view;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.profile.manager.DataTableProfileManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class DataTableProfileMaintainBackBean {
	
	private DataTableProfileManager dataTableProfileManager;

	/**
	 * @param dataTableProfileManager the dataTableProfileManager to set
	 */
	public void setDataTableProfileManager(
			DataTableProfileManager dataTableProfileManager) {
		this.dataTableProfileManager = dataTableProfileManager;
	}
	
	public void getDataTables(DataSet dataset) throws Exception{
		Page page = null;
		
		//get the parameters
		Map params = (Map)dataset.getParameters();
		// The page index is treated as 1-based: index 3 with page size 20 gives a start offset of
		// (3-1)*20 = 40.
		int pageIndex = dataset.getPageIndex();
		int pageSize = dataset.getPageSize();
		String tableName = (String)params.get("tableName");
		String userId = (String)params.get("userId");
		
		// The filtered query is used when either filter is present, and it receives both values
		// even if one of them is empty or null.
		if(StringUtils.isEmpty(tableName) && StringUtils.isEmpty(userId)){
			page = dataTableProfileManager.findDataTables((pageIndex-1) * pageSize, pageSize);
		}else{
			page = dataTableProfileManager.findDataTables(tableName, userId, (pageIndex-1) * pageSize, pageSize);
		}
		
		dataset.addRecords(page.getList());
		// The total count, not the page size, is recorded so the screen can compute the number of
		// pages.
		dataset.setRecordCount(page.getTotalCount());
	}
	
	/**
	 * Only records in the DELETED state are processed; the method always returns null.
	 */
	public Object saveDataTables(Map datasetMap, Object parameter) throws Exception{
		DataSet dataset = (DataSet)datasetMap.get("datasetDataTable");
		
		//300 selects the deleted records
		for(Iterator iter = dataset.getRecords(DataSet.DELETED).iterator(); iter.hasNext(); ){
			DataTable dataTable = (DataTable)iter.next();
			
			dataTableProfileManager.deleteDataTable(dataTable);
		}
		return null;
	}
}
