/*
 * Runs the report screens in the test web app through ViewClient RPC calls, with the needed data
 * entered by calling the modules' services in this JVM on behalf of an administrator account.
 * openedClient creates a company with three years of statements and marks it as opened for the
 * user, gradedFile adds a graded file and a credit file, and each test then generates or manages
 * reports and checks the RPC results, the database rows and the files written under the web root.
 * Files a test creates are deleted in finally blocks, and the database is closed after each test.
 */
package com.pelvetor.cg.common;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.evnoto.framework.security.Account;
import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcredit.biz.ClientCreditService;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.test.TestDatabase;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * Reports as the report screens make them: the client grade report of an opened grading file, the
 * refusals of the generation, the report templates' jobs and the pre-evaluation report. The data a
 * report is made from is entered as the modules' screens save it (their services, in this JVM).
 */
public class ReportJobsTest extends WebAppTestSupport {
	private static final String USER = TestDatabase.USER;
	private static final String CREDIT_MODULE = "71d5f449-2a2b-419a-9071-da40c306d4e1";
	/**
	 * A six-digit suffix from the clock, zero-padded (42 becomes "000042"), added to the names and
	 * titles of this instance so that rows from other runs are not matched.
	 */
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/** This thread acts as the administrator's screens (services of the modules). */
	private static void asAdmin() {
		// The account carries the user's GUID. Services called afterwards on this thread find it
		// under SessionHelper.LOGIN_USER.
		Account account = new Account("1");
		account.setName("系统管理员");
		account.setAttribute("strGUID", USER);
		QuickClickContext.getContext().setAttribute(5, SessionHelper.LOGIN_USER, account);
	}

	/** An enterprise client with year-end statements 2022..2024, opened by the administrator at the next login. */
	private String openedClient(String name) throws Exception {
		asAdmin();
		String client = GradeTestDatabase.newCorp(name);
		// One row per year, oldest first. bs holds the seven balance-sheet figures in the order of
		// the names passed below, and pl holds the two income figures. Liabilities over total
		// assets give the ratios the report shows: 4400000/8000000 = 55 and 4500000/10000000 = 45.
		int[][] bs = { { 4400000, 8000000, 2400000, 4400000, 3600000, 900000, 1500000 },
				{ 5000000, 9000000, 2500000, 4500000, 4500000, 1000000, 1500000 },
				{ 6000000, 10000000, 2500000, 4500000, 5500000, 1000000, 1500000 } };
		int[][] pl = { { 15000000, 900000 }, { 18000000, 1200000 }, { 20000000, 1600000 } };
		for (int y = 0; y < 3; y++) {
			// Each period is the year followed by month 12.
			String ym = (2022 + y) + "12";
			GradeTestDatabase.statements(client, ym, 1, "流动资产合计", bs[y][0], "资产总计", bs[y][1], "流动负债总额", bs[y][2],
					"负债合计", bs[y][3], "所有者权益", bs[y][4], "短期借款", bs[y][5], "长期借款", bs[y][6]);
			GradeTestDatabase.statements(client, ym, 2, "主营业务收入", pl[y][0], "净利润", pl[y][1]);
		}
		// Set directly in ss_User, so the next page opened as the administrator starts with this
		// client.
		execute("update ss_User set OpenedClientGUID = '" + client + "' where strGUID = '" + USER + "'");
		return client;
	}

	/** A grading file (period 202412) opened, graded (80 分, AA) and the year's credit limit computed. */
	private static String gradedFile(String client) throws Exception {
		FileAdminService files = new FileAdminService();
		// "-1" stands where the later call passes the saved file's GUID; saveFileDetailInfo
		// returns the new GUID.
		Dataset info = files.getFileDetailInfo(client, "-1", 1, true);
		info.find("Name", "项目名称").setValue("Data", "2025年度客户评级");
		info.find("Name", "评级年份").setValue("Data", "2025");
		info.find("Name", "“本期”所指年月份").setValue("Data", "202412");
		String file = files.saveFileDetailInfo(info, client, "-1", 1, USER, ModelVersionService.getCurrentModelVersion());
		// The file is opened and then graded; the credit file for the year is created, initialised
		// and filled for CREDIT_MODULE afterwards.
		files.openFile(USER, client, 1, file);
		GradeTestDatabase.grade(file, 1);
		String credit = files.addClientCreditFile(client, "2025", USER, "系统管理员");
		ClientCreditService creditService = new ClientCreditService();
		creditService.initClientCreditRecord(credit, CREDIT_MODULE);
		creditService.importData(credit, "2", CREDIT_MODULE);
		return file;
	}

