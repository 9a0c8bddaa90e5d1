package com.pelvetor.scfe;

import static com.pelvetor.scfe.ScfeTestDatabase.COMMON_SQL;
import static com.pelvetor.scfe.ScfeTestDatabase.enter;
import static com.pelvetor.scfe.ScfeTestDatabase.load;
import static com.pelvetor.scfe.ScfeTestDatabase.row;
import static com.pelvetor.scfe.ScfeTestDatabase.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.view.DsFinanceDataDatasetListener;
import com.pelvetor.cg.statisticadmin.view.ChangeCostPercentListener;
import com.pelvetor.cg.statisticadmin.view.DsCommonDataInputDatasetListener;
import com.pelvetor.cg.statisticadmin.view.MainProductStatusListener;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.scfe.analyzecheck.view.CommonDataInputListener;
import com.pelvetor.scfe.creditlimit.dao.EsSmallCorpCreditLimitDao;
import com.pelvetor.scfe.creditlimit.view.CreditAudit_DsCommonDataListener;
import com.pelvetor.scfe.debtoptimize.view.DebtOptimizeListener;
import com.pelvetor.scfe.gradecredit.biz.ClientCreditService;
import com.pelvetor.scfe.gradecredit.biz.RationEstimateService;
import com.pelvetor.scfe.littlecorp.biz.EstimateGuideComputeService;
import com.pelvetor.scfe.littlecorp.view.EstimateGuideComputeListener;
import com.pelvetor.scfe.littlecorp.view.FarmerGradeListener;
import com.pelvetor.scfe.littlecorp.view.RationDataInputListener;
import com.pelvetor.scfe.littlecorp.view.RationEstimateListener;
import com.pelvetor.scfe.loanestimate.biz.BasicParamService;
import com.pelvetor.scfe.loanestimate.biz.ComputeReportService;
import com.pelvetor.scfe.loanestimate.common.SmallCorpListener;
import com.pelvetor.scfe.loanestimate.dao.BasicParamDao;
import com.pelvetor.scfe.statisticdata.view.FlowFundListener;
import com.pelvetor.scfe.statisticdata.view.ProductMaterialListener;
import com.pelvetor.scfe.statisticdata.view.TechEconomicGuideListener;

/**
 * The small-corp estimate jobs on files made and opened as the file screens do it, each table
 * loaded through the listener its screen names and entered as the screen saves it: the grade of a
 * small corp from its survey, the grade and credit limit of a farmer with two credit audits, and
 * for a general (industrial) file the debt optimisation and the loan estimate.
 */
public class SmallCorpJobsTest {

	@Before
	public void openDatabase() throws Exception {
		ScfeTestDatabase.open();
	}

	@After
	public void closeTransaction() throws Exception {
		TransactionManager.getTransaction().commit();
		TransactionManager.getTransaction().dispose();
		QuickClickContext.unregisterContext();
	}

	/** The rating inputs (DataType 1 computed, 2 chosen) as the rating screen loads them. */
	private static SqlDataset grades(String file, int dataType) throws Exception {
		return load(new RationEstimateListener(), "dsGradeStandard", null, "FileGUID", file, "DataType", String.valueOf(dataType), "ClientType", "");
	}

	/** Chooses the options by their text and saves as RationEstimateViewModel.doSave does. */
	private static void choose(String file, String... options) throws Exception {
		SqlDataset ds = grades(file, 2);
		List<String> wanted = Arrays.asList(options);
		RecordIterator it = ds.recordIterator();
		while (it.hasNext()) {
			Record rd = it.nextRecord();
			rd.setBoolean("Selected", wanted.contains(rd.getString("EstimateStandard")));
		}
		new ClientGradeService().saveGradeStandardInput(ds, file, "1");
	}

	/** Score and grade: the last row of the grade result. */
	private static String grade(String file) throws Exception {
		Dataset result = new RationEstimateService().getEstimateResult(file, "30", FileInfoHelper.getClientType("30"));
		Record last = DatasetHelper.getRecord(result, DatasetHelper.getDatasetRowsCount(result) - 1);
		assertEquals("评定等级", last.getString("GuideName"));
		return last.getString("EstimateStandard") + " " + (int) last.getDouble("Score1");
	}

