/*
 * Deletes a corporation by id and reports a code: 1 means deleted, 0 means not found, and -1 means
 * refused because departments remain.
 */
package com.pelvetor.common.systemadmin.biz;

import com.pelvetor.common.systemadmin.dao.SsCorpInfoDAO;
import com.pelvetor.common.systemadmin.model.SsCorpInfo;

public class CorpInfoService {
	private SsCorpInfoDAO ssCorpInfoDAO;
	
	public SsCorpInfoDAO getSsCorpInfoDAO() {
		return ssCorpInfoDAO;
	}

	public void setSsCorpInfoDAO(SsCorpInfoDAO ssCorpInfoDAO) {
		this.ssCorpInfoDAO = ssCorpInfoDAO;
	}

	public int deleteCorpInfo(Integer corpId) {
		
		SsCorpInfo ssCorpInfo = ssCorpInfoDAO.findById(corpId);
		if(ssCorpInfo != null)
		{
			// A null department set and an empty one both count as having no departments.
			if(ssCorpInfo.getSsDeptInfos() != null && !ssCorpInfo.getSsDeptInfos().isEmpty())
			{
				return -1;
			}
			ssCorpInfoDAO.delete(ssCorpInfo);
			return 1;
		}
		else
		{
			return 0;
		}
	}
}
