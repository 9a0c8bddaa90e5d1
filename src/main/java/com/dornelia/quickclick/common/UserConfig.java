package com.dornelia.quickclick.common;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlOutputter;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Properties;

/**
 * 读取user-config.xml配置文件
 */
public final class UserConfig {
	/** 属性列表 */
	private static Properties properties = new Properties();

	/**
	 * 加载配置文件
	 * @throws LoadXmlPropertyException
	 * @throws XmlParseException
	 * @throws IOException
	 * @throws FileNotFoundException
	 */
	public static final void load() throws FileNotFoundException, IOException, XmlParseException, LoadXmlPropertyException {
		// Unlike Setting.load, every failure is thrown to the caller. Keys from an earlier load
		// stay in properties.
		FileLoader fileLoader = FileLoaderFactory.createConfigLoader();

		fileLoader.setFile("user-config.xml");

		Console.println("Loading \"" + fileLoader.getFilePath() + "\"...");

		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDocument = null;
		InputStream inputStream = fileLoader.getInputStream();
		try {
			xmlDocument = xmlBuilder.buildDocument(inputStream);
		} finally {
			// The stream is closed even when parsing throws.
			inputStream.close();
		}
		XmlConfigUtils.loadChildProperties(xmlDocument.getRootNode(), properties);
	}

	/**
	 * 保存配置文件
	 * @throws Exception
	 */
	public static final void save() throws Exception {
		FileLoader fileLoader = FileLoaderFactory.createConfigLoader();

		fileLoader.setFile("user-config.xml");

		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDocument = null;
		InputStream inputStream = fileLoader.getInputStream();
		// The file is read again, and only the value attributes of its existing nodes are changed.
		// Its structure and node order stay as they are.
		try {
			xmlDocument = xmlBuilder.buildDocument(inputStream);
		} finally {
			inputStream.close();
		}
		XmlNode[] xmlNodeArray = null;
		XmlNode xmlNode = null;
		String name = null;
		String value = null;
		// Only keys that already have a property node in user-config.xml are written. Keys added
		// only through setters are not saved.
		xmlNodeArray = xmlDocument.getNodesByXPath("/properties/property");
		for (int i = 0; i < xmlNodeArray.length; i++) {
			xmlNode = xmlNodeArray[i];
			name = xmlNode.getAttributeString("name");
			// An absent key gives a null value; any other stored object is written as its String
			// form.
			Object object = properties.get(name);
			value = object == null ? null : VariantHelper.parseString(object);
			xmlNode.setAttribute("value", value);
		}
		XmlOutputter xmlOutputter = XmlFactory.createXmlOutputter();
		// The output stream is opened only after the input stream is closed, because both point at
		// the same file.
		OutputStream outputStream = fileLoader.getOutputStream();
		try {
			xmlOutputter.output(xmlDocument, outputStream);
			outputStream.flush();
		} finally {
			outputStream.close();
		}
	}

	/**
	 * 取得对象
	 * @param key 键
	 * @return 对象
	 */
	private static Object createObject(String key) {
		// Plain lookup: it gives null for an absent key, and the single-argument getters pass that
		// null to VariantHelper.
		return properties.get(key);
	}

	/**
	 * 设置对象
	 * @param key 键
	 * @param value 对象
	 */
	private static void createObject(String key, Object value) {
		// Properties is a Hashtable, so a null key or a null value throws NullPointerException.
		properties.put(key, value);
	}

	/**
	 * 取得String
	 * @param key 键
	 * @return String
	 */
	public static final String getString(String key) {
		return VariantHelper.parseString(createObject(key));
	}

	/**
	 * 取得String
	 * @param key 键
	 * @param defaultString 默认的String
	 * @return String
	 */
	public static final String getString(String key, String defaultString) {
		Object resultString = createObject(key);
		// The default is used only when the key is absent. A present value that cannot be parsed
		// still goes to VariantHelper.
		if (resultString == null) {
			return defaultString;
		}
		return VariantHelper.parseString(resultString);
	}

