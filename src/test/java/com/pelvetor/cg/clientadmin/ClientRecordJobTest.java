/*
 * Opens the grade test database before each test and closes it after. A farmer is saved, found
 * through the farmer list's own SQL, saved again with new values and deleted, and each step is
 * checked through the service, the list query or direct SQL. The second test saves a small company
 * with a type chosen from the combo table and reads the type and creator back. Later steps depend
 * on GUIDs returned or found by earlier ones.
 */
package com.pelvetor.cg.clientadmin;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.clientadmin.view.CaFarmerList_CaFarmerCreditStatusDatasetListener;
import com.pelvetor.cg.corpcg.GradeTestDatabase;
import com.pelvetor.test.TestDatabase;

/**
 * Farmer records as the farmer screens keep them: saved (the columns and the XmlContent snapshot of
 * the other fields), found by the list's search, edited in place, and deleted with their client.
 */
public class ClientRecordJobTest {
	/** The farmer list's query, read from its view. */
	private static String list() throws Exception {
		// The path is relative to the working directory, so the test must run from the project
		// root.
		String view = new String(Files.readAllBytes(Paths.get("WebRoot/WEB-INF/views/cg/clientadmin/cafarmer/list.view.xml")), "UTF-8");
		// "+ 5" skips "<sql>" itself. If either tag is missing, indexOf gives -1 and substring
		// throws.
		return view.substring(view.indexOf("<sql>") + 5, view.indexOf("</sql>"));
	}

	@Before
	public void setUp() throws Exception {
		GradeTestDatabase.open();
	}

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	private static String saveFarmer(String strGuid, String name, String phone, String income) throws Exception {
		CaClientInfoService2 service = new CaClientInfoService2();
		// With an empty GUID the dataset is ready for a new farmer; with a GUID it holds that
		// farmer's record. The 3 is the data type the saved row keeps, as the assertion on
		// DataType shows.
		Dataset ds = service.getFarmerData(strGuid, 3);
		// An empty GUID inserts a record; otherwise the loaded record is changed in place, so a
		// second save updates rather than adds, as edited's single record shows.
		Record rd = strGuid.length() == 0 ? ds.insertRecord() : ds.getCurrent();
		rd.setString("clientName", name);
		rd.setString("telephone", phone);
		rd.setString("familyIncome", income);
		rd.setString("address", "东岗村");
		// Returns the client GUID, which the test uses for direct queries and for deletion.
		return service.saveFarmerData(ds, 3, TestDatabase.USER);
	}

	private static SqlDataset search(String field, String value) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setSql(list());
		// CreatorGUID limits the list to the test user's records; the second parameter is the
		// field searched by part of its value.
		ds.parameters().setString("CreatorGUID", TestDatabase.USER);
		ds.parameters().setString(field, value);
		// The list's dataset listener is called by hand before load, in the order a screen would
		// call it.
		new CaFarmerList_CaFarmerCreditStatusDatasetListener().beforeLoadData(ds);
		ds.load();
		return ds;
	}

	@Test
	public void farmerIsSavedFoundEditedAndDeleted() throws Exception {
		String client = saveFarmer("", "张三丰", "13800001111", "80000");
		assertEquals(3, DBHelper.runSqlReturnInteger("select DataType from ca_ClientInfo where strGUID=" + StringHelper.sqlStr(client)));
		SqlDataset found = search("clientName", "三丰");
		assertEquals(1, found.recordSet().size());
		assertEquals("张三丰", found.getString("ClientName"));
		// The old phone does not contain "139", so nothing is found before the edit; after the
		// edit the same search finds one.
		assertEquals(0, search("telephone", "139").recordSet().size());
		assertEquals(1, search("address", "东岗").recordSet().size());

		String strGuid = found.getString("strGUID");
		saveFarmer(strGuid, "张三丰", "13900002222", "90000");
		Dataset edited = new CaClientInfoService2().getFarmerData(strGuid, 3);
		assertEquals(1, edited.recordSet().size());
		assertEquals("13900002222", edited.getString("telephone"));
		assertEquals("90000", edited.getString("familyIncome"));
		assertEquals(1, search("telephone", "139").recordSet().size());

		new CaClientInfoService2().deleteClientInfoData(client, 3);
		assertEquals(0, search("clientName", "三丰").recordSet().size());
		// Deleting the client also removes its credit-status rows, not only the ca_ClientInfo row.
		assertEquals(0, DBHelper.runSqlReturnInteger("select count(*) from ca_FarmerCreditStatus where ClientGUID=" + StringHelper.sqlStr(client)));
		assertEquals(0, DBHelper.runSqlReturnInteger("select count(*) from ca_ClientInfo where strGUID=" + StringHelper.sqlStr(client)));
	}

	@Test
	public void aCompanyKeepsTheTypeChosenFromTheListAndItsSurveyor() throws Exception {
		// the company screen's list of types (ss_ComboInfo under catalog A of 'ClientCatalog')
		String industry = DBHelper.runSqlReturnString("select strGUID from ss_ComboInfo where Name='工业企业' and SuperGUID in "
				+ "(select strGUID from ss_ComboInfo where DataType='ClientCatalog' and Code='A')");
		CaClientInfoService2 service = new CaClientInfoService2();
		Dataset ds = service.getSmallCorpData("", 2);
		Record rd = ds.insertRecord();
		rd.setString("clientName", "东方机械厂");
		rd.setString("ClientType", industry);
		rd.setString("creator", "赵立");
		// Returns the client GUID; the ca_Corp row is found from it to reload the company through
		// the service.
		String client = service.saveSmallCorpData(ds, 2, TestDatabase.USER);
		// the type the statistics compare with 工业企业's GUID, and the type the screen shows again
		assertEquals("50b44f24-667f-432c-acab-33851caa1bbd", new CaClientInfoSqlDAO().getClientDetailType(client));
		String strGuid = DBHelper.runSqlReturnString("select strGUID from ca_Corp where ClientGUID=" + StringHelper.sqlStr(client));
		assertEquals(industry, service.getSmallCorpData(strGuid, 2).getString("ClientType"));
		// and the 调查人 (ca_Corp.Creator) it shows again
		assertEquals("赵立", service.getSmallCorpData(strGuid, 2).getString("creator"));
	}
}
