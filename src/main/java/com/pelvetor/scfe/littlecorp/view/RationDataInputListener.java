/*
 * Prepares a dataset for data input. It fills in missing FileGuid and ClientType parameters, has
 * CommonDataDao.newRecord set up a record, and returns true. The steps match
 * EstimateGuideComputeListener one for one, except that nothing is computed.
 */
package com.pelvetor.scfe.littlecorp.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.scfe.loanestimate.dao.CommonDataDao;

public class RationDataInputListener extends AbstractDatasetListener {
    @Override
    public boolean beforeLoadData(Dataset dataset) throws Exception {
            String strSoftType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
            String saveFileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
            String dataType     = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
            String strClientType=StringHelper.toValidString(dataset.parameters().getValue("ClientType"));

            // With no DataType, no record is set up and false is returned.
            if(dataType.length()==0){return false;}
            // An empty FileGuid or -1 is replaced by the file opened for this SoftType and written
            // back, so the parameters and newRecord hold the same GUID.
            if(saveFileGuid.length()==0||saveFileGuid.equals("-1")){
                    saveFileGuid = BizHelper.getOpenFileGuid(strSoftType);
                    dataset.parameters().setValue("FileGuid", saveFileGuid);
            }
            // A missing ClientType is derived from SoftType and stored before newRecord needs it.
            if(strClientType.length()==0){
                    strClientType=FileInfoHelper.getClientType(strSoftType);
                    dataset.parameters().setValue("ClientType", strClientType);
            }
            //判断是否需要初始化数据
            CommonDataDao dao=new CommonDataDao();
            dao.newRecord(saveFileGuid,strSoftType,dataType,strClientType);

            return true;
    }
}
