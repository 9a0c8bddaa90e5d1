/*
 * Checks the industry catalog screen, where codes nest by prefix, and the import of yearly
 * statistics files into the info-data tables. Data is made by SQL and through the screens, with
 * tagged names so runs do not collide. The import test makes one plain and one industrial client
 * and runs the three import steps from the list screen in order. It then reads the imported
 * figures per product.
 */
package com.pelvetor.infoadmin;

import static com.pelvetor.test.ViewClient.execute;
import static com.pelvetor.test.ViewClient.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.junit.Test;

import com.pelvetor.test.ViewClient;
import com.pelvetor.test.WebAppTestSupport;

/** The industry and product catalog, and the import of a statistics file with its figures. */
public class InfoAdminJobsTest extends WebAppTestSupport {
	/**
	 * Six-digit suffix from the clock, keeping names and codes unique per run.
	 */
	private final String tag = String.format("%06d", System.nanoTime() % 1000000L);

	@Test
	public void anIndustryWithASubIndustryAndTwoProductsIsShownAfterReopening() throws Exception {
		Client admin = admin();
		// Codes nest by prefix: with tag 123456, top is 960000, sub 960100, and its products
		// 96010001 and 96010002.
		String top = "9" + tag.charAt(5) + "0000", sub = top.substring(0, 2) + "0100", prefix = sub.substring(0, 4);
		ViewClient page = new ViewClient(admin, "/infoadmin/industrycatalog/admin.jsp");
		page.insert("dsIndustryCatalog", "IndustryCode", "1", top, "IndustryName", "1", "行业" + tag);
		page.insert("dsIndustryCatalog", "IndustryCode", "1", sub, "IndustryName", "1", "子行业" + tag);
		page.insert("dsProductCatalog", "IndustryCode", "1", prefix + "0001", "IndustryName", "1", "产品甲" + tag, "Unit", "1", "吨");
		page.insert("dsProductCatalog", "IndustryCode", "1", prefix + "0002", "IndustryName", "1", "产品乙" + tag, "Unit", "1", "箱" + tag);

		ViewClient reopened = new ViewClient(admin, "/infoadmin/industrycatalog/admin.jsp");
		String html = StringEscapeUtils.unescapeHtml(reopened.html);
		assertTrue(html.indexOf("行业" + tag) >= 0 && html.indexOf("子行业" + tag) >= 0);
		// Products are loaded with the sub-industry's code, so both tagged products must come
		// back.
		String products = reopened.load("dsProductCatalog", null, new String[] { "IndustryCode", sub }).toString();
		assertTrue(products, products.indexOf("产品甲" + tag) >= 0 && products.indexOf("产品乙" + tag) >= 0);
		// a unit that is not yet a public code becomes one; a strGUID is given to each new row
		assertEquals("1", query("select count(*) from pm_PublicCodeItem i, pm_PublicCodeCatalog c where i.CatalogID = c.ID"
				+ " and c.Name = 'ProductUnit' and i.Name = '箱" + tag + "'"));
		assertEquals("0", query("select count(*) from ia_IndustryCatalog where IndustryName like '%" + tag + "' and isnull(strGUID, '') = ''"));
	}

	@Test
	public void aProductWithABlankUnitIsSaved() throws Exception {
		new ViewClient(admin(), "/infoadmin/industrycatalog/admin.jsp").insert("dsProductCatalog",
				"IndustryCode", "1", "97" + tag, "IndustryName", "1", "产品丙" + tag, "Unit", "1", " ");
		assertEquals("1", query("select count(*) from ia_IndustryCatalog where IndustryName = '产品丙" + tag + "'"));
	}

