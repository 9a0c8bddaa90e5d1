/*
 * Drives loading and saving of the credit audit dataset through CreditLimitService, keyed on the
 * MainGuid parameter. An empty MainGuid marks a new audit: loading copies service-built rows into
 * the dataset, and saving first creates and commits the main row, then re-keys every detail record
 * to the new guid. A non-empty MainGuid marks an edit: the service prepares the stored data and
 * both hooks return true. After each save the credit limit records for the audit are rebuilt.
 */
package com.pelvetor.scfe.creditlimit.view;

import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.scfe.creditlimit.biz.CreditLimitService;

import java.util.Date;

public class CreditAudit_DsCommonDataListener extends AbstractDatasetListener {
	
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		String softType = StringHelper.toValidString(dataset.parameters().getString("SoftType"));
		String clientType = StringHelper.toValidString(dataset.parameters().getString("ClientType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getString("FileGuid"));
		String mainGuid = StringHelper.toValidString(dataset.parameters().getString("MainGuid"));
		String dataType = StringHelper.toValidString(dataset.parameters().getString("DataType"));
		
		
		// A new audit's rows are fetched for the file, initialised by the service and copied into
		// this dataset, and false is returned; the edit branch prepares stored data and returns
		// true instead.
		if(StringHelper.isEmpty(mainGuid)){//新增授信
			CreditLimitService creditLimitService = new CreditLimitService();
			SqlDataset dsSource = creditLimitService.getCreditAuditData(fileGuid,mainGuid,dataType,softType);
			dsSource = creditLimitService.initCreditAuditData(dsSource,fileGuid,mainGuid,dataType,softType,clientType);
			DatasetHelper.copyDataset(dsSource, dataset);
			return false;
		}else{//编辑授信
			CreditLimitService creditLimitService = new CreditLimitService();
			creditLimitService.initCreditAuditData(mainGuid,dataType,softType,clientType);
			return true;
		}
		
	}
	
	@Override
	public void afterLoadData( Dataset dataset ) throws Exception {
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(dataset.parameters().getString("FileGuid"));
		String mainGuid = StringHelper.toValidString(dataset.parameters().getValue("MainGuid"));
		
		// Every occurrence of the placeholder word in that row's Formula is replaced with the
		// total repaid amount as text; a total of 1500 becomes "1500.0", since a float is
		// concatenated.
		Record rd = dataset.find("ProjectName", "流动资金未用额度");
		if(rd!=null){
			CreditLimitService creditLimitService = new CreditLimitService();
			float total = creditLimitService.getTotalReturnMoney(fileGuid,mainGuid,softType);
			
			String formula = rd.getString("Formula");
			formula = formula.replace("累计已还款", total+"");
			rd.setString("Formula", formula);
		}
	}
	

	@Override
	public boolean beforeUpdateData(Dataset dataset) throws Exception {
		
		String mainGuid = dataset.parameters().getString("MainGuid");
		String fileGuid = dataset.parameters().getString("FileGuid");
		int softType = dataset.parameters().getInt("SoftType");
		Date auditDate = DateUtils.getSystemDate();
		// The audit date defaults to the system date; a yyyy-MM-dd value held in the
		// ClientTypeGUID column of the audit date row overrides it.
		Record rdAuditDate = dataset.find("ProjectName", "审核日期");
		String strAuditDate = rdAuditDate.getString("ClientTypeGUID");
		if(StringHelper.isNotEmpty(strAuditDate)){
			auditDate = DateUtils.toDate(strAuditDate, "yyyy-MM-dd");
		}
		Record rdUseType = dataset.find("ProjectName", "授信及用信用途");
		// The use type is the integer in Data_1 of the usage row and is stored on the main row.
		int useType = rdUseType.getInt("Data_1");
		
		CreditLimitService creditLimitService = new CreditLimitService();
		if(StringHelper.isEmpty(mainGuid)){//新增，返回mainGuid
			mainGuid = creditLimitService.addCreditAuditMainData(fileGuid,softType,auditDate,useType);
			// The main row is committed before the detail records are changed, and its guid is
			// kept in the parameters for afterUpdateData.
			TransactionManager.getTransaction().commit();
			dataset.parameters().setString("MainGuid", mainGuid);
			
			//更新明细记录的mainGuid
			RecordIterator ri = dataset.recordIterator();
			while(ri.hasNext()){
				Record rd = ri.nextRecord();
				// Every record gets the new main guid in FileGUID and state 1, so rows copied in
				// at load time are written under the new main row.
				rd.setString("FileGUID", mainGuid);
				rd.setState(1);
			}
			return true;//force post
		}else{//编辑
			creditLimitService.updateCreditAuditMainData(mainGuid,auditDate,useType);
			return true;
		}
	}

	@Override
	public void afterUpdateData(Dataset dataset) throws Exception {
		
		String softType = StringHelper.toValidString(dataset.parameters().getValue("SoftType"));
		String mainGuid = StringHelper.toValidString(dataset.parameters().getValue("MainGuid"));
		String dataType = StringHelper.toValidString(dataset.parameters().getValue("DataType"));
		
		CreditLimitService creditLimitService = new CreditLimitService();
		// Limit records are reset for the audit first, then the corporate limit data for the data
		// type is built on them.
		creditLimitService.initCreditLimitRecord(mainGuid);
		creditLimitService.initCorpCreditLimitData(mainGuid,dataType,softType);
	}
	
}
