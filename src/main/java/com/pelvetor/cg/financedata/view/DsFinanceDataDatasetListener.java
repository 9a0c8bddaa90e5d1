/*
 * Fills the finance-data dataset before it loads: it reads the request parameters, makes sure the
 * needed records exist, then copies freshly fetched rows into the dataset. Data types 9 and 7 go
 * through the flow-fund DAO, keyed by file and the year before the project's current one. Every
 * other type goes through FinanceDataService, keyed by client GUID and the comma-separated month
 * GUIDs.
 */
package com.pelvetor.cg.financedata.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;

public class DsFinanceDataDatasetListener extends AbstractDatasetListener{
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		
		int dataType = dataset.parameters().getInt("DataType");
        int softType = dataset.parameters().getInt("SoftType");
        int unit = dataset.parameters().getInt("Unit");
		String clientGuid = StringHelper.toValidString(dataset.parameters().getValue("ClientGUID"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getValue("FileGUID"));
		String monthGuid = StringHelper.toValidString(dataset.parameters().getValue("MonthGUID"));
		String [] arrMonthGuid = StringHelper.split(monthGuid, ",");
		// A Unit of 0 is replaced by 1, so initFinanceRecord never receives 0.
		if (unit==0) unit = 1;
		
		FinanceDataService financeDataService = new FinanceDataService();
		
		// Only soft types 6 and above bind the service to the file GUID and soft type; below 6 the
		// service gets neither.
		if(softType >=6){
			financeDataService.setFileGUID(fileGuid);
			financeDataService.setSoftType(softType);
		}
		
		
		if (dataType==9 || dataType==7){
			String currentPeriodMonth = FileInfoHelper.getProjectCurrentYearMonth(String.valueOf(softType));
			// The first four characters of the project's current year-month are taken as the year,
			// minus one; a string shorter than four characters makes substring throw.
			int lastYear = VariantHelper.parseInt(currentPeriodMonth.substring(0, 4)) - 1;

			CaFlowFundFinanceDAO caFlowFundFinanceDao = new CaFlowFundFinanceDAO();
			caFlowFundFinanceDao.setSoftType(softType);
			// Initialization runs before the fetch below, which reads with the same file, type and
			// year keys.
			caFlowFundFinanceDao.initFlowFundFinanceRecord(fileGuid, ModelVersionService.getCurrentModelVersion(), StringHelper.toValidString(dataType), StringHelper.toValidString(lastYear));
			
			Dataset dsSource= caFlowFundFinanceDao.getFlowFundFinanceData(fileGuid, StringHelper.toValidString(dataType), StringHelper.toValidString(lastYear));
			DatasetHelper.copyDataset(dsSource, dataset);			
		}else{
			financeDataService.initFinanceRecord(clientGuid, arrMonthGuid, dataType, ModelVersionService.getCurrentModelVersion(), false, unit);
			// Type 3 also initializes type 4 records and type 100 also type 101, while the fetch
			// below still asks only for dataType.
			if (dataType==3) {
				financeDataService.initFinanceRecord(clientGuid, arrMonthGuid, 4, ModelVersionService.getCurrentModelVersion(), false, unit);
			}
			if (dataType==100) {
				financeDataService.initFinanceRecord(clientGuid, arrMonthGuid, 101, ModelVersionService.getCurrentModelVersion(), false, unit);
			}
			if (dataType==103) {
				String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(String.valueOf(softType));
				int currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));

				//初始化数据
				for(int i=0;i<=10;i++){
					// Eleven iterations, i from 0 to 10, cover the years from two before the
					// current year to eight after, and i is passed along as the offset for each
					// year.
					financeDataService.initLongLoadRepayData(currentYear-2+i,String.valueOf(softType),fileGuid,i,false);
				}
			}
		
			Dataset dsSource= financeDataService.getFinanceData(clientGuid, arrMonthGuid,dataType);
			DatasetHelper.copyDataset(dsSource, dataset);
		}
		
		// Returns false once the dataset holds the copied rows.
		return false;
	}
}
