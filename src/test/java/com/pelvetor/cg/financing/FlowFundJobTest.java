package com.pelvetor.cg.financing;

import static com.pelvetor.cg.financedata.FinanceTestDatabase.v;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.financedata.FinanceTestDatabase;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financing.biz.FlowFund;
import com.pelvetor.cg.financing.dao.CaFlowFundFinanceDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * A flow-fund estimate file (file type 6, period 2024-06) of a client with its 2021 to 2023
 * year-end statements: the file's statements taken from the client's and sent back, the months of
 * 2023 entered, the flow-fund statistics and indicators, the profit and repayment analyses of 2021
 * and 2022, and the structure analysis of 2022.
 */
public class FlowFundJobTest {

	@After
	public void tearDown() throws Exception {
		TestDatabase.close();
	}

	/** A file made and opened as the file screen does. */
	private static String flowFundFile(String client) throws Exception {
		FileAdminService files = new FileAdminService();
		Dataset info = files.getFileDetailInfo(client, "-1", 6, true);
		info.find("Name", "评价年份").setValue("Data", "202406");
		info.find("Name", "项目名称").setValue("Data", "2024年财务评价");
		info.find("Name", "行业参考指标").setValue("Data", "ff-ratio-1");
		String file = files.saveFileDetailInfo(info, client, "-1", 6, TestDatabase.USER, ModelVersionService.getCurrentModelVersion());
		files.openFile(TestDatabase.USER, client, 6, file);
		return file;
	}

	/** The file's statement of the given months as its screen shows it (taken from the client's on first opening). */
	private static Dataset fileStatement(String client, String file, int dataType, String months) throws Exception {
		FinanceDataService service = new FinanceDataService();
		service.setFileGUID(file);
		service.setSoftType(6);
		String[] monthGuid = service.getMonthGUID(file, StringHelper.split(months, ","), 6);
		service.initFinanceRecord(client, monthGuid, dataType, ModelVersionService.getCurrentModelVersion(), false, 1);
		return service.getFinanceData(client, monthGuid, dataType);
	}

