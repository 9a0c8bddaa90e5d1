/*
 * Each test checks a SQL shape the project estimate runs. The first copies ee_Invest rows for two
 * periods through InvestEstimateListener and sums them by code. The second reads a join whose
 * column alias is written as a quoted string. The third runs the workshop cost initialisation
 * twice and counts the rows. Every test opens its own file through ProjectFileFixture, and
 * tearDown closes the database after it.
 */
package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopCostService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.view.InvestEstimateListener;

/**
 * T-SQL forms of the project estimate that the database stand-in has to take: the investment
 * summary over the periods (SELECT ... INTO ##temp) and the workshop cost rows with one proportion
 * column per product (column aliases written as strings, as WorkshopCostAdminViewModel builds them).
 */
public class ProjectSqlFormsTest {

	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	/**
	 * The same listener is called once per period; only the Period parameter changes.
	 */
	private static void load(String period) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setId("dsInvest");
		ds.setOriginTable("ee_Invest");
		ds.parameters().setValue("SoftType", "12");
		ds.parameters().setValue("FileGuid", "-1");
		ds.parameters().setValue("ComputeType", "0");
		ds.parameters().setValue("Period", period);
		new InvestEstimateListener().beforeLoadData(ds);
	}

	@Test
	public void investmentSummaryAddsThePeriods() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		// The period count is changed after openFile, so the basic info is set again, as openFile
		// does after its own updates.
		ProjectFileFixture.setBasicValue(file, "项目期数", 2);
		BasicInfoHelper.setProjectBasicInfo("12", "0", null);
		load("1");
		load("2");
		// Price = 100 * Period gives 100 in period 1 and 200 in period 2, so the summary row
		// should hold 300.
		DBHelper.runSql("update ee_Invest set Price = 100 * Period where FileGuid=" + StringHelper.sqlStr(file) + " and Code='1.1.1.1'");

		Dataset total = new InvestEstimateService().totalEstimateInvestByMultiPeriod(file, "12", "0");
		assertEquals(300d, ProjectFileFixture.find(total, "Code", "1.1.1.1").getDouble("Price"), 0.001);
		// The summed row carries Period 0 rather than either source period.
		assertEquals(0, ProjectFileFixture.find(total, "Code", "1.1.1.1").getInt("Period"));
	}

	@Test
	public void workshopCostRowsCarryAProportionColumnPerProduct() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		DBHelper.runSql("insert into ee_Cost_WorkshopCost (strGUID, FileGUID, WorkshopGUID, DataType, Sort) values ('wc1', "
				+ StringHelper.sqlStr(file) + ", 'ws1', 1, 1)");
		DBHelper.runSql("insert into ee_Cost_WorkshopCostProduct (WorkshopCostGUID, ProductDataGUID, DataType, Proportion) values ('wc1', 'pA', 1, 0.25)");
		// sqlStr quotes the alias as a string literal; the assertion shows the column is still
		// read back under the plain name pA_Proportion.
		Dataset ds = DBHelper.runSqlReturnDataset(" select A.* , B.Proportion  as " + StringHelper.sqlStr("pA_Proportion")
				+ " from ee_Cost_WorkshopCost A  , ee_Cost_WorkshopCostProduct B where a.FileGUID = " + StringHelper.sqlStr(file)
				+ " AND a.WorkshopGUID = 'ws1' AND a.DataType = 1 AND A.strGUID = B.WorkshopCostGUID  AND B.ProductDataGUID = 'pA'"
				+ " AND B.DataType = 1 order by A.Sort ");
		// The join yields a single row here, so getCurrent reads that row.
		assertEquals(0.25d, ds.getCurrent().getDouble("pA_Proportion"), 0.0001);
	}

	@Test
	public void workshopCostRowsAreLinkedOncePerProduct() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		DBHelper.runSql("insert into ee_Cost_ProductData (strGUID, FileGUID, WorkshopGUID, Sort) values ('pA', "
				+ StringHelper.sqlStr(file) + ", 'ws1', 1)");
		// the 车间成本 page loaded twice
		new CostWorkshopCostService().initWorkshopCostData(file, "ws1", 1, "");
		// The second call must not add rows: both tables hold 5 rows after two calls, one product
		// link per cost row for the single product pA.
		new CostWorkshopCostService().initWorkshopCostData(file, "ws1", 1, "");
		assertEquals(5, DBHelper.runSqlReturnInteger("select count(*) from ee_Cost_WorkshopCost where FileGUID=" + StringHelper.sqlStr(file)));
		assertEquals(5, DBHelper.runSqlReturnInteger("select count(*) from ee_Cost_WorkshopCostProduct where FileGUID=" + StringHelper.sqlStr(file)));
	}
}
