package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.pelvetor.cg.projectestimate.newproject.detailparam.biz.CostWorkshopCostService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee.FinishedProductConsumeListener;
import com.pelvetor.cg.projectestimate.newproject.detailparam.view.newcostfee.WorkshopCostAdminViewModel;

/**
 * Workshop costing (cost input method 4): two workshops with one product each, two finished
 * products consuming both at 60 % and 40 %; the cost of a finished product is its share of each
 * consumed product's cost, from the first time the 成品成本 page computes it.
 */
public class WorkshopCostingComputeTest {
	private static final String VIEWS = "cg.projectestimate.newproject.detailparam.newcostfee.";

	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	@Test
	public void finishedProductCostIsItsShareOfEachConsumedProduct() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10), f = StringHelper.sqlStr(file);
		CostWorkshopCostService service = new CostWorkshopCostService();
		DBHelper.runSql("insert into ee_Cost_ProductData (strGUID, FileGUID, WorkshopGUID, Sort) values ('pA', " + f + ", 'ws1', 1), ('pB', " + f + ", 'ws2', 1)");
		// the 车间成本 pages: rows 1-4 cost 1000 each per code in ws1 and 100 in ws2, all of it on the workshop's product
		service.initWorkshopCostData(file, "ws1", 1, "");
		service.initWorkshopCostData(file, "ws2", 1, "");
		DBHelper.runSql("update ee_Cost_WorkshopCost set TotalCost = convert(int, Code) * (case WorkshopGUID when 'ws1' then 1000 else 100 end) where FileGUID=" + f);
		DBHelper.runSql("update ee_Cost_WorkshopCostProduct set Proportion = 1 where FileGUID=" + f);
		// the 成品消耗 page's rows
		DBHelper.runSql("insert into ee_Cost_FinishedProduct (strGUID, FileGUID, IndustryCode, ProductName, ProductOutPut) values ('fA', " + f
				+ ", '33910001', '齿轮箱', 5000), ('fB', " + f + ", '33910002', '阀体', 3000)");
		DBHelper.runSql("insert into ee_Cost_FinishedProductConsume (strGUID, FinishedProductGUID, ProductDataGUID, Account, Proportion) values"
				+ " ('c1', 'fA', 'pA', 7200, 0.6), ('c2', 'fA', 'pB', 4800, 0.6), ('c3', 'fB', 'pA', 4800, 0.4), ('c4', 'fB', 'pB', 3200, 0.4)");
		SqlDataset page = new SqlDataset();
		page.parameters().setValue("SoftType", "12");
		page.parameters().setValue("FileGuid", file);
		new FinishedProductConsumeListener().beforeLoadData(page);
		assertEquals("33910001", ProjectFileFixture.find(page, "ProductName", "齿轮箱").getString("IndustryCode"));
		assertEquals(12000d, ProjectFileFixture.find(page, "ProductName", "合计").getDouble("pA_Account"), 0.001);

		// the 产品成本 pages of both products, then the 成品成本 page opened for 齿轮箱
		service.initWorkshopCostData(file, "ws1", 2, "pA");
		service.initWorkshopCostData(file, "ws2", 2, "pB");
		service.initFinishedProductWorkshopCost(file, "fA", 3);
		Dataset cost = service.getWorkshopCost(file, "fA", 3);
		assertEquals(660d, ProjectFileFixture.find(cost, "IndustryCode", "1").getDouble("TotalCost"), 0.001);
		assertEquals(2640d, ProjectFileFixture.find(cost, "IndustryCode", "4").getDouble("TotalCost"), 0.001);
		// the template's cost rows are numbered 1 to 4 as on the workshop pages (not 1.1, 4.4); 单位成本 in 元 per unit of 5000
		assertEquals("1", ProjectFileFixture.find(cost, "IndustryCode", "1").getString("Code"));
		assertEquals("4", ProjectFileFixture.find(cost, "IndustryCode", "4").getString("Code"));
		assertEquals(5280d, ProjectFileFixture.find(cost, "IndustryCode", "4").getDouble("UnitCost"), 0.001);
		ViewModel costPage = ViewModelManager.getViewModel(null, VIEWS + "finishedproductcost", null, "request");
		costPage.init(1);
		assertNotNull(((DataTable) costPage.getControl("tableProductCosting")).getColumn("UnitCost"));
		assertEquals("单位成本", costPage.getDataset("dsProductCosting").getField("UnitCost").getLabel());
	}

	@Test
	public void productCostTabSavesItsRows() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10), f = StringHelper.sqlStr(file);
		DBHelper.runSql("insert into ee_Cost_ProductData (strGUID, FileGUID, WorkshopGUID, Sort) values ('pA', " + f + ", 'ws1', 1)");
		new CostWorkshopCostService().initWorkshopCostData(file, "ws1", 1, "");
		new CostWorkshopCostService().initWorkshopCostData(file, "ws1", 2, "pA");
		// the 产品成本 tab (DataType 2) of product pA, its first row's price changed and saved
		WorkshopCostAdminViewModel page = (WorkshopCostAdminViewModel) ViewModelManager.getViewModel(null, VIEWS + "workshopcost", null, "request");
		page.properties().setValue("SoftType", "12");
		page.properties().setValue("DataType", "2");
		page.properties().setValue("ProductDataGUID", "pA");
		page.init(3);
		Dataset rows = page.getDataset("dsWorkshopCost");
		rows.load();
		ProjectFileFixture.find(rows, "Code", "1").setValue("UnitPrice", 12.5);
		ParameterSet save = new ParameterSet();
		save.setValue("FileGUID", file);
		save.setValue("DeleteGUIDs", "");
		save.setValue("WorkshopGUID", "ws1");
		save.setValue("ProductDataGUID", "pA");
		page.doSave(save, new ParameterSet());
		assertEquals(12.5d, ProjectFileFixture.find(new CostWorkshopCostService().getWorkshopCost(file, "ws1", 2, "pA"), "Code", "1").getDouble("UnitPrice"), 0.001);
	}
}
