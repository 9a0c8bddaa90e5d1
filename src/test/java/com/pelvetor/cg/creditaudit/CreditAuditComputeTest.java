/*
 * Runs the credit audit computations of a type 10 file through its services, screen listeners and
 * DAOs against the grade test database, adding the credit audit model script when the model is
 * absent. Each test creates a client through GradeTestDatabase and opens a file of credit year
 * 2025 for period 202412. It then sets inputs by SQL updates or screen datasets, triggers the
 * initData and compute calls, and reads results back through getData. Screens are loaded before
 * the updates, because the updates change rows that those loads put in place.
 */
package com.pelvetor.cg.creditaudit;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.creditaudit.biz.BorderCheckComputeService;
import com.pelvetor.cg.creditaudit.biz.BorderCheckRatifyService;
import com.pelvetor.cg.creditaudit.biz.CommonDataInputService;
import com.pelvetor.cg.creditaudit.biz.MultiYearDataInputService;
import com.pelvetor.cg.creditaudit.biz.SingleParamService;
import com.pelvetor.cg.creditaudit.dao.CraBorderCheckComputeDAO;
import com.pelvetor.cg.creditaudit.dao.CraBorderCheckRatifyDAO;
import com.pelvetor.cg.creditaudit.view.DsCommonDataInputDatasetListener;
import com.pelvetor.cg.creditaudit.view.DsMultiYearDataInputDatasetListener;
import com.pelvetor.cg.creditaudit.view.DsSingleParamDatasetListener;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * A credit audit file (type 10) of an opened client, of the seeded model, as its screens run it: the
 * border check from the other credit lines, the single parameters and the boundary; the multi-year
 * profit and free cash flow from the repayment plan; the debt service of the credit year.
 */
public class CreditAuditComputeTest {

	/**
	 * Seeds the model through a separate JDBC connection to mem:corpcg, with the same
	 * compatibility options, running creditaudit-data.sql read as UTF-8. The count on ca-model-1
	 * keeps the script from running again when the model is already present.
	 */
	@Before
	public void setUp() throws Exception {
		GradeTestDatabase.open();
		if (DBHelper.runSqlReturnInteger("select count(*) from bs_ModuleFile_CreditAudit where strGUID='ca-model-1'") == 0) {
			Connection conn = DriverManager.getConnection("jdbc:tsql:h2:mem:corpcg;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;"
					+ "DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", "sa", "");
			Reader reader = new InputStreamReader(getClass().getResourceAsStream("/db/creditaudit-data.sql"), "UTF-8");
			RunScript.execute(conn, reader);
			conn.close();
		}
	}

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/** An opened client with an opened audit file of credit year 2025, current period 202412. */
	private static String[] openedFile() throws Exception {
		// The detail form's rows are found by Name rather than by position.
		String client = GradeTestDatabase.newCorp("滇西建材公司");
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 10, true);
		info.find("Name", "授信年份").setValue("Data", "2025");
		info.find("Name", "“本期”所指年月份").setValue("Data", "202412");
		String file = files.saveFileDetailInfo(info, client, "-1", 10, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(TestDatabase.USER, client, 10, file);
		return new String[] { client, file };
	}

	/** The dataset of a screen as its listener loads it. */
	private static SqlDataset load(String sql, String client, String file, int dataType, int year, int term,
			com.dornelia.quickclick.data.AbstractDatasetListener listener) throws Exception {
		// The SQL is set only after beforeLoadData returns true, so a refusing listener leaves the
		// dataset unloaded, and it is still returned. CurrentYear and Term feed the multi-year
		// screens; the other calls pass 0.
		SqlDataset ds = new SqlDataset();
		ds.parameters().setString("ClientGUID", client);
		ds.parameters().setString("FileGUID", file);
		ds.parameters().setInt("DataType", dataType);
		ds.parameters().setInt("CurrentYear", year);
		ds.parameters().setInt("Term", term);
		if (listener.beforeLoadData(ds)) {
			ds.setSql(sql);
			ds.load();
		}
		return ds;
	}

