/*
 * Reads datasource.xml through the config file loader and builds one DataSourceConfig per child of
 * the root element, chosen by its type attribute. Results go into a map keyed by each config's
 * name, so a later entry with the same name replaces an earlier one.
 */
package com.dornelia.quickclick.common.ds;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接池配置文件解释
 */
public final class DataSourceConfigParser {
  public final static Map<String, DataSourceConfig> parse() throws Exception {
    Map<String, DataSourceConfig> returnValue = new HashMap<String, DataSourceConfig>();
    XmlDocument xmlDocument = null;
    try {
      XmlBuilder builder = XmlFactory.createXmlBuilder();
      FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
      fileLoader.setFile("datasource.xml");
      InputStream is = fileLoader.getInputStream();
      try {
        xmlDocument = builder.buildDocument(is);
      } finally {
        // The stream is closed even when building the document fails.
        is.close();
      }
	  XmlNode rootElement = xmlDocument.getRootNode();
      XmlNode[] connections = rootElement.getChildren();
      DataSourceConfig dataSourceConfig;
      for (int i = 0; i < connections.length; i++) {
        if ((dataSourceConfig = createDataSourceConfig(connections[i])) != null){
          returnValue.put(dataSourceConfig.getName(), dataSourceConfig);
        }
      }
      return returnValue;
    } catch (XmlParseException ex) {
      Log.error(ex);
    }
    return returnValue;
  }
  
  final public static DataSourceConfig createDataSourceConfig(XmlNode xmlNode) throws Exception {
    String type = xmlNode.getAttribute("type");
      
    DataSourceConfig dataSourceConfig = null;
    // Types other than JDBC, JNDI and USER, or a missing type, yield null, and parse skips that
    // node. For USER, the class named in the clazz child is instantiated and must be a
    // DataSourceConfig.
    if ("JDBC".equals(type)) {
      dataSourceConfig = new JdbcDataSourceConfig();
    } else if ("JNDI".equals(type)) {
      dataSourceConfig = new JndiDataSourceConfig();
    } else if ("USER".equals(type)) {
      String className = xmlNode.getChildContentString("clazz");
      dataSourceConfig = (DataSourceConfig)ClassHelper.newInstance(className);
    }
      
    if (dataSourceConfig != null){
      dataSourceConfig.parseFromXml(xmlNode);
    }
    return dataSourceConfig;
  }
}
