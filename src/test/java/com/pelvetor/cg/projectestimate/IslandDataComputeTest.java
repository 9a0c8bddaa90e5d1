/*
 * Opens a file with 0 building years, 0 production years and 3 compute years, so columns Year0 to
 * Year3 are in use. It creates the rows of data types 202, 203 and 204, enters values by row name,
 * then runs LoanPlanService before FutureService. That order is needed because the future income's
 * interest is read from the finished loan plan.
 */
package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.FutureService;
import com.pelvetor.cg.projectestimate.island.projectparam.biz.LoanPlanService;

/**
 * Existing enterprise data: the repayment plan of the present loans rolls the balance on from
 * last year's long-term loan, and the future income takes its interest from that plan.
 */
public class IslandDataComputeTest {

	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	/**
	 * Matches rows by data type and Name, so initRecord must have created them first.
	 */
	private static void enter(String file, String dataType, String name, String set) throws Exception {
		DBHelper.runSql("update ee_CommonDataInput set " + set + " where DataType=" + dataType + " and Name="
				+ StringHelper.sqlStr(name) + " and FileGuid=" + StringHelper.sqlStr(file));
	}

	/**
	 * Reads back through CommonDataInputService, the same path a screen uses, rather than straight
	 * from the table.
	 */
	private static Record row(String file, String dataType, String name) throws Exception {
		Dataset ds = new CommonDataInputService().getData(file, dataType, "0", "12", "-1", "1", "");
		return ProjectFileFixture.find(ds, "Name", name);
	}

	@Test
	public void loanBalanceRollsOnAndFeedsTheFutureInterest() throws Exception {
		String file = ProjectFileFixture.openFile(0, 0, 3);
		CommonDataInputService input = new CommonDataInputService();
		for (String dataType : new String[] { "202", "203", "204" }) {
			input.initRecord(file, dataType, "0", "12", "-1", "1", "");
		}
		enter(file, "202", "长期借款", "Year1=1000");
		enter(file, "202", "营业收入", "Year1=5000");
		enter(file, "202", "营业成本", "Year1=4000");
		enter(file, "203", "年利率", "Year0=5, Year1=5, Year2=5, Year3=5");
		enter(file, "203", "本年还本", "Year0=0, Year1=200, Year2=200, Year3=600");

		new LoanPlanService().initData(file, "12", "203", "0", "-1", "", "1", true);

		// Trace at 5 %: Year0 ends at last year's loan of 1000. Year1 repays 200 and ends at 800.
		// Year2 pays 800 * 5 % = 40 interest and ends at 600. Year3 repays 600 and ends at 0.
		assertEquals(1000d, row(file, "203", "期末借款余额").getDouble("Year0"), 0.001);
		assertEquals(1000d, row(file, "203", "期初借款余额").getDouble("Year1"), 0.001);
		assertEquals(800d, row(file, "203", "期末借款余额").getDouble("Year1"), 0.001);
		assertEquals(800d, row(file, "203", "期初借款余额").getDouble("Year2"), 0.001);
		assertEquals(40d, row(file, "203", "本年付息").getDouble("Year2"), 0.001);
		assertEquals(0d, row(file, "203", "期末借款余额").getDouble("Year3"), 0.001);

		new FutureService().initData(file, "12", "204", "0", "-1", "", "1", true);
		// The future income copies the plan's Year2 interest of 40 unchanged.
		assertEquals(40d, row(file, "204", "利息支出").getDouble("Year2"), 0.001);
		// 5000 - 4000 - 40
		assertEquals(960d, row(file, "204", "利润总额").getDouble("Year2"), 0.001);
	}
}
