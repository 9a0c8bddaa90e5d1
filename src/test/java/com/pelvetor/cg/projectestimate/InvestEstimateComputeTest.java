/*
 * Each test opens a fresh project file through ProjectFileFixture (1 building year, 1 production
 * year, 10 compute years) and loads the estimate screen's datasets through InvestEstimateListener.
 * It then writes entered values straight into ee_Invest and calls InvestEstimateService to price
 * the rows or sum them. The listener load has to come first: the updates only change rows that
 * already exist for the file, so without it they would silently change nothing.
 */
package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.view.InvestEstimateListener;

/**
 * The investment estimate of a new project: the listener copies the model rows into the open
 * file, the estimate formulas price the rows from the entered guide values, and the result table
 * sums them by fee catalog.
 */
public class InvestEstimateComputeTest {

	/**
	 * Runs after every test so that the next test opens a new database and file instead of seeing
	 * rows left by this one.
	 */
	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	/**
	 * Builds the parameters a screen passes: soft type 12, compute type 0 and period 1, with
	 * FileGuid "-1" rather than the fixture's guid, and lets the listener fill the dataset from
	 * them.
	 */
	private static SqlDataset loadByListener(String id, String table) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setId(id);
		ds.setOriginTable(table);
		ds.parameters().setValue("SoftType", "12");
		ds.parameters().setValue("FileGuid", "-1");
		ds.parameters().setValue("ComputeType", "0");
		ds.parameters().setValue("Period", "1");
		new InvestEstimateListener().beforeLoadData(ds);
		return ds;
	}

	/**
	 * The set clause is pasted in as raw SQL, so callers pass column lists such as "Guide=1130,
	 * TaxPercent=13"; the row is matched by file guid and code.
	 */
	private static void enter(String fileGuid, String code, String set) throws Exception {
		DBHelper.runSql("update ee_Invest set " + set + " where FileGuid=" + StringHelper.sqlStr(fileGuid) + " and Code='" + code + "'");
	}

	@Test
	public void pricesFollowTheEnteredGuidesAndTheResultSumsByFee() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		SqlDataset dsInvest = loadByListener("dsInvest", "ee_Invest");
		// The listener leaves the title guid in the dataset parameters; the same literal is handed
		// to the service calls below.
		assertEquals("ce11-invest-title", dsInvest.parameters().getString("TitleGuid"));
		loadByListener("dsFeeCatalog", "ee_Invest_FeeCatalog");

		enter(file, "1.1.1.1", "Guide=500");
		enter(file, "1.1.1.2", "Guide=1130, TaxPercent=13");
		enter(file, "2.2", "Guide=200");
		InvestEstimateService service = new InvestEstimateService();
		// the view model runs it twice, so that parents hold the priced children
		service.compputeInvestInput(file, "12", "0", "1", "ce11-invest-title");
		service.compputeInvestInput(file, "12", "0", "1", "ce11-invest-title");

		Dataset ds = service.getData(file, "1", "0");
		assertEquals(500d, ProjectFileFixture.find(ds, "Code", "1.1.1.1").getDouble("Price"), 0.001);
		assertEquals(113d, ProjectFileFixture.find(ds, "Code", "1.1.1.3").getDouble("Price"), 0.001);
		// 1743 matches 500 + 1130 + 113, the three priced rows under code 1.
		assertEquals(1743d, ProjectFileFixture.find(ds, "Code", "1").getDouble("Price"), 0.001);
		// 34.86 is 2 % of 1743, and 98.89 below is 5 % of 1743 + 234.86; these assertions pin
		// those results.
		assertEquals(34.86d, ProjectFileFixture.find(ds, "Code", "2.1").getDouble("Price"), 0.001);
		assertEquals(98.89d, ProjectFileFixture.find(ds, "Code", "3.1").getDouble("Price"), 0.001);
		// tax contained in the tax-inclusive equipment price: 1130 - 1130 / 1.13
		assertEquals(130d, ProjectFileFixture.find(ds, "Code", "1.1.1.2").getDouble("TaxSum"), 0.001);

		Dataset result = service.computeInvestEstimateResult(file, "12", "0", "1", "ce11-invest-title");
		int rows = DatasetHelper.getDatasetRowsCount(result);
		// The total row sits second from the end, which is why the index is rows - 2 on a
		// zero-based count.
		Record total = DatasetHelper.getRecord(result, rows - 2);
		assertEquals("建设投资合计", total.getString("ProjectName"));
		// 1743 + 234.86 + 98.89
		assertEquals(2076.75d, total.getDouble("Total"), 0.001);
		// The two entered guides land in separate fee columns of the total row: 500 in Field1 and
		// 1130 in Field2.
		assertEquals(500d, total.getDouble("Field1"), 0.001);
		assertEquals(1130d, total.getDouble("Field2"), 0.001);
		Record works = ProjectFileFixture.find(result, "Code", "1");
		assertEquals(1743d, works.getDouble("Total"), 0.001);
		// 1743 / 2076.75 * 100 = 83.93, so Percent is each row's share of the construction total.
		assertEquals(83.93d, works.getDouble("Percent"), 0.001);
	}

	@Test
	public void theAllPeriodSummaryKeepsARowWithAnEmptyFeeName() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		loadByListener("dsInvest", "ee_Invest");
		// An empty FeeName must not drop the row from the all-period summary; the row is still
		// found by its code and keeps its project name.
		enter(file, "1.1.1.1", "FeeName=''");
		Dataset total = new InvestEstimateService().totalEstimateInvestByMultiPeriod(file, "12", "0");
		assertEquals("生产车间", ProjectFileFixture.find(total, "Code", "1.1.1.1").getString("ProjectName"));
	}

	@Test
	public void aScreenOpenedWithoutAnOpenedClientIsRefused() throws Exception {
		ProjectFileFixture.openFile(1, 1, 10);
		// With the account's opened client cleared, the listener throws before it loads anything.
		// indexOf tolerates extra text around the expected message, which asks the user to pick a
		// client in client management first.
		new com.pelvetor.common.helper.SessionHelper().getAccount().setOpenedClientGuid("");
		BizHelper.setOpenFileGuid("12", "-1");
		try {
			loadByListener("dsInvest", "ee_Invest");
			fail("no client is opened");
		} catch (CommonRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("请先进入客户管理中选择要操作的客户") >= 0);
		}
	}
}
