/*
 * Deposit account page. initDataset sets UserGUID on every dataset, loads the deposit info with
 * type 6 and resolves a ContractGUID parameter. initControl then builds the deposit table's
 * columns from the loaded dataset's fields: one leading column, then one group of two columns per
 * bank account, each group labelled with an account name. saveDepositInfo passes form values back
 * to ContractFund using the same type 6.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.FieldSet;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.ColumnGroup;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.DepositAccount;
import com.pelvetor.common.helper.SessionHelper;

public class DepositAccountViewModel extends DefaultViewModel {
	String userGuid = "";
	
	
	@Override
	protected void initDataset(final ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		userGuid = new SessionHelper().getOpenedClientGuid();
		dataset.parameters().setString("UserGUID", userGuid);
		
		if(dataset.getId().equals("dsDepositInfo")){
			ContractFund contractFund = new ContractFund();
			// The deposit data is fetched before the contract is resolved and does not depend on
			// it; the contract only ends up as a dataset parameter.
			Dataset ds = contractFund.getDepositInfo(userGuid, 6);
			String contractGuid = dataset.parameters().getString("ContractGUID");
			if(contractGuid==null || contractGuid.length()==0){
				Dataset dsCombox = new ContractFund().getLoanBankCombox(userGuid);
				if(dsCombox.recordSet().size() > 0) {					
					contractGuid = dsCombox.getCurrent().getString("strGUID");
				}
			}
			dataset.parameters().setString("ContractGUID",contractGuid);
			DatasetHelper.copyDataset(ds, dataset);
		}
		
	}

	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);			
		QuickClickContext context = QuickClickContext.getContext();
		ContractFund contractFund = new ContractFund();
		
		// Relies on dsDepositInfo already holding fields. Field 0 is skipped, field 1 is the date
		// column, and the remaining fields come in pairs.
		if(control.getId().equals("tableDepositInfo")) {
			Table table = (Table) control;
			
			
			String caption = "年月份";
			Dataset dsDepositInfo = super.getDataset("dsDepositInfo");
			FieldSet fs = dsDepositInfo.fieldSet();
			// Worked example: with 6 fields, fieldCount is 5 and the loop below adds two label
			// pairs, giving 5 labels. Columns are built from fields 1 to 5. The field count must
			// be even so that the last pair does not read past the field set.
			int fieldCount = fs.getCount() - 1;
			for(int i = 1; i < fieldCount; i = i+2){		
				caption = caption + "|借方发生额|存款余额";
			}
			
			Dataset dsAccount = new DepositAccount().getAccountAndBankData(userGuid);
			
			
			
			String[] arrFieldText = caption.split("\\|");
			ColumnGroup cg = null; Column col = null;String strAccount="";int colIndex = 1;
			// first column stands alone, then one group of two columns per account
			for(int i = 0; i < fieldCount;) {
				col = null;
				if(i<1){
					col = table.addColumn(fs.getField(i+1).getName());
					col.setLabel(arrFieldText[i]);
					i++;
				}
				else {
					// Each group takes the current account's name and then advances, so dsAccount
					// must list accounts in the same order as the field pairs, with at least as
					// many rows.
					strAccount = StringHelper.toValidString(dsAccount.getCurrent().getValue("AccountName"));
					cg = table.addColumnGroup("group" + colIndex);
					cg.setLabel("账号："+strAccount);
					colIndex ++;
					for(int N = 1; N <= 2; ++ N){
						
						Column col1 = cg.addColumn(fs.getField(i+1).getName());
						col1.setLabel(arrFieldText[i]);
						// The inner loop advances i by two, matching the two labels added per
						// account in the caption.
						i++;
					}
					dsAccount.moveNext();
				}
			}		
					
		}
	
	}
	
	
	
	public void saveDepositInfo(ParameterSet paramsIn, ParameterSet outParameters) throws Exception {
		userGuid = new SessionHelper().getOpenedClientGuid();
		String depositDate = StringHelper.toValidString(paramsIn.getValue("DepositDate"));
		String depositAccount = StringHelper.toValidString(paramsIn.getValue("BankAccount"));
		String occurMoney = StringHelper.toValidString(paramsIn.getValue("DebtorOccurMoney"));
		String depositBalance = StringHelper.toValidString(paramsIn.getValue("DepositBalance"));
		
		ContractFund contractFund = new ContractFund();
		// Type 6 is the same value used to read deposit info in initDataset, so saved rows are the
		// ones shown.
		contractFund.saveDepositInfo(userGuid, depositDate, depositAccount, occurMoney, depositBalance, 6);		
	}
}
