package com.pelvetor.cg.projectestimate;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestEstimateService;
import com.pelvetor.cg.projectestimate.newproject.projectparam.view.InvestEstimateListener;

/**
 * The investment of a project built in two periods: the summary period 0 adds the prices of the
 * same fee over the periods (through a global temporary table, SELECT ... INTO ##temp).
 */
public class InvestMultiPeriodTotalTest {

	@After
	public void tearDown() throws Exception {
		ProjectFileFixture.close();
	}

	private static SqlDataset load(String period) throws Exception {
		SqlDataset ds = new SqlDataset();
		ds.setId("dsInvest");
		ds.setOriginTable("ee_Invest");
		ds.parameters().setValue("SoftType", "12");
		ds.parameters().setValue("FileGuid", "-1");
		ds.parameters().setValue("ComputeType", "0");
		ds.parameters().setValue("Period", period);
		new InvestEstimateListener().beforeLoadData(ds);
		return ds;
	}

	@Test
	public void summaryAddsThePeriods() throws Exception {
		String file = ProjectFileFixture.openFile(1, 1, 10);
		ProjectFileFixture.setBasicValue(file, "项目期数", 2);
		BasicInfoHelper.setProjectBasicInfo("12", "0", null);
		load("1");
		load("2");
		DBHelper.runSql("update ee_Invest set Price = 100 * Period where FileGuid=" + StringHelper.sqlStr(file) + " and Code='1.1.1.1'");

		Dataset total = new InvestEstimateService().totalEstimateInvestByMultiPeriod(file, "12", "0");
		assertEquals(300d, ProjectFileFixture.find(total, "Code", "1.1.1.1").getDouble("Price"), 0.001);
		assertEquals(0, ProjectFileFixture.find(total, "Code", "1.1.1.1").getInt("Period"));
	}
}