	@Test
	public void aStatisticsFileIsImportedWithItsFigures() throws Exception {
		String client = "c-" + tag, product = "p-" + tag;
		// The first client has cost product P01 with two 2023 figures of DataType 8, 1200 and 300.
		execute("insert into ca_ClientInfo (strGUID, Name, DataType) values ('" + client + "', '示例公司" + tag + "', 2)",
				"insert into ca_Corp (strGUID, ClientGUID, ClientType) values ('corp-" + tag + "', '" + client + "', 'b7651bcf-bd07-4c80-a11b-38663b4f1695')",
				"insert into es_Cost_ProductInfo (strGuid, ClientGuid, ProductCode, Name) values ('" + product + "', '" + client + "', 'P01', '钢材')",
				"insert into es_CommonDataInput (ClientGuid, DataType, ProductGUID, ProjectName, Data_2023) values ('" + client + "', 8, '" + product + "', '产品成本费用', 1200)",
				"insert into es_CommonDataInput (ClientGuid, DataType, ProductGUID, ProjectName, Data_2023) values ('" + client + "', 8, '" + product + "', '总成本费用', 300)");
		// an industrial client: Data4 is the figure over the mean price of the main products its cost product includes
		String industry = "ci-" + tag, costProduct = "pi-" + tag;
		// The industrial client has a selected 2023 year. Its cost product P02, with Field1 set to
		// 1, goes with main product 角钢, whose mean price is 4. Its cost figure of 1200 should
		// therefore give 1200 / 4 = 300.
		execute("insert into ca_ClientInfo (strGUID, Name, DataType) values ('" + industry + "', '工业公司" + tag + "', 2)",
				"insert into ca_Corp (strGUID, ClientGUID, ClientType) values ('corpi-" + tag + "', '" + industry + "', '50b44f24-667f-432c-acab-33851caa1bbd')",
				"insert into es_StatisticYear (strGUID, ClientGUID, YearName, IsSelected) values ('yi-" + tag + "', '" + industry + "', '2023', 1)",
				"insert into es_Cost_ProductInfo (strGuid, ClientGuid, ProductCode, Name, Field1) values ('" + costProduct + "', '" + industry + "', 'P02', '型材', 1)",
				"insert into es_CommonDataInput (strGUID, ClientGuid, DataType, ProjectName) values ('mi-" + tag + "', '" + industry + "', 2, '角钢')",
				"insert into es_CommonDataInput (ClientGuid, DataType, ProductGUID, ProjectName, Data_2023) values ('" + industry + "', 5, 'mi-" + tag + "', '平均售价', 4)",
				"insert into es_CommonDataInput (ClientGuid, DataType, ProductGUID, ProjectName, Data_2023) values ('" + industry + "', 8, '" + costProduct + "', '产品成本费用', 1200)");
		Client admin = admin();
		// the year added on the statistic-year screen of the opened client is the yearly file
		new ViewClient(admin, "/cg/clientadmin/casmallcorp/list.jsp?DataClientType=2").rpc("doOpen", "strGuid", client);
		new ViewClient(admin, "/cg/statisticadmin/statisticyear.jsp").insert("dsStatisticYear", "ClientGUID", "1", client, "YearName", "1", "2023");
		// The year's GUID is the key of its import file.
		String year = query("select strGUID from es_StatisticYear where ClientGUID = '" + client + "'");
		ViewClient page = new ViewClient(admin, "/infoadmin/infodata/list.jsp");
		// A new year shows up in ia_ImportFile marked IsImport 1.
		assertEquals("1", query("select IsImport from ia_ImportFile where FileGuid = '" + year + "'"));

		// Steps run in order, each checked before the next: 1 leaves GuidelineWarp at 0.0, 2 sets
		// ImportType to 1, and 3 marks the file with IsImport 2.
		page.rpc("doExecute", "Type", "1");
		assertEquals("0.0", query("select GuidelineWarp from ia_ImportFile where FileGuid = '" + year + "'"));
		page.rpc("doExecute", "Type", "2");
		assertEquals("1", query("select ImportType from ia_ImportFile where FileGuid = '" + year + "'"));
		page.rpc("doExecute", "Type", "3");
		assertEquals("2", query("select IsImport from ia_ImportFile where FileGuid = '" + year + "'"));

		// The imported product is found through its project, which refers to the year file.
		String productGuid = query("select p.strGuid from ia_InfoData_Project j, ia_InfoData_Product p where p.ProjectGuid = j.strGuid"
				+ " and j.ImportFileGuid = '" + year + "' and p.Code = 'P01'");
		List<String> data = page.load("dsData", new String[] { "ProductGuid", productGuid }, null);
		// Three rows for P01, two of them the inserted figures with unit 万元.
		assertEquals(data.toString(), 3, data.size());
		assertTrue(data.toString(), data.toString().indexOf("2023,产品成本费用,万元,0,1200") >= 0 && data.toString().indexOf("2023,总成本费用,万元,0,300") >= 0);
		// The industrial client's year, inserted by SQL, is imported by the same steps.
		productGuid = query("select p.strGuid from ia_InfoData_Project j, ia_InfoData_Product p where p.ProjectGuid = j.strGuid"
				+ " and j.ImportFileGuid = 'yi-" + tag + "' and p.Code = 'P02'");
		data = page.load("dsData", new String[] { "ProductGuid", productGuid }, null);
		// The derived 300 follows the 1200 in the product's row.
		assertTrue(data.toString(), data.toString().indexOf("2023,产品成本费用,万元,1200,300") >= 0);
	}
}
