/*
 * Fund record and repayment page for data type 2. initDataset resolves the contract, from the
 * request or else the first loan bank entry. It stores UserGUID, ContractGUID and DataType on the
 * main dataset, which ContractListener later reads back, and it initializes the fund and record
 * data. For the split-fund dataset it resolves a TimeGUID that initControl then reuses for the
 * split table's header. Two action methods redo the contract resolution and then re-initialize or
 * recompute the records.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.FundRecord;
import com.pelvetor.common.helper.SessionHelper;

public class FundRecordAndRepaymentViewModel extends DefaultViewModel {
	/**
	 * Read from the session once, when the view model is constructed, and not refreshed per call.
	 */
	String userGuid = new SessionHelper().getOpenedClientGuid();
	/**
	 * Shared by initDataset and both action methods, so every path works on data type 2.
	 */
	int dataType = 2;
	String contractGuid = "";
	/**
	 * Written in initDataset for dsSplitFund and read in initControl for tableSplitFund, so
	 * initDataset must run first for the fallback to work.
	 */
	private String splitTimeGuid = "";
	

	@Override
	protected void initDataset(final ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		QuickClickContext context = QuickClickContext.getContext();
		ContractFund contractFund = new ContractFund();
		
			dataset.parameters().setString("UserGUID", userGuid);						
		if(dataset.getId().equals("dsFundRecordAndRepayment")) {			
			
			contractGuid = context.getParameter("ContractGUID");
			if(contractGuid==null || contractGuid.length()==0){
				Dataset dsCombox = new ContractFund().getLoanBankCombox(userGuid);
				if(dsCombox.getPossibleRecordCount() > 0) {
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}			
			dataset.parameters().setString("UserGUID", userGuid);
			dataset.parameters().setString("ContractGUID", contractGuid);
			// ContractListener.afterUpdateData reads these three parameters back after a save;
			// DataType is stored as the string "2".
			dataset.parameters().setString("DataType", StringHelper.toValidString(dataType));

			// Order matters: the contract fund data is initialized before the fund records. Here
			// the records are initialized with false, while the initFundRecordAndRepaymentRecord
			// action passes true.
			contractFund.initContractFundData(userGuid, contractGuid, dataType);
			
			contractFund.initFundRecordAndRepaymentRecord(userGuid, contractGuid, dataType, false);						
		}	
		else if(dataset.getId().equals("dsSplitFund")) {
			String dateGuid = context.getParameter("TimeGUID");
			// A TimeGUID in the request wins and is stored on the dataset, so a later request
			// without it falls back to the stored value.
			if(StringHelper.toValidString(dateGuid).length() == 0){
				dateGuid = dataset.parameters().getString("TimeGUID");
			}
			else {
				dataset.parameters().setValue("TimeGUID", dateGuid);
			}
			splitTimeGuid = StringHelper.toValidString(dateGuid);
			Dataset dsFund = contractFund.getParentFund(dateGuid);
			String dateField = "";
			// DateField is the ProjectName of the parent fund's first row, or empty when
			// getParentFund returns no rows.
			if(DatasetHelper.getDatasetRowsCount(dsFund) > 0) {
				dsFund.moveFirst();
				dateField = StringHelper.toValidString(dsFund.getCurrent().getValue("ProjectName"));
			}
			dataset.parameters().setValue("DateField", dateField);
			
		}
	}

	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);			
		QuickClickContext context = QuickClickContext.getContext();
		ContractFund contractFund = new ContractFund();
		
		if(control.getId().equals("tableFundRecordAndRepayment")) {
			Table table = (Table) control;
			Column col;			
			
			for(int i = 0; i < table.getColumnCount(); ++ i) {
				col = table.getColumn(i);
				// The existing label, not the column name, is wrapped here, and every column must
				// be an EditableColumn for the cast.
				col.setLabel(StringHelper.convertBRstring(StringHelper.toValidString(col.getLabel()),4));
				EditableColumn _col = (EditableColumn)col;
				_col.setSortable(false);
			}				
					
		}
		
		if(control.getId().equals("tableSplitFund")) {
			// The header reads TimeGUID from the request, falling back to the value resolved
			// in initDataset.
			String dateGuid = context.getParameter("TimeGUID");
			if(StringHelper.toValidString(dateGuid).length() == 0){
				dateGuid = splitTimeGuid;
			}
			Dataset dsFund = contractFund.getParentFund(dateGuid);
			String dateField = "";
			if(DatasetHelper.getDatasetRowsCount(dsFund) > 0) {
				dsFund.moveFirst();
				dateField = StringHelper.toValidString(dsFund.getCurrent().getValue("ProjectName"));
			}
			
			Table table = (Table) control;
			Column col;			
			
			// Splitting gives three labels with the parent date embedded in the second, so the
			// table needs at least three columns.
			String title = "序号|用款日期(" + dateField + ",输入日)|用款金额（元）";
			String[] arrFieldText = title.split("\\|");
			for(int i = 0; i < arrFieldText.length; ++ i) {
				col = table.getColumn(i);
				col.setLabel(arrFieldText[i]);
			}
			
		}
		
	
	}
	
	/**
	 * Re-initializes the records on request with the flag true, resolving the contract the same
	 * way as initDataset and storing it in the contractGuid field.
	 */
	public void initFundRecordAndRepaymentRecord(ParameterSet paramsIn, ParameterSet outParameters) throws Exception {
		QuickClickContext context = QuickClickContext.getContext();
		contractGuid = context.getParameter("ContractGUID");	
		
			if(contractGuid==null || contractGuid.length()==0){
				Dataset dsCombox = new ContractFund().getLoanBankCombox(userGuid);
				if(dsCombox.getPossibleRecordCount() > 0) {
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}			
		
		new ContractFund().initFundRecordAndRepaymentRecord(userGuid, contractGuid, dataType, true);	
		
	}
	
	public void computeFundRecordData(ParameterSet paramsIn, ParameterSet outParameters) throws Exception {
		QuickClickContext context = QuickClickContext.getContext();
		contractGuid = context.getParameter("ContractGUID");	
		
			if(contractGuid==null || contractGuid.length()==0){
				Dataset dsCombox = new ContractFund().getLoanBankCombox(userGuid);
				if(dsCombox.getPossibleRecordCount() > 0) {
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}			
		
		// Called with three arguments here, while ContractListener passes a fourth argument of 1
		// after a save.
		new FundRecord().computeFundRecordData(userGuid, contractGuid, dataType);	
		
		System.out.println("HelloWorld.computeFundRecordData");
	}
	
	public void saveSplitFundToParentDate(ParameterSet paramsIn, ParameterSet outParameters) throws Exception {
		ContractFund contractFund = new ContractFund();
		// Unlike the other methods, TimeGUID is taken from the call's parameters, not from the
		// request context.
		String dateGuid = StringHelper.toValidString(paramsIn.getValue("TimeGUID"));
		
		
		contractFund.saveSplitFundToParentDate(dateGuid);
		System.out.println("HelloWorld.saveSplitFundToParentDate");
	}
	
}
