/*
 * Runs the full regeneration of a file's computed tables by calling the per-table services in a
 * fixed order, all keyed by the same file GUID. It reads two settings from the basic-info data
 * set: code 0 (XMZQDW) and code 15 (intDXCS). intDXCS bounds every per-period loop. For each
 * period it sets up sell percentages, then gathering percentages and income-and-tax defaults per
 * product, then unit-project schedules and use-money percentages. After the periods it builds sell
 * income and tax totals. Unless the compute type is "SellEarn", the investment side follows: other
 * fees, gathering totals, land use, use plans, fee distribution and fee parameters, and finally
 * direct development cost totals.
 */
package com.pelvetor.cg.prepareadmin.biz.compute;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.CostCatalogTotalService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.FeeDistributeByPeriodService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.OtherFeeParamService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.ProjectFeeParamService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.AreaIncreaseTaxService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.EstimatePlanService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.OtherParamService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.OtherFeeService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrGatherTotalService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrInvestEstimateDataInputService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomePercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeTaxTotalService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.MonthSellPercentService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.TotalSellPercentService;
import com.pelvetor.cg.prepareadmin.biz.useplan.EstimateUsePlanService;
import com.pelvetor.cg.prepareadmin.biz.useplan.LandUseInfoService;
import com.pelvetor.cg.prepareadmin.biz.useplan.ProjectSchduleService;
import com.pelvetor.cg.prepareadmin.biz.useplan.UseMoneyPercentService;

/**
 * <p>
 * 初步投资估算（表格计算结果生成）
 * </p>
 */
public class AutoComputeService {

