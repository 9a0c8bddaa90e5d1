/*
 * Runs the corporate estimate model end to end against a database opened from the function, schema
 * and data scripts. Each test logs in a fresh client, creates and opens a soft type 11 file, and
 * writes inputs either through screen listeners or by direct SQL updates on the parameter tables.
 * It then reloads the result screens through the same listeners and checks their year columns.
 * Loading a screen through the load helper is also what builds or recomputes its rows, so the
 * order of loads matters: later screens read tables that earlier loads filled.
 */
package com.pelvetor.cg.corpestimate;

import static com.pelvetor.test.TestDatabase.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.view.CommonDataInputListener;
import com.pelvetor.cg.corpestimate.detailparam.biz.FlowFundResultService;
import com.pelvetor.cg.corpestimate.detailparam.biz.IncomeResultService;
import com.pelvetor.cg.corpestimate.detailparam.biz.InvestFundRaiseService;
import com.pelvetor.cg.corpestimate.detailparam.biz.JointVentureService;
import com.pelvetor.cg.corpestimate.detailparam.view.costfee.CorpYearCostListener;
import com.pelvetor.cg.corpestimate.detailparam.view.costfee.ProductYearCostListener;
import com.pelvetor.cg.corpestimate.detailparam.view.depreciation.DepreciationAndAmortizeListener;
import com.pelvetor.cg.corpestimate.detailparam.view.flowfund.FlowFundResultListener;
import com.pelvetor.cg.corpestimate.detailparam.view.fundraise.InvestFundRaiseListener;
import com.pelvetor.cg.corpestimate.detailparam.view.incometax.SellTaxResultListener;
import com.pelvetor.cg.corpestimate.detailparam.view.incometax.TaxComputeMethodListener;
import com.pelvetor.cg.corpestimate.detailparam.view.jointventure.AssetDistributePercentListener;
import com.pelvetor.cg.corpestimate.detailparam.view.sellincome.IncomeResultListener;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.LoanRepaymentTermsService;
import com.pelvetor.cg.corpestimate.forecastparam.view.BasicParamListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.BasicParamViewModel;
import com.pelvetor.cg.corpestimate.forecastparam.view.CostFeeReachYearListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.DepreciationParamListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.FlowFundParamListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.InvestUsePlanListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.LoanRepaymentTermsListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.SchdulePlanListener;
import com.pelvetor.cg.corpestimate.forecastparam.view.SellProductParamListener;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.test.TestDatabase;

/**
 * A corporate estimate file (soft type 11) made and opened as the file screens do it, its forecast
 * parameters entered as the screens save them, and the computed tables read back the way their
 * screens load them: depreciation from the asset value and years, sales income and output tax
 * from the product parameters and the production load.
 */
public class CorpEstimateComputeTest {
	/**
	 * JUnit calls this after each test, including failed ones, so the next test's login starts
	 * again with TestDatabase.open.
	 */
	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/**
	 * Opens the database from its scripts, registers a client under a fresh GUID in both
	 * ca_ClientInfo and ca_Corp, and logs in as that client. It returns the client GUID for the
	 * file helpers. Each test calls it first, so each test works on its own client.
	 */
	private static String login() throws Exception {
		TestDatabase.open("corpestimate", null, "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql", "classpath:db/corpestimate-data.sql");
		String client = StringHelper.getGUID();
		DBHelper.runSql("insert into ca_ClientInfo (strGUID, Name, DataType) values ('" + client + "', '测试企业', 2)");
		DBHelper.runSql("insert into ca_Corp (strGUID, ClientGUID, ClientName) values (newid(), '" + client + "', '测试企业')");
		TestDatabase.login(client);
		return client;
	}

	/** New file of soft type 11 as the file index saves it, then opened. */
	private static String createAndOpenFile(String client) throws Exception {
		// getFileDetailInfo with file id "-1" gives the detail form of a new file. Only the Data
		// of its first row is set before saving, and the returned file id is then opened so that
		// later listener calls act on it.
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 11, true);
		DatasetHelper.getRecord(info, 0).setValue("Data", "2024年企业测算");
		String file = files.saveFileDetailInfo(info, client, "-1", 11, USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(USER, client, 11, file);
		return file;
	}

