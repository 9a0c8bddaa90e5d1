/*
 * Chooses how a file's sales/product ratio rows are initialized: client type "1" goes to
 * SellProductDao, and every other client type goes to CommonDataService.initRecord.
 */
package com.pelvetor.scfe.loanestimate.biz;

import com.pelvetor.scfe.loanestimate.dao.SellProductDao;

/**
 * 销售、产品比表处理
 *
 */
public class SellProductService {
	public SellProductService()
	{
		
	}
	
	
	
	/**
	 * 销售产品比，初始化记录
	 * @param fileGuid
	 * @param softType
	 * @param dataType
	 * @param clientType
	 * @throws Exception
	 */
	public void initProductPercentRecord(String fileGuid,String softType,String dataType,String clientType) throws Exception
	{
		// clientType must not be null, because equals is called on it.
		if(clientType.equals("1"))
		{
			new SellProductDao().initProductPercentRecord(fileGuid, softType, dataType, clientType);
		}
		else
		{
			new CommonDataService().initRecord(fileGuid, softType, dataType, clientType);
		}
	}
}
