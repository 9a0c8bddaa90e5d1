/*
 * Drives the cost collection input pages: it seeds per-dataset parameters and prepares backing
 * records, adds dynamic columns to the tables, and exposes actions that regenerate data. Both init
 * hooks read PeriodID from the HTTP request and treat 0 as period 1. The data services in
 * initDataset get false for their flag, while the three public action methods call the same
 * services with true. So a page load prepares the data and the actions rebuild it.
 */
package com.pelvetor.cg.prepareadmin.view.datainput.asyncinput.costcatalog;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.table.Column;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.table.EditableColumn;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.CostCatalogTotalService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.FeeDistributeByPeriodService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.OtherFeeParamService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.ProjectFeeParamService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class CostCatalogViewModel extends DefaultViewModel {
	/**
	 * Dispatches on dataset ID. Every dataset gets FileGUID; the fee datasets also get PeriodID
	 * and a fixed DataType before their service creates records and then fills data for the file.
	 */
	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
		String fileGUID = BizHelper.getOpenFileGuid("20");
		dataset.parameters().setValue("FileGUID", fileGUID);

		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();
		// 未指定期间时默认为第1期
		int periodID = VariantHelper.parseInt(request.getParameter("PeriodID"));
		if (periodID == 0)
			periodID = 1;

		if (dataset.getId().equals("dsProduct")) {
			dataset.parameters().setInt("PeriodID", periodID);
		}
		if (dataset.getId().equals("dsFeeDistribute")) {
			dataset.parameters().setInt("PeriodID", periodID);
			dataset.parameters().setInt("DataType", 18);

			// Record creation runs before data initialisation for the chosen period; false here
			// contrasts with the true passed by initFeeDistributeByPeriodData.
			FeeDistributeByPeriodService feeDistribute = new FeeDistributeByPeriodService();
			feeDistribute.initFeeDistributeByPeriodRecord(fileGUID, periodID);
			feeDistribute.initFeeDistributeByPeriodData(fileGUID, periodID, false);
		}
		if (dataset.getId().equals("dsProjectFeeParam")) {
			dataset.parameters().setInt("PeriodID", periodID);
			dataset.parameters().setInt("DataType", 15);
			// Record setup takes only the file GUID; the period is passed only to the data step.
			ProjectFeeParamService projectFee = new ProjectFeeParamService();
			projectFee.initProjectFeeParamRecord(fileGUID);
			projectFee.initProjectFeeParamData(fileGUID, false, periodID);

		}
		if (dataset.getId().equals("dsOtherParam")) {
			dataset.parameters().setInt("PeriodID", periodID);
			dataset.parameters().setInt("DataType", 16);
			
			OtherFeeParamService otherFee = new OtherFeeParamService();		
			otherFee.initOtherFeeParamRecord(fileGUID, periodID);
			otherFee.initOtherFeeParamData(fileGUID, periodID, false);
		}

		if (dataset.getId().equals("dsAllProduct")) {
			DatasetHelper.copyDataset(new ProductBasicInfoService().getAllProductName(fileGUID), dataset);
		}

		if (dataset.getId().equals("dsCostCatalogTotal")) {
			// With no ProductGUID in the request, the strGUID at the current record of the
			// period's product query (sell type 0) is used. Its name is then looked up in the full
			// product list and stays empty when no match is found.
			String productGUID = StringHelper.toValidString(request.getParameter("ProductGUID"));
			String productName ="";
			ProductBasicInfoService productBasicInfo = new ProductBasicInfoService();
			Dataset dsProduct = productBasicInfo.getProductBasicInfoDataByFileGUID(fileGUID, periodID,0);
			Dataset dsAllProduct = productBasicInfo.getAllProductName(fileGUID);

			if (productGUID.length()==0 && dsProduct.recordSet().size()>0) productGUID = dsProduct.getString("strGUID");
			Record record = dsAllProduct.find("strGUID",productGUID);
			if (record!=null) productName = record.getString("ProductName");
			dataset.parameters().setString("ProductGUID",productGUID);

			int dataType =17;
			dataset.parameters().setInt("DataType",dataType);
			dataset.parameters().setString("ProductName",productName);

			// Record and data initialisation here take only the file GUID, not the period or the
			// chosen product.
			CostCatalogTotalService costCatalogTotal = new CostCatalogTotalService();
			costCatalogTotal.initCostCatalogTotalRecord(fileGUID);
			costCatalogTotal.initCostCatalogTotalData(fileGUID);
		}
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		HttpQuickClickContext context = (HttpQuickClickContext) QuickClickContext.getContext();
		HttpServletRequest request = context.getRequest();
		// 未指定期间时默认为第1期
		int periodID = VariantHelper.parseInt(request.getParameter("PeriodID"));
		if (periodID == 0)
			periodID = 1;

		if (control.getId().equals("tableFeeDistribute")) {
			String fileGUID = BizHelper.getOpenFileGuid("20");
			DataTable table = (DataTable) control;
			int periodCount = new BasicInfoOneService().getPeriodCount(fileGUID);
			// Columns start at the requested period. With periodID 2 and periodCount 4, the table
			// gets TimeSect002 to TimeSect004, labelled 2期工程比例（%） through 4期工程比例（%）.
			for (int i = periodID; i <= periodCount; i++) {
				Column col = table.addColumn("TimeSect" + StringHelper.padLeft(i, 3, '0'));
				col.setLabel(i + "期工程比例（%）");
			}
		}

		if (control.getId().equals("tableProjectFeeParam")) {
			String fileGUID = BizHelper.getOpenFileGuid("20");
			DataTable table = (DataTable) control;
			ProductBasicInfoService productBasicInfo = new ProductBasicInfoService();
			Dataset dsAllProduct = productBasicInfo.getAllProductName(fileGUID);

			// 给每个产品添加标题
			int i = 1;
			// One column per product row visited, numbered from 1 in list order and labelled with
			// the product name.
			for (dsAllProduct.moveFirst(); !dsAllProduct.isLast(); dsAllProduct.moveNext()) {
				Column col = table.addColumn("TimeSect" + StringHelper.padLeft(i, 3, '0'));
				col.setLabel(dsAllProduct.getString("ProductName"));
				i++;
			}
		}
		if (control.getId().equals("tableOtherParam")) {
			String fileGUID = BizHelper.getOpenFileGuid("20");
			DataTable table = (DataTable) control;
			ProductBasicInfoService productBasicInfo = new ProductBasicInfoService();
			Dataset dsAllProduct = productBasicInfo.getAllProductName(fileGUID);

			String productName="";
			String fieldName="";
			// 给每个产品添加标题			
			int i = 1;
			for (dsAllProduct.moveFirst(); !dsAllProduct.isLast(); dsAllProduct.moveNext()) {
				fieldName ="TimeSect"+StringHelper.padLeft(i, 3, '0');
				Column col = table.addColumn(fieldName);
				productName = dsAllProduct.getString("ProductName");
				col.setLabel(productName);
				// Columns for products of other periods are added but hidden, so each TimeSect
				// index still follows the product's position in the full product list.
				if (dsAllProduct.getInt("PeriodID")!=periodID) {
					EditableColumn editCol = (EditableColumn) col;
					editCol.setVisible(false);
				}
				i++;
			}
		}
		// 成本归集汇总表
		if (control.getId().equals("tableCostCatalogTotal")) {
			String fileGUID = BizHelper.getOpenFileGuid("20");
			DataTable table = (DataTable) control;
			BasicInfoOneService basicInfoOne = new BasicInfoOneService();
			int projectCycle = basicInfoOne.getProjectCycle(fileGUID);            // 项目周期数
			int unit = basicInfoOne.getProjectCycleUnit(fileGUID);                // 项目周期单位
			int beginYear = basicInfoOne.getBeginYear(fileGUID);
			int beginMonth = basicInfoOne.getBeginMonth(fileGUID);

			String lable = "";
			// The date starts on day 1 of the month DateUtils.getFirstMonthBySeason returns for
			// beginMonth; each quarterly column then moves it forward three months.
			Date date = DateUtils.getDateByString(beginYear + "-"+ DateUtils.getFirstMonthBySeason(beginMonth) + "-1");                    // 周期时间起始值
			for (int i = 1; i <= projectCycle; i++) {
				Column col = table.addColumn("TimeSect" +StringHelper.padLeft(i, 3, '0'));
				// Only unit 2 uses the date; month and year units just count columns, and any
				// other unit reuses the previous label (empty for the first column). Every column
				// here is made read-only.
				switch (unit) {
				case 1:                  // 按月分期
					lable = "第" + i + "月";
					break;
				case 2:                   // 按季度分期
					lable = DateUtils.getYear(date) + "年<br>"
							+ DateUtils.getSeaonByMonth(DateUtils.getMonth(date) + 1) + "季";
					date = DateUtils.addMonthsToDate(date, 3);
					break;
				case 3:                       // 按年分期
					lable = "第" + i + "年";
					break;
				}
				col.setLabel(lable);
				EditableColumn editCol = (EditableColumn) col;
				editCol.setReadOnly(true);
			}
		}
	}

	/**
	 * Page action that rebuilds fee distribution data for the posted FileGUID and PeriodID,
	 * passing true where initDataset passes false.
	 */
	public void initFeeDistributeByPeriodData(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		int periodID = parameters.getInt("PeriodID");
		String fileGUID = parameters.getString("FileGUID");
		
		FeeDistributeByPeriodService feeDistribute = new FeeDistributeByPeriodService();
		feeDistribute.initFeeDistributeByPeriodData(fileGUID, periodID, true);
	}
	
	/**
	 * Page action for project fee parameters. Like doBuildOtherFeeParam below, it reads FileGUID
	 * and PeriodID from the posted parameters rather than the session or request, and writes
	 * nothing to outParameters.
	 */
	public void doBuild(ParameterSet parameters, ParameterSet outParameters) throws Exception {
		int periodID = parameters.getInt("PeriodID");
		String fileGUID = parameters.getString("FileGUID");
		ProjectFeeParamService projectFee = new ProjectFeeParamService();
		projectFee.initProjectFeeParamData(fileGUID, true, periodID);
	}
	
	public void doBuildOtherFeeParam(ParameterSet parameters, ParameterSet outParameters) throws Exception{
		int periodID = parameters.getInt("PeriodID");
		String fileGUID = parameters.getString("FileGUID");
		OtherFeeParamService otherFee = new OtherFeeParamService();
		otherFee.initOtherFeeParamData(fileGUID, periodID,true);		
	}
}