	private static File webFile(String path) {
		// Resolves the paths the RPC results return, leading slash included, under the servlet
		// context's real root.
		return new File(context.getServletContext().getRealPath("/"), path);
	}

	/**
	 * Only OperateType changes. In these tests 0 answers "exist", 1 generates the report, and 2 is
	 * the call refused when no template is active.
	 */
	private static Map<String, String> generate(ViewClient page, int operateType) throws Exception {
		return page.rpc("doGenerate", "DataType", "1", "OperateType", String.valueOf(operateType), "DocumentType", "1",
				"ModuleType", "1", "SelectedGUID", "");
	}

	@Test
	public void gradeReportHoldsTheClientsGradeAndComputedFigures() throws Exception {
		String name = "昆明机械制造有限公司" + tag;
		openedClient(name);
		Client admin = admin();
		ViewClient page = new ViewClient(admin, "/cg/common/generatereport/grade.jsp?SoftType=1");
		Map<String, String> out = generate(page, 1);
		// Before any grading file has been opened, generation fails with this message.
		assertEquals("false", out.get("success"));
		assertEquals("没有选择待操作的客户的项目文件，请先进入文件管理中打开某个项目文件！", out.get("msg"));

		// Reads back the client that openedClient marked as opened.
		String client = query("select OpenedClientGUID from ss_User where strGUID = '" + USER + "'");
		String file = gradedFile(client);
		// 初评 and 审查操作人 the administrator: 财务比率分析 scores the ratios for both roles (审查 without
		// the qualitative option: 70 分, A), opening 评级结果 computes both roles' results
		Dataset info = new FileAdminService().getFileDetailInfo(client, file, 1, true);
		info.find("Name", "初评操作人").setValue("Data", "系统管理员");
		info.find("Name", "审查操作人").setValue("Data", "系统管理员");
		new FileAdminService().saveFileDetailInfo(info, client, file, 1, USER, ModelVersionService.getCurrentModelVersion());
		new ClientGradeService().importRationAnalyzeToGradeStandard(file, "1|2");
		new ViewClient(admin, "/cg/corpcg/graderesult/main.jsp");
		// Nothing has been generated yet; after generation the same call answers "true".
		assertEquals("false", generate(page, 0).get("exist"));
		out = generate(page, 1);
		assertEquals(out.toString(), "true", out.get("success"));
		assertEquals("/temp/" + file + ".doc", out.get("FileName"));
		// The report is fetched over HTTP from the returned path and deleted in finally, even when
		// an assertion fails.
		String report = admin.send(out.get("FileName"), null);
		try {
			assertEquals(200, admin.status);
			assertTrue(report, report.indexOf("受评企业：<a name=\"CorpName\">" + name + "</a>") >= 0);
			// 授信额度测算: 客户信用等级 AA, 最高综合授信额度 550 × 1 + 160 - 100 - 150
			assertTrue(report, report.indexOf("<a name=\"Credit_Value_1_1\">AA</a>") >= 0);
			assertTrue(report, report.indexOf("<a name=\"Result_Money_1\">460.00</a>") >= 0);
			// 评级结果: 初评 AA, 审查 A; the report's grade is the last role's
			assertTrue(report, report.indexOf("<a name=\"Result_1\">AA</a>") >= 0 && report.indexOf("<a name=\"Result2_1\">A</a>") >= 0);
			assertTrue(report, report.indexOf("信用等级为 <a name=\"Result_Grade_1\">A</a>") >= 0);
			// 财务指标: 资产负债率 of the three periods, oldest first
			assertTrue(report, report.indexOf("<a name=\"Guide_1_1\">55</a>") >= 0 && report.indexOf("<a name=\"Guide_3_1\">45</a>") >= 0);
			assertTrue(report, report.indexOf("<a name=\"GuideName_5\">总分</a>") >= 0);
			assertEquals("true", generate(page, 0).get("exist"));
		} finally {
			webFile(out.get("FileName")).delete();
		}
	}

