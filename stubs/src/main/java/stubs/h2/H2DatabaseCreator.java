/*
 * Stand-in for the SQL Server database of the application (see TsqlDriver): creates the
 * embedded H2 database on the first start. When the database holds no table yet, it runs the
 * SQL scripts named by "scripts" (Spring resource patterns, each pattern's files in name order)
 * one after the other.
 */
package stubs.h2;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Comparator;

import javax.sql.DataSource;

import org.h2.tools.RunScript;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

public class H2DatabaseCreator implements InitializingBean {
	private DataSource dataSource;
	private String[] scripts = new String[0];

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setScripts(String[] scripts) {
		this.scripts = scripts;
	}

	public void afterPropertiesSet() throws Exception {
		Connection conn = dataSource.getConnection();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("select count(*) from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = 'PUBLIC'");
			rs.next();
			boolean empty = rs.getInt(1) == 0;
			st.close();
			if (!empty) {
				return;
			}
			try {
				runScripts(conn);
			} catch (Exception ex) {
				// A half-made database is dropped, so that the next start creates it again.
				conn.createStatement().execute("DROP ALL OBJECTS");
				throw ex;
			}
		} finally {
			conn.close();
		}
	}

	private void runScripts(Connection conn) throws Exception {
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver();
		for (int i = 0; i < scripts.length; i++) {
			Resource[] files = resolver.getResources(scripts[i]);
			Arrays.sort(files, new Comparator<Resource>() {
				public int compare(Resource a, Resource b) {
					return a.getFilename().compareTo(b.getFilename());
				}
			});
			for (int j = 0; j < files.length; j++) {
				System.out.println("Creating database: running " + files[j].getFilename());
				Reader reader = new InputStreamReader(files[j].getInputStream(), "UTF-8");
				try {
					RunScript.execute(conn, reader);
				} finally {
					reader.close();
				}
			}
		}
		if (!conn.getAutoCommit()) {
			conn.commit();
		}
	}
}
