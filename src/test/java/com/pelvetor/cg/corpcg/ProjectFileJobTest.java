/*
 * Runs a grading project file through its life on the file index. The gradingFile overload saves a
 * file with a period and the three operator names. The first test reads the file back, opens it,
 * audits and unaudits it, copies the client and file to another user, and deletes the original.
 * The second test checks which statement months a mid-year period reads. The third reopens the
 * database with the estimate seed to check the defaults of new files of other kinds.
 */
package com.pelvetor.cg.corpcg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.biz.FileCopyService;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * Project files of an opened client as the file index runs them: created with the parameters of its
 * kind, opened for the user, audited, copied with its data to another user, and deleted with its data.
 */
public class ProjectFileJobTest {
	/**
	 * The user who receives the copy; the copied client is found by this CreatorGUID.
	 */
	private static final String OTHER = "b0000000000000000000000000000002";

	@Before
	public void setUp() throws Exception {
		GradeTestDatabase.open();
	}

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	private static int count(String table, String file) throws Exception {
		// Counts one file's rows in a table; the table name goes into the SQL unquoted, so it must
		// be a table of the schema.
		return DBHelper.runSqlReturnInteger("select count(*) from " + table + " where FileGUID=" + StringHelper.sqlStr(file));
	}

	private static String gradingFile(String client) throws Exception {
		// Defaults the period to 202412.
		return gradingFile(client, "202412");
	}

	private static String gradingFile(String client, String period) throws Exception {
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 1, true);
		info.find("Name", "项目名称").setValue("Data", "2025年度客户评级");
		info.find("Name", "评级年份").setValue("Data", "2025");
		info.find("Name", "“本期”所指年月份").setValue("Data", period);
		// The three operator rows are stored on the file as CreatorName, CheckerName and
		// AuditName, as the check after the save shows.
		info.find("Name", "初评操作人").setValue("Data", "王初评");
		info.find("Name", "审查操作人").setValue("Data", "张审查");
		info.find("Name", "审定操作人").setValue("Data", "李审定");
		return files.saveFileDetailInfo(info, client, "-1", 1, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
	}

	@Test
	public void fileIsCreatedOpenedAuditedCopiedAndDeleted() throws Exception {
		String client = GradeTestDatabase.newCorp("滇南糖业公司");
		String file = gradingFile(client);
		FileAdminService files = new FileAdminService();
		Dataset detail = new FileAdminDAO().getFileDetailInfo(file, false);
		assertEquals("2025年度客户评级", detail.find("Name", "项目名称").getString("Data"));
		assertEquals("202412", detail.find("Name", "“本期”所指年月份").getString("Data"));
		// A saved grading file has five ss_BasicInfo rows, and the copy below must carry the same
		// five.
		assertEquals(5, count("ss_BasicInfo", file));
		// the operators are stored on the file, and the report's period row (second to last) is 本期
		Dataset stored = new FileAdminDAO().getFileInfo(file);
		assertEquals("王初评|张审查|李审定", stored.getString("CreatorName") + "|" + stored.getString("CheckerName") + "|" + stored.getString("AuditName"));
		Dataset full = new FileAdminDAO().getFileDetailInfo(file, true);
		// With true, the detail has more rows, and the period sits second to last.
		assertEquals("202412", full.recordSet().getRecord(full.recordSet().size() - 2).getString("Data"));

		files.openFile(TestDatabase.USER, client, 1, file);
		assertEquals(file, files.getOpenFileGUID(TestDatabase.USER, client, 1));
		// auditFile returns true when auditing, and checkAudit follows the flag both ways.
		assertTrue(files.auditFile(file, true));
		assertTrue(files.checkAudit(file));
		files.auditFile(file, false);
		assertFalse(files.checkAudit(file));

		// Indicator rows are made before the copy, so the count of five on both files shows that
		// the copy brought its data.
		new ClientGradeService().initGradeStandardRecord(file);
		assertEquals(5, count("cg_GradeStandard", file));
		for (String t : new String[] { "cra_BorderCheckCompute", "cra_BorderCheckRatify", "cra_CommonDataInput", "cra_MultiYearDataInput", "cra_SingleParam" }) {
			// the credit audit's tables, until its module's schema script creates them
			DBHelper.runSql("create table if not exists " + t + " (ID int identity(1,1) primary key, strGUID varchar(64), FileGUID varchar(64))");
		}
		new FileCopyService().copyClientAndFile(client, new String[] { file }, OTHER, "李明");
		String copied = DBHelper.runSqlReturnString("select f.strGUID from ss_FileAdmin f inner join ca_ClientInfo c on f.ClientInfoGUID=c.strGUID "
				+ "where c.CreatorGUID=" + StringHelper.sqlStr(OTHER) + " and c.Name='滇南糖业公司'");
		// The copy is a new file with its own GUID, and its creator is the name given to the copy,
		// not 王初评.
		assertFalse(file.equals(copied));
		assertEquals(5, count("cg_GradeStandard", copied));
		assertEquals(5, count("ss_BasicInfo", copied));
		assertEquals("李明", new FileAdminDAO().getFileInfo(copied).getString("CreatorName"));

		// Deleting removes the file row, its indicator and basic-info rows and its open mark,
		// while the copy keeps its five indicator rows.
		files.deleteFile(file);
		assertEquals(0, new FileAdminDAO().getFileInfo(file).recordSet().size());
		assertEquals(0, count("cg_GradeStandard", file));
		assertEquals(0, count("ss_BasicInfo", file));
		assertEquals("", files.getOpenFileGUID(TestDatabase.USER, client, 1));
		assertEquals(5, count("cg_GradeStandard", copied));
	}

