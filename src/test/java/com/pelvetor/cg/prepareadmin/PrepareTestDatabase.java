package com.pelvetor.cg.prepareadmin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.springframework.jdbc.datasource.SimpleDriverDataSource;

import stubs.h2.H2DatabaseCreator;
import stubs.h2.TsqlDriver;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;

/**
 * A fresh in-memory database made from the scripts this module needs (db/h2-functions.sql, the
 * shared db/common-schema.sql and db/evnoto-schema.sql (menu) and this module's db/prepareadmin-*.sql), opened by the framework's
 * connection pool as the application opens it (WEB-INF/quickclick/datasource.xml), but in memory.
 */
public final class PrepareTestDatabase {
	private static boolean ready;

	private PrepareTestDatabase() {
	}

	public static synchronized void open() throws Exception {
		if (ready) {
			return;
		}
		String url = "jdbc:tsql:h2:mem:prepareadmin;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE;NON_KEYWORDS=VALUE";
		File root = new File("target/prepareadmin-test");
		root.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(root, "datasource.xml")), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<datasources>\n"
					+ " <datasource type=\"JDBC\" name=\"default\" testOnStartup=\"false\">\n"
					+ "  <driver>stubs.h2.TsqlDriver</driver>\n  <url>" + url.replace("&", "&amp;") + "</url>\n"
					+ "  <user>sa</user>\n  <password></password>\n  <maxActive>5</maxActive>\n"
					+ "  <maxIdle>2</maxIdle>\n  <maxWait>30000</maxWait>\n </datasource>\n</datasources>\n");
		} finally {
			w.close();
		}
		// The framework's own settings and log, as the application loads them at start-up; then the
		// connection pool reads the in-memory data source above.
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		Setting.setString("configFileLoader.root", new File("WebRoot/WEB-INF/quickclick").getAbsolutePath().replace('\\', '/'));
		FileLoaderFactory.init(loader, loader);
		Setting.load();
		Log.init();
		String path = root.getAbsolutePath().replace('\\', '/');
		Setting.setString("configFileLoader.root", path);
		Setting.setString("sourceFileLoader.root", new File("WebRoot/WEB-INF/views").getAbsolutePath().replace('\\', '/'));
		FileLoaderFactory.init(loader, loader);

		SimpleDriverDataSource dataSource = new SimpleDriverDataSource(new TsqlDriver(), url, "sa", "");
		H2DatabaseCreator creator = new H2DatabaseCreator();
		creator.setDataSource(dataSource);
		creator.setScripts(new String[] { "classpath:db/h2-functions.sql", "classpath:db/common-schema.sql", "classpath:db/evnoto-schema.sql",
				"classpath:db/prepareadmin-schema.sql", "classpath:db/prepareadmin-data.sql" });
		creator.afterPropertiesSet();
		ConnectionConfigs.init();
		ready = true;
	}
}
