/*
 * Stand-in for Microsoft SQL Server, which can't run here: a JDBC driver for URLs
 * "jdbc:tsql:h2:..." that opens the H2 database "jdbc:h2:..." (run in MODE=MSSQLServer) and
 * rewrites the few T-SQL forms that H2 does not parse before they reach it (see TsqlTranslator).
 * An INSERT without a column list into a table with an identity column gets the list of the other
 * columns, since SQL Server leaves the identity column out of such an insert and H2 does not.
 * A BIT column, which H2 reports as BOOLEAN, reads as on SQL Server: its result sets report it as
 * Types.BIT and getString gives "1" or "0".
 */
package stubs.h2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;

public class TsqlDriver implements Driver {
	public static final String PREFIX = "jdbc:tsql:";

	private static final Driver h2 = new org.h2.Driver();

	static {
		try {
			DriverManager.registerDriver(new TsqlDriver());
		} catch (SQLException ex) {
			throw new ExceptionInInitializerError(ex);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		return (Connection) wrap(h2.connect("jdbc:" + url.substring(PREFIX.length()), info), Connection.class);
	}

	/**
	 * Wraps a Connection or a Statement so that every SQL text passed in is translated first and
	 * the statements it creates are wrapped too.
	 */
	static Object wrap(final Object target, final Class type) {
		return Proxy.newProxyInstance(TsqlDriver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				if (args != null && args.length > 0 && args[0] instanceof String
						&& !"unwrap".equals(method.getName()) && !"isWrapperFor".equals(method.getName())) {
					args[0] = TsqlTranslator.translate((String) args[0]);
					if (TsqlTranslator.insertTable((String) args[0]) != null) {
						args[0] = listInsertColumns((String) args[0], target instanceof Connection ? (Connection) target
								: ((Statement) target).getConnection());
					}
				}
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
				if (result instanceof CallableStatement) {
					return wrap(result, CallableStatement.class);
				} else if (result instanceof PreparedStatement) {
					return wrap(result, PreparedStatement.class);
				} else if (result instanceof Statement) {
					return wrap(result, Statement.class);
				} else if (result instanceof ResultSet) {
					return wrapBits(result, ResultSet.class);
				} else if (result instanceof ResultSetMetaData) {
					return wrapBits(result, ResultSetMetaData.class);
				}
				return result;
			}
		});
	}

	/** Wraps a ResultSet or its ResultSetMetaData so that a BOOLEAN column reads as SQL Server's BIT. */
	static Object wrapBits(final Object target, final Class type) {
		return Proxy.newProxyInstance(TsqlDriver.class.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result;
				try {
					result = method.invoke(target, args);
				} catch (InvocationTargetException ex) {
					throw ex.getTargetException();
				}
				if (result instanceof ResultSetMetaData) {
					return wrapBits(result, ResultSetMetaData.class);
				} else if ("getColumnType".equals(method.getName()) && ((Integer) result).intValue() == Types.BOOLEAN) {
					return Integer.valueOf(Types.BIT);
				} else if ("getString".equals(method.getName()) && ("TRUE".equals(result) || "FALSE".equals(result))) {
					ResultSet rs = (ResultSet) target;
					int column = args[0] instanceof String ? rs.findColumn((String) args[0]) : ((Integer) args[0]).intValue();
					if (rs.getMetaData().getColumnType(column) == Types.BOOLEAN) {
						return "TRUE".equals(result) ? "1" : "0";
					}
				}
				return result;
			}
		});
	}

	/** Adds the non-identity columns of the table to an INSERT that names none. */
	static String listInsertColumns(String sql, Connection connection) throws SQLException {
		String table = TsqlTranslator.insertTable(sql);
		PreparedStatement ps = connection.prepareStatement("select COLUMN_NAME, IS_IDENTITY from INFORMATION_SCHEMA.COLUMNS"
				+ " where TABLE_SCHEMA = 'PUBLIC' and UPPER(TABLE_NAME) = UPPER(?) order by ORDINAL_POSITION");
		StringBuilder columns = new StringBuilder();
		boolean identity = false;
		try {
			ps.setString(1, table.replace("[", "").replace("]", ""));
			java.sql.ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				if ("YES".equals(rs.getString(2))) {
					identity = true;
				} else {
					columns.append(columns.length() > 0 ? ", " : "").append('"').append(rs.getString(1)).append('"');
				}
			}
		} finally {
			ps.close();
		}
		if (!identity) {
			return sql;
		}
		int at = sql.toLowerCase().indexOf(table.toLowerCase()) + table.length();
		return sql.substring(0, at) + " (" + columns + ")" + sql.substring(at);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX + "h2:");
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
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