	@Test
	public void smallCorpGradeFollowsItsSurvey() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "11");
		SqlDataset survey = load(new RationDataInputListener(), "dsCommonData", COMMON_SQL + " and ClientTypeGuid=:ClientType", "DataType", "500", "ClientType", "");
		enter(survey, "Data_1", "销售收入", 1000, "净利润", 80, "资产总额", 800, "流动资产", 500, "负债总额", 400, "流动负债", 300);
		SqlDataset ratios = load(new EstimateGuideComputeListener(), "dsCommonData", COMMON_SQL + " and ClientTypeGuid=:ClientType", "DataType", "503", "ClientType", "");
		assertEquals(50, value(ratios, "资产负债率", "Data_1"), 0.001);
		assertEquals(166.67, value(ratios, "流动比率", "Data_1"), 0.001);
		assertEquals(8, value(ratios, "销售利润率", "Data_1"), 0.001);

		choose(file, "5年以上", "无不良记录");
		// the indicator rating: 资产负债率 50 优 25, 流动比率 优 20, 销售利润率 8 良 10, chosen 15 + 25
		grades(file, 1);
		assertEquals("AAA 95", grade(file));

		// more debt: 资产负债率 90 gives 差 0 instead of 优 25
		enter(survey, "Data_1", "负债总额", 720);
		load(new EstimateGuideComputeListener(), "dsCommonData", COMMON_SQL + " and ClientTypeGuid=:ClientType", "DataType", "503", "ClientType", "");
		grades(file, 1);
		assertEquals("A 70", grade(file));
	}

	@Test
	public void farmerGradeGivesItsCreditLimitAndAuditsUseIt() throws Exception {
		String file = ScfeTestDatabase.openNewFile(3, "14", "14");
		assertEquals("14", FileInfoHelper.getClientType("30"));
		choose(file, "5至10万元", "20至50万元", "负债低于资产30%", "强", "良好");
		// as the rating screen saves a farmer's choices: recompute the grade
		new EstimateGuideComputeService().computeCreditGrade(file, "30", "14");
		assertEquals("A 75", grade(file));

		// 收入档次 2 gives 10万, times the C value 0.8 of grade A
		Dataset credit = new ClientCreditService().getCreditData(file, "30", "14");
		assertEquals(8, row(credit, "DataName", "流动资金授信额度").getDouble("Data"), 0.001);

		audit(file, new Object[0]);
		audit(file, new Object[] { "授信及用信用途", 2, "流动资金申请使用额度", 5, "流动资金使用额度", 5 });
		Dataset limits = new EsSmallCorpCreditLimitDao().getDataByFileGuid(file, 2);
		Record used = DatasetHelper.getRecord(limits, 1);
		assertEquals(8, used.getDouble("Data1"), 0.001);
		assertEquals(5, used.getDouble("Data5"), 0.001);
		assertEquals(3, used.getDouble("Data6"), 0.001);
	}

	@Test
	public void farmerGradeScreenShowsItsChoices() throws Exception {
		String file = ScfeTestDatabase.openNewFile(3, "14", "14");
		SqlDataset ds = load(new FarmerGradeListener(), "dsGradeStandard", null, "FileGUID", file, "DataType", "2", "ClientType", "");
		row(ds, "EstimateStandard", "强");
	}

	@Test
	public void creditLimitBalancesKeepTheCentsOfLargeAmounts() throws Exception {
		String file = ScfeTestDatabase.openNewFile(3, "14", "14");
		choose(file, "5至10万元", "20至50万元", "负债低于资产30%", "强", "良好");
		new EstimateGuideComputeService().computeCreditGrade(file, "30", "14");
		// limits of 5000 (万元) typed in the first audit, then uses of 1234.56 and 100: balances 1334.56, 3665.44 left
		audit(file, new Object[] { "授信及用信用途", 1, "流动资金授信额度", 5000, "固定资产授信额度", 5000, "流动资金用信余额", 0, "固定资产用信余额", 0 });
		audit(file, new Object[] { "授信及用信用途", 2, "固定资产授信额度", 5000, "流动资金使用额度", 1234.56, "固定资产使用额度", 1234.56 });
		audit(file, new Object[] { "授信及用信用途", 2, "固定资产授信额度", 5000, "流动资金使用额度", 100, "固定资产使用额度", 100 });
		for (int type = 1; type <= 2; type++) {
			Record last = DatasetHelper.getRecord(new EsSmallCorpCreditLimitDao().getDataByFileGuid(file, type), 2);
			assertEquals(1334.56, last.getDouble("Data5"), 1e-6);
			assertEquals(3665.44, last.getDouble("Data6"), 1e-6);
		}
	}

	/** A new credit audit as its screen loads, edits and saves it. */
	private static void audit(String file, Object[] nameValues) throws Exception {
		CreditAudit_DsCommonDataListener listener = new CreditAudit_DsCommonDataListener();
		SqlDataset ds = load(listener, "dsCommonData", "select * from es_SmallCorp_CommonData where FileGuid=:MainGuid and SoftType=:SoftType and DataType=:DataType",
				"FileGuid", file, "MainGuid", "", "DataType", "601", "ClientType", "14");
		for (int i = 0; i < nameValues.length; i += 2) {
			row(ds, "ProjectName", (String) nameValues[i]).setValue("Data_1", nameValues[i + 1]);
		}
		listener.beforeUpdateData(ds);
		DatasetHelper.saveDataset((DBDataset) ds, "es_SmallCorp_CommonData", "ID");
		listener.afterUpdateData(ds);
	}

	@Test
	public void generalFileDebtOptimisationAndLoanEstimate() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "1");
		// a general file is refused by the micro-corp screens
		try {
			ExceptionHelper.checkCorpEstimateProjectType(FileInfoHelper.getClientType("30"), "2");
			fail("general file in the micro-corp screens");
		} catch (CommonRuntimeException e) {
			assertTrue(e.getMessage().length() > 0);
		}
		DebtOptimizeListener debt = new DebtOptimizeListener();
		SqlDataset params = load(debt, "dsCommonData", COMMON_SQL, "DataType", "201", "ClientType", "");
		enter(params, "Data_1", "上年销售收入", 2000, "上年经营成本", 1600, "流动资金周转次数", 4, "销售收入增长率", 10, "现有银行借款", 300);
		SqlDataset fund = load(debt, "dsCommonData", COMMON_SQL, "DataType", "202", "ClientType", "");
		assertEquals(2200, value(fund, "销售收入", "Data_1"), 0.001);
		assertEquals(140, value(fund, "新增流动资金需求", "Data_1"), 0.001);
		load(debt, "dsCommonData", COMMON_SQL, "DataType", "203", "ClientType", "");
		SqlDataset profit = load(debt, "dsCommonData", COMMON_SQL, "DataType", "204", "ClientType", "");
		// 2200 - 1760 - 300*4.35% = 426.95, less 25% tax
		assertEquals(320.21, value(profit, "净利润", "Data_2"), 0.001);
		enter(profit, "Data_1", "营业收入", 2200, "总成本费用", 1773.05);
		SqlDataset opt = load(debt, "dsCommonData", COMMON_SQL, "DataType", "205", "ClientType", "");
		enter(opt, "Data_1", "现有流动资金贷款", 300, "新增流动资金贷款", 140, "利润可用于还款", 320.21);

		new BasicParamService().initRecord(file);
		assertEquals(140, value(new BasicParamDao().getData(file), "贷款额度", "DataValue"), 0.001);
		SqlDataset income = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "307");
		enter(income, "Data_1", "副营业务收入", 1800);
		enter(income, "Data_2", "副营业务收入", 1900);
		for (int year = 3; year <= 7; year++) {
			enter(income, "Data_" + year, "副营业务收入", 2000);
		}
		// the forecast years keep what was typed when the screen loads them again
		income = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "307");
		assertEquals(2000, value(income, "副营业务收入", "Data_3"), 0.001);

		// two sales products of the client (产品及生产能力), their 2023 capacity, price and sales in 收入费用统计 (A 400 at 5,
		// sold 1500; B 100 at 5, sold 500) and their 年销售额 in 产品销售参数 (2000, 500)
		ParameterSet ps = new ParameterSet();
		ps.setValue("File", file);
		String client = new SessionHelper().getOpenedClientGuid();
		ps.setValue("Client", client);
		DBHelper.runSql("insert into es_CommonDataInput (ClientGuid, DataType, ProjectName, Grade) values (:Client, 2, 'A', '万'), (:Client, 2, 'B', '万')", ps);
		SqlDataset sales = load(new MainProductStatusListener(), "dsMainProduct", STATISTIC_SQL, "ClientGUID", client, "FileGuid", file,
				"DataType", "21", "Years", "2022,2023");
		// the rows by Sort: each of 生产能力, 产量, 销售量, 平均售价, 销售额 followed by A and B
		int[] typed = { 1, 400, 2, 100, 10, 5, 11, 5, 13, 1500, 14, 500 };
		for (int i = 0; i < typed.length; i += 2) {
			DatasetHelper.getRecord(sales, typed[i]).setValue("Data_2023", typed[i + 1]);
		}
		DatasetHelper.saveDataset((DBDataset) sales, "es_CommonDataInput_Software", "ID");
		DBHelper.runSql("insert into ee_ProductSellInfo (FileGuid, SoftType, ComputeType, ProductName, ProductSum, Sort) values (:File, 30, 0, 'A', 2000, 1), (:File, 30, 0, 'B', 500, 2)", ps);
		// two cost products, 甲 linked to A and 乙 to A and B, each with its cost table (DataType 6) as 总成本费用统计 makes it:
		// the estimate reads 13 rows of it (产量, then the 12 cost items), past years, 达产年 base and variable percent
		DBHelper.runSql("insert into es_Cost_ProductInfo (FileGuid, SoftType, Name, Sort, Field1, Field2) values (:File, 30, '甲产品', 1, 1, 0), (:File, 30, '乙产品', 2, 1, 1)", ps);
		for (String product : new String[] { "甲产品", "乙产品" }) {
			ps.setValue("Name", product);
			SqlDataset cost = load(new DsCommonDataInputDatasetListener(), "dsCommonDataInput",
					"select * from es_CommonDataInput_Software where FileGuid=:FileGuid and DataType=:DataType and ProductGUID=:ProductGUID order by ID", "FileGUID", file,
					"ClientGUID", client, "DataType", "6", "ClientTypeGUID", "50b44f24-667f-432c-acab-33851caa1bbd",
					"ProductGUID", DBHelper.runSqlReturnString("select strGuid from es_Cost_ProductInfo where FileGuid=:File and Name=:Name", ps), "Years", "2022,2023", "SoftType", "30");
			row(cost, "ProjectName", "主营业务成本").setValue("Data_2023", 600);
			row(cost, "ProjectName", "主营业务成本").setValue("Data2_2006", 800);
			row(cost, "ProjectName", "主营业务成本").setValue("Data2_2010", product.equals("甲产品") ? 50 : 20);
			DatasetHelper.saveDataset((DBDataset) cost, "es_CommonDataInput_Software", "ID");
		}
		new ComputeReportService().compute(file, "1");
		// the products' costs by their 预测参数 at each year's load, the linked products' income over their 年销售额:
		// in 2024 A grows by 10% of 2000 to 1700 and B stays at its 500, so 甲 (A only) runs at 1700/2000 and 乙 at 2200/2500:
		// 800*(1-50%) + 800*50%*0.85 + 800*(1-20%) + 800*20%*0.88; in 2025 (A 1920, income 2420) 784 + 794.88. Interest on
		// 70% of a quarter of it and on the new loan of 140
		SqlDataset costs = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "311");
		assertEquals(1520.8, value(costs, "经营成本", "Data_3"), 0.001);
		assertEquals(1538.47, value(costs, "总成本费用", "Data_3"), 0.001);
		assertEquals(1578.88, value(costs, "经营成本", "Data_4"), 0.001);
		SqlDataset report = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "312");
		// income 2200 + 2000 less 1538.47, 25% tax
		assertEquals(1996.15, value(report, "净利润", "Data_3"), 0.001);
		SqlDataset repay = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "313");
		assertEquals(0, value(repay, "年末累计", "Data_3"), 0.001);
		assertEquals(1, value(repay, "偿还期", "Data_3"), 0.001);
	}

	@Test
	public void tradeFileLoanEstimate() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "2");
		enter(load(new DebtOptimizeListener(), "dsCommonData", COMMON_SQL, "DataType", "201", "ClientType", ""), "Data_1",
				"销售收入增长率", 10, "流动资金周转次数", 4);
		// 成本费用统计 of a trade file (client type b7651bcf) as its screen makes it: the rows the estimate reads, typed
		SqlDataset cost = load(new DsCommonDataInputDatasetListener(), "dsCommonDataInput", STATISTIC_SQL, "FileGUID", file, "ClientGUID",
				new SessionHelper().getOpenedClientGuid(), "DataType", "6", "ClientTypeGUID", "b7651bcf-bd07-4c80-a11b-38663b4f1695",
				"ProductGUID", "", "Years", "2022,2023", "SoftType", "30");
		row(cost, "ProjectName", "主营业务收入").setValue("Data_2022", 1800);
		row(cost, "ProjectName", "主营业务收入").setValue("Data_2023", 2000);
		row(cost, "ProjectName", "主营业务成本").setValue("Data_2022", 1440);
		row(cost, "ProjectName", "主营业务成本").setValue("Data_2023", 1500);
		DatasetHelper.saveDataset((DBDataset) cost, "es_CommonDataInput_Software", "ID");
		// 成本变动参数: the cost's share of income in each year and their average; its 预测参数 typed
		SqlDataset percent = load(new ChangeCostPercentListener(), "dsCommonDataInput", null, "FileGUID", file, "ClientGUID",
				new SessionHelper().getOpenedClientGuid(), "DataType", "6", "ProductGUID", "", "Years", "2022,2023");
		assertEquals(80, value(percent, "主营业务成本", "Data2_2006"), 0.001);
		assertEquals(75, value(percent, "主营业务成本", "Data2_2007"), 0.001);
		assertEquals(77.5, value(percent, "主营业务成本", "Data2_2008"), 0.001);
		row(percent, "ProjectName", "主营业务成本").setValue("Data2_2010", 77.5);
		DatasetHelper.saveDataset((DBDataset) percent, "es_CommonDataInput_Software", "ID");
		new BasicParamService().initRecord(file);
		// the file's 利润表 as its screen makes it (the months it shows), typed for the two past years, computed
		// (主营业务收入净额 = 主营业务收入) and saved
		String client = new SessionHelper().getOpenedClientGuid();
		String[] months = new FinanceDataService().getMonthGUID(file, new String[] { "202112", "202212", "202312", "202306", "202406" }, 30);
		SqlDataset profit = load(new DsFinanceDataDatasetListener(), "dsFinanceData", null, "DataType", "2", "FileGUID", file,
				"ClientGUID", client, "MonthGUID", String.join(",", months));
		for (String name : new String[] { "主营业务收入", "主营业务收入净额" }) {
			row(profit, "ProjectName", name).setValue("Data1", 1800);
			row(profit, "ProjectName", name).setValue("Data2", 2000);
		}
		row(profit, "ProjectName", "主营业务成本").setValue("Data2", 1500);
		row(profit, "ProjectName", "折旧费").setValue("Data2", 30);
		FinanceDataService statements = new FinanceDataService();
		statements.setFileGUID(file);
		statements.setSoftType(30);
		statements.saveFinanceData(profit, client, months, 2);
		// 上年销售收入 is the 2023 statement's, not the current period's (empty)
		assertEquals(2000, value(load(new DebtOptimizeListener(), "dsCommonData", COMMON_SQL, "DataType", "201", "ClientType", ""), "上年销售收入", "Data_1"), 0.001);
		enter(load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "307"), "Data_3", "副营业务收入", 1000, "折旧费", 100);
		// 本期流动资金估算表: the two past years from their 利润表, the need at 4 turns
		SqlDataset current = load(new DebtOptimizeListener(), "dsCommonData", COMMON_SQL, "DataType", "202", "ClientType", "");
		assertEquals(1800, value(current, "销售收入", "Data_3"), 0.001);
		assertEquals(375, value(current, "流动资金需要量", "Data_2"), 0.001);

		new ComputeReportService().compute(file, "2");
		// the main income of 2023 grown by 10%, and the typed 副营业务收入
		SqlDataset report = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "312");
		assertEquals(3200, value(report, "营业收入", "Data_3"), 0.001);
		// 2023 from its statement: costs 1500 less the 折旧费 30 it holds, then the 折旧费 itself
		assertEquals(1470, value(report, "总成本费用", "Data_2"), 0.001);
		assertEquals(500, value(report, "利润总额", "Data_2"), 0.001);
		// 2024: operating cost 77.5% of the main income 2200, interest on 70% of a quarter of it
		SqlDataset costs = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "311");
		assertEquals(1705, value(costs, "经营成本", "Data_3"), 0.001);
		assertEquals(1717.98, value(costs, "总成本费用", "Data_3"), 0.001);
		// 3200 less 1717.98 and the typed 折旧费 100, 25% tax; 可还本金 adds the 折旧费
		assertEquals(1036.51, value(report, "净利润", "Data_3"), 0.001);
		assertEquals(1136.51, value(load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "313"), "可还本金", "Data_3"), 0.001);
		SqlDataset fund = load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "310");
		assertEquals(3200, value(fund, "营业收入", "Data_3"), 0.001);
		assertEquals(2000, value(fund, "营业收入", "Data_2"), 0.001);
		assertEquals(1500, value(fund, "经营成本", "Data_2"), 0.001);

		// 新增贷款偿还方式 3 (by the repayable principal) over a 最大贷款偿还期 of 10 years, past the 5 estimated
		DBDataset params = (DBDataset) new BasicParamDao().getData(file);
		row(params, "ProjectName", "最大贷款偿还期").setValue("DataValue", "10");
		row(params, "ProjectName", "新增贷款偿还方式").setValue("DataValue", "3");
		DatasetHelper.saveDataset(params, "es_SmallCorp_BasicParam", "ID");
		new ComputeReportService().compute(file, "2");
		assertEquals(1136.51, value(load(new SmallCorpListener(), "dsCommonData", COMMON_SQL, "FileGUID", file, "DataType", "313"), "可还本金", "Data_3"), 0.001);
	}

	@Test
	public void screensRefuseWithoutAnOpenedClient() throws Exception {
		org.evnoto.framework.security.Account account = new org.evnoto.framework.security.Account("1");
		account.setOpenedClientGuid("");
		QuickClickContext.getContext().setAttribute(5, com.pelvetor.common.helper.SessionHelper.LOGIN_USER, account);
		try {
			load(new RationDataInputListener(), "dsCommonData", COMMON_SQL, "DataType", "500", "ClientType", "");
			fail("no client opened");
		} catch (CommonRuntimeException e) {
			assertTrue(e.getMessage().indexOf("客户") >= 0);
		}
	}

	private static final String STATISTIC_SQL = "select * from es_CommonDataInput_Software where FileGuid=:FileGuid and DataType=:DataType order by Sort,ID";

	/** Rows of the file's statement (1 资产负债表, 2 利润表) for a month, as the finance screen saves them (all items a formula names). */
	private static void report(String file, String yearMonth, int type, Object... nameValues) throws Exception {
		ParameterSet ps = new ParameterSet();
		ps.setValue("File", file);
		ps.setValue("YM", yearMonth);
		ps.setValue("Month", file + yearMonth);
		ps.setValue("Type", type);
		DBHelper.runSql("insert into ca_Client_YearMonth_Software (strGUID, FileGUID, YearMonth) select :Month, :File, :YM"
				+ " where not exists (select 1 from ca_Client_YearMonth_Software where strGUID=:Month)", ps);
		for (int i = 0; i < nameValues.length; i += 2) {
			ps.setValue("Name", nameValues[i]);
			ps.setValue("Data", nameValues[i + 1]);
			DBHelper.runSql("insert into ca_Client_Finance_Software (FileGUID, YearMonthGUID, DataType, ProjectName, Data) values (:File, :Month, :Type, :Name, :Data)", ps);
		}
	}

	@Test
	public void flowFundFollowsTheBalanceSheets() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "1");
		report(file, "202212", 1, "货币资金", 100, "应收账款净额", 200, "预付账款", 0, "存货", 300, "应付账款", 100, "预收账款", 0);
		report(file, "202312", 1, "货币资金", 150, "应收账款净额", 250, "预付账款", 0, "存货", 350, "应付账款", 120, "预收账款", 0);
		SqlDataset fund = load(new FlowFundListener(), "dsCommonData", STATISTIC_SQL, "DataType", "15");
		assertEquals(500, value(fund, "流动资金", "Data_2022"), 0.001);
		assertEquals(630, value(fund, "流动资金", "Data_2023"), 0.001);
		// 2023 against the year before
		assertEquals(130, value(fund, "流动资金增加额", "Data_2023"), 0.001);
	}

	@Test
	public void techEconomicGuideGivesTheIncomePerQuantity() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "2");
		report(file, "202212", 2, "主营业务收入", 1200);
		report(file, "202312", 2, "主营业务收入", 1500);
		SqlDataset guide = load(new TechEconomicGuideListener(), "dsCommonData", STATISTIC_SQL, "DataType", "13");
		row(guide, "ProjectName", "从业人数").setValue("Data_2022", 40);
		row(guide, "ProjectName", "从业人数").setValue("Data_2023", 60);
		DatasetHelper.saveDataset((DBDataset) guide, "es_CommonDataInput_Software", "ID");
		guide = load(new TechEconomicGuideListener(), "dsCommonData", STATISTIC_SQL, "DataType", "13");
		assertEquals(1500, value(guide, "销售收入", "Data2_2023"), 0.001);
		assertEquals(30, value(guide, "从业人数", "Data2_2022"), 0.001);
		assertEquals(25, value(guide, "从业人数", "Data2_2023"), 0.001);
	}

	@Test
	public void productCostEstimateLoadsForTheChosenProduct() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "1");
		ParameterSet ps = new ParameterSet();
		ps.setValue("File", file);
		DBHelper.runSql("insert into es_Cost_ProductInfo (FileGuid, SoftType, Name, Sort) values (:File, 30, '甲产品', 1)", ps);
		SqlDataset products = load(new ProductMaterialListener(), "dsProduct", "select strGuid, Name from es_Cost_ProductInfo where FileGuid=:FileGuid order by Sort,ID");
		String product = row(products, "Name", "甲产品").getString("strGuid");
		// the product's cost statistics (DataType 6) for the two years before
		ps.setValue("Product", product);
		DBHelper.runSql("insert into es_CommonDataInput_Software (FileGUID, ProductGUID, DataType, ProjectName, Data_2022, Data_2023) values"
				+ " (:File, :Product, 6, '生产成本', 400, 480), (:File, :Product, 6, '主营业务成本', 500, 600), (:File, :Product, 6, '营业费用', 20, 30)", ps);

		DebtOptimizeListener debt = new DebtOptimizeListener();
		assertEquals(0, DatasetHelper.getDatasetRowsCount(load(debt, "dsCommonData", COMMON_SQL, "DataType", "211", "ClientType", "", "ProductGuid", "")));
		SqlDataset cost = load(debt, "dsCommonData", COMMON_SQL, "DataType", "211", "ClientType", "", "ProductGuid", product);
		assertEquals(400, value(cost, "生产成本", "Data_3"), 0.001);
		assertEquals(480, value(cost, "生产成本", "Data_2"), 0.001);
		assertEquals(630, value(cost, "成本费用合计", "Data_2"), 0.001);
	}

	@Test
	public void truthEvaluationJudgesTheIncomeGapItComputes() throws Exception {
		String file = ScfeTestDatabase.openNewFile(4, "11", "1");
		report(file, "202312", 2, "主营业务收入", 1300);
		CommonDataInputListener check = new CommonDataInputListener();
		enter(load(check, "dsCommonData", COMMON_SQL, "DataType", "101", "ClientType", ""), "Data_1", "纳税申报销售收入", 1000);
		assertEquals(30, value(load(check, "dsCommonData", COMMON_SQL, "DataType", "105", "ClientType", ""), "收入差异率", "Data_1"), 0.001);
		SqlDataset truth = load(check, "dsCommonData", COMMON_SQL, "DataType", "106", "ClientType", "");
		assertEquals(30, value(truth, "收入差异率", "Data_1"), 0.001);
		assertEquals("统计数据可信度低", row(truth, "ProjectName", "综合评价").getString("Demo_1"));
	}
}