	@Test
	public void statisticsIndicatorsAndStructureFollowFromTheFigures() throws Exception {
		String client = FinanceTestDatabase.openClient(FinanceTestDatabase.INDUSTRY);
		FinanceTestDatabase.twoYearEnds(client);
		FinanceTestDatabase.enter(client, "202112", 1, "资产总计", v(400), "所有者权益", v(230));
		FinanceTestDatabase.enter(client, "202112", 2, "利润总额", v(87), "净利润", v(60));
		String file = flowFundFile(client);
		fileStatement(client, file, 1, "202112");
		fileStatement(client, file, 2, "202112");
		Dataset bs = fileStatement(client, file, 1, "202212,202312");
		assertEquals(130, bs.find("ProjectName", "货币资金").getDouble("Data1"), 0.001);
		fileStatement(client, file, 2, "202212,202312");

		// a figure changed in the file goes back to the client's statement
		FinanceDataService service = new FinanceDataService();
		service.setFileGUID(file);
		service.setSoftType(6);
		String[] monthGuid = service.getMonthGUID(file, new String[] { "202312" }, 6);
		DBHelper.runSql("update ca_Client_Finance_Software set Data=135 where YearMonthGUID=" + StringHelper.sqlStr(monthGuid[0])
				+ " and DataType=1 and ProjectName='货币资金'");
		service.doUpdateFinanceRelation(client, monthGuid, ModelVersionService.getCurrentModelVersion(), 1, 1);
		Dataset clientBs = new FinanceDataService().getFinanceData(client, new FinanceDataService().getMonthGUID(client, new String[] { "202312" }), 1);
		assertEquals(135, clientBs.find("ProjectName", "货币资金").getDouble("Data0"), 0.001);

		// the months of 2023 as the flow-fund statement screen saves them (January, June, December):
		// the items entered, the totals and the average of the three months computed
		CaFlowFundFinanceDAO dao = new CaFlowFundFinanceDAO();
		dao.setSoftType(6);
		dao.initFlowFundFinanceRecord(file, ModelVersionService.getCurrentModelVersion(), "9", "2023");
		Dataset months = dao.getFlowFundFinanceData(file, "9", "2023");
		months(months, "货币资金", 100, 105, 110);
		months(months, "应收账款", 50, 53, 60);
		months(months, "存货", 80, 85, 90);
		months(months, "应付账款", 45, 48, 50);
		new FlowFund().saveFlowFundFinance(months, file, "9", "2023", 6);
		Record saved = dao.getFlowFundFinanceData(file, "9", "2023").find("ProjectName", "营运资金");
		assertEquals(210, saved.getDouble("Field12"), 0.001);
		assertEquals(196.67, saved.getDouble("Field00"), 0.001);

		FlowFund flowFund = new FlowFund();
		flowFund.setClientGUID(client);
		flowFund.setFileGUID(file);
		flowFund.setSoftType(6);
		flowFund.initClientInfo(client, file);
		Dataset basic = dao.getClientInfoData(file);
		// the industry's reference and the one-year base rate
		assertEquals("70", basic.find("ProjectName1", "资产负债率合理范围").getString("Data1"));
		assertEquals("4.35", basic.find("ProjectName1", "一年期贷款基准利率").getString("Data1"));
		DBHelper.runSql("update ff_DataInput set Data1='10' where FileGUID=" + StringHelper.sqlStr(file) + " and ProjectName1='销售收入增长率'");
		DBHelper.runSql("update ff_DataInput set Data1='0.3' where FileGUID=" + StringHelper.sqlStr(file) + " and ProjectName1='最低现金比率'");
		flowFund.initFlowFundStatistic(file);
		Dataset statistic = dao.getFlowFundStatisticData(file);
		Record working = statistic.find("ProjectName", "营运资金");
		assertEquals(210, working.getDouble("M12"), 0.001);
		// three months hold figures: (185 + 195 + 210) / 3
		assertEquals(196.67, working.getDouble("Average"), 0.001);
		assertEquals(231, statistic.find("ProjectName", "预计营运资金").getDouble("M12"), 0.001);

		flowFund.initFlowFundGuideLineStatistic(file);
		Dataset guide = dao.getFlowFundGuideLineStatisticData(file);
		assertEquals(196.67, guide.find("ProjectName1", "流动资金").getDouble("Data2"), 0.001);
		// 2023 income 500 over 196.67
		assertEquals(2.54, guide.find("ProjectName1", "流动资金周转次数").getDouble("Data2"), 0.001);

		// 2021 (前年): 87 / 400
		flowFund.initProfitAnalyse(file);
		assertEquals(21.75, dao.getProfitAnalyseData(file).find("ProjectName1", "总资产报酬率").getDouble("Data1"), 0.001);
		// the file's cash flow of 2022 (2021 holds no items): 50 + 10 - 80 - 50 + 40 + 10
		fileStatement(client, file, 3, "202212");
		FinanceDataService cash = new FinanceDataService();
		cash.setFileGUID(file);
		cash.setSoftType(6);
		cash.computeCashFlowFinanceData(client, new String[] { "202212" }, true);
		flowFund.initRepayAnalyse(file);
		assertEquals(-20, dao.getRepayAnalyseData(file).find("ProjectName1", "经营活动现金净流量").getDouble("Data1"), 0.001);

		flowFund.initStructureAnalyseRecord();
		flowFund.computeStructureAnalyseData();
		Dataset structure = flowFund.getStructureAnalyseData();
		// 2022: receivables 50 + stock 80 - payables 40 - taxes 10, plus cash up to 110 x 0.3
		Record loans = structure.find("ProjectName2", "短期借款用于流动资金");
		assertEquals(113, loans.getDouble("Data1"), 0.001);
		assertEquals(60, loans.getDouble("Data2"), 0.001);
		assertEquals(53, structure.find("ProjectName2", "所有者权益用于流动资金").getDouble("Data2"), 0.001);
		assertEquals(67, structure.find("ProjectName2", "所有者权益产生的盈余资金").getDouble("Data2"), 0.001);
		// the assets of 2022, as the other side totals them
		assertEquals(430, structure.find("ProjectName1", "合计").getDouble("Data1"), 0.001);
		flowFund.initCorpInvest(file);
		assertEquals(196.67, dao.getCorpInvestDataDS(file).find("ProjectName1", "上年平均流动资金占用").getDouble("Data1"), 0.001);
	}

	private static void months(Dataset ds, String name, double m1, double m6, double m12) {
		Record record = ds.find("ProjectName", name);
		record.setDouble("Field01", m1);
		record.setDouble("Field06", m6);
		record.setDouble("Field12", m12);
	}
}
