/*
 * Builds one small real-estate pre-evaluation in an in-memory test database by calling the
 * services the input screens use, runs the automatic detail computation and then the main
 * computation, and checks that the figures written to pr_ReportData follow arithmetically from the
 * inputs. The database and the main file FILE are prepared once in computeProject, and the tests
 * then read or extend that shared state. The run and number helpers bind FileGUID to FILE unless a
 * call passes its own. Several tests work on their own file GUIDs so that they do not touch FILE's
 * rows.
 */
package com.pelvetor.cg.prepareadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.prepareadmin.biz.compute.AutoComputeService;
import com.pelvetor.cg.prepareadmin.biz.compute.MainComputeService;
import com.pelvetor.cg.prepareadmin.biz.costcatalog.OtherFeeParamService;
import com.pelvetor.cg.prepareadmin.biz.financeparam.EstimatePlanService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrGatherTotalService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.PrInvestEstimateDataInputService;
import com.pelvetor.cg.prepareadmin.biz.productinfo.OptimizeComputeService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoThreeService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.IncomeAndTaxService;
import com.pelvetor.cg.prepareadmin.biz.sellinfo.ProductInfoService;
import com.pelvetor.cg.prepareadmin.biz.useplan.EstimateUsePlanService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateGatherTotalDAO;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.prepareadmin.view.datainput.quickinput.financeparam.FinanceParamViewModel;
import com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productdetaildata.ProductDetailDataViewModel;
import com.pelvetor.cg.prepareadmin.view.datainput.quickinput.productinfo.ProductInfoViewModel;
import com.pelvetor.test.TestDatabase;

/**
 * The real-estate pre-evaluation of a small project of one unit project (10 000 m2 sold at 10 000
 * yuan/m2, building cost 2 000, land 3 000, a development loan of 2 000 and a second one of 1 200; 24 months from 2024-01),
 * entered through the services the input screens call, then the automatic computation of the
 * detail tables and the main computation; the figures it writes (pr_ReportData) must follow from
 * the inputs.
 */
public class MainComputeServiceTest {
	/**
	 * GUID of the main computed file, the default FileGUID for every statement run through run and
	 * number.
	 */
	private static final String FILE = "prep-test-file";
	/** The basic information of FILE, two unit projects of one product each (GUIDs sorting against their order), no figures */
	private static final String TWO = "prep-test-two";

