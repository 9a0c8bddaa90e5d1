/*
 * Holds the active model version GUID in a class-wide static cache. Reads and switches take the
 * same class lock, so a read never runs in the middle of a switch.
 */
package com.pelvetor.cg.template.biz;

import com.pelvetor.cg.template.dao.ModelVersionDAO;

/**
 * <p>标题: 模板</p>
 */
public class ModelVersionService
{
	//缓存当前激活的模板版本GUID
	private static String currentModelVersion = "";
	
	public static synchronized String getCurrentModelVersion() throws Exception
	{
		// Until a non-empty GUID is cached, each call queries the DAO again.
		if(currentModelVersion.equals(""))
		{
			currentModelVersion = new ModelVersionDAO().getActivatedModelVersionGUID();
		}
		return currentModelVersion;
	}
	
	public void openMainModule(String mainGuid) throws Exception
	{
		synchronized(ModelVersionService.class)
		{
			ModelVersionDAO dao = new ModelVersionDAO();
			dao.setActivatedModelVersion(mainGuid);
			currentModelVersion = mainGuid;
		}
	}
}
