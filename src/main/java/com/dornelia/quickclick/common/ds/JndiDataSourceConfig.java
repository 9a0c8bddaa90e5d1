/*
 * Gets connections from a DataSource looked up by JNDI name, with optional user credentials.
 */
package com.dornelia.quickclick.common.ds;

import com.dornelia.quickclick.utils.StringHelper;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * JNDI连接池配置介绍
 */
public class JndiDataSourceConfig extends DataSourceConfig {
  private String jndiName;
  private String user;
  private String password;
  
  public JndiDataSourceConfig() {
    // Startup testing is on by default, so ConnectionConfigs.init opens and closes one connection
    // through this lookup.
    super();
    setTestOnStartup(true);
  }

  public String getJndiName() {
    return jndiName;
  }

  public String getUser() {
    return user;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setJndiName(String jndiName) {
    this.jndiName = jndiName;
  }

  public void setUser(String user) {
    this.user = user;
  }

  public String getPassword() {
    return password;
  }

  @Override
  public Connection getConnection() throws SQLException {
    InitialContext ic = null;
    try {
      // A new InitialContext and lookup happen on every call. The context is closed in finally
      // while the returned connection stays open.
      ic = new InitialContext();
      DataSource ds = (DataSource) ic.lookup(jndiName);
      // An empty user selects the no-argument getConnection, and the password is then ignored.
      if (StringHelper.isEmpty(user)) {
        return ds.getConnection();
      } else {
        return ds.getConnection(user, password);
      }
    } catch (NamingException ne) {
      ne.printStackTrace();
      // Naming failures surface as SQLException with the same message.
      throw new SQLException(ne.getMessage());
    } finally {
      if (ic != null) {
        try {
          ic.close();
        } catch (NamingException ignored) {
          // A failure to close the context does not affect the returned connection.
        }
      }
    }
  }
}
