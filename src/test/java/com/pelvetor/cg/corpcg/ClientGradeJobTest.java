/*
 * Drives one enterprise client through grading from end to end. The in-memory database is opened
 * by GradeTestDatabase before each test and closed by TestDatabase after it. The main test builds
 * three year-end statements, then saves and opens a grading file for 202412. It imports and
 * computes the ratios, saves one qualitative choice and computes the result. It then builds a
 * credit file whose grade and limit are read back. The other tests check that a credit file's
 * delete is refused for a different signed-in user, that the ratio import refuses periods without
 * statements, and that an existing grading file of a year is found.
 */
package com.pelvetor.cg.corpcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.dao.CgStandardResultDAO;
import com.pelvetor.cg.corpcg.dao.RationAnalyzeDAO;
import com.pelvetor.cg.corpcredit.biz.ClientCreditService;
import com.pelvetor.cg.corpcredit.dao.CcDataInputDAO;
import com.pelvetor.cg.corpcredit.view.IndexViewModel;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * Client grading as its screens run it: a grading file of an enterprise client made on the file
 * screen, its ratios computed from the statements and the model's formulas, the quantitative
 * indicators scored from the ratios, the qualitative one chosen, the grade result, and the credit
 * limit computed from the grade and the statements.
 */
public class ClientGradeJobTest {
	/**
	 * Module GUID passed to both credit-service calls that fill the credit file's rows.
	 */
	private static final String MODULE = "71d5f449-2a2b-419a-9071-da40c306d4e1";

	@Before
	public void setUp() throws Exception {
		GradeTestDatabase.open();
	}

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/** Year-end statements of 2022..2024 in 元. */
	private static String clientWithStatements(String name) throws Exception {
		String client = GradeTestDatabase.newCorp(name);
		// Each row is one year, 2022 first; its columns follow the item names on the statements
		// call below, so 2024's 负债合计 is 4,500,000 and its 资产总计 is 10,000,000.
		int[][] bs = { { 4400000, 8000000, 2400000, 4400000, 3600000, 900000, 1500000 },
				{ 5000000, 9000000, 2500000, 4500000, 4500000, 1000000, 1500000 },
				{ 6000000, 10000000, 2500000, 4500000, 5500000, 1000000, 1500000 } };
		int[][] pl = { { 15000000, 900000 }, { 18000000, 1200000 }, { 20000000, 1600000 } };
		for (int y = 0; y < 3; y++) {
			// Gives 202212, 202312 and 202412, the year-end months the grading file reads.
			String ym = (2022 + y) + "12";
			GradeTestDatabase.statements(client, ym, 1, "流动资产合计", bs[y][0], "资产总计", bs[y][1], "流动负债总额", bs[y][2],
					"负债合计", bs[y][3], "所有者权益", bs[y][4], "短期借款", bs[y][5], "长期借款", bs[y][6]);
			GradeTestDatabase.statements(client, ym, 2, "主营业务收入", pl[y][0], "净利润", pl[y][1]);
		}
		return client;
	}

