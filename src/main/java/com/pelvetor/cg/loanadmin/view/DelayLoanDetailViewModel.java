/*
 * Fills one of two overdue tables for the opened client and the ContractGUID in the request. The
 * PageIndex request parameter picks the table: "0" fills the loan detail dataset and "1" fills the
 * interest dataset, both built by RepaymentRecord with data type 3. The matching table controls
 * get wrapped, read-only, unsortable headers of fixed width.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.cg.loanadmin.biz.RepaymentRecord;
import com.pelvetor.common.helper.SessionHelper;

public class DelayLoanDetailViewModel extends DefaultViewModel {
	
	/**
	 * Overwritten from the session on every initDataset call.
	 */
	String userGuid = "";

	@Override
	protected void initDataset(final ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		userGuid = new SessionHelper().getOpenedClientGuid();
		RepaymentRecord repayment = new RepaymentRecord();
		int dataType = 3;
		Dataset ds = null;
		QuickClickContext context = QuickClickContext.getContext();
		String contractGuid = context.getParameter("ContractGUID");
		// PageIndex must be present in the request, since it is compared with equals on every
		// dataset initialization.
		String pageIndex = context.getParameter("PageIndex");
		
				
		if(dataset.getId().equals("dsOverdueLoanDetail") && pageIndex.equals("0")){
			ds = repayment.OverdueLoanDetailTable(userGuid, contractGuid, dataType, true);
			DatasetHelper.copyDataset(ds, dataset);
			// Gives the copied dataset its captions, using the fixed text passed here.
			DatasetHelper.initDatasetCaption(dataset, "到期日");
		}
		
		if(dataset.getId().equals("dsOverdueLoanInterest") && pageIndex.equals("1")){
			ds = repayment.OverdueLoanInterestTable(userGuid, contractGuid, dataType, true);
			DatasetHelper.copyDataset(ds, dataset);
			DatasetHelper.initDatasetCaption(dataset, "到期日");
		}
		
	}

	
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);			
		QuickClickContext context = QuickClickContext.getContext();
		ContractFund contractFund = new ContractFund();
		
		// Every column of these two tables must be an EditableColumn, because each one is cast.
		// Labels come from the column name, passed through convertBRstring with 4.
		if(control.getId().equals("tableOverdueLoanDetail") || control.getId().equals("tableOverdueLoanInterest")) {
			Table table = (Table) control;
			Column col;			
			
			for(int i = 0; i < table.getColumnCount(); ++ i) {
				col = table.getColumn(i);
				col.setLabel(StringHelper.convertBRstring(StringHelper.toValidString(col.getName()),4));
				EditableColumn _col = (EditableColumn)col;
				_col.setSortable(false);
				_col.setReadOnly(true);
				_col.setWidth(120);
			}				
					
		}
	
	}
	
}