	@BeforeClass
	public static void computeProject() throws Exception {
		// Opens the database once for the whole class, running the SQL scripts in the order given:
		// functions, then the schemas, then the data the later copies read from.
		TestDatabase.openApplication("prepareadmin", "VALUE", "classpath:db/h2-functions.sql", "classpath:db/common-schema.sql",
				"classpath:db/evnoto-schema.sql", "classpath:db/prepareadmin-schema.sql", "classpath:db/prepareadmin-data.sql");
		// q is FILE already quoted as a SQL literal, so it can be spliced into the where clauses.
		// The copy reads the model rows of FileGUID '-1' and writes them again with the columns
		// FileGUID|DataType set to the '|'-separated values.
		String q = StringHelper.sqlStr(FILE);
		// 项目基本信息一、二 (the screen copies the model rows), then the values entered
		CommonData.initTableInfoData("pr_BasicInfo", "FileGUID='-1' and DataType=1", "FileGUID=" + q + " and DataType=1",
				"FileGUID|DataType", q + "|1");
		// Runs between the two copies, once the DataType 1 rows of FILE exist.
		new PrBasicInfoOneDAO().initBasicInfoOne(FILE);
		// The same copy for DataType 2, the second block of basic information.
		CommonData.initTableInfoData("pr_BasicInfo", "FileGUID='-1' and DataType=2", "FileGUID=" + q + " and DataType=2",
				"FileGUID|DataType", q + "|2");
		// Code/Value pairs written into the copied DataType 1 rows. An update changes only rows
		// that exist, so this step has to follow the copy.
		String[][] values = { { "1", "24" }, { "2", "2024" }, { "3", "1" }, { "4", "2025" }, { "5", "12" }, { "16", "10" } };
		for (int i = 0; i < values.length; i++) {
			run("update pr_BasicInfo set [Value]=:Value where FileGUID=:FileGUID and DataType=1 and Code=:Code",
					"Value", values[i][1], "Code", values[i][0]);
		}
		// 项目基本信息三: one construction period
		new BasicInfoThreeService().initBasicInfoThreeData(FILE, true);
		// The construction period runs from the first day of the start month to the end of the
		// sixth month of the next year, which is 18 months.
		run("update pr_BasicInfo_Three set BeginYear=2024,BeginMonth=1,BeginDay=1,EndYear=2025,EndMonth=6,EndDay=30 where FileGUID=:FileGUID");
		// 单项工程 (saved by the screen, then its investment rows added)
		run("insert into pr_UnitProject_BasicInfo(strGUID,FileGUID,PeriodID,UnitProject,ModuleGUID,ProductType,FeeCatalog,"
				+ "ProductArea,OpenQuotationYear,OpenQuotationMonth,StartWorkingYear,StartWorkingMonth,EnvelopYear,EnvelopMonth,"
				+ "FinishYear,FinishMonth,CubagePercent) values('prep-test-unit',:FileGUID,1,'1#住宅楼','prep-mc-1','1','1',"
				+ "10000,2024,7,2024,1,2024,12,2025,6,2.5)");
		// Kept in a local because the investment estimate rows are initialised again further down
		// through the same service.
		PrInvestEstimateDataInputService investEstimate = new PrInvestEstimateDataInputService();
		// Adds the investment rows of the unit project inserted just above by its GUID. That GUID
		// is also the target of the module import test.
		investEstimate.AddInvestEstimateByUnitProject("prep-test-unit");
		// 产品: one product per unit project, then its sales information
		new PrProductBasicInfoDAO().initProductInfoFromUnitProject(FILE);
		// Runs after the products have been created from the unit projects, so there are products
		// for the relation data to refer to.
		new ProductBasicInfoService().initRelationData(FILE);
		new ProductInfoService().initProductInfo(FILE);
		// Sets the sales terms of every product of FILE. An opening price of 10000 over 10000 m2
		// gives an income of 10000 in ten-thousands of yuan.
		run("update pr_ProductInfo set OpenQuotationPrice=10000,PriceRange=0,ChangePeriod=1,ChangeMethod=1,FinishSellPercent=80,"
				+ "SelectSellModule=1,FirstPayPercent=30,SecondPayDays=30,SecondPayPercent=70,FrameFinish=0,DeliverUse=0"
				+ " where ProductGUID in (select strGUID from pr_ProductBasicInfo where FileGUID=:FileGUID)");
		// 投资估算: building 2 000 (10 000 m2 x 2 000 yuan), land 3 000
		investEstimate.initProjectFeeInvestEstimate(FILE, 1);
		// Creates the other-fee rows that the land fee update below changes.
		investEstimate.initOtherFeeData(FILE, 1);
		// The building cost is the area times the guide price, scaled to ten-thousands: 10000 ×
		// 2000 / 10000 = 2000.
		run("update pr_InvestEstimate_DataInput set Guide=2000, EstimateValue=round(Account*2000/10000,2) where FileGUID=:FileGUID and Name='建筑工程'");
		run("update pr_InvestEstimate_DataInput set EstimateValue=3000 where FileGUID=:FileGUID and DataType=2 and Name='土地征用费' and Sort<>20000");
		// Sums are refreshed before the gathered table is built, because that table is gathered
		// from these rows.
		PrInvestEstimateDataInputService.refreshSum(1, FILE, 1);
		PrGatherTotalService gatherTotal = new PrGatherTotalService();
		// Creates the gathered rows first; computeGatherTotalData then fills them.
		gatherTotal.initGatherTotalRecord(FILE);
		gatherTotal.computeGatherTotalData(FILE);
		// computed first without a loan, then with one
		new AutoComputeService().mainCompute(1, FILE);
		// This first pass computes the file without any loan. The second pass below runs over the
		// same file.
		new MainComputeService().mainCompute(FILE);
		// 财务参数: a loan (saved by the screen, then its fund-raising and repayment rows added)
		run("insert into pr_LongLoadCondition(strGUID,FileGUID,PeriodID,Name,Rate,RepayMethod,TimeLimitPeriod,RepayPeriod)"
				+ " values('prep-test-loan',:FileGUID,1,'开发贷款',6,2,12,12)");
		// One plan service adds both the fund-raising rows and the repayment rows of each loan,
		// looked up by the loan's GUID.
		EstimatePlanService estimatePlan = new EstimatePlanService();
		estimatePlan.AddEstimatePlanByLongLoad("prep-test-loan");
		estimatePlan.AddRepayPlanByLongLoad("prep-test-loan");
		// These updates change only the DataType 2 rows that the Add calls created, so they must
		// come after those calls.
		run("update pr_CommonDataInput set TimeSect001=3000 where FileGUID=:FileGUID and DataType=2 and Code='2.1.1'");
		// The draws of the first loan: 1000 in month 3 and 1000 in month 6, which the loan tests
		// read back.
		run("update pr_CommonDataInput set TimeSect003=1000,TimeSect006=1000 where FileGUID=:FileGUID and DataType=2 and Code='2.3.1'");
		// a second loan, more loans than products
		run("insert into pr_LongLoadCondition(strGUID,FileGUID,PeriodID,Name,Rate,RepayMethod,TimeLimitPeriod,RepayPeriod)"
				+ " values('prep-test-loan2',:FileGUID,1,'流动贷款',8,2,10,6)");
		// The second loan gets its own plan rows in the same way as the first.
		estimatePlan.AddEstimatePlanByLongLoad("prep-test-loan2");
		estimatePlan.AddRepayPlanByLongLoad("prep-test-loan2");
		// The draw of the second loan: 1200 in month 9.
		run("update pr_CommonDataInput set TimeSect009=1200 where FileGUID=:FileGUID and DataType=2 and Code='2.3.2'");

		// The detail computation runs before the main one, and the tests read the figures of this
		// second pass.
		new AutoComputeService().mainCompute(1, FILE);
		new MainComputeService().mainCompute(FILE);

		// TWO takes FILE's basic information, so it has the same project start month as FILE.
		basicInfo(TWO);
		// Each row holds a GUID suffix, an opening year and month, and an income. 'b' is inserted
		// first although 'prep-two-pb' sorts after 'prep-two-pa'. 'a' opens before the project
		// start month.
		String[][] two = { { "b", "2024", "6", "600" }, { "a", "2023", "10", "300" } };
		for (int i = 0; i < two.length; i++) {
			// Inserted with a product area and a cubage percent but no dates. The loop index i
			// names the building and the product.
			run("insert into pr_UnitProject_BasicInfo(strGUID,FileGUID,PeriodID,UnitProject,ProductArea,CubagePercent)"
					+ " values('prep-two-u" + two[i][0] + "',:FileGUID,1,'楼" + i + "',1000,2)", "FileGUID", TWO);
			run("insert into pr_ProductBasicInfo(strGUID,FileGUID,UnitProjectGUID,ProductName,SellType,Account) values('prep-two-p"
					+ two[i][0] + "',:FileGUID,'prep-two-u" + two[i][0] + "','产品" + i + "',1,1000)", "FileGUID", TWO);
			run("insert into pr_ProductInfo(strGUID,ProductGUID,OpenQuotationYear,OpenQuotationMonth) values('prep-two-i" + two[i][0]
					+ "','prep-two-p" + two[i][0] + "'," + two[i][1] + "," + two[i][2] + ")");
			// The income row (DataType 8) of each product, 600 for 'b' and 300 for 'a', from which
			// the cost parameters test expects its shares.
			run("insert into pr_CommonDataInput(strGUID,FileGUID,PeriodID,ProductGUID,DataType,ProjectName,Total) values('prep-two-s"
					+ two[i][0] + "',:FileGUID,1,'prep-two-p" + two[i][0] + "',8,'营业收入(万元)'," + two[i][3] + ")", "FileGUID", TWO);
		}
	}

