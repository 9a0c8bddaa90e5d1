/*
 * Prepares two all-contract views: the project fund plan (type 1) and the fund records with
 * repayments (type 2). initDataset runs the matching preparation calls for the session client. It
 * then copies the contract-fund data, without its ContractGUID field, into the view dataset, marks
 * the value fields as double and sets captions. initControl builds either table with one column
 * per field of the matching dataset, labelled with those captions.
 */
package com.pelvetor.cg.loanadmin.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.control.table.Table;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.loanadmin.biz.ContractFund;
import com.pelvetor.common.helper.SessionHelper;

import java.util.Date;

public class ViewAllContractFundPlanViewModel extends DefaultViewModel {

	/**
	 * Read once when the view model is created and used by both methods.
	 */
	String userGuid = (new SessionHelper()).getOpenedClientGuid();

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);

		ContractFund contractFund = new ContractFund();

		int dataType = 1;
		String title = "";

		if (dataset.getId().equals("dsViewAllContractFundPlan")) {
			dataType = 1;
			// The plan is initialised first, then its month data is written into fields, and only
			// then is the result read.
			contractFund.initContractAndRepaymentPlan(userGuid, dataType); // 项目分期计划
			contractFund.initContractAndRepaymentPlanData(userGuid, dataType); // 将月计划数据写入字段
			
			Dataset ds = contractFund.getContractFundData(userGuid, dataType);

			ds.fieldSet().removeField("ContractGUID");
			DatasetHelper.copyDataset(ds, dataset);

			int fieldCount = dataset.fieldSet().getCount();
			// Here every field from index 2 becomes numeric: the plan has no remark column, so its
			// last field is the last month.
			for (int i = 2; i < fieldCount; i++) {
				dataset.getField(i).setDataType(
						"double");
			}
			title = "合同号|项目|合计";
			// The caption string names only the first three fields.
			DatasetHelper.initDatasetCaption(dataset, title);
			return;
		}

		if ((dataset.getId().equals("dsViewAllFundRecordAndRepayment"))) {
			dataType = 2;
			contractFund.initAllContractFundData(userGuid, dataType);

			Dataset ds = contractFund.getContractFundData(userGuid, dataType);
			ds.fieldSet().removeField("ContractGUID");
			DatasetHelper.copyDataset(ds, dataset);

			title = "合同号|项目|合计";
			
			String strDate = "";
			Date date = new java.util.Date() ;
			

			int fieldCount = dataset.fieldSet().getCount();
			// Names are read from ds, the source of the copy, for indexes 3 up to the
			// second-to-last field. A name Y-M that parses with -1 appended becomes Y年 and the
			// month plus one 月; a name that does not parse is kept with -1 appended.
			for (int i = 3; i < dataset.fieldSet().getCount() - 1; i++) {
				strDate = ds.fieldSet().getField(i).getName() + "-1";
				
				if(DateUtils.isRealDate(strDate)){
					date = DateUtils.getDateByString(strDate);
					//截取年月以用来显示标题
					strDate = DateUtils.getYear(date) + "年"
							+ (DateUtils.getMonth(date)+1) + "月";
				}
				
				
				title += "|" + strDate;
			}
			title += "|" + "备注";

			fieldCount = dataset.fieldSet().getCount();
			// Numeric from index 2 up to, but not including, the last field, which is captioned 备注
			// and keeps its type.
			for (int i = 2; i < fieldCount - 1; i++) {
				dataset.getField(i).setDataType(
						"double");
			  
			}
			DatasetHelper.initDatasetCaption(dataset, title);

			return;
		}

	}

	/*
	 * @override
	 * com.dornelia.quickclick.view.DefaultViewModel.initControl(Control control)
	 * throws Exception
	 * 
	 * @Description: 初始化控件
	 */
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		QuickClickContext.getContext();
		String controlId = control.getId();

		if (controlId.equals("tableViewAllContract")
				|| controlId.equals("tableViewAllFundRecordAndRepayment")) {
			Table table = (Table) control;
			
			int dataType = 1;
			
			Dataset ds = null;
			// Picks the dataset that matches the table. The outer check ensures one of the two
			// branches runs, so ds is always set.
			if (controlId.equals("tableViewAllContract")) {
				dataType = 1;
				ds = super.getDataset("dsViewAllContractFundPlan");
			}else if(controlId.equals("tableViewAllFundRecordAndRepayment")){
				dataType = 2;
				ds = super.getDataset("dsViewAllFundRecordAndRepayment");
			}
			
			EditableColumn col;
			String fieldName = "";
			
			// Contract columns wrap and group rows, and remark columns wrap and edit as a
			// textarea; names are matched in English or Chinese. Every column is cast to
			// EditableColumn.
			for(int i =0; i<ds.fieldSet().getCount(); i++){
				fieldName = ds.getField(i).getName();
				Column column = table.addColumn(fieldName);
				column.setLabel(ds.getField(i).getLabel());
				
				col = (EditableColumn) column;
				if(fieldName.equals("Contract") || fieldName.equals("合同号")){
					col.setNoWrap(false);
					col.setGroupable(true);
				} else if(fieldName.equals("Remark") || fieldName.equals("备注")){
					col.setEditorType("textarea");
					col.setNoWrap(false);
				}
			}
			
		}
	}

}
