package com.pelvetor.test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.evnoto.framework.security.Account;
import org.springframework.jdbc.datasource.SimpleDriverDataSource;

import stubs.h2.H2DatabaseCreator;
import stubs.h2.TsqlDriver;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.pelvetor.common.helper.SessionHelper;

/**
 * A module's in-memory database (H2 in SQL Server mode through the stand-in driver), made from the
 * module's scripts the first time it is opened and opened by the framework's connection pool. Other
 * tests of the same run point the framework at their own databases, so each open points it at this
 * one again; a logged-in administrator as the login screen leaves him.
 */
public final class TestDatabase {
	public static final String USER = "a0000000000000000000000000000001";
	private static final Set<String> made = new HashSet<String>();

	private TestDatabase() {
	}

	/** The database named name (target/name-test holds its datasource.xml); nonKeywords: H2's NON_KEYWORDS or null. */
	public static void open(String name, String nonKeywords, String... scripts) throws Exception {
		open(name, nonKeywords, false, scripts);
	}

	/** As open, after the framework's own settings (WEB-INF/quickclick) and with the application's views. */
	public static void openApplication(String name, String nonKeywords, String... scripts) throws Exception {
		open(name, nonKeywords, true, scripts);
	}

	private static synchronized void open(String name, String nonKeywords, boolean application, String[] scripts) throws Exception {
		String url = "jdbc:tsql:h2:mem:" + name + ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE" + (nonKeywords == null ? "" : ";NON_KEYWORDS=" + nonKeywords);
		File root = new File("target/" + name + "-test");
		root.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, "datasource.xml"));
		out.write(("<datasources><datasource type=\"JDBC\" name=\"default\"><driver>stubs.h2.TsqlDriver</driver><url>"
				+ url + "</url><user>sa</user></datasource></datasources>").getBytes("UTF-8"));
		out.close();
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		if (application) {
			Setting.setString("configFileLoader.root", path(new File("WebRoot/WEB-INF/quickclick")));
			FileLoaderFactory.init(loader, loader);
			Setting.load();
		}
		Setting.setString("configFileLoader.root", path(root));
		Setting.setString("sourceFileLoader.root", path(application ? new File("WebRoot/WEB-INF/views") : root));
		FileLoaderFactory.init(loader, loader);
		Setting.setString("common.defaultDataSource", "default");
		if (!made.contains(name)) {
			H2DatabaseCreator creator = new H2DatabaseCreator();
			creator.setDataSource(new SimpleDriverDataSource(new TsqlDriver(), url, "sa", ""));
			creator.setScripts(scripts);
			creator.afterPropertiesSet();
			made.add(name);
		}
		ConnectionConfigs.init();
		Setting.setString("common.performance.maxProcessInCategory", "20");
		Setting.setString("common.log.maxFileSize", "1MB");
		Setting.setString("common.log.loggingAdapter", "com.dornelia.quickclick.common.log.logging.LoggingAdapter");
		Log.init();
	}

	private static String path(File file) {
		return file.getAbsolutePath().replace('\\', '/');
	}

	/** The administrator logged in, with the given client opened (null: none). */
	public static Account login(String client) {
		Account account = new Account("1");
		account.setName("系统管理员");
		account.setAttribute("strGUID", USER);
		if (client != null) {
			account.setOpenedClientGuid(client);
		}
		QuickClickContext.getContext().setAttribute(5, SessionHelper.LOGIN_USER, account);
		return account;
	}

	/** Ends the test's transaction and context. */
	public static void close() throws Exception {
		TransactionManager.getTransaction().dispose();
		QuickClickContext.unregisterContext();
	}
}