	/** 项目基本信息一 of FILE copied into file */
	private static void basicInfo(String file) throws Exception {
		CommonData.initTableInfoData("pr_BasicInfo", "FileGUID=" + StringHelper.sqlStr(FILE) + " and DataType=1",
				"FileGUID=" + StringHelper.sqlStr(file) + " and DataType=1", "FileGUID|DataType", StringHelper.sqlStr(file) + "|1");
	}

	@Test
	public void figuresFollowFromTheInputs() throws Exception {
		// Income is read in ten-thousands of yuan. The taxes are then expected to be 10000 × 0.05
		// × 1.10 = 550, allowing 0.1 for rounding.
		double income = guide("3");
		assertEquals("营业收入 = 10 000 m2 x 10 000 元/m2", 10000, income, 0.01);
		// 营业税 5%, with 城建税 7% and 教育附加 3% of it, rounded month by month
		assertEquals(income * 0.05 * 1.10, guide("4"), 0.1);
		double profit = guide("6");
		// Indicator 6 is the profit before tax. Indicator 7 should be 25 % of it, and indicator 8
		// the remainder.
		assertEquals("所得税 25%", profit * 0.25, guide("7"), 0.01);
		assertEquals(profit - guide("7"), guide("8"), 0.01);
		// Row 9 of the cash flow table holds the construction investment. Its Total sums building
		// 2000 and land 3000.
		assertEquals("建设投资 = 建安 2 000 + 土地 3 000", 5000, cashFlow(9, 0), 0.01);
		// Row 2's Total equals the whole income.
		assertEquals(income, cashFlow(2, 0), 0.01);

		// 全部投资现金流量 (monthly): net present value at 8% a year, internal rate of return, payback
		double[] flow = new double[25];
		// Index 0 is left at zero, so that flow[t] matches TimeSect t and the discount exponent in
		// npv.
		for (int t = 1; t <= 24; t++) {
			flow[t] = cashFlow(15, t);
			// Row 15, the net flow, must equal row 1 minus row 8 in every month.
			assertEquals(cashFlow(1, t) - cashFlow(8, t), flow[t], 0.01);
		}
		// Row 18 holds the NPV at 8 % a year, recomputed here by npv. The 0.5 tolerance covers
		// rounding of the stored monthly figures.
		assertEquals(npv(flow, 8), cashFlow(18, 1), 0.5);
		// Row 17 holds the IRR in percent. It must equal indicator 9 and lie above 8, because the
		// NPV at 8 % is positive.
		double irr = cashFlow(17, 1);
		assertEquals(irr, guide("9"), 1e-6);
		assertTrue(irr > 8);
		// Discounting at the IRR must bring the NPV back to zero, within 1.0.
		assertEquals(0, npv(flow, irr), 1.0);
		double cumulative = 0;
		int month = 0;
		// Adds each month while the running total stays negative. With flows -100, -50, 300 this
		// stops at month = 2 with cumulative = -150, giving 2 + 150/300 = 2.5 months, or 2.5/12
		// years. If the flow of month 1 is already non-negative, payback is 0. The total must turn
		// non-negative by month 24.
		while (cumulative + flow[month + 1] < 0) {
			cumulative += flow[++month];
		}
		// in years: the whole months with a negative running total, plus the part of the next one
		assertEquals((month + -cumulative / flow[month + 1]) / 12, cashFlow(19, 1), 1e-6);
	}

