/*
 * Serves an admin list of stored AutoForm profiles: getAutoForms fills a paged DataSet, optionally
 * filtered by form name and user id, and saveAutoForms deletes every record marked deleted.
 */
package org.evnoto.framework.profile.view;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.framework.profile.manager.AutoFormProfileManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class AutoFormProfileMaintainBackBean {
	private AutoFormProfileManager autoFormProfileManager;

	public void setAutoFormProfileManager(AutoFormProfileManager autoFormProfileManager) {
		this.autoFormProfileManager = autoFormProfileManager;
	}
	
	public void getAutoForms(DataSet dataSet) throws Exception {
		Map params = (Map)dataSet.getParameters();
		
		int pageIndex = dataSet.getPageIndex();
		int pageSize = dataSet.getPageSize();
		
		Page page;
		
		// The unfiltered query runs only when both filters are empty; otherwise both values go to
		// the filtered query, even if one of them is empty.
		String formName = (String)params.get("formName");
		String userId = (String)params.get("userId");
		if(StringUtils.isEmpty(formName) && StringUtils.isEmpty(userId)) {
			// The page index is 1-based: page 3 with size 20 starts at offset 40.
			page = autoFormProfileManager.findAutoForms((pageIndex - 1) * pageSize, pageSize);
		} else {
			page = autoFormProfileManager.findAutoForms(formName, userId, (pageIndex - 1) * pageSize, pageSize);
		}
		
		dataSet.addRecords(page.getList());
		dataSet.setRecordCount(page.getTotalCount());
	}
	
    
	public Object saveAutoForms(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataset = (DataSet)dataSetMap.get("datasetAutoForm");

		// Only deletions are saved here; inserted or modified records are ignored.
		Iterator it = dataset.getRecords(DataSet.DELETED).iterator();
		while (it.hasNext()) {
			autoFormProfileManager.deleteAutoForm((AutoForm)it.next());
		}
		
		return null;
	}
}
