/*
 * Holds the data source configurations parsed at startup in a static map keyed by name, and opens
 * then closes one connection for each configuration marked for startup testing. init must run
 * before any lookup, since the map is null until then.
 */
package com.dornelia.quickclick.common.ds;

import com.dornelia.quickclick.common.Console;
import com.dornelia.quickclick.common.log.Log;

import java.util.Iterator;
import java.util.Map;

/**
 * 连接配置列表管理(单实例)
 */
public class ConnectionConfigs {
  
  private static Map configs;

  public static void init() throws Exception {
	configs = DataSourceConfigParser.parse();
	try {
      Iterator it = configs.keySet().iterator();
      String key;
      DataSourceConfig dataSourceConfig;
      while (it.hasNext()) {
        key = (String)it.next();
        Console.println("Testing Connection \"" + key + "\"...");
        dataSourceConfig = getDataSourceConfig(key);
        if (dataSourceConfig.isTestOnStartup()) {
        	dataSourceConfig.getConnection().close();
        }
      }
	} catch (Exception ex) {
      Log.error(ex);
	}
  }

  /**
   * @param name 
   *        DataSource唯一名称
   * @return DataSourceConfig
   *        一个DataSourceConfig对像
   */
  public static DataSourceConfig getDataSourceConfig(String name) {
    return (DataSourceConfig)configs.get(name);
  }
  public static Map getDataSourceConfigs() {
	  return configs;
  }
}
