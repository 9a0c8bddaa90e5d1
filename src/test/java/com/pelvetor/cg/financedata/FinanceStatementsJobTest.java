/*
 * Runs FinanceDataService directly on the in-memory finance database, with no web layer. Each test
 * opens a fresh industrial client through FinanceTestDatabase and enters statements. It then calls
 * the service's compute, check and month-management methods and reads the results back. After a
 * statement changes, the net cash flow check is recomputed before it is read again.
 */
package com.pelvetor.cg.financedata;

import static com.pelvetor.cg.financedata.FinanceTestDatabase.v;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.test.TestDatabase;

/**
 * The statements of a client: two year-ends entered, the cash flow computed from them, and the
 * error check comparing the net cash flow with the change of cash; the months chosen and deleted.
 */
public class FinanceStatementsJobTest {

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	@Test
	public void cashFlowAndErrorCheckFollowFromTheStatements() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		FinanceTestDatabase.twoYearEnds(client);
		FinanceDataService service = new FinanceDataService();
		service.computeCashFlowFinanceData(client, new String[] { "202312" }, true);
		service.computeNetCashFlowFinanceData(client, new String[] { "202312" }, true);

		// getMonthGUID maps yyyymm strings to the client's month GUIDs; DataType 3 is the cash
		// flow statement and Data0 its only month here.
		Dataset cash = service.getFinanceData(client, service.getMonthGUID(client, new String[] { "202312" }), 3);
		// 35 + 5 - 10 - 20 + 15 = 25 from operations, 10 from the smaller fixed assets, -5 from financing
		assertEquals(25, cash.find("ProjectName", "经营活动产生的现金流量净额").getDouble("Data0"), 0.001);
		// 30 = 25 + 10 − 5, which also matches cash going from 100 to 130 on the balance sheets.
		assertEquals(30, cash.find("ProjectName", "现金及现金等价物净增加额").getDouble("Data0"), 0.001);
		// check[0] is the net cash flow and check[1] the change of cash; equal values mean the
		// check finds no error.
		double[] check = service.getNetCashFlowFinanceData(client, "202312");
		assertEquals(30, check[0], 0.001);
		assertEquals(30, check[1], 0.001);

		// a net profit that the balance sheet does not show: the check finds the difference
		FinanceTestDatabase.enter(client, "202312", 2, "净利润", v(40));
		// Only the net cash flow moves, by the 5 that 40 exceeds the earlier 35, while the change
		// of cash stays 30.
		service.computeNetCashFlowFinanceData(client, new String[] { "202312" }, true);
		check = service.getNetCashFlowFinanceData(client, "202312");
		assertEquals(35, check[0], 0.001);
		assertEquals(30, check[1], 0.001);
	}

	@Test
	public void errorCheckWithoutTheLastYearEndIsRefused() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		FinanceTestDatabase.twoYearEnds(client);
		try {
			// 202212 is the earliest year end entered, so there is no balance sheet a year before
			// it and the service throws.
			new FinanceDataService().getNetCashFlowFinanceData(client, "202212");
			fail("2021-12 has no balance sheet");
		} catch (Exception ex) {
			// The exact message text is asserted, not just that an exception occurred.
			assertEquals("没有去年同期的资产负债表数据，无法查错！", ex.getMessage());
		}
	}

	@Test
	public void monthsAreAddedOnceChosenAndDeleted() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		FinanceDataService service = new FinanceDataService();
		String first = service.addClientYearMonth(client, "202312");
		// Adding a month that already exists returns its GUID instead of a second row.
		assertEquals(first, service.addClientYearMonth(client, "202312"));
		service.addClientYearMonth(client, "202406");
		// twoYearEnds adds 202212 and reuses 202312, so the client ends with three months.
		FinanceTestDatabase.twoYearEnds(client);

		Dataset months = service.getSelectedYearMonth(TestDatabase.USER, client);
		assertEquals(3, months.recordSet().size());
		for (months.moveFirst(); !months.isLast(); months.moveNext()) {
			// Every month except 202406 is marked selected.
			months.setBoolean("IsSelected", !"202406".equals(months.getString("YearMonth")));
		}
		String selected = service.saveSelectedYearMonth(TestDatabase.USER, client, months);
		// The saved selection comes back as comma-separated GUIDs, which map back to the two
		// chosen months in ascending order.
		assertEquals("202212,202312", StringHelper.join(service.getMonthByGUID(client, StringHelper.split(selected, ",")), ","));

		service.deleteFinanceYearMonthData(client, new String[] { "202212" });
		String rest = service.getDefaultClientYearMonth(TestDatabase.USER, client);
		// After 202212 is deleted, only 202312 remains in the default selection, and 2022 has no
		// months left.
		assertEquals("202312", StringHelper.join(service.getMonthByGUID(client, StringHelper.split(rest, ",")), ","));
		assertTrue(service.getClientExistFianceYearMonth(client, 2022).length() == 0);
	}
}
