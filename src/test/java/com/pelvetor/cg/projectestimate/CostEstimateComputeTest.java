package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostTotalService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.ReachYearIndirectCostService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee.CorpYearCostListener;
import com.pelvetor.cg.projectestimate.newproject.detailparam.view.costfee.CostFeeReachYearListener;

/**
 * Cost estimate of a new project (cost input method 1): the reach-year costs, partly taken from
 * the indirect costs, split into variable and fixed parts, and spread over the years by the
 * production load of the schedule (1 building year, 1 year to reach production).
 */
public class CostEstimateComputeTest {

	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	private static SqlDataset dataset(String id, String fileGuid) {
		SqlDataset ds = new SqlDataset();
		ds.setId(id);
		ds.parameters().setValue("SoftType", "12");
		ds.parameters().setValue("FileGuid", fileGuid);
		ds.parameters().setValue("ComputeType", "0");
		ds.parameters().setValue("Period", "1");
		return ds;
	}

	private static String file() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		new ReachYearIndirectCostService().initRecord(file, "12", "0", "1");
		DBHelper.runSql("update ee_CostOtherMethod set Fee=50 where Code='1' and FileGuid=" + StringHelper.sqlStr(file));
		new CostFeeReachYearService().initRecord(file, "12", "0", "", "1");
		DBHelper.runSql("update ee_CostReachYear set ReachYear=1000 where XID=100000 and FileGuid=" + StringHelper.sqlStr(file));
		DBHelper.runSql("update ee_CostReachYear set ReachYear=200 where XID=600000 and FileGuid=" + StringHelper.sqlStr(file));
		return file;
	}

	private static double reachYear(Dataset ds, int xid) {
		return ProjectFileFixture.find(ds, "XID", Integer.valueOf(xid)).getDouble("ReachYear");
	}

	@Test
	public void reachYearTotalSplitsIntoVariableAndFixedCost() throws Exception {
		String file = file();
		// the screen's first load
		new CostFeeReachYearListener().beforeLoadData(dataset("dsCostFee", "-1"));

		Dataset ds = new CostFeeReachYearService().getData(file, "12", "", "0", "1");
		// the header sums the direct costs
		assertEquals(1200d, reachYear(ds, 0), 0.001);
		assertEquals(50d, reachYear(ds, 700000), 0.001);
		assertEquals(1250d, reachYear(ds, 9950000), 0.001);
		assertEquals(1000d, reachYear(ds, 9970000), 0.001);
		assertEquals(250d, reachYear(ds, 9980000), 0.001);
		// the indirect costs' base for salary is the salary row alone
		assertEquals(200d, new ReachYearIndirectCostService().getComputeData(file, "12", "0", "1")[2], 0.001);
	}

	@Test
	public void indirectCostsTakeTheDepreciationOfTheReachYear() throws Exception {
		// 2 building years and 1 year to reach production: production is reached in year 4
		String file = ProjectFileFixture.openFile(2, 1, 10);
		for (int sort = 1; sort <= 4; sort++) {
			DBHelper.runSql("insert into ee_CommonDataInput (FileGuid, DataType, ComputeType, SoftType, CallingGuid, Sort, Year4, Year5)"
					+ " values (" + StringHelper.sqlStr(file) + ", 1401, 0, 12, '-1', " + sort + ", " + 10 * sort + ", " + 100 * sort + ")");
		}
		assertEquals(30d, new ReachYearIndirectCostService().getComputeData(file, "12", "0", "1")[7], 0.001);
	}

	@Test
	public void yearlyCostsFollowTheProductionLoad() throws Exception {
		String file = file();
		new CostFeeReachYearListener().beforeLoadData(dataset("dsCostFee", "-1"));
		// the income screen opened before the basic parameters are saved finds no schedule
		CommonDataInputService input = new CommonDataInputService();
		input.initRecord(file, "1", "0", "12", "-1", "1", "");
		input.initIncomeDistributeData(file, "0", "12", "-1", false);
		// saving them makes the schedule and fills its years; regenerating the income parameters
		// then sets the production load and the tax rate
		new BasicParamService().saveRelationData(file, "0", "12", false);
		input.initIncomeDistributeData(file, "0", "12", "-1", true);
		Dataset income = input.getData(file, "1", "0", "12", "-1", "", "");
		assertEquals(0d, ProjectFileFixture.find(income, "Code", "1").getDouble("Year1"), 0.001);
		assertEquals(25d, ProjectFileFixture.find(income, "Code", "1").getDouble("Year2"), 0.001);

		SqlDataset ds = dataset("dsCorpYearCost", file);
		new CorpYearCostListener().beforeLoadData(ds);

		// raw materials are all variable: year 2 runs at the ramp load of 70 %
		assertEquals(0d, ProjectFileFixture.find(ds, "Code", "100000").getDouble("Year1"), 0.001);
		assertEquals(700d, ProjectFileFixture.find(ds, "Code", "100000").getDouble("Year2"), 0.001);
		assertEquals(1000d, ProjectFileFixture.find(ds, "Code", "100000").getDouble("Year3"), 0.001);
		assertEquals(1000d, ProjectFileFixture.find(ds, "Code", "100000").getDouble("Year10"), 0.001);
		// salary is fixed: the full amount from the first production year on
		assertEquals(200d, ProjectFileFixture.find(ds, "Code", "600000").getDouble("Year2"), 0.001);
		assertEquals(8700d, ProjectFileFixture.find(ds, "Code", "100000").getDouble("Total"), 0.001);
		// total = 700 + 200 + 50 (repair)
		assertEquals(950d, ProjectFileFixture.find(ds, "Code", "9950000").getDouble("Year2"), 0.001);
		// of which variable: the raw materials at the 70 % load; fixed: the rest
		assertEquals(700d, ProjectFileFixture.find(ds, "Code", "9970000").getDouble("Year2"), 0.001);
		assertEquals(250d, ProjectFileFixture.find(ds, "Code", "9980000").getDouble("Year2"), 0.001);
		// input tax of the raw materials at 13 %
		assertEquals(91d, ProjectFileFixture.find(ds, "Code", "9").getDouble("Year2"), 0.001);
	}

	@Test
	public void corpYearlyCostsOfWorkshopCostingTakeEveryProductRow() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		ProjectFileFixture.setBasicValue(file, "成本输入方式", 4);
		BasicInfoHelper.setProjectBasicInfo("12", "0", null);
		String[] title = CostModuelService.getModuleTitleGuid("12", "0");
		// one product whose reach-year costs are raw materials 1000 (the first cost row) and salary 200
		new CostFeeReachYearService().initRecord(file, "12", "0", "pA", "1");
		DBHelper.runSql("update ee_CostReachYear set ReachYear=1000 where XID=100000 and FileGuid=" + StringHelper.sqlStr(file));
		DBHelper.runSql("update ee_CostReachYear set ReachYear=200 where XID=600000 and FileGuid=" + StringHelper.sqlStr(file));
		CostTotalService costs = new CostTotalService();
		costs.initProductEveryYearData(file, "5", "0", "12", "-1", "pA", title[2], title[0], "1", true);
		costs.initCorpYearCostData(file, "7", "0", "12", "-1", "", "1", false);
		Dataset corp = DBHelper.runSqlReturnDataset("select Code,Year3 from ee_CommonDataInput where DataType=7 and FileGuid="
				+ StringHelper.sqlStr(file));
		assertEquals(1000d, ProjectFileFixture.find(corp, "Code", "100000").getDouble("Year3"), 0.001);
		assertEquals(200d, ProjectFileFixture.find(corp, "Code", "600000").getDouble("Year3"), 0.001);
	}
}
