package com.dornelia.quickclick.common.ds;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.data.db.dialect.Dialect;
import com.dornelia.quickclick.data.db.dialect.DialectFactory;
import com.dornelia.quickclick.utils.StringHelper;

import java.sql.Connection;

/**
 * 连接获取工具类
 */
public class ConnectionHelper {
  
  /**
   * 根据数据源名称获得一个配置对象
   * 
   * @param name
   *        数据源名称
   * @return DataSourceConfig
   *        数据源配置
   */
  private static DataSourceConfig getDataSourceConfig(String name) {
    // A null or empty name falls back to the "common.defaultDataSource" setting.
    if (StringHelper.isEmpty(name)){
      name = Setting.getString("common.defaultDataSource");
    }
    return ConnectionConfigs.getDataSourceConfig(name);
  }
  
  /**
   * 获得一个默认数据源的数据库连接
   * 
   * @return Connection
   *        一个jdbc数据库连接
   * @throws Exception
   */
  public static Connection getDefaultConnection() throws Exception {
    return getConnection(null);
  }

  /**
   * 根据数据源名称获得一个数据库连接
   * 
   * @param name
   *        数据源名称
   * @return Connection
   *        一个jdbc数据库连接
   * @throws Exception
   */
  public static Connection getConnection(String name) throws Exception {
    DataSourceConfig dsConf = getDataSourceConfig(name);
    if (dsConf == null){
      // The message shows the name as passed, so default lookups report "null".
      throw new IllegalArgumentException("Unknown DataSource \"" + name + "\"!");
    }
    return dsConf.getConnection();
  }
  
  /**
   * 获得默认数据源的数据库方言
   * 
   * @return Dialect
   *        一个数据库方言对象
   */
  public static Dialect getDefaultDialect() {
    return getDialect(null);
  }
  
  /**
   * 根据数据源名称获得一个数据库方言
   * 
   * @param name
   * 		  数据源名称
   * @return Dialect
   *        一个数据库方言对象
   */
  public static Dialect getDialect(String name) {
    DataSourceConfig dsConf = getDataSourceConfig(name);
    if (dsConf != null){
      return DialectFactory.getInstance().getDialect(dsConf.getDialect());
    } else {
      // An unknown data source still yields a dialect, chosen by DialectFactory for a null key.
      return DialectFactory.getInstance().getDialect(null);
    }
  }
  
  /**
   * 根据数据源名称获得一个字符集
   * 
   * @param name
   *        数据源名称
   * @return String
   *        字符集
   */
  public static String getCharSet(String name) {
    DataSourceConfig dsConf = getDataSourceConfig(name);
    if (dsConf != null){
      return dsConf.getCharSet();
    } else {
      // Returns null when the data source is unknown.
      return null;
    }
  }
}
