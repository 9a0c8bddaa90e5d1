/*
 * Before the dataset loads, fills in missing FileGuid and ClientType parameters, has
 * CommonDataDao.newRecord set up a record, then runs EstimateGuideComputeService.compute with the
 * same four values. It returns true, unlike the listeners that copy data in themselves and return
 * false.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.littlecorp.biz.EstimateGuideComputeService;
import com.pelvetor.scfe.loanestimate.dao.CommonDataDao;

public class EstimateGuideComputeListener extends AbstractDatasetListener {
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String strSoftType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String saveFileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String dataType     = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		String strClientType=StringHelper.toValidString(dataset.parameters().getValue("ClientType"));
		// With no DataType, no record is set up, nothing is computed and false is returned.
		if(dataType.length()==0){return false;}
		// An empty FileGuid or the value -1 is replaced by the file opened for this SoftType and
		// written back, so the parameters, newRecord and compute all use one GUID.
		if(saveFileGuid.length()==0||saveFileGuid.equals("-1")){
			saveFileGuid = BizHelper.getOpenFileGuid(strSoftType);
			dataset.parameters().setValue("FileGuid", saveFileGuid);
		}
		if(strClientType.length()==0){
			strClientType=FileInfoHelper.getClientType(strSoftType);
			dataset.parameters().setValue("ClientType", strClientType);
		}
		//判断是否需要初始化数据
		CommonDataDao dao=new CommonDataDao();
		// newRecord gets the same file, soft type, data type and client type as compute, and it
		// runs first.
		dao.newRecord(saveFileGuid,strSoftType,dataType,strClientType);
		
		EstimateGuideComputeService service = new EstimateGuideComputeService();
		service.compute(saveFileGuid, dataType,strSoftType,strClientType);
		return true;
	}
}
