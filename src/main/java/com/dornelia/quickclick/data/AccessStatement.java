/*
 * DBStatement counterpart of AccessDataset. The given .mdb path is stored in dataSourceName
 * together with the Access dialect and the GB2312 charset, and getConnection builds a JDBC-ODBC
 * URL from that path on every call. A connection failure prints its stack trace and is then
 * rethrown.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.data.db.dialect.DialectFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class AccessStatement extends DBStatement {

  public AccessStatement(String accessDbPath) {
    setDataSource(accessDbPath);
  }

  public AccessStatement(String sql, String accessDbPath) {
    setDataSource(accessDbPath);
    this.setSql(sql);
  }

  public void setDataSource(String accessDbPath) {
    dataSourceName = accessDbPath;
    this.setDialect(DialectFactory.getInstance().getDialect("com.dornelia.quickclick.data.db.dialect.AccessDialect"));
    this.setCharSet("GB2312");
  }

  protected Connection getConnection() throws Exception {
    Connection con = null;
    // The stored path is appended without quoting, as the DBQ value.
    String string = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + dataSourceName;
    try {
      Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
      con = DriverManager.getConnection(string);
    }
    catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw e;
    }
    catch (SQLException e) {
      e.printStackTrace();
      throw e;
    }
    return con;
  }
}
