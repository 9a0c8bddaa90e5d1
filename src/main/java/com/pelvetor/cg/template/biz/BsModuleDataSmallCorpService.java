/*
 * Both overloads look up the active model version GUID through ModelVersionService and query
 * BsModuleDataSmallCorpDAO with it, so callers never pass a version themselves.
 */
package com.pelvetor.cg.template.biz;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.template.dao.BsModuleDataSmallCorpDAO;

/**
 * <p>标题: 取得模板中的基础数据模块--小型企业的数据</p>
 */
public class BsModuleDataSmallCorpService
{
	public Dataset getData(String softType,String dataType) throws Exception
	{
		ModelVersionService sv = new ModelVersionService();
		String moduleGuid = sv.getCurrentModelVersion();
		return new BsModuleDataSmallCorpDAO().getData(moduleGuid, softType, dataType);
	}
	
	/**
	 * Same version lookup, with the client type GUID forwarded to the DAO as an extra argument.
	 */
	public Dataset getData(String softType,String dataType,String clientTypeGuid) throws Exception
	{
		ModelVersionService sv = new ModelVersionService();
		String moduleGuid = sv.getCurrentModelVersion();
		return new BsModuleDataSmallCorpDAO().getData(moduleGuid, softType, dataType,clientTypeGuid);
	}
}