	@Test
	public void loanRowsAreNamedByWhatTheyHold() throws Exception {
		// the loan of 6 % draws 1 000 in months 3 and 6; interest on the opening balance and half the draw
		assertEquals(1000, loan("本期借款", 3), 0.001);
		// In month 3 nothing was drawn earlier, so the base is half of 1000: 500 × 0.06 / 12 =
		// 2.5.
		assertEquals(500 * 0.06 / 12, loan("本期应计利息", 3), 0.001);
		// In month 6 the base is the 1000 drawn earlier plus half of the new 1000: 1500 × 0.06 /
		// 12 = 7.5.
		assertEquals(1500 * 0.06 / 12, loan("本期应计利息", 6), 0.001);
		// The balance identity is checked in every third month up to 24: opening balance plus
		// draw, minus repayment, plus accrued interest, minus paid interest.
		for (int t = 3; t <= 24; t += 3) {
			assertEquals(loan("期初借款余额", t) + loan("本期借款", t) - loan("本期还本", t) + loan("本期应计利息", t)
					- loan("本期付息", t), loan("期末借款余额", t), 0.01);
		}
		// The first loan's rows are coded under 1.1 and the second's under 1.2, so code 1.3 is the
		// row that follows both blocks.
		assertEquals("the block of the totals", "借款合计", DBHelper.runSqlReturnString(
				"select ProjectName from pr_ReportData where FileGUID='prep-test-file' and DataType=6 and Unit='1' and Code='1.3'"));
	}

