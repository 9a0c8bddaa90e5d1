/*
 * Deletes one corporation, chosen by the CorpID request parameter, through the Spring bean
 * corpInfoService, and reports the number of affected rows as "rows".
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.pelvetor.common.systemadmin.biz.CorpInfoService;

import org.evnoto.utils.SpringUtils;

public class CorpInfoViewModel extends DefaultViewModel{

	public void deleteCorpInfo(ParameterSet ps, ParameterSet out){
		String id = ps.getString("CorpID");
		int rows = 0;
		CorpInfoService s = (CorpInfoService) SpringUtils.getBean("corpInfoService");
		// An empty CorpID skips the delete and reports 0. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		if (!id.equals("")) {
			rows = s.deleteCorpInfo(Integer.valueOf(id));
		}
		out.setInt("rows", rows);
	}
}
