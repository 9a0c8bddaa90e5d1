package com.pelvetor.cg.corpcg;

import static com.pelvetor.test.TestDatabase.USER;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.cg.corpcg.biz.ClientGradeService;
import com.pelvetor.test.TestDatabase;

/**
 * The application's tables (every schema script) with the seed of the client, grading and credit
 * modules, in memory, opened by the framework's connection pool; a logged-in administrator; a client
 * made as the client screens save it, with its year-end statements.
 */
public final class GradeTestDatabase {
	private GradeTestDatabase() {
	}

	public static void open() throws Exception {
		TestDatabase.open("corpcg", null, "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql",
				"classpath:db/clientadmin-data.sql", "classpath:db/corpcg-data.sql", "classpath:db/corpcredit-data.sql");
		TestDatabase.login(null);
	}

	/** An enterprise client (DataType 2) saved as the client screen saves it; returns its GUID. */
	public static String newCorp(String name) throws Exception {
		CaClientInfoService2 service = new CaClientInfoService2();
		Dataset ds = service.getSmallCorpData("", 2);
		Record rd = ds.insertRecord();
		rd.setString("clientName", name);
		rd.setString("corporationPrincipal", "赵六");
		return service.saveSmallCorpData(ds, 2, USER);
	}

	/** Statements of one month: items of 资产负债表 (1) and 损益表 (2), name, value, name, value, .. */
	public static void statements(String client, String yearMonth, int dataType, Object... items) throws Exception {
		String month = DBHelper.runSqlReturnString("select strGUID from ca_Client_YearMonth where ClientInfoGUID="
				+ StringHelper.sqlStr(client) + " and YearMonth=" + StringHelper.sqlStr(yearMonth));
		if (StringHelper.isEmpty(month)) {
			month = StringHelper.getGUID();
			DBHelper.runSql("insert into ca_Client_YearMonth (strGUID, ClientInfoGUID, YearMonth) values ("
					+ StringHelper.sqlStr(month) + "," + StringHelper.sqlStr(client) + "," + StringHelper.sqlStr(yearMonth) + ")");
		}
		for (int i = 0; i < items.length; i += 2) {
			DBHelper.runSql("insert into ca_Client_Finace (strGUID, ClientInfoGUID, YearMonthGUID, DataType, Code, ProjectName, Data) values (newid(),"
					+ StringHelper.sqlStr(client) + "," + StringHelper.sqlStr(month) + "," + dataType + ",'" + i + "',"
					+ StringHelper.sqlStr((String) items[i]) + "," + items[i + 1] + ")");
		}
	}

	/** The ratio screen's import: every period from the statements, missing periods allowed. */
	public static void importRatios(String file) throws Exception {
		ClientGradeService grading = new ClientGradeService();
		grading.initRationAnalyzeRecord(file);
		grading.initGradeStandardRecord(file);
		for (int i = 2; i >= 0; i--) {
			grading.importFinanceDataToRationAnalyze(file, i, true);
			grading.computeRationAnalyze(file, "TempFormula", i);
		}
		grading.importRationAnalyzeToGradeStandard(file, "1");
	}

	/** 初评 of a grading file as its screens do it: the ratios, then the management choice of the given row. */
	public static void grade(String file, int managementRow) throws Exception {
		importRatios(file);
		ClientGradeService grading = new ClientGradeService();
		Dataset management = grading.getGradeStandardInput(file, "1", 2);
		DatasetHelper.getRecord(management, managementRow).setBoolean("Selected", true);
		grading.saveGradeStandardInput(management, file, "1");
		grading.initComputeResult(file, "1");
	}
}