	/**
	 * 设置String
	 * @param key 键
	 * @param value String
	 */
	public static final void setString(String key, String value) {
		// The value is stored as the object VariantHelper.toObject returns. save writes it in its
		// String form.
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得Boolean
	 * @param key 键
	 * @return Boolean
	 */
	public static final boolean getBoolean(String key) {
		return VariantHelper.parseBoolean(createObject(key));
	}

	/**
	 * 取得Boolean
	 * @param key 键
	 * @param defaultBoolean 默认的Boolean
	 * @return Boolean
	 */
	public static final boolean getBoolean(String key, boolean defaultBoolean) {
		Object resultBoolean = createObject(key);
		if (resultBoolean == null) {
			return defaultBoolean;
		}
		return VariantHelper.parseBoolean(resultBoolean);
	}

	/**
	 * 设置Boolean
	 * @param key 键
	 * @param value Boolean
	 */
	public static final void setBoolean(String key, boolean value) {
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得int
	 * @param key 键
	 * @return int
	 */
	public static final int getInt(String key) {
		return VariantHelper.parseInt(createObject(key));
	}

	/**
	 * 取得int
	 * @param key 键
	 * @param defaultInt 默认的int
	 * @return int
	 */
	public static final int getInt(String key, int defaultInt) {
		Object resultInt = createObject(key);
		if (resultInt == null) {
			return defaultInt;
		}
		return VariantHelper.parseInt(resultInt);
	}

	/**
	 * 设置int
	 * @param key 键
	 * @param value int
	 */
	public static final void setInt(String key, int value) {
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得long
	 * @param key 键
	 * @return long
	 */
	public static final long getLong(String key) {
		return VariantHelper.parseLong(createObject(key));
	}

	/**
	 * 取得long
	 * @param key 键
	 * @param defaultLong 默认的long
	 * @return long
	 */
	public static final long getLong(String key, long defaultLong) {
		Object resultLong = createObject(key);
		if (resultLong == null) {
			return defaultLong;
		}
		return VariantHelper.parseLong(resultLong);
	}

	/**
	 * 设置long
	 * @param key 键
	 * @param value long
	 */
	public static final void setLong(String key, long value) {
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得float
	 * @param key 键
	 * @return float
	 */
	public static final float getFloat(String key) {
		return VariantHelper.parseFloat(createObject(key));
	}

	/**
	 * 取得float
	 * @param key 键
	 * @param defaultFloat 默认的float
	 * @return float
	 */
	public static final float getFloat(String key, float defaultFloat) {
		Object resultFloat = createObject(key);
		if (resultFloat == null) {
			return defaultFloat;
		}
		return VariantHelper.parseFloat(resultFloat);
	}

	/**
	 * 设置float
	 * @param key 键
	 * @param value float
	 */
	public static final void setFloat(String key, float value) {
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得double
	 * @param key 键
	 * @return double
	 */
	public static final double getDouble(String key) {
		return VariantHelper.parseDouble(createObject(key));
	}

	/**
	 * 取得double
	 * @param key 键
	 * @param defaultDouble 默认的double
	 * @return double
	 */
	public static final double getDouble(String key, double defaultDouble) {
		Object resultDouble = createObject(key);
		if (resultDouble == null) {
			return defaultDouble;
		}
		return VariantHelper.parseDouble(resultDouble);
	}

	/**
	 * 设置double
	 * @param key 键
	 * @param value double
	 */
	public static final void setDouble(String key, double value) {
		createObject(key, VariantHelper.toObject(value));
	}

	/**
	 * 取得Date
	 * @param key 键
	 * @return Date
	 */
	public static final Date getDate(String key) {
		return VariantHelper.parseDate(createObject(key));
	}

	/**
	 * 取得Date
	 * @param key 键
	 * @param defaultDate 默认的Date
	 * @return Date
	 */
	public static final Date getDate(String key, Date defaultDate) {
		Object resultDate = createObject(key);
		if (resultDate == null) {
			return defaultDate;
		}
		return VariantHelper.parseDate(resultDate);
	}

	/**
	 * 设置Date
	 * @param key 键
	 * @param value Date
	 */
	public static final void setDate(String key, Date value) {
		createObject(key, VariantHelper.toObject(value));
	}
}
