/*
 * Holds system-wide settings in one static Configure whose Properties are loaded at class init
 * from the classpath resource /ocean-config.properties. If the resource is absent, the map stays
 * empty and the typed getters fall back to their defaults. Other code may replace the map through
 * setProperties or add to it through getProperties.
 */
package org.evnoto;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.BooleanUtils;

/**
 * 系统全局参数配置类。<br/>
 * 该类负责从配置文件加载系统参数，并向系统提供相应的接口供获取参数。
 * 配置文件位于/ocean-config.properties，如果该配置文件不存在，系统会采用默认参数。
 */
public final class Configure {
	private static Configure instance;
	private Properties properties = new Properties();
	
	static {
		instance = new Configure();
		try {
			instance = new Configure();
			InputStream in = Configure.class.getResourceAsStream("/ocean-config.properties");
			if (in != null) {
				try {
					instance.properties.load(in);
				} finally {
					in.close();
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public Properties getProperties() {
		return properties;
	}
	
	public static void setProperties(Properties properties) {
		instance.properties = properties;
	}
	
	public static Configure getInstance() {
		return instance;
	}
	
	public static String getString(String key) {
		return instance.properties.getProperty(key); 
	}
	
	public static String getString(String key, String defaultValue) {
		// containsKey checks only this map's own entries, so a key present with an empty value
		// returns "" rather than defaultValue.
		if (instance.properties.containsKey(key)) {
			return getString(key);
		}
		return defaultValue;
	}
	
	public static boolean getBoolean(String key) {
		// BooleanUtils.toBoolean gives true only for values such as "true", "on" or "yes",
		// ignoring case; a missing key gives false.
		return BooleanUtils.toBoolean(instance.properties.getProperty(key));
	}
	
	public static boolean getBoolean(String key, boolean defaultValue) {
		if (instance.properties.containsKey(key)) {
			return getBoolean(key);
		}
		return defaultValue;
	}
	
	public static long getLong(String key) {
		// A missing key passes null to Long.parseLong, which throws NumberFormatException; use the
		// two-argument form when the key may be absent.
		return Long.parseLong(instance.properties.getProperty(key)); 
	}
	
	public static long getLong(String key, long defaultValue) {
		if (instance.properties.containsKey(key)) {
			return getLong(key);
		}
		return defaultValue;
	}
}
