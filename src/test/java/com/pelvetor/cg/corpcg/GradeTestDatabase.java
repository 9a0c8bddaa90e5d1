package com.pelvetor.cg.corpcg;

import java.io.File;
import java.io.FileOutputStream;

import org.evnoto.framework.security.Account;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

import stubs.h2.H2DatabaseCreator;
import stubs.h2.TsqlDriver;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.common.helper.SessionHelper;

/**
 * The application's tables (every schema script) with the seed of the client, grading and credit
 * modules, in memory, opened by the framework's connection pool; a logged-in administrator; a client
 * made as the client screens save it, with its year-end statements.
 */
public final class GradeTestDatabase {
	public static final String USER = "a0000000000000000000000000000001";
	private static boolean ready;

	private GradeTestDatabase() {
	}

	public static synchronized void open() throws Exception {
		// other tests of the same run point the framework at their own databases: point it at this one each time
		String url = "jdbc:tsql:h2:mem:corpcg;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
		File root = new File("target/corpcg-test");
		root.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "datasource.xml"));
		out.write(("<datasources><datasource type=\"JDBC\" name=\"default\"><driver>stubs.h2.TsqlDriver</driver><url>"
				+ url + "</url><user>sa</user></datasource></datasources>").getBytes("UTF-8"));
		out.close();
		Setting.setString("configFileLoader.root", root.getAbsolutePath());
		Setting.setString("sourceFileLoader.root", root.getAbsolutePath());
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		FileLoaderFactory.init(loader, loader);
		Setting.setString("common.defaultDataSource", "default");
		if (!ready) {
			H2DatabaseCreator creator = new H2DatabaseCreator();
			creator.setDataSource(new SimpleDriverDataSource(new TsqlDriver(), url, "sa", ""));
			creator.setScripts(new String[] { "classpath:db/h2-functions.sql", "classpath*:db/*-schema.sql",
					"classpath:db/clientadmin-data.sql", "classpath:db/corpcg-data.sql", "classpath:db/corpcredit-data.sql" });
			creator.afterPropertiesSet();
			ready = true;
		}
		ConnectionConfigs.init();
		Setting.setString("common.performance.maxProcessInCategory", "20");
		Setting.setString("common.log.maxFileSize", "1MB");
		Setting.setString("common.log.loggingAdapter", "com.dornelia.quickclick.common.log.logging.LoggingAdapter");
		Log.init();
		Account account = new Account("1");
		account.setName("系统管理员");
		account.setAttribute("strGUID", USER);
		QuickClickContext.getContext().setAttribute(5, SessionHelper.LOGIN_USER, account);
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
}