	/**
	 * 
	 * @describe：自动计算销售收入测算
	 * @param intModule  当前模块(0,项目基本信息界面、表格，1:投资估算，2，销售收入测算)
	 * @param strComputeType    计算类型，为"SellEarn"时只计算销售收入测算
	 * @param fileGUID  文件GUID
	 * @throws Exception
	 */
	public void mainCompute(int intModule, String fileGUID, String strComputeType) throws Exception {
		// Every service is a new instance created per call, and the class has no fields, so
		// nothing here is shared between calls to mainCompute.
		BasicInfoOneService busBasicInfoOne = new BasicInfoOneService();//建设基本条件1
		ProductBasicInfoService busProductBasicInfo = new ProductBasicInfoService();//产品经济技术指标
		UnitProjectService busUnitProject = new UnitProjectService();//单位工程
		TotalSellPercentService busTotalSellPercent = new TotalSellPercentService();//总销售完成时间的设置
		MonthSellPercentService busMonthSellPercent = new MonthSellPercentService();//每月的销售完成时间的设置
		IncomePercentService busIncomePercent = new IncomePercentService();//销售收款测算
		IncomeAndTaxService busIncomeAndTax = new IncomeAndTaxService();//含税单价、含税收入、税金的计算
		IncomeTaxTotalService busIncomeTaxTotalAdmin = new IncomeTaxTotalService();//销售收入测算汇总
		
		PrGatherTotalService busGatherTotal = new PrGatherTotalService();//销售回款测算汇总计算
		ProjectSchduleService busProjectSchdule = new ProjectSchduleService();//工程建设进度
		UseMoneyPercentService busUseMoneyPercent = new UseMoneyPercentService();//投资使用计划比率
		LandUseInfoService busLandUseInfo = new LandUseInfoService();//土地使用信息
		EstimateUsePlanService busEstimateUsePlan = new EstimateUsePlanService();//单地块的土地使用计划
		FeeDistributeByPeriodService busFeeDistributeByPeriod = new FeeDistributeByPeriodService();//费用分摊的归集
		ProjectFeeParamService busProjectFeeParam = new ProjectFeeParamService();//项目各阶段费用计算参数
		OtherFeeParamService busOtherFeeParam = new OtherFeeParamService();//其他费用计算参数
		CostCatalogTotalService busCostCatalogTotal = new CostCatalogTotalService();//直接开发成本测算
		EstimatePlanService busEstimatePlan = new EstimatePlanService();//各项费用改扩建计划
		AreaIncreaseTaxService busAreaIncreaseTax = new AreaIncreaseTaxService();
		OtherParamService busOtherParam = new OtherParamService();//费用分摊等
		OtherFeeService busOtherFee = new OtherFeeService();
		
		PrInvestEstimateDataInputService investEstimateDataInput = new PrInvestEstimateDataInputService();//初步投资估算数据录入

		int i = 0;
		String strProductID = "";
		int intPeriodID = 0;
		String strUnitID = "";
		int intDXCS = 0;
		int XMZQDW = 1;
		Dataset dtProduct = null;
		Dataset dtTemp = null;

		// Other parameters are initialised first, in both compute modes, before any period loop
		// runs.
		busOtherParam.initOtherParamData(fileGUID);
		
		Dataset dtBio;
		// Area-increase tax records are set up only in a full run, and a "SellEarn" run skips
		// them. Because equals is called on strComputeType, it must not be null.
		if(!strComputeType.equals("SellEarn")){
			busAreaIncreaseTax.initAreaIncreaseTaxRecord(fileGUID);
		}
		
		dtBio = busBasicInfoOne.getBasicInfoOneData(fileGUID);
		// The value is read through a float before becoming an int, so decimal text such as "2.0"
		// is accepted.
		XMZQDW = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(
				dtBio, "Value", "Code", "0")));
		// intDXCS, from code 15, is the upper bound of every per-period loop below. A value of 0
		// or less skips all of them, so only the steps outside the loops run.
		intDXCS = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper
				.getStringValue(dtBio, "Value", "Code", "15")));

		//总销比率
		for (i = 1; i <= intDXCS; i++) {
			// XMZQDW chooses how total sell percentages are initialised. Above 1, they are set per
			// period here with an empty product ID. Equal to 1, they are re-initialised per
			// product inside the next loop. For example, XMZQDW 2 with intDXCS 3 makes three calls
			// here and none in the product loop.
			if (XMZQDW > 1)
				busTotalSellPercent.initTotalSellPercentData(fileGUID, i, "");
		}
		// Runs after the per-period initialisation and also runs when intDXCS is 0.
		busTotalSellPercent.clearRedundanceData(fileGUID);
		//每期每月的销售比率
		for (intPeriodID = 1; intPeriodID <= intDXCS; intPeriodID++) {
			// Products fetched with flag 1 feed the sell and gathering percentages. A second fetch
			// with flag 0 below feeds income and tax.
			dtProduct = busProductBasicInfo.getProductBasicInfoDataByFileGUID(
					fileGUID, intPeriodID, 1);
			if(XMZQDW == 1){
				dtProduct.moveFirst();
				// The walk starts at the first record and stops once isLast reports true.
				while (!dtProduct.isLast()) {
					strProductID = StringHelper.toValidString(dtProduct
							.getValue("strGUID"));
					busTotalSellPercent.reInitTotalSellPercentData(fileGUID,
							intPeriodID, strProductID);
					dtProduct.moveNext();
				}
			}			
			// Monthly sell accounts for the period are computed after its total percentages are
			// prepared and before gathering percentages are set.
			busMonthSellPercent.computeAllSellAccountByPeriodId(fileGUID, intPeriodID);
			// The cursor is rewound because the XMZQDW == 1 loop above may have left it at the
			// end.
			dtProduct.moveFirst();
			while (!dtProduct.isLast()) {
				strProductID = StringHelper.toValidString(dtProduct
						.getValue("strGUID"));
				busIncomePercent.initGatheringPercentData(fileGUID, intPeriodID, strProductID, true);
				dtProduct.moveNext();
			}
			dtProduct = busProductBasicInfo.getProductBasicInfoDataByFileGUID(
					fileGUID, intPeriodID, 0);
			dtProduct.moveFirst();
			while (!dtProduct.isLast()) {
				strProductID = StringHelper.toValidString(dtProduct
						.getValue("strGUID"));
				busIncomeAndTax.defaultIncomeAndTaxData(fileGUID, intPeriodID,
						strProductID);
				dtProduct.moveNext();
			}
			// Unit projects are read in both modes, but only a full run walks them.
			dtTemp = busUnitProject.getUnitProjectInfo(fileGUID, intPeriodID);
			if (!strComputeType.equals("SellEarn")) {
				dtTemp.moveFirst();
				while (!dtTemp.isLast()) {
					strUnitID = StringHelper.toValidString(dtTemp
							.getValue("strGUID"));
					// For each unit, the schedule is set up first. Then all use-money records are
					// created before their data is filled.
					busProjectSchdule.initProjectSchduleData(strUnitID, true);
					busUseMoneyPercent.initUseMoneyPercentRecordAll(fileGUID,
							strUnitID);
					busUseMoneyPercent.initUseMoneyPercentData(fileGUID,
							strUnitID, true);
					dtTemp.moveNext();
				}
			}
		}
		// Income and tax totals run once, after every period's income-and-tax defaults, in both
		// compute modes.
		busIncomeTaxTotalAdmin.initSellIncomeAndTaxTotalRecord(fileGUID);
		busIncomeTaxTotalAdmin.computeSellIncomeAndTaxTotal(fileGUID);//项目总收入，项目总税金
		if (!strComputeType.equals("SellEarn")) {
			for (intPeriodID = 1; intPeriodID <= intDXCS; intPeriodID++) {
				investEstimateDataInput.initOtherFeeData(fileGUID, intPeriodID);
			}
			busGatherTotal.initGatherTotalRecord(fileGUID);
			busGatherTotal.computeGatherTotalData(fileGUID);//销售回款测算汇总计算
			busLandUseInfo.initLandUseInfoRecord(fileGUID, 12);
			busLandUseInfo.initLandUseInfoData(fileGUID, false);
			// Use-plan and fee-distribution steps run per period, and each one creates its records
			// before filling its data.
			for (intPeriodID = 1; intPeriodID <= intDXCS; intPeriodID++) {
				busEstimateUsePlan
						.initEstimateUsePlanRecord(fileGUID, intPeriodID);
				busEstimateUsePlan.initEstimateUsePlanData(fileGUID,
						intPeriodID, true);
				busFeeDistributeByPeriod.initFeeDistributeByPeriodRecord(
						fileGUID, intPeriodID);
				busFeeDistributeByPeriod.initFeeDistributeByPeriodData(fileGUID,
						intPeriodID, false);
			}
			// Project fee parameter records are created once for the file, and then other fee
			// parameters and estimate plans are built per period.
			busProjectFeeParam.initProjectFeeParamRecord(fileGUID);
			for (intPeriodID = 1; intPeriodID <= intDXCS; intPeriodID++) {
				busOtherFeeParam.initOtherFeeParamRecord(fileGUID,
						intPeriodID);
				busOtherFeeParam.initOtherFeeParamData(fileGUID,
						intPeriodID, false);
				busEstimatePlan.InitEstimatePlanData(fileGUID,
						intPeriodID);
			}
			// Direct development cost totals come last, after every other investment step,
			// creating records and then filling them.
			busCostCatalogTotal.initCostCatalogTotalRecord(fileGUID);
			busCostCatalogTotal.initCostCatalogTotalData(fileGUID);
		}
	}
	
	/**
	 * 
	 * @describe：自动计算初步投资估算（表格计算结果生成）
	 * @param intModule 还未被方法使用
	 * @param fileGUID  文件GUID
	 * @throws Exception
	 */
	public void mainCompute(int intModule,String fileGUID) throws Exception{
		// The fixed compute type "021" is not "SellEarn", so this overload always performs the
		// full run, including the investment tables.
		mainCompute(intModule, fileGUID, "021");
	}
}
