/*
 * Drives the credit audit pages through an administrator web client against the test database. The
 * first test sets the administrator's opened client directly in ss_User and checks the frame's
 * refusal text. The second builds a client with an opened audit file, scrapes the flow-fund tab's
 * link from finance.jsp, posts that tab's update request and reads the rows back through the DAO.
 * The opened client is shared state in the user table, so each test sets it before sending, and
 * the database is closed after every test.
 */
package com.pelvetor.cg.creditaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * The credit audit frame refuses to open without an opened client, and without an opened audit file of
 * the opened client, with the messages of its view model; the working capital of the financial
 * indicators (an audit file's 流动资金占用) saves as its tab opens it.
 */
public class CreditAuditScreenTest extends WebAppTestSupport {

	@After
	public void tearDown() throws Exception {
		// JUnit runs this after every test, passed or failed, so each test starts without a
		// database left open.
		TestDatabase.close();
	}

	private static void openedClient(String guid) throws Exception {
		// Writes the opened client straight into ss_User for the Administrator login, skipping the
		// client screens, so a test can choose which client the frame sees.
		Connection con = ((DataSource) context.getBean("dataSource")).getConnection();
		try {
			PreparedStatement st = con.prepareStatement("update ss_User set OpenedClientGUID=? where LoginName='Administrator'");
			st.setString(1, guid);
			st.executeUpdate();
		} finally {
			// Closing in finally releases the connection even when the update throws.
			con.close();
		}
	}

	@Test
	public void frameNeedsAnOpenedClientAndFile() throws Exception {
		// With no opened client the frame stops at the select-a-client message.
		openedClient(null);
		String page = admin().send("/cg/creditaudit/checkmain.jsp?CheckType=1", null);
		assertTrue(page, page.contains("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！"));
		// Once a client is opened but has no opened audit file, the page shows the file message
		// instead.
		openedClient("ca-test-client-without-files");
		page = admin().send("/cg/creditaudit/checkmain.jsp?CheckType=1", null);
		assertTrue(page, page.contains("没有打开的文件，请先进入文件管理中选择要打开的文件！"));
	}

	@Test
	public void workingCapitalOfTheAuditFileSaves() throws Exception {
		// an opened client with an opened audit file of current period 202412
		TestDatabase.login(null);
		// The nanoTime suffix gives each run a distinct company name.
		String client = GradeTestDatabase.newCorp("滇中化工公司" + System.nanoTime());
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 10, true);
		info.find("Name", "“本期”所指年月份").setValue("Data", "202412");
		// Saving returns the new file's GUID; opening it and then making the client the
		// Administrator's opened one is the state finance.jsp needs.
		String file = files.saveFileDetailInfo(info, client, "-1", 10, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(TestDatabase.USER, client, 10, file);
		openedClient(client);
		Client admin = admin();
		// The pattern stops at the first double quote, so group() is the bare relative link, query
		// string included, which is appended to the financedata path.
		Matcher tab = Pattern.compile("flowfundfinance\\.jsp\\?DataType=9[^\"]*").matcher(admin.send("/cg/creditaudit/finance.jsp", null));
		// Fails if finance.jsp renders no DataType=9 tab for this file.
		assertTrue(tab.find());
		ViewClient page = new ViewClient(admin, "/cg/financing/financedata/" + tab.group());

		// cash 100 and inventory 300 in the first month, payables 50, saved as the tab's 保存 sends the rows
		CaFlowFundFinanceDAO dao = new CaFlowFundFinanceDAO();
		// Soft type 10 is the same value the file was saved and opened with.
		dao.setSoftType(10);
		// These are the rows the tab shows; their IDs are what the update request modifies.
		Dataset rows = dao.getFlowFundFinanceData(file, "9", "2023");
		// The definition lists ProjectName and then thirteen columns Field00 to Field12, all typed
		// 7.
		String def = "<f name=\"ProjectName\" type=\"1\"/>", records = "";
		for (int i = 0; i <= 12; i++) {
			// Zero-pads i below 10, so the names run Field00, Field01 … Field12.
			def += "<f name=\"Field" + (i < 10 ? "0" : "") + i + "\" type=\"7\"/>";
		}
		for (rows.moveFirst(); !rows.isLast(); rows.moveNext()) {
			String name = rows.getString("ProjectName");
			// Only three items get a first-month figure; every other row is sent as zeros.
			String first = name.equals("货币资金") ? "100" : name.equals("存货") ? "300" : name.equals("应付账款") ? "50" : "0";
			// Values follow the def order: the name, Field00 sent as 0, then Field01 as the
			// first-month figure.
			records += "<r id=\"" + rows.getInt("ID") + "\" state=\"modify\"><n><v>" + ViewClient.escape(name) + "</v><v>0</v><v>" + first + "</v>";
			// Fields 02 to 12 add eleven zeros, so each row carries 14 values for the 14 defined
			// fields.
			for (int i = 2; i <= 12; i++) {
				records += "<v>0</v>";
			}
			records += "</n></r>";
		}
		// The request carries SoftType, DataType, client and file as parameters, and it is the
		// same updateData call the tab's save button sends.
		page.post("/quickclick/smartweb2.RPC.d", "updateData", "<update method=\"\" transaction=\"10\" rri=\"false\"><def><dataset id=\"dsFinanceData\" type=\"wrapper\">"
				+ def + ViewClient.ps(new String[] { "SoftType", "10", "DataType", "9", "ClientGUID", client, "FileGUID", file })
				+ "</dataset></def><data><rs dataset=\"dsFinanceData\">" + records + "</rs></data><ps></ps><vps></vps></update>");
		rows = dao.getFlowFundFinanceData(file, "9", "2023");
		// January's current assets come out as cash plus inventory: 100 + 300 = 400.
		assertEquals(400, rows.find("ProjectName", "流动资产").getDouble("Field01"), 0.001);
		// 350 is those 400 of current assets less the 50 of payables.
		assertEquals(350, rows.find("ProjectName", "营运资金").getDouble("Field00"), 0.001);
	}
}
