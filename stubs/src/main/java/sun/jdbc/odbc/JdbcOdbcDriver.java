/*
 * Stand-in for the JDBC-ODBC bridge and the Microsoft Access driver, which JDK 17 and this machine
 * lack (AccessDataset, AccessStatement: the client-file export). It accepts the bridge's URLs
 * "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=<file>" and opens the file database
 * "<file>.mv.db" (H2, MODE=MSSQLServer) beside <file>. <file> is the copy of the export template
 * (template/MdbTemplate/export.mdb), which holds the SQL that creates the empty export tables; it is
 * run when the file database is new. Backslashes of a Windows path are read as separators.
 */
package sun.jdbc.odbc;

import java.io.File;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		int i = url.indexOf("DBQ=");
		if (i < 0) {
			throw new SQLException("No DBQ in " + url);
		}
		String file = new File(url.substring(i + 4).split(";")[0].replace('\\', '/')).getAbsolutePath();
		boolean isNew = !new File(file + ".mv.db").exists();
		Connection con = new org.h2.Driver().connect("jdbc:h2:file:" + file
				+ ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;IGNORECASE=TRUE", new Properties());
		if (isNew && new File(file).isFile()) {
			Statement st = con.createStatement();
			try {
				st.execute("RUNSCRIPT FROM '" + file.replace("'", "''") + "' CHARSET 'UTF-8'");
			} finally {
				st.close();
			}
		}
		return con;
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
