/*
 * Adds two editable year columns and a read-only remark column to tblCostFee. saveData fills the
 * two previous years' values on the first dsCostFee row by summing the sales rows flagged for the
 * chosen product, then saves through the parent's updateData. initDefaultData first runs saveData,
 * then calls CostFeeService.initData with true as the final flag, where the listener passes false.
 * Column names follow the Years request parameter, e.g. "2009,2010" gives Data_2009 and Data_2010.
 */
package com.pelvetor.cg.corpestimate.actualitydata.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.pelvetor.cg.corpestimate.actualitydata.biz.CostFeeService;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.EconomicEstimateViewModel;
import com.pelvetor.common.helper.SessionHelper;

public class CostFeeViewModel extends EconomicEstimateViewModel {
	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		
		String strId = control.getId();
		if (strId.equals("tblCostFee")) {
			DataTable table = (DataTable) control;
			Dataset dsCostFee = this.getDataset("dsCostFee");
			String softType = StringHelper.toValidString(dsCostFee.parameters().getValue("SoftType"));
			String fileGuid = StringHelper.toValidString(dsCostFee.parameters().getValue("FileGuid"));
			String dataType = StringHelper.toValidString(dsCostFee.parameters().getValue("DataType"));
			// The FileGuid parameter is always replaced by the opened file.
			fileGuid = BizHelper.getOpenFileGuid(softType);
			if(dataType.length()==0){
				dataType = "21";
			}
			QuickClickContext context = QuickClickContext.getContext();
			String years = context.getParameter("Years");
			String[] year = StringHelper.split(years, ",");
			String lastTwoYear = "2008";
			String lastYear = "2009";
			// The first two entries of Years name the columns; with fewer than two entries, the
			// two fixed defaults are used.
			if(year.length>1){
				lastTwoYear = year[0];
				lastYear = year[1];
			}
			EditableColumn column = new EditableColumn("Data_"+lastTwoYear);
			column.setLabel(lastTwoYear);
			column.setWidth(180);
			table.addColumn(column);
			column = new EditableColumn("Data_"+lastYear);
			column.setLabel(lastYear);
			column.setWidth(180);
			table.addColumn(column);	
			column = new EditableColumn("Description");
			column.setLabel("备注");
			column.setWidth(200);
			column.setReadOnly(true);
			table.addColumn(column);		
		}
	}
	/**
	 * 保存数据
	 */
	@SuppressWarnings("static-access")
	public void saveData(ParameterSet inParams , ParameterSet outParams) throws Exception {
		String isForce = StringHelper.toValidString(inParams.getValue("IsForce"));
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String productGuid = StringHelper.toValidString(inParams.getValue("ProductGuid"));
		// 计算
		CostFeeService costFeeService = new CostFeeService();
		Dataset dsAccount = this.getDataset("dsCostFee"); //成本兑现数据库表
		// Only the first row of dsCostFee receives totals; an empty dataset ends the save without
		// writing anything.
		Record recAccount = DatasetHelper.getRecord(dsAccount, 0);
		if(recAccount==null){
			return;
		}
		Dataset dsProduct = costFeeService.getProductInfoInCostStatistic(fileGuid,softType); //取产品范围select * from es_Cost_ProductInfo where fileGuid='{0}'

		// Matches the chosen product by strGuid among the file's product rows.
		Record recProduct = dsProduct.find("strGuid", productGuid);
		// Rows without a cost product (a trade file's DataType 8) are saved as typed; the totals
		// below belong to a chosen product.
		if(recProduct==null){
			super.updateData(inParams, outParams);
			return; 
		}
		

		// 逐年引用成果数据中的实际销售额
		String lastYear = FileInfoHelper.getProjectCurrentYearMonth(softType);
		
		int currentYear = 2010;
		
		if(lastYear.length()>4){
			currentYear = NumberHelper.string2Int(lastYear.substring(0, 4));
		}

		// Window 200000 selects sales rows with Sort 200001 to 299999, ordered by Sort, so row j-1
		// lines up with product flag Field<j>.
		Dataset dsCostFee = costFeeService.getProductInfoInSellStatus(fileGuid,softType,200000L); //取成果数据
		
		// With currentYear 2011, t = 1 fills Data_2010 and t = 2 fills Data_2009.
		for (int t = 1; t <= 2; t++) { // 前两年的产品销售收入
			double total = 0;
			String fieldName = "Data_" + String.valueOf(currentYear - t);
			// A year is recomputed only when IsForce is "1" or the stored value is empty or zero,
			// so a nonzero entry survives a normal save.
			if(isForce.equals("1") ||  NumberHelper.string2Double(recAccount.getEmptyString(fieldName))==0){
				for (int j = 1; j <= DatasetHelper.getDatasetRowsCount(dsCostFee); j++) { // 成果数据有N行
					// Field1 to FieldN on the product row flag which sales rows count toward it;
					// e.g. Field2 true adds the second sales row's value.
					if (recProduct.getBoolean("Field"+ String.valueOf(j))) {
						Record relCostFee = DatasetHelper.getRecord(dsCostFee, j - 1);
						total += relCostFee.getDouble(fieldName);
					}
				}
				recAccount.setValue(fieldName, total);
			}
		}
		super.updateData(inParams, outParams);
	}
	
	@SuppressWarnings("static-access")
	public void initDefaultData(ParameterSet inParams , ParameterSet outParams) throws Exception {
		// Saving first stores the computed totals before the defaults are initialised.
		this.saveData(inParams, outParams);
		String softType = StringHelper.toValidString(inParams.getValue("SoftType"));
		String fileGuid = StringHelper.toValidString(inParams.getValue("FileGuid"));
		String callingId = StringHelper.toValidString(inParams.getValue("CallingGuid"));
		String productGuid = StringHelper.toValidString(inParams.getValue("ProductGuid"));
		String pYears = StringHelper.toValidString(inParams.getValue("Years"));
		// Only "-1" is replaced here; an empty FileGuid is passed on unchanged.
		if(fileGuid.equals("-1")){
			fileGuid = BizHelper.getOpenFileGuid(softType);
		}
		if(callingId.length()==0){
			callingId = FileInfoHelper.getCallingGuid(softType);
		}
		String clientGuid = new SessionHelper().getOpenedClientGuid();
		new CostFeeService().initData(fileGuid, softType, productGuid, pYears, clientGuid, true);
	}
	
	@SuppressWarnings("static-access")
	public void relationData(ParameterSet inParams , ParameterSet outParams) throws Exception{
	}
}