	/**
	 * Updates one cell. The file and the row key are quoted with StringHelper.sqlStr, while the
	 * column name and value are concatenated as given.
	 */
	private static void set(String table, String file, String key, String name, String column, double value) throws Exception {
		DBHelper.runSql("update " + table + " set " + column + "=" + value + " where FileGUID=" + StringHelper.sqlStr(file)
				+ " and " + key + "=" + StringHelper.sqlStr(name));
	}

	private static double value(Dataset ds, String key, String name, String column) {
		return ds.find(key, name).getDouble(column);
	}

	/**
	 * :FileGUID and :DataType come from the parameters set in load, and ID order keeps the rows in
	 * screen order.
	 */
	private static final String COMMON = "select * from cra_CommonDataInput where FileGUID=:FileGUID and DataType=:DataType order by ID";

	/** Splits of a single parameter entered on its screen (amount by item, in row order) and saved. */
	private static Dataset singleParam(String client, String file, int dataType, double... amounts) throws Exception {
		Dataset ds = load(null, client, file, dataType, 0, 0, new DsSingleParamDatasetListener());
		ds.moveFirst();
		for (int i = 0; !ds.isLast(); i++, ds.moveNext()) {
			ds.setDouble("ItemData", amounts[i]);
		}
		SingleParamService service = new SingleParamService();
		service.saveData(ds, file, dataType);
		service.initData(file, dataType, true);
		return service.getData(client, file, dataType);
	}

	@Test
	public void borderCheckFollowsCreditLinesParametersAndBoundary() throws Exception {
		String[] cf = openedFile();
		String client = cf[0], file = cf[1];
		CommonDataInputService common = new CommonDataInputService();
		// other credit lines 1000 and 500
		load(COMMON, client, file, 9, 0, 0, new DsCommonDataInputDatasetListener());
		set("cra_CommonDataInput", file, "ProjectName", "流动资金贷款", "Data", 1000);
		set("cra_CommonDataInput", file, "ProjectName", "银行承兑汇票", "Data", 500);
		// initData with true recomputes the totals; 合计 is 1000 + 500.
		common.initData(client, file, 9, true);
		assertEquals(1500, value(common.getData(file, 9), "ProjectName", "合计", "Data"), 0.001);

		// Pi: (600×1 + 400×0.8) / 1000 and (200×0 + 300×1) / 500; Di and Gi of the amounts of Pi
		Dataset pi = singleParam(client, file, 1, 600, 400, 200, 300);
		assertEquals(1000, value(pi, "Name", "流动资金贷款", "Data"), 0.001);
		assertEquals(0.92, value(pi, "Name", "流动资金贷款", "Average"), 0.0001);
		assertEquals(0.6, value(pi, "Name", "银行承兑汇票", "Average"), 0.0001);
		assertEquals(1.06, value(singleParam(client, file, 2, 700, 300, 400, 100), "Name", "流动资金贷款", "Average"), 0.0001);
		assertEquals(0.8, value(singleParam(client, file, 3, 500, 300, 200, 0, 500), "Name", "银行承兑汇票", "Average"), 0.0001);

		// boundary: net assets 5000 × 2
		load(COMMON, client, file, 1, 0, 0, new DsCommonDataInputDatasetListener());
		set("cra_CommonDataInput", file, "ProjectName", "净资产", "Data", 5000);
		common.initData(client, file, 1, true);
		assertEquals(10000, value(common.getData(file, 1), "ProjectName", "最高授信边界", "Data"), 0.001);

		BorderCheckComputeService compute = new BorderCheckComputeService();
		// initRecord builds the border check rows first, so the updates below have rows to change.
		compute.initRecord(client, file, false);
		set("cra_BorderCheckCompute", file, "Name", "流动资金贷款", "Data1", 1000);
		set("cra_BorderCheckCompute", file, "Name", "银行承兑汇票", "Data1", 500);
		set("cra_BorderCheckCompute", file, "Name", "流动资金贷款", "Data7", 800);
		set("cra_BorderCheckCompute", file, "Name", "银行承兑汇票", "Data9", 50);
		compute.initData(file, false);
		Dataset border = new CraBorderCheckComputeDAO().getData(file);
		// Ai = 0.92 × 1.06 × 0.74 = 0.72 (two decimals), 0.6 × 1.02 × 0.8 = 0.49
		assertEquals(0.72, value(border, "Name", "流动资金贷款", "Data5"), 0.0001);
		// Data6 is Ai × Data1: 0.72 × 1000 = 720 and 0.49 × 500 = 245. The margin is the boundary
		// less their sum: 10000 − 965 = 9035.
		assertEquals(720, value(border, "Name", "流动资金贷款", "Data6"), 0.001);
		assertEquals(245, value(border, "Name", "银行承兑汇票", "Data6"), 0.001);
		assertEquals(10000 - 965, value(border, "Name", "授信边界余量", "Data6"), 0.001);

		BorderCheckRatifyService ratify = new BorderCheckRatifyService();
		// The ratify rows are set up and then totalled by initData with true. Data7's 800 and
		// Data9's 50 make the 850 of 合计.
		ratify.initRecord(client, file, false);
		ratify.initData(file, true);
		Dataset ratified = new CraBorderCheckRatifyDAO().getData(file);
		assertEquals(800, value(ratified, "Name", "流动资金贷款", "Total"), 0.001);
		assertEquals(850, value(ratified, "Name", "合计", "Total"), 0.001);
	}