	@Test
	public void aMidYearPeriodReadsTheSameMonthOfTheYearBefore() throws Exception {
		String file = gradingFile(GradeTestDatabase.newCorp("滇东化工公司"), "202406");
		// 202406 reads the year-ends of 2021 to 2023, the same month of 2023, and the period
		// itself.
		assertEquals("202112,202212,202306,202312,202406",
				StringHelper.join(new FileAdminService().getFinanceMonthByFileGUID(file, 1, 1), ","));
	}

	@Test
	public void newFileIsOfThisMonthAndItsClientTypeHasChoices() throws Exception {
		// Reopens the database with the estimate seed in place of the grading and credit seeds
		// that setUp loads.
		TestDatabase.open("projectfile", null, "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql",
				"classpath:db/clientadmin-data.sql", "classpath:db/corpestimate-data.sql");
		String client = GradeTestDatabase.newCorp("滇中机械公司");
		// The expected month comes from the clock, because kind 11's 当前年月份 and kind 5's project
		// name both default to the current yyyyMM.
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		FileAdminService files = new FileAdminService();
		Dataset estimate = files.getFileDetailInfo(client, "-1", 11, true);
		assertEquals(month, estimate.find("Name", "当前年月份").getString("Data"));
		assertEquals(month + "流动资金调查评价", files.getFileDetailInfo(client, "-1", 5, true).find("Name", "项目名称").getString("Data"));
		// 客户类型 holds the client type's GUID; its choices give the names
		assertTrue(estimate.find("Name", "客户类型").getString("List").contains("50b44f24-667f-432c-acab-33851caa1bbd|工业企业|"));
		// 选行业 offers the small industries under the client's 行业大类 (here the one the farmer save fixes) by name
		CaClientInfoService2 clients = new CaClientInfoService2();
		Dataset corp = clients.getSmallCorpData("", 2);
		corp.insertRecord().setString("clientName", "滇西农垦公司");
		corp.setString("BigCalling", "25c3bbd6-51eb-41ef-a93e-8e379616350c");
		// The farm client is saved with its 行业大类 already set.
		String farm = clients.saveSmallCorpData(corp, 2, TestDatabase.USER);
		assertTrue(files.getFileDetailInfo(farm, "-1", 11, true).find("Name", "选行业").getString("List").contains("610dd574-47d9-4b48-b62e-a0b6faac2ec0|农业"));
	}
}
