/*
 * Dataset listener that runs before the company form loads. It asks CaClientInfoService2 for the
 * data matching the strGuid and DataClientType parameters, copies it into the dataset, then
 * returns false, as the farmer form listener does.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;

public class CaSmallCorpDetail_DsOneCaCorpDatasetListener extends AbstractDatasetListener{

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		//得到参数
		String strGuid=dataset.parameters().getString("strGuid");
		int dataType=dataset.parameters().getInt("DataClientType");
		CaClientInfoService2 caClientInfoService=new CaClientInfoService2();
		Dataset dsSource=caClientInfoService.getSmallCorpData(strGuid,dataType);
		DatasetHelper.copyDataset(dsSource, dataset);
		return false;
	}

}