	/**
	 * Imitates a screen opening its dataset. Soft type, compute type and file id are set first,
	 * and then params is read as name/value pairs that may overwrite them, as the "ComputeType",
	 * "1" call does. With null SQL, the load runs only if beforeLoadData supplies a statement.
	 * params must have an even length, or params[i + 1] runs past the array.
	 */
	private static SqlDataset load(AbstractDatasetListener listener, String id, String sql, String... params) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setId(id);
		ds.setSql(sql);
		ds.parameters().setValue("SoftType", "11");
		ds.parameters().setValue("ComputeType", "0");
		ds.parameters().setValue("FileGuid", "-1");
		for (int i = 0; i < params.length; i += 2) {
			ds.parameters().setValue(params[i], params[i + 1]);
		}
		// Several tests ignore the returned dataset and call this only for its effect: the SQL
		// update that follows expects rows that this listener call has put in place.
		listener.beforeLoadData(ds);
		if (ds.getSql() != null) {
			ds.load();
		}
		return ds;
	}

	/**
	 * Only the table is written. Tests that need later computations to see the change call
	 * BasicInfoHelper.setProjectBasicInfo afterwards with the reread data.
	 */
	private static void setBasic(String file, String name, String value) throws Exception {
		DBHelper.runSql("update ee_BasicInfo set DataValue='" + value + "' where FileGuid='" + file + "' and Name='" + name + "'");
	}

	/**
	 * Fails the test with the message field=value when no row matches, so a missing row shows as
	 * an assertion failure rather than an index error; with several matches, the first is used.
	 */
	private static Record row(Dataset ds, String field, String value) {
		Record[] rows = ds.findAll(field, value);
		assertTrue(field + "=" + value, rows.length > 0);
		return rows[0];
	}

	/** Basic parameters saved as BasicParamViewModel.saveData does after the table update. */
	private static void enterBasicParameters(String file) throws Exception {
		// The screen load puts the file's ee_BasicInfo rows in place, and the two updates then set
		// a one-year construction period and a five-year computing period, so years 1 to 5 exist
		// and production can start in year 2.
		load(new BasicParamListener(), "dsBasicParam", "select * from ee_BasicInfo where FileGuid=:FileGuid");
		setBasic(file, "建设期(年)", "1");
		setBasic(file, "计算期(年)", "5");
		BasicParamService service = new BasicParamService();
		// The changed values are published before the schedule plan is loaded and the relation
		// data saved, so both are built from periods 1 and 5.
		BasicInfoHelper.setProjectBasicInfo("11", "0", service.getData(file, "0"));
		load(new SchdulePlanListener(), "dsSchdulePlan", null);
		service.saveRelationData(file, "0", "11", false);
	}

	/** One product (10000 吨 at 3000 元, 13% VAT), saved as SellProductParamViewModel.saveData does. */
	private static String enterProduct(String file) throws Exception {
		return enterProduct(file, "钢材", 10000, 3000);
	}

	/**
	 * Adds one product row through the product screen's dataset and repeats the screen's save
	 * sequence. ProductSum is ability × price / 10000, so the default 10000 at 3000 gives 3000,
	 * and 5000 at 2000 gives 1000. The returned strGuid is what the cost screens take as
	 * ProductGuid.
	 */
	private static String enterProduct(String file, String name, double ability, double price) throws Exception {
		SqlDataset products = load(new SellProductParamListener(), "dsSellProductParam",
				"select * from ee_ProductSellInfo where FileGuid=:FileGuid order by Sort,ID");
		// Names the table that the inserted record is saved to; saveDataset below keys its rows on
		// ID.
		products.setOriginTable("ee_ProductSellInfo");
		Record product = products.insertRecord();
		product.setValue("strGuid", StringHelper.getGUID());
		product.setValue("FileGuid", file);
		product.setValue("CallingGuid", "-1");
		product.setValue("SoftType", 11);
		product.setValue("ComputeType", 0);
		product.setValue("Period", 1);
		product.setValue("ProductName", name);
		product.setValue("DesignAbility", ability);
		product.setValue("ProductUnit", "吨");
		product.setValue("AccountGrade", "1");
		product.setValue("SellPrice", price);
		product.setValue("PriceUnit", "元");
		product.setValue("ProductSum", ability * price / 10000);
		// This 13 percent gives the 390 of output tax (3000 × 13%) that the income and tax
		// assertions expect.
		product.setValue("SellTaxPercent", 13);
		// These three services get the dataset that still holds the new unsaved row, so they run
		// before saveDataset, in the screen's order: sell detail records, then product percents,
		// then income results.
		new CommonDataInputService().initSellDetailRecord(file, "2", "0", "11", "-1", products);
		new CommonDataInputService().initProductPercent(file, "0", "11", "-1", false);
		new IncomeResultService().initData(file, "2", "0", "11", "-1", products, false);
		DatasetHelper.saveDataset((DBDataset) products, "ee_ProductSellInfo", "ID");

		return product.getString("strGuid");
	}

	@Test
	public void depreciationFollowsTheAssetValueAndYears() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// With the one-year construction period saved, the schedule plan holds a BuildPeriod of 1
		// and a ReachFirstYear of 2.
		Dataset schedule = DBHelper.runSqlReturnDataset("select * from ee_SchdulePlan where FileGuid='" + file + "'");
		assertEquals(1, schedule.getInt("BuildPeriod"));
		assertEquals(2, schedule.getInt("ReachFirstYear"));

		// depreciation parameters: 机器设备 1000 万元 over 10 years from year 2
		load(new DepreciationParamListener(), "dsDepreciationParam", null);
		// Total 1000 over 10 years from year 2 gives 1000 / 10 = 100 a year. After years 2 to 5,
		// that is 1000 − 4 × 100 = 600 of net value, and year 1 gets nothing.
		DBHelper.runSql("update ee_DepreciationParam set Total=1000, DesYear=10, BeginYear=2 where FileGuid='" + file
				+ "' and Name='机器设备'");
		// the use plan takes the asset values and spreads them by the one-year construction percent
		SqlDataset plan = load(new InvestUsePlanListener(), "dsInvestUsePlan", null);
		// The use plan copies the 1000 into YearImport and, with a single construction year at
		// 100%, puts all of it in Year1.
		Record machine = row(plan, "Name", "机器设备");
		assertEquals(1000, machine.getDouble("YearImport"), 0.001);
		assertEquals(1000, machine.getDouble("Year1"), 0.001);
		assertEquals(0, machine.getDouble("Year2"), 0.001);

		// DataType 1401 selects the depreciation table among those this listener serves.
		SqlDataset dep = load(new DepreciationAndAmortizeListener(), "dsDepreciationAndAmortize", null, "DataType", "1401");
		// head block, then four rows per fixed asset: new value, original value, depreciation, net value
		assertEquals(4 * 3, DatasetHelper.getDatasetRowsCount(dep));
		Record[] blocks = dep.findAll("Name", "机器设备");
		assertEquals(1, blocks.length);
		// The asset's rows are read by offset from its head row, so the assertions hold wherever
		// its block sits in the table.
		int at = DatasetHelper.getRecordIndex(dep, blocks[0]);
		assertEquals(10, blocks[0].getDouble("Total"), 0.001);
		Record value = DatasetHelper.getRecord(dep, at + 1), depreciation = DatasetHelper.getRecord(dep, at + 2),
				net = DatasetHelper.getRecord(dep, at + 3);
		assertEquals(1000, value.getDouble("Year2"), 0.001);
		assertEquals(0, depreciation.getDouble("Year1"), 0.001);
		assertEquals(100, depreciation.getDouble("Year2"), 0.001);
		assertEquals(100, depreciation.getDouble("Year5"), 0.001);
		assertEquals(600, net.getDouble("Year5"), 0.001);
		// the head block sums the assets
		assertEquals(100, DatasetHelper.getRecord(dep, 2).getDouble("Year3"), 0.001);
	}

	@Test
	public void depreciationOfComputeType1LoadsWithoutYears() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// the file's machinery taken as a parameter of compute type 1 (有项目), with the same basic parameters
		load(new DepreciationParamListener(), "dsDepreciationParam", null);
		// Only the machinery row moves to compute type 1.
		DBHelper.runSql("update ee_DepreciationParam set ComputeType=1 where FileGuid='" + file + "' and Name='机器设备'");
		// The basic info is published under compute type "1" but from the type 0 data, so the type
		// 1 screen sees the same construction and computing periods.
		BasicInfoHelper.setProjectBasicInfo("11", "1", new BasicParamService().getData(file, "0"));
		// the screen loads; the model has no depreciation rows of compute type 1
		SqlDataset dep = load(new DepreciationAndAmortizeListener(), "dsDepreciationAndAmortize", null, "DataType", "1401", "ComputeType", "1");
		assertEquals(0, DatasetHelper.getDatasetRowsCount(dep));
	}

	@Test
	public void salesIncomeAndOutputTaxFollowTheProductAndLoad() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// production load: nothing in the construction year, full load after it
		SqlDataset distribute = load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		// Index 13 is taken by position as the row of the first period's production load.
		Record load = DatasetHelper.getRecord(distribute, 13);
		assertEquals(0, load.getDouble("Year1"), 0.001);
		assertEquals(100, load.getDouble("Year2"), 0.001);
		assertEquals(25, DatasetHelper.getRecord(distribute, 0).getDouble("Year3"), 0.001);

		enterProduct(file);

		SqlDataset income = load(new IncomeResultListener(), "dsIncomeResult", null);
		Record total = row(income, "Code", "0");
		// Income is the product's 3000 times the load: 0 in year 1 and 3000 in each of years 2 to
		// 5, so the total is 3000 × 4 = 12000. Row 1.9 carries 13% of 3000, which is 390.
		assertEquals(0, total.getDouble("Year1"), 0.001);
		assertEquals(3000, total.getDouble("Year2"), 0.001);
		assertEquals(3000 * 4, total.getDouble("Total"), 0.001);
		assertEquals(390, row(income, "Code", "1.9").getDouble("Year3"), 0.001);

		// Loaded before the tax result so that its rows exist when the taxes are computed. 27.3
		// below is 0.07 × 390.
		load(new TaxComputeMethodListener(), "dsTaxComputeMethod", null);
		SqlDataset tax = load(new SellTaxResultListener(), "dsSellTaxResult", null);
		assertEquals(390, row(tax, "Name", "销项税额").getDouble("Year2"), 0.001);
		// 城市维护建设税 7% of the VAT due (no input tax in this file)
		assertEquals(27.3, row(tax, "Name", "城市维护建设税").getDouble("Year2"), 0.001);
	}

	@Test
	public void costsFollowTheProductIncomeAndTheCostPercentages() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		String product = enterProduct(file);
		// the product's cost parameters: 原材料费 60% of its income (the model says 50%)
		load(new CostFeeReachYearListener(), "dsCostFee", null, "ProductGuid", product);
		// ReachYear is a percent of the product's income: 60 × 3000 / 100 = 1800 in a full-load
		// year, and 0 in the construction year.
		DBHelper.runSql("update ee_CostReachYear set ReachYear=60 where FileGuid='" + file + "' and Name='原材料费'");

		// DataType 5 together with the product GUID selects that product's own cost table.
		SqlDataset cost = load(new ProductYearCostListener(), "dsProductYearCost", null, "DataType", "5", "ProductGuid", product);
		assertEquals(0, row(cost, "Name", "原材料费").getDouble("Year1"), 0.001);
		assertEquals(1800, row(cost, "Name", "原材料费").getDouble("Year2"), 0.001);
		// 3000 x (60 + 10 + 8 + 2 + 5)%, also in the last year of the computing period
		assertEquals(2550, row(cost, "Name", "总成本费用").getDouble("Year3"), 0.001);
		assertEquals(2550, row(cost, "Name", "总成本费用").getDouble("Year5"), 0.001);
		// input VAT: (1800 + 300 + 60) x 13%
		assertEquals(280.8, row(cost, "Name", "可抵扣进项税额").getDouble("Year2"), 0.001);

		// With a single product, the enterprise cost table (DataType 7) carries the same 2550 as
		// the product's table.
		SqlDataset corp = load(new CorpYearCostListener(), "dsCorpYearCost", null, "DataType", "7");
		assertEquals(2550, row(corp, "Name", "总成本费用").getDouble("Year2"), 0.001);
		assertEquals(2550, row(corp, "Name", "总成本费用").getDouble("Year5"), 0.001);
		load(new TaxComputeMethodListener(), "dsTaxComputeMethod", null);
		SqlDataset tax = load(new SellTaxResultListener(), "dsSellTaxResult", null);
		assertEquals(280.8, row(tax, "Name", "进项税额").getDouble("Year2"), 0.001);
		// VAT due is output tax less input tax: 390 − 280.8 = 109.2.
		assertEquals(390 - 280.8, row(tax, "Name", "应纳增值税").getDouble("Year2"), 0.001);
	}

	@Test
	public void flowFundOfACompanyTypedOnItsScreenFollowsTheEnterpriseCosts() throws Exception {
		String client = login();
		// the type chosen on the client screen is a ClientCatalog GUID (商贸企业): the file's client type is then "2"
		DBHelper.runSql("update ca_Corp set ClientType='b7651bcf-bd07-4c80-a11b-38663b4f1695' where ClientGUID='" + client + "'");
		String file = createAndOpenFile(client);
		enterBasicParameters(file);
		// 成本录入方式 3 puts costs on enterprise rows, so the cost parameters below are loaded with an
		// empty ProductGuid. The basic info is republished so that the later loads see the change.
		setBasic(file, "成本录入方式", "3");
		BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		enterProduct(file);
		// the enterprise's costs as percents of its income: 进价成本 60%, 其他经营费用 10% (the model's)
		load(new CostFeeReachYearListener(), "dsCostFee", null, "ProductGuid", "");
		DBHelper.runSql("update ee_CostReachYear set ReachYear=60 where FileGuid='" + file + "' and Name='进价成本'");
		SqlDataset corp = load(new CorpYearCostListener(), "dsCorpYearCost", null, "DataType", "7");
		assertEquals(1800, row(corp, "Name", "进价成本").getDouble("Year2"), 0.001);
		// 经营成本 is 1800 + 10% of 3000 = 2100 in each full-load year; here it is checked in the last
		// one.
		assertEquals(2100, row(corp, "Name", "经营成本").getDouble("Year5"), 0.001);
		// the input tax of 营业税金及附加 takes the 13% of 进价成本
		assertEquals(1800 * 0.13, row(load(new SellTaxResultListener(), "dsSellTaxResult", null), "Name", "进项税额").getDouble("Year2"), 0.001);

		// turnover days and method 2 (进价成本与经营成本), as the parameter screen saves them
		load(new FlowFundParamListener(), "dsParam", null, "DataType", "11");
		// Forecast holds turnover days per item, with 周转次数 set to 1 and every other item to 0.
		DBHelper.runSql("update ee_FlowFund_Param set Forecast=case Name when '应收账款' then 30 when '存货' then 72 when '应付账款' then 45"
				+ " when '周转次数' then 1 else 0 end where FileGuid='" + file + "' and DataType=11");
		DBHelper.runSql("update ee_FlowFund_Method set EstimateType='2' where FileGuid='" + file + "'");
		// Under EstimateType 2, receivables follow 经营成本 and inventory and payables follow 进价成本.
		// That gives 2100 × 30 / 360 = 175, 1800 × 72 / 360 = 360 and 1800 × 45 / 360 = 225, and
		// the current assets 535 are 175 + 360.
		SqlDataset flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		assertEquals(2100 * 30 / 360.0, row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
		assertEquals(1800 * 72 / 360.0, row(flow, "Name", "存货").getDouble("Year2"), 0.001);
		assertEquals(1800 * 45 / 360.0, row(flow, "Name", "应付账款").getDouble("Year5"), 0.001);
		// cash at the seed's 最低现金比例 0.1 and 流动资金借款利率 0.0435, on liabilities 225 and assets 535
		assertEquals((225 * (1 - 0.0435) * 0.1 + 535 * 0.0435 * 0.1) / (1 - 0.0435 * 0.1), row(flow, "Name", "现金").getDouble("Year2"), 0.001);
	}

	@Test
	public void flowFundOfAnIndustrialCompanyFollowsItsProductsIncomeAndCosts() throws Exception {
		String client = login();
		// 工业企业 chosen on the client screen: the file takes the per-product cost branch (成本录入方式 1)
		DBHelper.runSql("update ca_Corp set ClientType='50b44f24-667f-432c-acab-33851caa1bbd' where ClientGUID='" + client + "'");
		String file = createAndOpenFile(client);
		enterBasicParameters(file);
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		// incomes 3000 and 1000 at the model's cost percents: 原材料费 2000, 燃料动力费 400, 经营成本 3000
		for (String product : new String[] { enterProduct(file), enterProduct(file, "线材", 5000, 2000) }) {
			load(new CostFeeReachYearListener(), "dsCostFee", null, "ProductGuid", product);
			load(new ProductYearCostListener(), "dsProductYearCost", null, "DataType", "5", "ProductGuid", product);
		}
		SqlDataset corp = load(new CorpYearCostListener(), "dsCorpYearCost", null, "DataType", "7");
		// 3000 is the two products' 经营成本 added together.
		assertEquals(3000, row(corp, "Name", "经营成本").getDouble("Year2"), 0.001);

		load(new FlowFundParamListener(), "dsParam", null, "DataType", "11");
		DBHelper.runSql("update ee_FlowFund_Param set Forecast=case Name when '应收账款' then 30 when '存货' then 72 when '应付账款' then 45"
				+ " when '预收账款' then 18 when '周转次数' then 1 else 0 end where FileGuid='" + file + "' and DataType=11");
		// method 1 (产品收入与产品成本): receivables and advances follow the income 4000, the rest the cost
		SqlDataset flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		// Method 1 in numbers: 4000 × 30 / 360 ≈ 333.33, 3000 × 72 / 360 = 600, and 4000 × 18 /
		// 360 = 200.
		assertEquals(4000 * 30 / 360.0, row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
		assertEquals(3000 * 72 / 360.0, row(flow, "Name", "存货").getDouble("Year2"), 0.001);
		assertEquals(4000 * 18 / 360.0, row(flow, "Name", "预收账款").getDouble("Year5"), 0.001);
		// method 2, then 重新计算: 存货 follows 原材料费, 应付账款 原材料费 + 燃料动力费, 应收账款 经营成本
		DBHelper.runSql("update ee_FlowFund_Method set EstimateType='2' where FileGuid='" + file + "'");
		// The results already exist from the load above, so initData with true rebuilds them under
		// method 2 before the screen is reloaded.
		new FlowFundResultService().initData(file, "1101", "0", "11", "-1", true);
		flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		// Method 2 in numbers: 3000 × 30 / 360 = 250, 2000 × 72 / 360 = 400, and 2400 × 45 / 360 =
		// 300.
		assertEquals(3000 * 30 / 360.0, row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
		assertEquals(2000 * 72 / 360.0, row(flow, "Name", "存货").getDouble("Year2"), 0.001);
		assertEquals(2400 * 45 / 360.0, row(flow, "Name", "应付账款").getDouble("Year5"), 0.001);
		assertEquals(4000 * 18 / 360.0, row(flow, "Name", "预收账款").getDouble("Year5"), 0.001);

		// the same company costed 按企业 (成本录入方式 3): the enterprise rows (InputType 2) at the model's 进价成本 70%
		// and 其他经营费用 10%, so 进价成本 2800 and 经营成本 3200; method 2, then method 1
		setBasic(file, "成本录入方式", "3");
		// Republished so that the cost screens loaded next take the enterprise branch. The flow
		// fund results are then rebuilt once per method, each time by initData with true after the
		// EstimateType change.
		BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
		load(new CostFeeReachYearListener(), "dsCostFee", null, "ProductGuid", "");
		load(new CorpYearCostListener(), "dsCorpYearCost", null, "DataType", "7");
		new FlowFundResultService().initData(file, "1101", "0", "11", "-1", true);
		flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		// 3200 × 30 / 360 ≈ 266.67 and 2800 × 72 / 360 = 560.
		assertEquals(3200 * 30 / 360.0, row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
		assertEquals(2800 * 72 / 360.0, row(flow, "Name", "存货").getDouble("Year2"), 0.001);
		DBHelper.runSql("update ee_FlowFund_Method set EstimateType='1' where FileGuid='" + file + "'");
		new FlowFundResultService().initData(file, "1101", "0", "11", "-1", true);
		flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		assertEquals(4000 * 30 / 360.0, row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
	}

	@Test
	public void flowFundMethod4ScalesLastYearByTheIncome() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// a computing period longer than the ten turnover rows
		setBasic(file, "计算期(年)", "12");
		BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		enterProduct(file);
		// method 4 at 20% of the income 3000, on last year's 应收账款 50 of 流动资金 100
		load(new FlowFundParamListener(), "dsParam", null, "DataType", "11");
		// LastYear holds the prior year's balances; only 应收账款 and 流动资金 are non-zero.
		DBHelper.runSql("update ee_FlowFund_Param set LastYear=case Name when '应收账款' then 50 when '流动资金' then 100 else 0 end"
				+ " where FileGuid='" + file + "' and DataType=11");
		// DataValue carries the 20 percent that method 4 applies to the income.
		DBHelper.runSql("update ee_FlowFund_Method set EstimateType='4', DataValue='20' where FileGuid='" + file + "'");
		SqlDataset flow = load(new FlowFundResultListener(), "dsFlowFundResult", null);
		// 50 / 100 × 3000 × 20% = 30. Year 12 lies past the ten turnover rows and must still get
		// the same 30.
		assertEquals(50 * 3000 * 20 / (100 * 100.0), row(flow, "Name", "应收账款").getDouble("Year2"), 0.001);
		assertEquals(50 * 3000 * 20 / (100 * 100.0), row(flow, "Name", "应收账款").getDouble("Year12"), 0.001);
	}

	/**
	 * Sets the machinery total to 1000 and loads the use plan so that the investment is spread
	 * before the loan screen is loaded. The interest test then updates the ee_LoadCondition rows
	 * that this load leaves.
	 */
	private static void enterMachineryAndLoan(String file) throws Exception {
		load(new DepreciationParamListener(), "dsDepreciationParam", null);
		DBHelper.runSql("update ee_DepreciationParam set Total=1000 where FileGuid='" + file + "' and Name='机器设备'");
		load(new InvestUsePlanListener(), "dsInvestUsePlan", null);
		load(new LoanRepaymentTermsListener(), "dsLoan", "select * from ee_LoadCondition where FileGuid=:FileGuid");
	}

	/**
	 * Repeats the loan terms screen's save. The input records of data types 1302 and 1303 come
	 * first, then the accrued interest adjustment factors, then the construction-period interest
	 * proportions, and finally the flow fund result screen is loaded. The interest test calls it
	 * again after each change of FinishInterestTime.
	 */
	private static void saveLoanTerms(String file) throws Exception {
		LoanRepaymentTermsService loans = new LoanRepaymentTermsService();
		loans.initCommonDataInputRecord(file, "0", "11", "1302", "-1");
		loans.initCommonDataInputRecord(file, "0", "11", "1303", "-1");
		loans.initAccruedInterestAdjustmentFactorData(file, "0", "11", "-1", false);
		loans.initConstructionPeriodInterestProportional(file, "0", "11", "-1", false);
		load(new FlowFundResultListener(), "dsFlowFundResult", null);
	}

	@Test
	public void fundRaiseSplitsTheInvestmentByTheCapitalPercent() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// 1000 of machinery; the loan terms screen (one loan, 4.9%) and its save; the flow fund estimate
		enterMachineryAndLoan(file);
		saveLoanTerms(file);

		// the fixed form (55 rows) with the loan's three rows, computed as 按比例 (资金筹措方式 2)
		SqlDataset form = load(new InvestFundRaiseListener(), "dsInvestFundRaise", null, "DataType", "1312", "Period", "1", "FormType", "1");
		assertEquals(55 + 3, DatasetHelper.getDatasetRowsCount(form));
		assertEquals("", new InvestFundRaiseService().compute(file, "1312", "0", "11", "-1", "1", "1", false));
		Dataset raise = DBHelper.runSqlReturnDataset("select * from ee_CommonDataInput where FileGuid='" + file + "' and DataType=1312 order by Sort,ID");
		double loan = row(raise, "Code", "2.2.1").getDouble("Year1"), own = row(raise, "Code", "2.1").getDouble("Year1");
		double interest = row(raise, "Code", "1.2").getDouble("Year1");
		// Loan and interest depend on each other. With own = 0.35 × (1000 + i), loan = 1000 − own
		// and i = loan / 2 × 0.049, the result is i ≈ 15.79, own ≈ 355.53 and loan ≈ 644.47. The
		// assertions therefore check these relations rather than fixed amounts.
		assertEquals(1000, loan + own, 0.001);
		assertEquals(loan, row(raise, "Code", "2.2.1.1").getDouble("Year1"), 0.001);
		// interest on half of the year's draw; own funds are 35% of the investment with its interest
		assertEquals(loan / 2 * 0.049, interest, 0.001);
		assertEquals(0.35, own / (1000 + interest), 0.0001);
		assertEquals(1000 + interest, row(raise, "Code", "2").getDouble("Year1"), 0.001);
		// nothing is invested in year 2: no loan
		assertEquals(0, row(raise, "Code", "2.2.1").getDouble("Year2"), 0.001);

		// two investors; the first one's share typed on the form stays after the compute
		setBasic(file, "合资方数量", "2");
		BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
		// The investor and form screens are reloaded after the investor count changes to 2, so the
		// form is laid out for two investors before a value is typed into it.
		load(new AssetDistributePercentListener(), "dsInvestor", "select * from ee_InvestorName where FileGuid=:FileGuid order by ID");
		load(new InvestFundRaiseListener(), "dsInvestFundRaise", null, "DataType", "1312", "Period", "1", "FormType", "1");
		DBHelper.runSql("update ee_CommonDataInput set Year1=100 where FileGuid='" + file + "' and DataType=1312 and Code='2.1.1.1.1'");
		assertEquals("", new InvestFundRaiseService().compute(file, "1312", "0", "11", "-1", "1", "1", false));
		assertEquals(100, DBHelper.runSqlReturnDouble("select Year1 from ee_CommonDataInput where FileGuid='" + file + "' and DataType=1312 and Code='2.1.1.1.1'"), 0.001);
	}

	@Test
	public void fixedAssetInputTaxOffsetsOnlyYearsWithVatDue() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// no production in year 3, so no VAT is due that year
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		// With Year3 of the first period's load at 0, year 3 has no income, so there is neither
		// output tax nor VAT due that year.
		DBHelper.runSql("update ee_CommonDataInput set Year3=0 where FileGuid='" + file + "' and DataType=1 and Name='第1期生产负荷（%）'");
		enterProduct(file);
		// 500 of deductible input tax on the fixed assets in year 1: 390 is used in year 2, 110 is left
		load(new InvestUsePlanListener(), "dsInvestUsePlan", null);
		DBHelper.runSql("update ee_ForeignDataInput set Year1=500 where FileGuid='" + file + "' and Name='可抵扣固定资产进项税'");
		load(new TaxComputeMethodListener(), "dsTaxComputeMethod", null);
		SqlDataset tax = load(new SellTaxResultListener(), "dsSellTaxResult", null);
		// The 110 that is left is carried past year 3, where nothing is due, and offset in year 4:
		// 390 − 110 = 280.
		assertEquals(390, row(tax, "Name", "抵扣固定资产进项税额").getDouble("Year2"), 0.001);
		assertEquals(0, row(tax, "Name", "抵扣固定资产进项税额").getDouble("Year3"), 0.001);
		assertEquals(0, row(tax, "Name", "应纳增值税").getDouble("Year3"), 0.001);
		assertEquals(390 - 110, row(tax, "Name", "应纳增值税").getDouble("Year4"), 0.001);
	}

	@Test
	public void halfYearlyQuarterlyAndMonthlyInterestIsCompoundedFromThePercent() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		// the loan of 4.9% with its interest settled every half year (2), quarter (3) or month (4)
		enterMachineryAndLoan(file);
		// Each pair is the FinishInterestTime code and the settlements per year it stands for
		// here: 2 → 2, 3 → 4, 4 → 12. Interest is the half-year draw at the effective annual rate
		// (1 + 0.049 / n)^n − 1; for n = 2, that is 1.0245² − 1 = 0.04960025.
		for (int[] time : new int[][] { { 2, 2 }, { 3, 4 }, { 4, 12 } }) {
			DBHelper.runSql("update ee_LoadCondition set FinishInterestTime=" + time[0] + " where FileGuid='" + file + "'");
			// The loan terms are saved again and the form reloaded before each compute, so each
			// round uses the FinishInterestTime just written.
			saveLoanTerms(file);
			load(new InvestFundRaiseListener(), "dsInvestFundRaise", null, "DataType", "1312", "Period", "1", "FormType", "1");
			assertEquals("", new InvestFundRaiseService().compute(file, "1312", "0", "11", "-1", "1", "1", false));
			Dataset raise = DBHelper.runSqlReturnDataset("select * from ee_CommonDataInput where FileGuid='" + file + "' and DataType=1312 order by Sort,ID");
			double loan = row(raise, "Code", "2.2.1").getDouble("Year1");
			assertTrue(loan > 0);
			assertEquals(loan / 2 * (Math.pow(1 + 0.049 / time[1], time[1]) - 1), row(raise, "Code", "1.2").getDouble("Year1"), 0.001);
		}
	}

	@Test
	public void profitPercentsFollowTheInvestorsShares() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		setBasic(file, "合资方数量", "2");
		BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
		// the investor screen makes the two investors; their shares typed there, then 按出资比例重置
		load(new AssetDistributePercentListener(), "dsInvestor", "select * from ee_InvestorName where FileGuid=:FileGuid order by ID");
		// The shares are matched by investor name: 60 for 投资者1 and 40 for every other investor.
		// initInvestProfitPercent with true then rewrites data type 1202 from them, one row per
		// investor over the years.
		DBHelper.runSql("update ee_InvestorName set DataPercent=case Name when '投资者1' then 60 else 40 end where FileGuid='" + file + "'");
		new JointVentureService().initInvestProfitPercent(file, "11", "0", "1202", true);
		Dataset percent = DBHelper.runSqlReturnDataset("select * from ee_CommonDataInput where FileGuid='" + file + "' and DataType=1202 order by Code");
		assertEquals(60, row(percent, "Code", "1").getDouble("Year3"), 0.001);
		assertEquals(40, row(percent, "Code", "2").getDouble("Year5"), 0.001);
	}

	@Test
	public void loadRowsFollowTheGrowingPeriodCount() throws Exception {
		String file = createAndOpenFile(login());
		enterBasicParameters(file);
		load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		// The period count grows to 2 and then to 3. After each step, the basic info is
		// republished and the schedule and load screens are reloaded, so each new period's load
		// row is made as it appears.
		for (String periods : new String[] { "2", "3" }) {
			setBasic(file, "项目分期数", periods);
			BasicInfoHelper.setProjectBasicInfo("11", "0", new BasicParamService().getData(file, "0"));
			load(new SchdulePlanListener(), "dsSchdulePlan", null);
			load(new CommonDataInputListener(), "dsIncomeDistribute", null, "DataType", "1");
		}
		// row 12 + k holds the load of period k: the third period's row is filled when it is added
		Dataset distribute = DBHelper.runSqlReturnDataset("select * from ee_CommonDataInput where FileGuid='" + file + "' and DataType=1 order by Sort,ID");
		// Thirteen rows come before the period rows, plus one row per period, so three periods
		// give 16 rows and index 15 is the third.
		assertEquals(13 + 3, DatasetHelper.getDatasetRowsCount(distribute));
		Record third = DatasetHelper.getRecord(distribute, 15);
		assertEquals("第3期生产负荷（%）", third.getString("Name"));
		assertEquals(100, third.getDouble("Year5"), 0.001);
	}

	@Test
	public void preSaveCheckNamesTheCallingIndustry() throws Exception {
		login();
		// A calling industry row with Field21 20. The pre-save check should report that value as
		// CallingComputeYear and the Name as CallingName; no file has to be open for it.
		DBHelper.runSql("insert into ss_ComboInfo (strGUID, Name, Field21) values ('calling-steel', '钢铁', 20)");
		ParameterSet in = new ParameterSet(), out = new ParameterSet();
		in.setString("CallingGuid", "calling-steel");
		in.setString("ComputeType", "0");
		new BasicParamViewModel().checkDataBeforeSave(in, out);
		assertEquals(20, out.getInt("CallingComputeYear"));
		assertEquals("钢铁", out.getString("CallingName"));
	}

	@Test
	public void screensRefuseWithoutAnOpenedFile() throws Exception {
		// Logged in with no file open, the basic parameter listener is expected to throw
		// CommonRuntimeException with a message. The count afterwards checks that the failed load
		// wrote no ee_BasicInfo rows under an empty FileGuid.
		login();
		try {
			load(new BasicParamListener(), "dsBasicParam", "select * from ee_BasicInfo where FileGuid=:FileGuid");
			fail("no file opened");
		} catch (CommonRuntimeException expected) {
			assertNotNull(expected.getMessage());
		}
		assertEquals(0, DBHelper.runSqlReturnInteger("select count(*) from ee_BasicInfo where FileGuid=''"));
	}
}
