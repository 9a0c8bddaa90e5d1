/*
 * DBDataset that reads an .mdb file through the JDBC-ODBC bridge. Both constructors go through
 * setDataSource, which also fixes the Access dialect and the GB2312 charset. The query and count
 * query sit in plain fields and are handed back unchanged by doGetSql and doGetCountSql.
 * getConnection opens a new connection from the stored file path each time it is called, and
 * fields are produced by a fresh AutoDBFieldFactory.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.data.db.AutoDBFieldFactory;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.dialect.DialectFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class AccessDataset extends DBDataset {

  private String sql;
  private String countSql;
  
  public AccessDataset(String accessDbPath) {
    setDataSource(accessDbPath);
  }

  public AccessDataset(String sql, String accessDbPath) {
    setDataSource(accessDbPath);
    this.setSql(sql);
  }

  /**
   * Each call also resets the dialect and charset, so a charset set earlier with setCharSet is
   * overwritten here.
   */
  public void setDataSource(String dataSource) {
    this.dataSource = dataSource;
    this.setDialect(DialectFactory.getInstance().getDialect("com.dornelia.quickclick.data.db.dialect.AccessDialect"));
    this.setCharSet("GB2312");
  }


  protected FieldFactory getFieldFactory() {
    return new AutoDBFieldFactory();
  }

  /**
   * reload is ignored: the same sql string is returned every time, and it is null until setSql or
   * the two-argument constructor sets it.
   */
  protected String doGetSql(boolean reload) {
    return sql;
  }

  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }

  protected String doGetCountSql() {
    return countSql;
  }

  public String getCountSql() {
    return countSql;
  }

  public void setCountSql(String countSql) {
    this.countSql = countSql;
  }

  protected Connection getConnection() throws Exception {
    Connection con = null;
    // The path goes into the DBQ attribute verbatim, so a path of C:/db/a.mdb yields a URL ending
    // in DBQ=C:/db/a.mdb.
    String string = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=" + this.dataSource;
    try {
      // Loading the bridge driver class registers it so DriverManager can resolve the jdbc:odbc
      // URL; both caught exceptions are rethrown unchanged to the caller.
      Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
      con = DriverManager.getConnection(string);
    }
    catch (ClassNotFoundException e) {
      throw e;
    }
    catch (SQLException e) {
      throw e;
    }
    return con;
  }
}