	@Test
	public void generationWithoutAnActiveTemplateIsRefused() throws Exception {
		openedClient("滇西农机厂" + tag);
		asAdmin();
		gradedFile(query("select OpenedClientGUID from ss_User where strGUID = '" + USER + "'"));
		ViewClient page = new ViewClient(admin(), "/cg/common/generatereport/grade.jsp?SoftType=1");
		// All templates of SoftType 1 are deactivated; the finally block reactivates 'rpt-doc-1'
		// so that later tests can generate.
		execute("update bs_ModuleData_Document set IsActive = 0 where SoftType = '1'");
		try {
			Map<String, String> out = generate(page, 2);
			assertEquals("false", out.get("success"));
			assertEquals("此软件的报告的模板文件不存在，请进入模板维护中增加模板！", out.get("msg"));
		} finally {
			execute("update bs_ModuleData_Document set IsActive = 1 where strGUID = 'rpt-doc-1'");
		}
	}

	@Test
	public void aTemplateIsEditedCopiedBackedUpAndDeleted() throws Exception {
		openedClient("滇东建材公司" + tag);
		asAdmin();
		gradedFile(query("select OpenedClientGUID from ss_User where strGUID = '" + USER + "'"));
		ViewClient page = new ViewClient(admin(), "/cg/common/generatereport/grade.jsp?SoftType=1");
		Map<String, String> out = page.rpc("doEditReport", "DataType", "1", "OperateType", "3", "DocumentType", "1");
		assertEquals("/template/ReportModule.doc", out.get("FileName"));
		File edited = webFile(out.get("FileName"));
		// The module file is a template, so its CorpName anchor is still empty.
		assertTrue(new String(java.nio.file.Files.readAllBytes(edited.toPath()), "UTF-8").indexOf("<a name=\"CorpName\"></a>") >= 0);

		String title = "我的评级报告" + tag;
		assertEquals("true", page.rpc("doUploadFileAdmin", "DataType", "1", "SourceFilePath", edited.getPath(), "Title", title,
				"DocumentType", "1", "ModuleType", "1").get("success"));
		String mine = query("select strGUID from bs_ModuleData_Document where Title = '" + title + "'");
		// The uploaded template is stored with ModuleType "2", although "1" was sent.
		assertEquals("2", query("select ModuleType from bs_ModuleData_Document where strGUID = '" + mine + "'"));
		File mineFile = webFile("template/DocTemplate/" + mine + ".doc");
		assertTrue(mineFile.exists());

		assertEquals("true", page.rpc("doCopy", "DataType", "1", "Title", "复制" + tag, "SelectedGUID", mine, "DocumentType", "1",
				"ModuleType", "1").get("success"));
		String copy = query("select strGUID from bs_ModuleData_Document where Title = '复制" + tag + "'");
		File copyFile = webFile("template/DocTemplate/" + copy + ".doc");
		// Equal lengths show that the copy duplicated the file.
		assertEquals(mineFile.length(), copyFile.length());

		// edited: the title changes, the code stays
		String code = query("select Code from bs_ModuleData_Document where strGUID = '" + mine + "'");
		assertEquals("true", page.rpc("doEdit", "DataType", "1", "SourceFilePath", edited.getPath(), "Title", "改" + title,
				"SelectedGUID", mine, "DocumentType", "1", "ModuleType", "1").get("success"));
		assertEquals("改" + title, query("select Title from bs_ModuleData_Document where strGUID = '" + mine + "'"));
		assertEquals(code, query("select Code from bs_ModuleData_Document where strGUID = '" + mine + "'"));

		assertEquals("true", page.rpc("doBackup", "DataType", "1", "SelectedGUID", copy).get("success"));
		// The backup is written to TempTemplate under the template's GUID; the test removes it
		// itself.
		File backup = webFile("template/TempTemplate/" + copy + ".doc");
		assertTrue(backup.exists());
		backup.delete();

		for (String guid : new String[] { mine, copy }) {
			assertEquals("true", page.rpc("doDelete", "DataType", "1", "SelectedGUID", guid).get("success"));
		}
		assertEquals("0", query("select count(*) from bs_ModuleData_Document where strGUID in ('" + mine + "', '" + copy + "')"));
		// Deleting removes both the database rows and the .doc files.
		assertFalse(mineFile.exists() || copyFile.exists());
	}

