/*
 * Each test opens a client through FinanceTestDatabase and drives StatisticAdminService. The
 * service first creates a table's rows with initStatisticRecord, then fills them with the init
 * data methods, and the results are read back through the DAOs. The tests cover the selected
 * statistic years, the monthly working capital computed from balance sheets, and the 2023
 * income-statement costs. Those costs are spread over cost products in proportion to their
 * production costs or by a fixed share, then summed back into the total-cost and per-product
 * tables. tearDown closes the database after each test.
 */
package com.pelvetor.cg.statisticadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.financedata.FinanceTestDatabase;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.statisticadmin.biz.StatisticAdminService;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.test.TestDatabase;

/**
 * The statistics of a client: the statistic years, the monthly flow-fund statistics computed from
 * the balance sheets, and the costs of the income statement distributed to the cost products by
 * their production costs.
 */
public class StatisticsJobTest {

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/**
	 * Inserts a cost product under a new guid for the client; the guid returned is used as
	 * ProductGUID everywhere below.
	 */
	private static String costProduct(String client, String name) throws Exception {
		String guid = StringHelper.getGUID();
		DBHelper.runSql("insert into es_Cost_ProductInfo (strGuid, ClientGuid, Name) values (" + StringHelper.sqlStr(guid) + ","
				+ StringHelper.sqlStr(client) + "," + StringHelper.sqlStr(name) + ")");
		return guid;
	}

	/** The product cost table of one product as its screen opens it, with the production cost entered. */
	private static void productCost(String client, String product, double cost) throws Exception {
		// The order matters: the record init creates the product's rows, the product cost init
		// fills them for 2022 and 2023, and only then is the 2023 production cost written over
		// them.
		StatisticAdminService service = new StatisticAdminService();
		service.initStatisticRecord(client, 6, FinanceTestDatabase.INDUSTRY, product, false, "");
		service.initProductCostData("", client, "", product, "2022,2023", false);
		DBHelper.runSql("update es_CommonDataInput set Data_2023=" + cost + " where ClientGUID=" + StringHelper.sqlStr(client)
				+ " and DataType=6 and ProductGUID=" + StringHelper.sqlStr(product) + " and ProjectName='生产成本'");
	}

	@Test
	public void yearsFlowFundStatisticsAndDistribution() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		FinanceTestDatabase.twoYearEnds(client);
		// 2021 is stored unselected, so only 2022 and 2023 come back, joined by a comma in the
		// asserted order even though 2023 was inserted first.
		DBHelper.runSql("insert into es_StatisticYear (ClientGUID, YearName, IsSelected) values (" + StringHelper.sqlStr(client)
				+ ", '2023', 1), (" + StringHelper.sqlStr(client) + ", '2022', 1), (" + StringHelper.sqlStr(client) + ", '2021', 0)");
		StatisticAdminService service = new StatisticAdminService();
		assertEquals("2022,2023", service.getStatisticYear(client, true));

		// monthly statistics of 2022: November and December have balance sheets, each month is computed from its own
		FinanceTestDatabase.enter(client, "202211", 1, "货币资金", FinanceTestDatabase.v(40), "应收账款净额", FinanceTestDatabase.v(30),
				"应付账款", FinanceTestDatabase.v(20));
		service.initFlowFundStatisticRecord(client, "2022");
		service.initFlowFundStatisticData(client, "2022", false);
		Dataset flow = new CaFlowFundFinanceDAO().getFlowFundFinanceData(client, "9", "2022");
		// November's working capital is 40 + 30 - 20 = 50.
		assertEquals(50, flow.find("ProjectName", "营运资金").getDouble("Field11"), 0.001);
		assertEquals(190, flow.find("ProjectName", "营运资金").getDouble("Field12"), 0.001);
		// The yearly figure is (50 + 190) / 12 = 20, so months without a balance sheet add nothing
		// but still count in the division.
		assertEquals(240 / 12.0, flow.find("ProjectName", "营运资金").getDouble("Field00"), 0.01);
		service.initStatisticRecord(client, 10, false, "");
		service.initStatisticData(client, 10, "", "2022", true);
		Dataset fund = new EsCommonDataInputDAO().getStatisticData(client, 10, "", "2022");
		// The maximum working capital is the larger of the two monthly values, 190.
		assertEquals(190, fund.find("ProjectName", "流动资金最大值").getDouble("Data_2022"), 0.001);

