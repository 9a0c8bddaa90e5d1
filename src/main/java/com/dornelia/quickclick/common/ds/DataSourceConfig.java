package com.dornelia.quickclick.common.ds;

import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据源配置. One entry of datasource.xml: its attributes and the text of its child elements
 * set the bean properties of the same name (name, charSet, dialect, testOnStartup and those of
 * the subclass).
 */
public abstract class DataSourceConfig {
  private String name;
  private String charSet;
  private String dialect;
  private boolean testOnStartup;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCharSet() {
    return charSet;
  }

  public void setCharSet(String charSet) {
    this.charSet = charSet;
  }

  /**
   * @return the class name of the Dialect, empty for the default one
   */
  public String getDialect() {
    return dialect;
  }

  public void setDialect(String dialect) {
    this.dialect = dialect;
  }

  public boolean isTestOnStartup() {
    return testOnStartup;
  }

  public void setTestOnStartup(boolean testOnStartup) {
    this.testOnStartup = testOnStartup;
  }

  public void parseFromXml(XmlNode xmlNode) throws Exception {
    XmlConfigUtils.loadAttributies(xmlNode, this, "type");
    XmlConfigUtils.loadChildNodes(xmlNode, this, new String[] { "clazz", "property" });
    XmlConfigUtils.loadChildProperties(xmlNode, this);
  }

  public abstract Connection getConnection() throws SQLException;
}