	@Test
	public void boundaryTakesTheClientGradeAndTheNetAssetsOfTheStatement() throws Exception {
		String[] cf = openedFile();
		String client = cf[0], file = cf[1];
		// year-end statements: debt ratio 38%, current ratio 240%, profit margin 8%
		for (int y = 2022; y <= 2024; y++) {
			// Ratios in numbers: 380 / 1000 = 38%, 600 / 250 = 240%, and 160 / 2000 = 8%. The 620
			// of 所有者权益 is the 净资产 that the boundary reads.
			GradeTestDatabase.statements(client, y + "12", 1, "流动资产合计", 600, "资产总计", 1000, "流动负债总额", 250,
					"负债合计", 380, "所有者权益", 620);
			GradeTestDatabase.statements(client, y + "12", 2, "主营业务收入", 2000, "净利润", 160);
		}
		// graded for 2024, 初评 only: A 30, A 30, B 10 and management C 0 give 70 分, grade A
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 1, true);
		info.find("Name", "项目名称").setValue("Data", "2024年度客户评级");
		info.find("Name", "“本期”所指年月份").setValue("Data", "202412");
		String grade = files.saveFileDetailInfo(info, client, "-1", 1, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
		GradeTestDatabase.grade(grade, 2);

		// the file's balance sheet of its period, taken from the client's as its page first loads it
		FinanceDataService finance = new FinanceDataService();
		finance.setSoftType(10);
		finance.setFileGUID(file);
		// Once the file holds the 202412 balance sheet, the boundary gets 净资产 620, and the limit
		// is 620 × 2 = 1240.
		finance.initFinanceRecord(client, finance.getMonthGUID(file, new String[] { "202412" }, 10), 1, ModelVersionService.getCurrentModelVersion());

		load(COMMON, client, file, 1, 0, 0, new DsCommonDataInputDatasetListener());
		CommonDataInputService common = new CommonDataInputService();
		common.initData(client, file, 1, true);
		Dataset boundary = common.getData(file, 1);
		assertEquals("A", boundary.find("ProjectName", "客户信用等级").getString("Data"));
		assertEquals(620, value(boundary, "ProjectName", "净资产", "Data"), 0.001);
		assertEquals(1240, value(boundary, "ProjectName", "最高授信边界", "Data"), 0.001);
	}