	/** A grading file as the file screen saves it (period 202412), opened. */
	private static String gradingFile(String client) throws Exception {
		FileAdminService files = new FileAdminService();
		// A new file ("-1") of kind 1 comes back as the rows of its parameters, and only three of
		// them are filled before the save.
		Dataset info = files.getFileDetailInfo(client, "-1", 1, true);
		set(info, "项目名称", "2025年度客户评级");
		set(info, "评级年份", "2025");
		set(info, "“本期”所指年月份", "202412");
		String file = files.saveFileDetailInfo(info, client, "-1", 1, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
		// The file is opened for the user right after saving, before any ratio work is done on it.
		files.openFile(TestDatabase.USER, client, 1, file);
		return file;
	}

	private static void set(Dataset info, String name, String value) {
		Record r = info.find("Name", name);
		// Fails with the parameter's name when the detail has no such row, instead of throwing a
		// null pointer on the next line.
		assertTrue(name, r != null);
		r.setValue("Data", value);
	}

	private static double ratio(String file, String name, String column) throws Exception {
		// Reads the first row of the file's ratio table with that project name; Data holds 202412,
		// and Data2 and Data3 hold the two years before it.
		return DBHelper.runSqlReturnDataset("select * from cg_RationAnalyze where FileGUID=" + StringHelper.sqlStr(file)
				+ " and ProjectName=" + StringHelper.sqlStr(name)).getDouble(column);
	}

	@Test
	public void gradeAndCreditLimitFollowFromStatementsAndModel() throws Exception {
		String client = clientWithStatements("昆明机械制造有限公司");
		String file = gradingFile(client);
		GradeTestDatabase.importRatios(file);
		// every indicator row copied from the model has its own GUID
		assertEquals(0, DBHelper.runSqlReturnInteger("select count(*) from cg_GradeStandard where strGUID is null and FileGUID="
				+ StringHelper.sqlStr(file)));
		// 45 is 2024's 负债合计 4,500,000 over 资产总计 10,000,000, as a percent; 50 and 55 come the same
		// way from 2023 and 2022.
		assertEquals(45.0, ratio(file, "资产负债率", "Data"), 0.001);
		assertEquals(50.0, ratio(file, "资产负债率", "Data2"), 0.001);
		assertEquals(55.0, ratio(file, "资产负债率", "Data3"), 0.001);
		// 240 is 流动资产合计 6,000,000 over 流动负债总额 2,500,000, and 8 is 净利润 1,600,000 over 主营业务收入
		// 20,000,000.
		assertEquals(240.0, ratio(file, "流动比率", "Data"), 0.001);
		assertEquals(8.0, ratio(file, "销售利润率", "Data"), 0.001);

		// qualitative indicator: option B (10) chosen on the scoring screen
		ClientGradeService service = new ClientGradeService();
		// Kind 2 lists the qualitative options of standard "1"; record 1 is the second of the
		// three, option B.
		Dataset input = service.getGradeStandardInput(file, "1", 2);
		assertEquals(3, input.recordSet().size());
		DatasetHelper.getRecord(input, 1).setBoolean("Selected", true);
		service.saveGradeStandardInput(input, file, "1");

		// quantitative indicators: A (30), A (30), B (10) from the ratios 45, 240, 8
		Dataset scored = service.getGradeStandardInput(file, "1", 1);
		String chosen = "";
		for (scored.moveFirst(); !scored.isLast(); scored.moveNext()) {
			if (scored.getBoolean("Selected")) {
				chosen += scored.getString("GradeStandard") + " ";
			}
		}
		assertEquals("30 30 10 ", chosen);

		// 80 is the three quantitative scores 30, 30 and 10 plus the qualitative 10, and the
		// result maps it to AA.
		service.initComputeResult(file, "1");
		Record total = service.getClientGradeScore(file).find("GuideName", "总分");
		assertEquals(80.0, total.getDouble("Score1"), 0.001);
		Dataset result = new CgStandardResultDAO().getStandardResultByFileGUID(file);
		assertEquals("AA", result.recordSet().getFirst().getString("Account1"));

		// credit limit: 550 万元 × 1 (AA) + 160 - 100 - 150
		String credit = new FileAdminService().addClientCreditFile(client, "2025", TestDatabase.USER, "系统管理员");
		ClientCreditService creditService = new ClientCreditService();
		// The credit file's rows are made first, then the import fills them.
		creditService.initClientCreditRecord(credit, MODULE);
		creditService.importData(credit, "2", MODULE);
		Dataset rows = new CcDataInputDAO().getClientCreditData(credit);
		assertEquals("AA", rows.find("DataName", "客户信用等级").getString("Data"));
		// In 万元, 550 is 2024's 所有者权益, 160 its 净利润, 100 its 短期借款 and 150 its 长期借款, which gives 460.
		assertEquals(460.0, rows.find("DataName", "最高综合授信额度").getDouble("Data"), 0.001);
	}

	@Test
	public void aCreditFileIsDeletedOnlyByTheUserOfItsClient() throws Exception {
		String client = GradeTestDatabase.newCorp("滇北机械厂");
		String credit = new FileAdminService().addClientCreditFile(client, "2025", TestDatabase.USER, "系统管理员");
		ParameterSet in = new ParameterSet();
		in.setString("OT", "Delete");
		in.setString("FileGUID", credit);
		in.setString("ClientGUID", client);
		in.setInt("DataType", 2);
		String count = "select count(*) from ss_FileAdmin where strGUID=" + StringHelper.sqlStr(credit);
		// another user signed in sends the delete of the administrator's file
		TestDatabase.login(null).setAttribute("strGUID", "a0000000000000000000000000000002");
		try {
			new IndexViewModel().doOperate(in, new ParameterSet());
			fail("the file is another user's");
		} catch (CommonRuntimeException ex) {
			// The refused delete leaves the ss_FileAdmin row in place.
			assertEquals(1, DBHelper.runSqlReturnInteger(count));
		}
		// Signing in again restores the administrator, and the same parameters then delete the
		// file.
		TestDatabase.login(null);
		new IndexViewModel().doOperate(in, new ParameterSet());
		assertEquals(0, DBHelper.runSqlReturnInteger(count));
	}

	@Test
	public void missingPeriodIsRefusedUnlessAllowed() throws Exception {
		String client = clientWithStatements("滇西农机厂");
		String file = gradingFile(client);
		new ClientGradeService().initRationAnalyzeRecord(file);
		try {
			// With missing periods refused (false), period 2 needs 202112, which has no
			// statements, so the message names that month.
			new RationAnalyzeDAO().importFinanceDataToRationAnalyze(file, 2, false);
			fail("2021-12 has no statements");
		} catch (Exception ex) {
			assertTrue(ex.getMessage(), ex.getMessage().indexOf("202112") >= 0 && ex.getMessage().endsWith("不存在！"));
		}
		try {
			// Even with missing periods allowed, period 3 finds no statements of the client and
			// fails with the fixed message.
			new RationAnalyzeDAO().importFinanceDataToRationAnalyze(file, 3, true);
			fail("no statements at all before 2022");
		} catch (Exception ex) {
			assertEquals("没有当前客户的资产负债表、损益表的数据，不能自动计算！", ex.getMessage());
		}
	}

	@Test
	public void secondGradingFileOfAYearIsDetected() throws Exception {
		String client = clientWithStatements("滇东建材公司");
		String file = gradingFile(client);
		FileAdminService files = new FileAdminService();
		// With "-1", the 2025 file just saved is found; passing that file's own GUID leaves it
		// out, and 2024 has no file at all.
		assertTrue(files.isExistFileInfoByYear(client, "-1", "2025"));
		assertFalse(files.isExistFileInfoByYear(client, file, "2025"));
		assertFalse(files.isExistFileInfoByYear(client, "-1", "2024"));
	}
}
