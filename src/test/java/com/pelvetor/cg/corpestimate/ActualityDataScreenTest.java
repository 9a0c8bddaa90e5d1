/*
 * Saves a corporate estimate file (kind 11) for a client whose type is set directly in ca_Corp,
 * opens it, and marks the client as the user's opened one. It then loads the cost-fee page, posts
 * the page's saveData request for the 产品成本费用 row with 300 in Data_2025, and reads the stored value
 * back.
 */
package com.pelvetor.cg.corpestimate;

import static com.pelvetor.test.TestDatabase.USER;
import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;
import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/**
 * 实际数据 of a trade company's corporate estimate file: its rows (DataType 8) have no cost product,
 * and what is typed on the page is kept by the page's 保存 (saveData).
 */
public class ActualityDataScreenTest extends WebAppTestSupport {

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	@Test
	public void typedFiguresOfATradeFileAreKept() throws Exception {
		// The class has no setUp, so the test signs in itself; tearDown still closes the database.
		TestDatabase.login(null);
		// nanoTime keeps the client name distinct between runs.
		String client = GradeTestDatabase.newCorp("昆明百货商贸公司" + System.nanoTime());
		execute("update ca_Corp set ClientType='b7651bcf-bd07-4c80-a11b-38663b4f1695' where ClientGUID='" + client + "'");
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 11, true);
		info.find("Name", "项目名称").setValue("Data", "2026年企业测算");
		String file = files.saveFileDetailInfo(info, client, "-1", 11, USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(USER, client, 11, file);
		// The user's row is also marked with this client as opened, on top of openFile.
		execute("update ss_User set OpenedClientGUID='" + client + "' where strGUID='" + USER + "'");

		// the 实际销售 tab makes the file's rows as it opens; 产品成本费用 of 2025 typed 300, then 保存
		ViewClient page = new ViewClient(admin(), "/cg/corpestimate/actualitydata/costfee.jsp?SoftType=11&DataType=21&Years=2024,2025");
		// The row is looked up by file, DataType 8 and name, so its ID is the one the posted
		// record modifies.
		String id = query("select ID from es_CommonDataInput_Software where FileGuid='" + file + "' and DataType=8 and ProjectName='产品成本费用'");
		String[] params = { "SoftType", "11", "FileGuid", file, "DataType", "21", "ProductGuid", "" };
		// The modify record carries the row's ID and the 2025 figure; the file, kind and empty
		// ProductGuid parameters go with both the dataset and the request.
		page.post("/quickclick/smartweb2.RPC.d", "updateData", "<update method=\"saveData\" transaction=\"10\" rri=\"false\"><def>"
				+ "<dataset id=\"dsCostFee\" type=\"wrapper\"><f name=\"ID\" type=\"4\"/><f name=\"Data_2025\" type=\"7\"/>" + ViewClient.ps(params)
				+ "</dataset></def><data><rs dataset=\"dsCostFee\"><r id=\"" + id + "\" state=\"modify\"><n><v>" + id + "</v><v>300</v></n></r></rs></data>"
				+ ViewClient.ps(params) + "<vps></vps></update>");
		assertEquals(300, Double.parseDouble(query("select Data_2025 from es_CommonDataInput_Software where ID=" + id)), 0.001);
	}
}
