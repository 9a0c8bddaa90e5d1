/*
 * Prepares investment-estimate datasets before they load. It defaults missing parameters and
 * resolves the open file and the template title. It then has the services copy template rows for
 * module datasets or seed the ee_Invest slice for dsInvest. For period "0" dsInvest is filled with
 * multi-period totals, and dsResult is filled with a computed result.
 */
package com.pelvetor.cg.projectestimate.newproject.projectparam.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

public class InvestEstimateListener extends AbstractDatasetListener {

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String softType =StringHelper.toValidString( dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGuid"));
		String titleGuid=StringHelper.toValidString(dataset.parameters().getValue("TitleGuid"));
		String computeType=StringHelper.toValidString(dataset.parameters().getValue("ComputeType"));
		if(computeType==null||computeType.length()==0){
			computeType="0";
			dataset.parameters().setValue("ComputeType",computeType);
		}
		String period=StringHelper.toValidString(dataset.parameters().getValue("Period"));
		// Period defaults to "1" locally but is not written back to the parameters.
		if(period==null||period.length()==0){
			period="1";
		}
		if (softType==null || softType.length()==0) softType="12";
		if (fileGuid==null || fileGuid.equals("-1") || fileGuid.length()==0) {
			fileGuid = BizHelper.getOpenFileGuid(softType);
			dataset.parameters().setValue("FileGuid", fileGuid);
		}
		String callingGuid=FileInfoHelper.getCallingGuid(softType);
		InvestModuleService investModuleService=new InvestModuleService();
		InvestEstimateService investEstimateService=new InvestEstimateService();
		// The dataset's origin table decides which template table the title lookup and record copy
		// use.
		String tableName=((SqlDataset)dataset).getOriginTable();
		// A missing title is resolved from the table, calling, estimate format and load type, then
		// written back so the query's TitleGuid parameter uses it.
		if (titleGuid==null || titleGuid.equals("-1") || titleGuid.length()==0) {	
			titleGuid=investModuleService.getModuleTitleGuid(tableName, callingGuid, callingGuid,String.valueOf(BasicInfoHelper.getInvestEstimateFormat(softType, computeType)), FileInfoHelper.getLoadType(softType));
			dataset.parameters().setValue("TitleGuid",titleGuid);
		}
		// These six datasets copy their template rows per file; dsInvest instead seeds its period
		// slice.
		if (dataset.getId().equals("dsAssetCatalog")
			||dataset.getId().equals("dsUnitProject")
			||dataset.getId().equals("dsFeeCatalog")
			||dataset.getId().equals("dsGuideLine")
			||dataset.getId().equals("dsUsePercent")
			||dataset.getId().equals("dsOtherFee")
			){
			investModuleService.initRecord(tableName,titleGuid, fileGuid);
		}else if(dataset.getId().equals("dsInvest")){
			investEstimateService.initRecord(fileGuid, period, computeType, titleGuid);
		}
		if (dataset.getId().equals("dsInvest")){
			// The multi-period total is copied in and false is returned, the only path that does
			// not return true.
			if(period.equals("0")){
				Dataset dsTotal=investEstimateService.totalEstimateInvestByMultiPeriod(fileGuid, softType, computeType);
				DatasetHelper.copyDataset(dsTotal, dataset);
				return false;
			}
		}else if(dataset.getId().equals("dsResult")){
			// The computed result replaces the dataset contents, and the method still returns
			// true.
			Dataset dsResult=investEstimateService.computeInvestEstimateResult(fileGuid, softType, computeType, period, titleGuid);
			DatasetHelper.copyDataset(dsResult, dataset);
		}
		return true;
	}

}
