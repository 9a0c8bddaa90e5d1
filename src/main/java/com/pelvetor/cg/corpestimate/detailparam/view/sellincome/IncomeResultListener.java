/*
 * Fills the income result dataset before it loads. It defaults the missing parameters, checks the
 * session and initialises the sell detail records of the open file. It then copies the rows that
 * IncomeResultService returns into the dataset being loaded.
 */
package com.pelvetor.cg.corpestimate.detailparam.view.sellincome;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;

public class IncomeResultListener extends AbstractDatasetListener {
    @Override
    public boolean beforeLoadData(Dataset ds) throws Exception {

		String computeType=StringHelper.toValidString(ds.parameters().getValue("ComputeType"));
		// An empty ComputeType becomes "0" and is written back into the dataset parameters, so
		// IncomeResultViewModel.initControl, which reads ComputeType from those parameters, sees
		// the same value.
		if((computeType==null)||(computeType.length()==0)){
			computeType="0";//默认0
			ds.parameters().setValue("ComputeType", computeType);
		}
        String softType = StringHelper.toValidString(ds.parameters().getValue("SoftType"));
		String strFileGuid=StringHelper.toValidString(ds.parameters().getValue("FileGuid"));
        String callingGuid=StringHelper.toValidString(ds.parameters().getValue("CallingGuid"));
         String dataType=StringHelper.toValidString(ds.parameters().getValue("DataType"));

        ExceptionHelper.checkSession(softType);
        // The FileGuid parameter is replaced by the file open in the session for this soft type,
        // so the passed value never reaches the services below.
        strFileGuid= BizHelper.getOpenFileGuid(softType);
        if(dataType.length()==0){
            dataType="2";
        }
        if(callingGuid.length()==0){
            callingGuid=FileInfoHelper.getCallingGuid(softType);
        }

        CommonDataInputService bizData = new CommonDataInputService();
        // Records are initialised with data type "2" whatever DataType holds, before getData reads
        // them.
        bizData.initSellDetailRecord(strFileGuid,"2",computeType,softType,callingGuid,null);


        IncomeResultService bizIncome=new IncomeResultService();
        Dataset dsPer = bizIncome.getData(strFileGuid, dataType,computeType,softType,callingGuid);

        DatasetHelper.copyDataset(dsPer, ds);

        return true;
        }
}