	@Test
	public void templateSourcesAreTakenFromTheTemplateFolderOnly() throws Exception {
		openedClient("滇中纺织厂" + tag);
		asAdmin();
		gradedFile(query("select OpenedClientGUID from ss_User where strGUID = '" + USER + "'"));
		ViewClient page = new ViewClient(admin(), "/cg/common/generatereport/grade.jsp?SoftType=1");
		// A file outside the template folder; uploading from it is refused and creates no row.
		File outside = File.createTempFile("outside", ".doc");
		outside.deleteOnExit();
		String title = "外部模板" + tag;
		assertEquals("false", page.rpc("doUploadFileAdmin", "DataType", "1", "SourceFilePath", outside.getPath(), "Title", title,
				"DocumentType", "1", "ModuleType", "1").get("success"));
		assertEquals("0", query("select count(*) from bs_ModuleData_Document where Title = '" + title + "'"));

		// a template of the folder's ReportModule.doc, edited with the outside file: kept as it was
		File edited = webFile(page.rpc("doEditReport", "DataType", "1", "OperateType", "3", "DocumentType", "1").get("FileName"));
		assertEquals("true", page.rpc("doUploadFileAdmin", "DataType", "1", "SourceFilePath", edited.getPath(), "Title", title,
				"DocumentType", "1", "ModuleType", "1").get("success"));
		String mine = query("select strGUID from bs_ModuleData_Document where Title = '" + title + "'");
		File mineFile = webFile("template/DocTemplate/" + mine + ".doc");
		try {
			// Editing with the outside file is refused, and the title and the stored file stay as
			// they were.
			assertEquals("false", page.rpc("doEdit", "DataType", "1", "SourceFilePath", outside.getPath(), "Title", "改" + title,
					"SelectedGUID", mine, "DocumentType", "1", "ModuleType", "1").get("success"));
			assertEquals(title, query("select Title from bs_ModuleData_Document where strGUID = '" + mine + "'"));
			assertEquals(edited.length(), mineFile.length());
		} finally {
			// The test's template is deleted whatever the assertions give.
			page.rpc("doDelete", "DataType", "1", "SelectedGUID", mine);
		}

		// the active template is not replaced with the outside file
		File active = webFile("template/DocTemplate/ClientGrade.doc");
		long length = active.length();
		// Uploading the outside file over the active template is refused, and its length stays the
		// same.
		assertEquals("false", page.rpc("doUploadFile", "DataType", "1", "DocumentType", "1", "SourceFilePath", outside.getPath())
				.get("success"));
		assertEquals(length, active.length());
	}

	@Test
	public void preEvaluationReportHoldsTheProjectAndItsEvaluation() throws Exception {
		String client = openedClient("滇池置业" + tag);
		String file = "prep-" + tag;
		// The pre-evaluation file is inserted directly, with DataType 20 and the tagged project
		// name, and then opened for the user.
		execute("insert into ss_FileAdmin (strGUID, DataType, ProjectName, ClientInfoGUID) values ('" + file + "', 20, '滇池花园地块" + tag + "', '" + client + "')");
		asAdmin();
		new FileAdminService().openFile(USER, client, 20, file);
		ViewClient page = new ViewClient(admin(), "/cg/prepareadmin/buildreport/buildreport.jsp");
		// Selects module code 4 and sets one evaluation text, both of which the report must show.
		execute("update ss_ModuleAdmin set IsSelected = 1 where FileGUID = '" + file + "' and Code = '4'",
				"update pr_ProjectEvaluate set Content = '资信良好' where FileGUID = '" + file + "' and TagName = '借款人资信'");
		Map<String, String> out = page.rpc("doGenerate", "DataType", "20", "OperateType", "1");
		assertEquals("/temp/" + file + ".doc", out.get("FileName"));
		try {
			String report = new String(java.nio.file.Files.readAllBytes(webFile(out.get("FileName")).toPath()), "UTF-8");
			assertTrue(report, report.indexOf("<a name=\"ProjectName\">滇池花园地块" + tag + "</a>") >= 0);
			assertTrue(report, report.indexOf("<a name=\"ClientName\">滇池置业" + tag + "</a>") >= 0);
			// The generated table must list the selected module 4 and must not contain "项目概况".
			assertTrue(report, report.indexOf("<td>4</td><td>财务评价</td>") >= 0 && report.indexOf("项目概况") < 0);
			assertTrue(report, report.indexOf("<td>借款人资信</td><td>资信良好</td>") >= 0);
			assertEquals("true", page.rpc("doGenerate", "DataType", "20", "OperateType", "0").get("exist"));
		} finally {
			webFile(out.get("FileName")).delete();
		}
	}
}
