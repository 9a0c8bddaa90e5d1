package com.pelvetor.cg.financedata;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.test.TestDatabase;

/**
 * The application's tables (every schema script) with the models of the statements, the flow-fund
 * estimate and the statistics, in memory, opened by the framework's connection pool; a logged-in
 * administrator who has opened an industrial client; statements entered as the statement screen
 * saves them.
 */
public final class FinanceTestDatabase {
	/** 工业企业 */
	public static final String INDUSTRY = "50b44f24-667f-432c-acab-33851caa1bbd";

	private FinanceTestDatabase() {
	}

	/** Opens the database and a new client of the given type; returns the client's GUID. */
	public static String openClient(String clientType) throws Exception {
		TestDatabase.open("finance", null, "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql", "classpath:db/corpestimate-data.sql",
				"classpath:db/financedata-data.sql", "classpath:db/financing-data.sql", "classpath:db/statisticadmin-data.sql");
		String client = StringHelper.getGUID();
		DBHelper.runSql("insert into ca_ClientInfo (strGUID, Name, DataType) values (" + StringHelper.sqlStr(client) + ", '测试企业', 2)");
		DBHelper.runSql("insert into ca_Corp (strGUID, ClientGUID, ClientName, ClientType) values (newid(), "
				+ StringHelper.sqlStr(client) + ", '测试企业', " + StringHelper.sqlStr(clientType) + ")");
		TestDatabase.login(client);
		return client;
	}

	/**
	 * Enters one statement (DataType) of the given months as the statement screen does: the
	 * month's rows come from the model, the entered items (name, values by month, ...) are saved.
	 */
	public static void enter(String client, String months, int dataType, Object... items) throws Exception {
		FinanceDataService service = new FinanceDataService();
		String[] arrMonthGuid = service.getMonthGUID(client, StringHelper.split(months, ","));
		service.initFinanceRecord(client, arrMonthGuid, dataType, ModelVersionService.getCurrentModelVersion());
		Dataset ds = service.getFinanceData(client, arrMonthGuid, dataType);
		for (int i = 0; i < items.length; i += 2) {
			Record record = ds.find("ProjectName", items[i]);
			if (record == null) {
				throw new AssertionError("no item " + items[i]);
			}
			double[] values = (double[]) items[i + 1];
			for (int m = 0; m < values.length; m++) {
				record.setDouble("Data" + m, values[m]);
			}
		}
		service.saveFinanceData(ds, client, arrMonthGuid, dataType);
	}

	/** The test statements of 2022-12 and 2023-12: balanced, 2023's cash grows by 30. */
	public static void twoYearEnds(String client) throws Exception {
		enter(client, "202212,202312", 1, "货币资金", v(100, 130), "应收账款净额", v(50, 70), "存货", v(80, 90),
				"流动资产合计", v(230, 290), "固定资产合计", v(200, 190), "资产总计", v(430, 480), "短期借款", v(60, 60),
				"应付账款", v(40, 50), "应缴税金", v(10, 15), "流动负债总额", v(110, 125), "长期借款", v(70, 70),
				"长期负债", v(70, 70), "负债合计", v(180, 195), "实收资本", v(200, 200), "未分配利润", v(50, 85),
				"所有者权益", v(250, 285), "负债及所有者权益总计", v(430, 480));
		enter(client, "202212,202312", 2, "主营业务收入", v(900, 500), "主营业务成本", v(700, 380), "营业费用", v(50, 30),
				"管理费用", v(45, 25), "财务费用", v(10, 5), "利润总额", v(85, 55), "所得税", v(35, 20), "净利润", v(50, 35));
	}

	public static double[] v(double... values) {
		return values;
	}
}
