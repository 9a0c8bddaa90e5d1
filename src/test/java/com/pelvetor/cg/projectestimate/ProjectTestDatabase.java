package com.pelvetor.cg.projectestimate;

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
 * A fresh in-memory database of the project estimate: the scripts of its tables and models and of
 * the corporate estimate it builds on, opened by the framework's connection pool with the
 * framework's settings, as the application opens its file database.
 */
final class ProjectTestDatabase {
	private static boolean ready;

	private ProjectTestDatabase() {
	}

	static synchronized void open() throws Exception {
		if (ready) {
			return;
		}
		String url = "jdbc:tsql:h2:mem:projectestimate;DB_CLOSE_DELAY=-1;MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;"
				+ "CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE";
		File root = new File("target/projectestimate-test");
		root.mkdirs();
		Writer w = new OutputStreamWriter(new FileOutputStream(new File(root, "datasource.xml")), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<datasources>\n"
					+ " <datasource type=\"JDBC\" name=\"default\" testOnStartup=\"false\">\n"
					+ "  <driver>stubs.h2.TsqlDriver</driver>\n  <url>" + url + "</url>\n"
					+ "  <user>sa</user>\n  <password></password>\n  <maxActive>5</maxActive>\n"
					+ " </datasource>\n</datasources>\n");
		} finally {
			w.close();
		}
		String loader = "com.dornelia.quickclick.common.fileloader.AutoFileLoader";
		Setting.setString("configFileLoader.root", new File("WebRoot/WEB-INF/quickclick").getAbsolutePath());
		FileLoaderFactory.init(loader, loader);
		Setting.load();
		Log.init();
		Setting.setString("configFileLoader.root", root.getAbsolutePath());
		FileLoaderFactory.init(loader, loader);

		H2DatabaseCreator creator = new H2DatabaseCreator();
		creator.setDataSource(new SimpleDriverDataSource(new TsqlDriver(), url, "sa", ""));
		creator.setScripts(new String[] { "classpath:db/h2-functions.sql", "classpath:db/evnoto-schema.sql",
				"classpath:db/corpestimate-schema.sql", "classpath:db/projectestimate-schema.sql",
				"classpath:db/corpestimate-data.sql", "classpath:db/projectestimate-data.sql" });
		creator.afterPropertiesSet();
		ConnectionConfigs.init();
		ready = true;
	}
}
