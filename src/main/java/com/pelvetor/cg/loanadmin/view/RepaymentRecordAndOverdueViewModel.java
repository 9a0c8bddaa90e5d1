/*
 * Serves the repayment-record screen and the all-contracts repayment summary. For
 * dsRepaymentRecord, initDataset picks a contract, using the request parameter or else the first
 * loan-bank entry. It stores that contract, the user and type 3 as dataset parameters, then
 * initialises and computes the records. For dsViewAllRepaymentRecord it rebuilds the totals,
 * copies the contract-fund data and captions the month columns. initControl makes the record table
 * read-only and unsortable and builds the summary table from the summary fields;
 * saveRepaymentRecordData saves one entry and then reruns init and compute.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.RepaymentRecord;
import com.pelvetor.common.helper.SessionHelper;

import java.util.Date;

public class RepaymentRecordAndOverdueViewModel extends DefaultViewModel {
	

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		RepaymentRecord repaymentRecord = new RepaymentRecord();
		
		String userGUID = (new SessionHelper()).getOpenedClientGuid();
		
		int dataType = 3;
		
		// Set on every dataset this model initialises, not only on the two handled below.
		dataset.parameters().setString("UserGUID", userGUID);
		
		if (dataset.getId().equals("dsRepaymentRecord")) {
			
			QuickClickContext clientContext = QuickClickContext.getContext();
			String contractGuid = clientContext.getParameter("ContractGUID");
			
			// Without a ContractGUID in the request, the first row of the loan-bank list is used.
			// If that list is empty, contractGuid stays null or empty and is still passed on
			// below.
			if (contractGuid == null || contractGuid.length() == 0) {
				ContractFund contractFund = new ContractFund();
				Dataset dsCombox = contractFund.getLoanBankCombox(userGUID);
				if (dsCombox.getPossibleRecordCount() > 0) {
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}
			dataset.parameters().setString("ContractGUID", contractGuid);
			// Stored as text; saveRepaymentRecordData reads a DataType input and parses it back to
			// an int.
			dataset.parameters().setString("DataType",StringHelper.toValidString(dataType));
			
			//到款、还款
			
			repaymentRecord.initRepaymentRecord(userGUID, contractGuid,
					dataType);
			// Compute runs after init for the same contract and type, and saveRepaymentRecordData
			// repeats this pair in the same order.
			repaymentRecord.computeRepaymentData(userGUID, contractGuid,
					dataType);
		}
		
		if (dataset.getId().equals("dsViewAllRepaymentRecord")) {
			// 贷款还款 放款
			
			repaymentRecord.initTotalFundAndRepaymentData(userGUID, dataType);
			ContractFund contractFund = new ContractFund();
			
			Dataset ds =  contractFund.getContractFundData(userGUID, dataType);
			DatasetHelper.copyDataset(ds, dataset);
			
			int fCount = dataset.fieldSet().getCount();
			// Done before the last field is removed. With 10 fields, indexes 2 to 7 become double.
			for (int i = 2; i < fCount - 2; i++) {
				dataset.getField(i).setDataType("double");
			}
			// Drops the final field. The old second-to-last field becomes last, which is the field
			// the closing 备注 caption lines up with.
			dataset.removeField(dataset.getField(dataset.getFieldCount() - 1).getName());
			
			String strDate = "";
			String caption ="合同号|项目|合计";
			java.util.Date date = new java.util.Date() ;
			
			FieldSet fs = dataset.fieldSet() ;
			int fieldCount = fs.getCount();
			// Covers indexes 3 up to the second-to-last field. A name like Y-M gets -1 appended,
			// and if that parses as a date it is shown as Y年 followed by getMonth plus one and 月.
			// A name that does not parse is shown as the name with -1 appended.
			for(int i = 3; i < fieldCount - 1; i++){
				strDate = fs.getField(i).getName() + "-1";
				if(DateUtils.isRealDate(strDate)){
					date = DateUtils.getDateByString(strDate);
					//截取年月以用来显示标题
					strDate = DateUtils.getYear(date) + "年"
							+ (DateUtils.getMonth(date)+1) + "月";
				}
				caption += "|" + strDate;
			}
			caption += "|" + "备注";
			
			DatasetHelper.initDatasetCaption(dataset, caption);
			
		}
	}
	

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		QuickClickContext.getContext();
		String controlId = control.getId();
		
		if(control.getId().equals("tableRepaymentRecord")){
			Table table = (Table) control;
			
			// Each label is passed through convertBRstring with 4. Every column is cast to
			// EditableColumn, so any other column type here throws ClassCastException.
			for (int i = 0; i < table.getColumnCount(); i++) {
				Column col = table.getColumn(i);
				//TODO 备注需要换行显示
			col.setLabel(StringHelper.convertBRstring(StringHelper.toValidString(col.getLabel()), 4));
				EditableColumn editableCol = (EditableColumn) col;
				editableCol.setSortable(false);
				editableCol.setReadOnly(true);
			}
		}

		if (controlId.equals("tableViewAllRepaymentRecord")) {
			Table table = (Table) control;
			// Depends on initDataset having already set this dataset's fields and captions.
			Dataset ds = super.getDataset("dsViewAllRepaymentRecord");
			String fieldName = "";
			
			// Adds one column per field in field order, labelled with the captions from
			// initDataset. Names are matched in English or Chinese: contract columns wrap and
			// group rows, and remark columns wrap and edit as a textarea.
			for(int i =0; i<ds.fieldSet().getCount(); i++){
				fieldName = ds.getField(i).getName();
				Column column = table.addColumn(fieldName);
				column.setLabel(ds.getField(i).getLabel());
				
				EditableColumn eidtableCol = null;
				eidtableCol = (EditableColumn) column;
				if(fieldName.equals("Contract") || fieldName.equals("合同号")){
					eidtableCol.setNoWrap(false);
					eidtableCol.setGroupable(true);
				}else if(fieldName.equals("Remark") || fieldName.equals("备注")){
					eidtableCol.setEditorType("textarea");
					eidtableCol.setNoWrap(false);
				}
			}
		
		}

	}
	
	public void saveRepaymentRecordData(ParameterSet inParameters,
			ParameterSet outParameters) throws Exception {
		RepaymentRecord repaymentRecord = new RepaymentRecord();
		String userGuid = StringHelper.toValidString((new SessionHelper()).getOpenedClientGuid());
		String contractGuid = StringHelper.toValidString(inParameters.getValue("ContractGuid"));
		// DataType arrives as text and is parsed to an int; the other inputs stay strings for the
		// save call.
		int dataType = VariantHelper.parseInt(StringHelper.toValidString(inParameters.getValue("DataType")));
		String actualRepaymentDate = StringHelper.toValidString(inParameters.getValue("ActualRepaymentDate"));
		String actualRepaymentMoney = StringHelper.toValidString(inParameters.getValue("ActualRepaymentMoney"));
		String interestDate = StringHelper.toValidString(inParameters.getValue("InterestDate"));
		String payInterest = StringHelper.toValidString(inParameters.getValue("PayInterest"));
		String yearRate = StringHelper.toValidString(inParameters.getValue("YearRate"));
		String interest = StringHelper.toValidString(inParameters.getValue("Interest"));
		String LoanPeriod = StringHelper.toValidString(inParameters.getValue("LoanPeriod"));
		String NeedPayLoan = StringHelper.toValidString(inParameters.getValue("NeedPayLoan"));
		String PaymentDate = StringHelper.toValidString(inParameters.getValue("PaymentDate"));
		String chkYearHandAdjust = StringHelper.toValidString(inParameters.getValue("chkYearHandAdjust"));
		String chkInterestHandAdjust = StringHelper.toValidString(inParameters.getValue("chkInterestHandAdjust"));
		
		// The arguments are not in the order they were read: the two hand-adjust flags come before
		// LoanPeriod, NeedPayLoan and PaymentDate.
		repaymentRecord.saveRepaymentRecordData(userGuid,contractGuid,dataType,actualRepaymentDate,
											actualRepaymentMoney,interestDate,payInterest,yearRate,interest,
											chkYearHandAdjust,chkInterestHandAdjust,LoanPeriod,NeedPayLoan,PaymentDate);
		
		// After the save, init and compute rerun for the same contract and type, in the order
		// initDataset uses.
		repaymentRecord.initRepaymentRecord(userGuid, contractGuid,
				dataType);
		repaymentRecord.computeRepaymentData(userGuid, contractGuid,
				dataType);
		
	}
	
	

}
