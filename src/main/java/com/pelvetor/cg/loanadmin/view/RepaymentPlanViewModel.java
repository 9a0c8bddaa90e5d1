/*
 * Builds the repayment-plan screens for the client open in the session. initDataset first runs the
 * quarterly or yearly plan preparation, then copies the contract-fund data into the view dataset
 * and marks its value fields as double. For the yearly dataset it also captions each field from
 * index 3 with a year suffix. initControl then lays out the quarterly table from the
 * already-filled dsSeasonRepaymentPlan, using the rows of getYearAndMonth to put each block of
 * four quarter columns under one year heading.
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
import com.pelvetor.cg.loanadmin.biz.RepaymentRecord;
import com.pelvetor.cg.loanadmin.biz.SeasonRepaymentPlan;
import com.pelvetor.cg.loanadmin.biz.YearFundPlan;
import com.pelvetor.common.helper.SessionHelper;

/**  
 *@Description 还款计划ViewModel
 */
public class RepaymentPlanViewModel extends DefaultViewModel {
	/**
	 * Read once when the view model is created and shared by every method here, so all lookups use
	 * the same client.
	 */
	String userGuid = (new SessionHelper()).getOpenedClientGuid();
	//季度还款计划
	int dataType = 4;
	
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		
		SeasonRepaymentPlan  seasonRepayment = new SeasonRepaymentPlan();
		ContractFund contractFund = new ContractFund();
		YearFundPlan yearFundPlan = new YearFundPlan();
		
		String title = "";
		if (dataset.getId().equals("dsSeasonRepaymentPlan")) {
			
			// The plan is initialised and then computed before the contract-fund data of the same
			// type is read; this order is kept in both branches.
			seasonRepayment.initSeasonRepaymentData(userGuid, dataType);
			seasonRepayment.computeSeasonRepaymentData(userGuid, dataType);
			
			Dataset ds = contractFund.getContractFundData(userGuid, dataType);
			DatasetHelper.copyDataset(ds, dataset);
			
			
			
			int fCount = dataset.fieldSet().getCount();
			// Fields from index 2 up to, but not including, the last two become numeric. With 10
			// fields, indexes 2 to 7 are converted, and 0, 1, 8 and 9 keep their types.
			for (int i = 2; i < fCount - 2; i++) {
				dataset.getField(i).setDataType(
						"double");
			}
			return;
			
		}else if (dataset.getId().equals("dsYearRepaymentPlan")) {
			// A local, so the field keeps the quarterly type used by the year lookup in
			// initControl.
			int dataType = 5;
			yearFundPlan.initYearRepaymentData(userGuid, dataType);
			yearFundPlan.computeYearRepaymentData(userGuid, dataType);
			
			Dataset ds = contractFund.getContractFundData(userGuid, dataType);
			
			// Removed before the copy, so the indexes used below count only the fields that are
			// kept.
			ds.removeField("ContractGUID");
			
			DatasetHelper.copyDataset(ds, dataset);
			
			
			
			int fCount = dataset.fieldSet().getCount();
			for (int i = 2; i < fCount - 2; i++) {
				dataset.getField(i).setDataType(
						"double");
			}
			
			title = "序号|项目|贷款余款";
			
			FieldSet fs = dataset.fieldSet();
			// Each field from index 3 is taken as a year, so a field named N gets the caption N年.
			// The first three captions are fixed.
			for (int i = 3; i <fs.getCount(); i++) {
				title += "|" + fs.getField(i).getName() + "年";
			}
			
			DatasetHelper.initDatasetCaption(dataset, title);
			return;
		}
		
		
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		QuickClickContext.getContext();
		
		ContractFund contractFund = new ContractFund() ;
		
		if (control.getId().equals("tableSeasonRepaymentPlan")) {
			Table table = (Table) control;
			
			String allFieldText = "";
			
			// Relies on initDataset having filled this dataset already, because its field count
			// sets the shape of the table.
			Dataset dsSeason = super.getDataset("dsSeasonRepaymentPlan");
			
			FieldSet fs = dsSeason.fieldSet() ;
			
			allFieldText = "序号|项目|贷款余款";
			//获取年度字段集
			Dataset dsTime = contractFund.getYearAndMonth(userGuid, dataType);
			
			// Adds one block of four quarter labels for every four fields from index 3, stopping
			// before the last two fields. With 13 fields, i takes the values 3 and 7, which gives
			// 8 quarter labels after the three fixed ones.
			for(int i = 3; i < dsSeason.getFieldCount() - 2; i=i+4){
				allFieldText += "|" + "一季度|二季度|三季度|四季度";
				
			}
			
			String[] arrFieldText = allFieldText.split("\\|") ;
			String strYear = "";
			// The last two fields get no column. Indexes 0 to 2 become plain columns, and each
			// pass through the else branch uses four indexes for one year group.
			for(int i=0; i<dsSeason.getFieldCount() - 2; i++){
				Column col = null;
				
				if(i < 3){
					col = table.addColumn(fs.getField(i).getName());
					col.setLabel(arrFieldText[i]);
				}else{
					// The year comes from the current dsTime row, and moveNext advances it after
					// each group. The nth year row therefore labels the nth block of four fields.
					strYear = StringHelper.toValidString(dsTime.getCurrent().getValue("FundTime"));
					ColumnGroup cg = table.addColumnGroup("group" + strYear) ;
					cg.setLabel(strYear + "年");
					for(int N=1; N<5; N++){
						// Column ids are built as year_quarter, for example Y_1 for the first
						// quarter of year Y, and are not taken from the dataset field names.
						col = cg.addColumn(strYear + "_" + N);
						col.setLabel(arrFieldText[i]);
						
						i++;
					}
					
					// 抵消循环自增，每个年度正好占四列
					i--;
					dsTime.moveNext();
				}
			}
		}

	}
	
	/**
	 * Rebuilds the total fund and repayment data with type 3 for the session client. It reads no
	 * input parameters and sets no output parameters.
	 */
	public void initTotalFundAndRepaymentData(ParameterSet inParameters,
			ParameterSet outParameters) throws Exception {

		RepaymentRecord repaymentRecord = new RepaymentRecord();
		repaymentRecord.initTotalFundAndRepaymentData(userGuid,3);
	}
	
	
	
}