	@Test
	public void theSecondLoanOfAFileWithOneProductComputes() throws Exception {
		// 1 200 drawn in month 9 at 8 %: interest on half the draw
		assertEquals(1200, loan("1.2", "本期借款", 9), 0.001);
		// 1200 is drawn in month 9 with no earlier balance: 600 × 0.08 / 12 = 4.
		assertEquals(600 * 0.08 / 12, loan("1.2", "本期应计利息", 9), 0.001);
	}

	@Test
	public void refusesAFileWithoutBasicInformation() throws Exception {
		try {
			// No pr_BasicInfo rows were ever written for this GUID. The expected message names the
			// first block of basic information.
			new MainComputeService().mainCompute("prep-test-empty");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("项目基本信息一") >= 0);
		}
	}

	@Test
	public void computeRefusesAFileWithoutProducts() throws Exception {
		// The file gets basic information but no products, so the computation has to stop at the
		// product check.
		basicInfo("prep-test-bare");
		String message = computeMessage("prep-test-bare");
		assertTrue(message, message.indexOf("无法取得“开发产品基本信息”") >= 0);
	}

	@Test
	public void computeRefusesAProductOpeningBeforeTheProject() throws Exception {
		// Product 'a' of TWO opens in month 10 of the year before FILE's start year, and the
		// message must quote both months.
		String message = computeMessage(TWO);
		assertTrue(message, message.indexOf("产品的时间[2023年10月]设置有误，不能小于项目的起始时间[2024年1月]") >= 0);
	}

	@Test
	public void incomeComputedFromTheTableKeepsThePayments() throws Exception {
		// A single DataType 8 row named by the income label is expected per file; number fails if
		// there is not exactly one.
		String sql = "select Total from pr_CommonDataInput where FileGUID=:FileGUID and DataType=8 and ProjectName=:Name";
		double income = number(sql, "Name", "营业收入(万元)");
		assertTrue(income > 0);
		String product = DBHelper.runSqlReturnString("select strGUID from pr_ProductBasicInfo where FileGUID=" + StringHelper.sqlStr(FILE));
		// Recomputes income and tax for FILE's only product. The income total must come out the
		// same as before.
		new IncomeAndTaxService().computeIncomeAndTaxData(FILE, 1, product);
		assertEquals(income, number(sql, "Name", "营业收入(万元)"), 0.001);
	}

	@Test
	public void costParametersFollowTheProductsAndUnitProjects() throws Exception {
		// The sales fee shares of code 10 are expected in insertion order: 600 for 'b' in
		// TimeSect001 and 300 for 'a' in TimeSect002, which is not GUID order.
		new OtherFeeParamService().initOtherFeeParamRecord(TWO, 1);
		String sellFee = "select TimeSect001,TimeSect002 from pr_CommonDataInput where FileGUID='prep-test-two' and DataType=16 and Code='10'";
		Dataset ds = DBHelper.runSqlReturnDataset(sellFee);
		assertEquals("销售费用分摊参数 = each product's income", 600, ds.getDouble(0), 0.001);
		assertEquals(300, ds.getDouble(1), 0.001);
		// the land fee of the investment estimate (the use plan sums it)
		run("insert into pr_InvestEstimate_GatherTotal(FileGUID,PeriodID,DataType,Code,Period01) values(:FileGUID,1,1,'2',0)", "FileGUID", TWO);
		// The first unit project, 'b', is expected to carry code 1.1 on its amount row.
		new EstimateUsePlanService().initEstimateUsePlanRecord(TWO, 1);
		assertEquals("the first unit project's 建安费 is 1.1, as in the investment estimate", "1.1", DBHelper.runSqlReturnString(
				"select Code from pr_CommonDataInput where DataType=13 and ProductGUID='prep-two-ub' and ProductName='金额'"));
	}

	@Test
	public void estimatePlanTakesEveryMonthOfTheProductCosts() throws Exception {
		// Rebuilds FILE's fund-raising plan before the plan is compared with the cost catalog.
		new EstimatePlanService().InitEstimatePlanData(FILE, 1);
		String product = DBHelper.runSqlReturnString("select strGUID from pr_ProductBasicInfo where FileGUID=" + StringHelper.sqlStr(FILE));
		// The last record of the cost catalog totals is compared with the first DataType 2 row of
		// the plan, month by month, each rounded to 2 places.
		Dataset cost = new PrCommonDataInputDAO().getCostCatalogTotal(FILE, product, 0);
		Record costs = DatasetHelper.getRecord(cost, cost.recordSet().size() - 1);
		Record plan = DatasetHelper.getRecord(new PrCommonDataInputDAO().getDataByFileGUID(FILE, 2, 1), 0);
		assertEquals(MathHelper.round(costs.getDouble("Total"), 2), plan.getDouble("Total"), 0.001);
		for (int t = 1; t <= 24; t++) {
			// padLeft gives the field name, e.g. t = 7 becomes TimeSect007.
			String field = "TimeSect" + StringHelper.padLeft(t, 3, '0');
			assertEquals(field, MathHelper.round(costs.getDouble(field), 2), plan.getDouble(field), 0.001);
		}
	}

	/**
	 * 24 months counted from month 1 end in month 12 of the following year. getEndTime is expected
	 * to return the first day of that month.
	 */
	@Test
	public void projectEndsInItsLastMonth() throws Exception {
		// 24 months from 2024-01
		assertEquals(DateUtils.getDate(2025, 12, 1), new BasicInfoOneService().getEndTime(FILE));
	}

	@Test
	public void theUsePlanSharesAFeeRatioOverItsItems() throws Exception {
		// A file of its own, so that these hand-made use plan rows do not mix with FILE's.
		String plan = "prep-test-plan";
		basicInfo(plan);
		// the use plan's totals (type 13 code 1, type 14 without code), the ratio of fee 7 (40 %, 60 %) and its item of 1000
		run("insert into pr_CommonDataInput(strGUID,FileGUID,PeriodID,DataType,Code,ProductName,CheckTotal,TimeSect001,TimeSect002) values"
				+ "('prep-plan-1',:FileGUID,1,13,'1','金额',null,null,null),('prep-plan-0',:FileGUID,1,14,null,'金额',null,null,null),"
				+ "('prep-plan-7',:FileGUID,1,14,'7','比例',null,40,60),('prep-plan-71',:FileGUID,1,14,'7.1','金额',1000,null,null)",
				"FileGUID", plan);
		// Spreads item 7.1's 1000 over the months by fee 7's ratios: 1000 × 40 / 100 = 400 and
		// 1000 × 60 / 100 = 600.
		new PrCommonDataInputDAO().computeEstimateUsePlan(plan, 1);
		Record item = DatasetHelper.getRecord(DBHelper.runSqlReturnDataset(
				"select TimeSect001,TimeSect002 from pr_CommonDataInput where strGUID='prep-plan-71'"), 0);
		assertEquals(400, item.getDouble("TimeSect001"), 0.001);
		assertEquals(600, item.getDouble("TimeSect002"), 0.001);
	}

	@Test
	public void anImportedModuleNumbersItsRowsUnderTheUnitProjectsCode() throws Exception {
		// Two module rows (DataType 5) under the module GUID, ordered by Sort, which the import
		// copies into the target file.
		run("insert into pr_InvestEstimate_DataInput(strGUID,DataType,UnitProjectGUID,Sort,Code,Name,ComputeBase) values"
				+ "('prep-mod-1',5,'prep-test-module',1,'1','土方',1),('prep-mod-2',5,'prep-test-module',2,'2','基础',1)");
		// Imports the module into the unit project under the parent code 1.2.
		new PrInvestEstimateDataInputDAO().updateImportModuleData("prep-test-import", "prep-test-unit", 1, 1, 2, 0, 0, 100, "1.2", 0, 0,
				"prep-test-module");
		Dataset rows = DBHelper.runSqlReturnDataset("select Code from pr_InvestEstimate_DataInput where FileGUID='prep-test-import' order by Sort");
		assertEquals(2, rows.recordSet().size());
		// The copied rows are numbered 1.2.1 and 1.2.2 under the parent code, in Sort order.
		assertEquals("1.2.1", DatasetHelper.getRecord(rows, 0).getString("Code"));
		assertEquals("1.2.2", DatasetHelper.getRecord(rows, 1).getString("Code"));
	}

	@Test
	public void aLeaseEndsInTheYearAndMonthOfTheProjectsEnd() throws Exception {
		// in carries the pr_ProductInfo GUID under the key ProductGUID, together with the file;
		// out receives the results.
		ParameterSet in = new ParameterSet(), out = new ParameterSet();
		// the screen passes its pr_ProductInfo row
		in.setString("ProductGUID", DBHelper.runSqlReturnString("select strGUID from pr_ProductInfo where ProductGUID in"
				+ " (select strGUID from pr_ProductBasicInfo where FileGUID=" + StringHelper.sqlStr(FILE) + ")"));
		in.setString("fileGuid", FILE);
		new ProductInfoViewModel().getEndTime(in, out);
		// the unit project is finished in 2025-06, the project ends in 2025-12
		assertEquals(2025, out.getInt("OpenQuotationYear"));
		assertEquals(7, out.getInt("OpenQuotationMonth"));
		assertEquals(2025, out.getInt("FinishSellPercent"));
		assertEquals(12, out.getInt("SelectSellModule"));
	}

	@Test
	public void aLoanSavedWithoutANameSyncsItsPlans() throws Exception {
		// 财务参数: a loan whose name was left empty, edited and saved (the screen passes GUID--Name)
		run("insert into pr_LongLoadCondition(strGUID,FileGUID,PeriodID,Name,Rate,RepayMethod,TimeLimitPeriod,RepayPeriod)"
				+ " values('prep-test-noname',:FileGUID,1,'',6,2,12,12)", "FileGUID", "prep-test-loans");
		// Passes when dealRelationData throws nothing. The second argument is the loan GUID
		// followed by "--" and an empty name.
		new FinanceParamViewModel().dealRelationData("", "prep-test-noname--", "", "prep-test-loans");
	}

	@Test
	public void optimizeRefusesMoreProductsThanItsSearchHolds() throws Exception {
		// Land area, land price and plot ratio for the optimisation, written under a file of its
		// own.
		run("insert into pr_AreaInfo(FileGUID,Name,Account) values(:FileGUID,'用地面积',1000),(:FileGUID,'土地单价',100),"
				+ "(:FileGUID,'规划容积率',2)", "FileGUID", "prep-test-optimize");
		// Eleven products, one more than the ten the expected message allows.
		for (int i = 0; i < 11; i++) {
			run("insert into pr_PrepareBuildProduct(FileGUID,DataType,ProductName,MaxRequirement,MinRequirement,RefPercent,IncreaseValue2)"
					+ " values(:FileGUID,1,'产品',0,0,1,100)", "FileGUID", "prep-test-optimize");
		}
		try {
			new OptimizeComputeService().mainCompute("prep-test-optimize");
			fail();
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("最多支持10种") >= 0);
		}
	}

	@Test
	public void deletingAProductDeletesItsCubagePercents() throws Exception {
		// One cubage percent row of a product that has no other rows.
		run("insert into pr_CubagePercent(ProductGUID,Code,Account,DataType) values('prep-cubage-p','1',1,1)");
		new ProductBasicInfoService().deleteRelationInfoData("prep-cubage-p");
		// count(*) comes back as a string, so zero reads "0".
		assertEquals("0", DBHelper.runSqlReturnString("select count(*) from pr_CubagePercent where ProductGUID='prep-cubage-p'"));
	}

	@Test
	public void unitProjectTotalsRebuiltPerUnitProjectTakeItsNameAndGatheredTotal() throws Exception {
		// two unit projects, the gathered table holding only the first
		run("insert into pr_UnitProject_BasicInfo(strGUID,FileGUID,PeriodID,UnitProject) values('prep-gather-u1',:FileGUID,1,'1#楼'),"
				+ "('prep-gather-u2',:FileGUID,1,'2#楼')", "FileGUID", "prep-test-gather");
		// Only the first unit project has a gathered total, 500.5.
		run("insert into pr_InvestEstimate_GatherTotal(FileGUID,PeriodID,UnitProjectGUID,ProjectName,Code,Total)"
				+ " values(:FileGUID,1,'prep-gather-u1','1#楼','1.1',500.5)", "FileGUID", "prep-test-gather");
		// Every unit project should come back in creation order, with its name and its gathered
		// total.
		Dataset ds = new PrInvestEstimateGatherTotalDAO().getUnitProjectTotalMoneyByEvery("prep-test-gather", 0);
		assertEquals(2, ds.recordSet().size());
		assertEquals("2#楼", DatasetHelper.getRecord(ds, 1).getString("UnitProject"));
		assertEquals(500.5, DatasetHelper.getRecord(ds, 0).getDouble("Account"), 0.001);
		// The unit project missing from the gathered table gets an Account of 0.
		assertEquals(0, DatasetHelper.getRecord(ds, 1).getDouble("Account"), 0.001);
	}

	/** 计算 on the screen with file open: the message it ends in */
	private static String computeMessage(String file) throws Exception {
		// Logs in a client so that the view model has a session in which to store the open file.
		TestDatabase.login("prep-test-client");
		// Opens the file under the key "20", which the compute screen reads.
		BizHelper.setOpenFileGuid("20", file);
		try {
			new ProductDetailDataViewModel().doCompute(new ParameterSet(), new ParameterSet());
		} catch (Exception ex) {
			// String.valueOf turns a null message into "null", so the callers' indexOf never meets
			// a null.
			return String.valueOf(ex.getMessage());
		}
		// An empty string means the computation finished without an exception.
		return "";
	}

	private static double npv(double[] flow, double yearPercent) {
		double value = 0;
		for (int t = 1; t < flow.length; t++) {
			// Each month's flow is discounted by the yearly rate raised to t/12. For example,
			// flow[12] at 8 % is divided by 1.08.
			value += flow[t] / Math.pow(1 + yearPercent / 100, t / 12.0);
		}
		return value;
	}

	/** 经济指标综述 (DataType 2), the value of one indicator */
	private static double guide(String code) throws Exception {
		// The Total of one indicator of the economic summary (DataType 2) of FILE.
		return number("select Total from pr_ReportData where FileGUID=:FileGUID and DataType=2 and Code=:Code", "Code", code);
	}

	/** 全部投资现金流量表 (DataType 8) of period 1, row code and TimeSect (0 = Total) */
	private static double cashFlow(int code, int timeSect) throws Exception {
		// timeSect 0 selects Total; otherwise the three-digit month field is used.
		String field = timeSect == 0 ? "Total" : "TimeSect" + StringHelper.padLeft(timeSect, 3, '0');
		return number("select " + field + " from pr_ReportData where FileGUID=:FileGUID and DataType=8 and Unit='1' and Code=:Code",
				"Code", String.valueOf(code));
	}

	/** 借款还本付息表 (DataType 6) of period 1, the row of the first loan named name, TimeSect t */
	private static double loan(String name, int t) throws Exception {
		// The first loan's block is coded 1.1.
		return loan("1.1", name, t);
	}

	/** the same of the loan whose block has the code block */
	private static double loan(String block, String name, int t) throws Exception {
		// Code like 'block.%' keeps the rows under that loan's block, and ProjectName picks the
		// row within it.
		return number("select TimeSect" + StringHelper.padLeft(t, 3, '0') + " from pr_ReportData where FileGUID=:FileGUID and DataType=6"
				+ " and Unit='1' and Code like '" + block + ".%' and ProjectName=:Name", "Name", name);
	}

	private static double number(String sql, String name, String value) throws Exception {
		ParameterSet ps = new ParameterSet();
		ps.setString("FileGUID", FILE);
		ps.setString(name, value);
		Dataset ds = DBHelper.runSqlReturnDataset(sql, ps);
		// Exactly one row must match, so a missing or duplicated row fails here with the query and
		// value in the message.
		assertEquals(sql + " " + value, 1, ds.recordSet().size());
		// The first column of that single row.
		return ds.getDouble(0);
	}

	private static void run(String sql, String... nameValues) throws Exception {
		ParameterSet ps = new ParameterSet();
		// FILE is set first. A FileGUID pair in nameValues is set after it, which is how
		// statements are pointed at other files.
		ps.setString("FileGUID", FILE);
		// nameValues alternates name and value, so it must have an even length.
		for (int i = 0; i < nameValues.length; i += 2) {
			ps.setString(nameValues[i], nameValues[i + 1]);
		}
		DBHelper.runSql(sql, ps);
	}
}