	@Test
	public void profitFreeCashFlowAndDebtServiceOverTheLoanTerm() throws Exception {
		String[] cf = openedFile();
		String client = cf[0], file = cf[1];
		CommonDataInputService common = new CommonDataInputService();
		load(COMMON, client, file, 2, 0, 0, new DsCommonDataInputDatasetListener());
		// The term of 3 gives the plan years 2025 to 2027 after the actual year 2024, which is
		// what the multi-year load takes as CurrentYear and Term.
		assertEquals(3, common.getFixassetLendTerm(file));
		String multi = "select * from cra_MultiYearDataInput where FileGUID=:FileGUID and DataType=:DataType order by ID";
		load(multi, client, file, 6, 2024, 3, new DsMultiYearDataInputDatasetListener());
		// Principal and interest per year give a debt service of 350, 335 and 420, which totals
		// 1105.
		double[][] plan = { { 300, 300, 400 }, { 50, 35, 20 } };
		for (int y = 0; y < 3; y++) {
			set("cra_MultiYearDataInput", file, "ProjectName", "还本", "Data_" + (2025 + y), plan[0][y]);
			set("cra_MultiYearDataInput", file, "ProjectName", "付息", "Data_" + (2025 + y), plan[1][y]);
		}
		load(multi, client, file, 7, 2024, 3, new DsMultiYearDataInputDatasetListener());
		MultiYearDataInputService service = new MultiYearDataInputService();
		// revenue entered for each year, not taken from the year before
		set("cra_MultiYearDataInput", file, "ProjectName", "主营业务收入", "Data_2025", 2000);
		set("cra_MultiYearDataInput", file, "ProjectName", "主营业务收入", "Data_2026", 2200);
		// The third argument picks how revenue is projected: 2 keeps the years as entered, while 0
		// applies the basic information's method.
		service.computeProfitData(client, file, 2);
		Dataset profit = service.getData(file, 7);
		// (2000 - 1400 - 50) × 0.75
		assertEquals(412.5, value(profit, "ProjectName", "净利润", "Data_2025"), 0.001);
		assertEquals(2200, value(profit, "ProjectName", "主营业务收入", "Data_2026"), 0.001);
		// by the method of the basic information (1): each year 10% over the year before
		set("cra_MultiYearDataInput", file, "ProjectName", "主营业务收入", "Data_2024", 1000);
		service.computeProfitData(client, file, 0);
		profit = service.getData(file, 7);
		assertEquals(1100, value(profit, "ProjectName", "主营业务收入", "Data_2025"), 0.001);
		// 1000 growing by 10% a year gives 1100, 1210 and then 1331.
		assertEquals(1331, value(profit, "ProjectName", "主营业务收入", "Data_2027"), 0.001);
		assertEquals((1100 - 770 - 50) * 0.75, value(profit, "ProjectName", "净利润", "Data_2025"), 0.001);

		// initRecord creates the data type 8 rows before initData with true computes them from the
		// plan and the profit above.
		service.initRecord(client, file, 8, false);
		service.initData(client, file, 8, true);
		Dataset cash = service.getData(file, 8);
		assertEquals(210 + 50, value(cash, "ProjectName", "自由现金流", "Data_2025"), 0.001);
		assertEquals(350 + 335 + 420, value(cash, "ProjectName", "还本付息额", "Total"), 0.001);
		// the discount factor's total is the average of the years
		assertEquals(0.95, value(cash, "ProjectName", "折现系数", "Total"), 0.0001);

		load(COMMON, client, file, 3, 0, 0, new DsCommonDataInputDatasetListener());
		// 偿债覆盖率 is the first year's free cash flow over its debt service, rounded to two places:
		// 260 / 350 ≈ 0.7429, which gives 0.74.
		common.initData(client, file, 3, true);
		assertEquals(Math.round(260 / 350.0 * 100) / 100.0, value(common.getData(file, 3), "ProjectName", "偿债覆盖率", "Data"), 0.0001);
	}
}