		// 2023 costs of the income statement by the production costs 300 and 200
		String a = costProduct(client, "A类产品");
		String b = costProduct(client, "B类产品");
		productCost(client, a, 300);
		productCost(client, b, 200);
		// B's share is 200 / (300 + 200) = 40 %: 380 * 0.4 = 152 of main business cost and 440 *
		// 0.4 = 176 of total costs, where 380 and 440 are the income-statement figures the trade
		// test reads directly.
		service.distributionProductCostFee(client, "", "", b, "2022,2023");
		Dataset costB = new EsCommonDataInputDAO().getStatisticData(client, 6, b, "2023");
		assertEquals(152, costB.find("ProjectName", "主营业务成本").getDouble("Data_2023"), 0.001);
		assertEquals(176, costB.find("ProjectName", "成本费用合计").getDouble("Data_2023"), 0.001);
		// a fixed share replaces the one of the production costs
		DBHelper.runSql("update es_Cost_ProductInfo set DistributePercent=0.5 where strGuid=" + StringHelper.sqlStr(a));
		// With DistributePercent 0.5, A takes 380 * 0.5 = 190 instead of its 60 % production-cost
		// share, and 440 * 0.5 = 220 of the total costs.
		service.distributionProductCostFee(client, "", "", a, "2023");
		Dataset costA = new EsCommonDataInputDAO().getStatisticData(client, 6, a, "2023");
		assertEquals(190, costA.find("ProjectName", "主营业务成本").getDouble("Data_2023"), 0.001);

		// the total costs add up the cost products (A 220, B 176); each product keeps its own share of them
		service.initStatisticRecord(client, 7, FinanceTestDatabase.INDUSTRY, false, "");
		service.initStatisticData(client, 7, "", "2023", true);
		Dataset total = new EsCommonDataInputDAO().getStatisticData(client, 7, "", "2023");
		// 342 = 190 + 152 and 396 = 220 + 176.
		assertEquals(342, total.find("ProjectName", "主营业务成本").getDouble("Data_2023"), 0.001);
		assertEquals(396, total.find("ProjectName", "成本费用合计").getDouble("Data_2023"), 0.001);
		for (String product : new String[] { a, b }) {
			service.initStatisticRecord(client, 8, FinanceTestDatabase.INDUSTRY, product, false, "");
			service.initStatisticData(client, 8, product, "2023", true);
		}
		assertEquals(220, new EsCommonDataInputDAO().getStatisticData(client, 8, a, "2023").find("ProjectName", "产品成本费用").getDouble("Data_2023"), 0.001);
		// B's share of the summed costs is 176 / 396 * 100 = 44.44.
		assertEquals(44.44, new EsCommonDataInputDAO().getStatisticData(client, 8, b, "2023").find("ProjectName", "产品成本占比").getDouble("Data_2023"), 0.001);
	}

	@Test
	public void aTradeCompanysTotalCostsComeFromItsIncomeStatement() throws Exception {
		// This client type guid is passed both to openClient and to initStatisticRecord, so the
		// total costs are taken from the income statement without any cost products.
		String trade = "b7651bcf-bd07-4c80-a11b-38663b4f1695";
		String client = FinanceTestDatabase.openClient(trade);
		FinanceTestDatabase.twoYearEnds(client);
		StatisticAdminService service = new StatisticAdminService();
		service.initStatisticRecord(client, 7, trade, false, "");
		service.initStatisticData(client, 7, "", "2023", true);
		Dataset total = new EsCommonDataInputDAO().getStatisticData(client, 7, "", "2023");
		assertEquals(380, total.find("ProjectName", "主营业务成本").getDouble("Data_2023"), 0.001);
		assertEquals(440, total.find("ProjectName", "成本费用合计").getDouble("Data_2023"), 0.001);
	}

	@Test
	public void productCostsWithoutAProductAreRefusedAndSalesAreKept() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		StatisticAdminService service = new StatisticAdminService();
		try {
			// Opening the product cost table with an empty product guid for this client type
			// throws. The catch takes any exception, so the message check is what tells this
			// refusal apart from other failures.
			service.initStatisticRecord(client, 6, FinanceTestDatabase.INDUSTRY, "", false, "");
			fail("an industrial client's product costs need a product");
		} catch (Exception ex) {
			assertEquals("无法获得产品参数！", ex.getMessage());
		}
		// the sales of a product of the product list stay when the sales table is opened again
		String product = StringHelper.getGUID();
		// The product is entered as a DataType 2 row with unit 吨, and its guid is then used as the
		// sales table's product.
		DBHelper.runSql("insert into es_CommonDataInput (strGUID, ClientGUID, ClientTypeGUID, DataType, ProjectName, Grade, Unit) values ("
				+ StringHelper.sqlStr(product) + "," + StringHelper.sqlStr(client) + ",'" + FinanceTestDatabase.INDUSTRY + "', 2, '甲产品', '万', '吨')");
		service.initStatisticRecord(client, 5, FinanceTestDatabase.INDUSTRY, product, false, "");
		DBHelper.runSql("update es_CommonDataInput set Data_2023=90 where ClientGUID=" + StringHelper.sqlStr(client) + " and DataType=5 and ProjectName='销售量'");
		// Running the init a second time must keep the 90 entered in between.
		service.initStatisticRecord(client, 5, FinanceTestDatabase.INDUSTRY, product, false, "");
		Dataset sales = new EsCommonDataInputDAO().getStatisticData(client, 5, product, "2023");
		assertEquals(90, sales.find("ProjectName", "销售量").getDouble("Data_2023"), 0.001);
		// The average price's unit joins 元 with the product's unit 吨.
		assertEquals("元/吨", sales.find("ProjectName", "平均售价").getString("Unit"));
	}
}
