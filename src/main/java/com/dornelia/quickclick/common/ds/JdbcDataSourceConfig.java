/*
 * getConnection asks getPool for the pool, which is built on first use or after it was closed. It
 * then borrows a raw connection made by the inner ConnectionFactory and wraps it in a delegate
 * whose close() hands the connection back instead of closing it. Settings changed after the pool
 * is built take effect only when it is built again.
 */
package com.dornelia.quickclick.common.ds;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * JDBC连接池配置. Connections are opened through DriverManager (driver, url, user, password) and
 * kept in a pool (maxActive, maxIdle, maxWait in ms); closing a connection handed out returns it
 * to the pool. A closed pool (the console's "clear") is built anew on the next request.
 */
public class JdbcDataSourceConfig extends DataSourceConfig {
  private String driver;
  private String url;
  private String user;
  private String password;
  /**
   * With these defaults, at most 20 connections are out at once, 5 are kept idle, and a borrower
   * waits up to 30000 ms.
   */
  private int maxActive = 20;
  private int maxIdle = 5;
  private long maxWait = 30000;
  private GenericObjectPool pool;

  public String getDriver() {
    return driver;
  }

  public void setDriver(String driver) {
    this.driver = driver;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public int getMaxActive() {
    return maxActive;
  }

  public void setMaxActive(int maxActive) {
    this.maxActive = maxActive;
  }

  public int getMaxIdle() {
    return maxIdle;
  }

  public void setMaxIdle(int maxIdle) {
    this.maxIdle = maxIdle;
  }

  public long getMaxWait() {
    return maxWait;
  }

  public void setMaxWait(long maxWait) {
    this.maxWait = maxWait;
  }

  public synchronized GenericObjectPool getPool() {
    if (pool == null || pool.isClosed()) {
      // The arguments are, in order: factory, maxActive, block when exhausted, maxWait, maxIdle,
      // test on borrow, and no test on return. With the defaults, a 21st concurrent borrower waits
      // up to 30 s. Testing on borrow lets validateObject drop connections that closed while idle.
      pool = new GenericObjectPool(new ConnectionFactory(), maxActive, GenericObjectPool.WHEN_EXHAUSTED_BLOCK, maxWait, maxIdle, true, false);
    }
    return pool;
  }

  public Connection getConnection() throws SQLException {
    final GenericObjectPool connPool = getPool();
    Connection conn;
    try {
      conn = (Connection) connPool.borrowObject();
    } catch (SQLException ex) {
      throw ex;
    } catch (Exception ex) {
      // Other pool failures, such as the wait running out, become an SQLException that names the
      // data source.
      throw new SQLException("DataSource \"" + getName() + "\": " + ex.getMessage());
    }
    return new AbstractConnectionDelegete(conn) {
      private boolean closed;

      public void close() throws SQLException {
        // A second close() does nothing, so one borrow is never returned twice.
        if (closed) {
          return;
        }
        closed = true;
        try {
          // Here getConnection() is the delegate's own method and gives the raw pooled connection;
          // if returning it fails, that connection is closed instead.
          connPool.returnObject(getConnection());
        } catch (Exception ex) {
          getConnection().close();
        }
        fireConnectionClosed(this);
      }

      public boolean isClosed() throws SQLException {
        // Once closed, the delegate reports closed even though the raw connection stays open in
        // the pool.
        return closed || super.isClosed();
      }
    };
  }

  private class ConnectionFactory extends BasePoolableObjectFactory {
    public Object makeObject() throws Exception {
      if (driver != null && driver.length() > 0) {
        // Loading the class lets the driver register with DriverManager; an empty name leaves the
        // driver lookup to DriverManager.
        Class.forName(driver);
      }
      return DriverManager.getConnection(url, user, password);
    }

    public void destroyObject(Object obj) throws Exception {
      ((Connection) obj).close();
    }

    public boolean validateObject(Object obj) {
      try {
        return !((Connection) obj).isClosed();
      } catch (SQLException ex) {
        return false;
      }
    }

    /**
     * A connection goes back to the pool in auto-commit mode.
     */
    public void passivateObject(Object obj) throws Exception {
      Connection conn = (Connection) obj;
      if (!conn.getAutoCommit()) {
        // The rollback must come first, because switching to auto-commit would commit any work a
        // borrower left uncommitted.
        conn.rollback();
        conn.setAutoCommit(true);
      }
    }
  }
}
