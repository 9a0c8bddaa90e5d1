/*
 * Spring factory bean that hands out the shared Configure instance. Through init, it merges the
 * properties injected from the Spring configuration into that instance, overwriting same-named
 * keys loaded from the properties file.
 */
package org.evnoto;

import java.util.Properties;

import org.springframework.beans.factory.FactoryBean;

/**
 * 加载Spring配置信息的组件。<br/>
 * 该类主要负责将Spring配置文件中的参数加载到系统参赛配置类<code>org.evnoto.Configure</code>，
 * 以便后续代码能够方便的获取配置信息。
 */
public class ConfigureInitializer implements FactoryBean {
	private Properties properties = new Properties();
	
	public void setProperties(Properties properties) {
		this.properties = properties;
	}
	
	public void init() {
		Configure configure = Configure.getInstance();
		configure.getProperties().putAll(properties);
	}

	public Object getObject() throws Exception {
		return Configure.getInstance();
	}

	public Class getObjectType() {
		return Configure.class;
	}

	public boolean isSingleton() {
		return true;
	}

}
