/*
 * Holds product identity constants and, when the class initialises, reads a build number and
 * product type from a properties resource beside this class. getVersion builds the version string
 * on its first call from a fixed base, the build number and the license type, then caches it.
 * Later changes to the public licenseType field therefore do not show in the version. If the
 * resource is missing or unreadable, getBuildNo and getProductType return null.
 */
package com.dornelia.quickclick;

import com.dornelia.quickclick.utils.ClassHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 产品版本信息
 * <p>
 * </p>
 */

public final class QuickClickAbout {
	/** quickclick产品名 */
	public static final String PRODUCT_NAME = "quickclick";
	/** 产品主版本号 */
	public static final String MAJOR_VERSION = "1"; // major_product_version
	/** 产品小版本号 */
	public static final String MINOR_VERSION = ".2"; // minor_product_version
	/** 属性配置分隔符 */
	public static final String PROPERTY_SEPARATOR = ","; // property_separator
	/** 版本 */
	private static String version;                   // complete product version
	/** 编译号 */
	private static String buildNo;                   // build no
	/** 产品类型 */
	private static String productType;
	/** 是否已授权 */
	public static boolean licensed = false;               // is registered
	/** 授权类型 */
	public static String licenseType = "Unregistered";

	/**
	 * Keys looked up in the version properties resource; an absent key leaves the matching field
	 * null.
	 */
	private static final String PROPERTY_BUILD_NO = "Build-No";
	private static final String PROPERTY_PRODUCT_TYPE = "Product-Type";

	private static final String QUICKCLICK_ABOUT_CLASS_NAME = "com.dornelia.quickclick.QuickClickAbout";
	private static final String QUICKCLICK_ABOUT_RES_NAME = "core/version.properties";
	static Class quickClickAboutClass;

	//读取版本文件
	static {
		licenseType = "Unregistered";
		InputStream stream;
		// Loaded by name on first class initialisation. The resource name is relative, so it
		// resolves inside this class's package: com/dornelia/quickclick/core/version.properties.
		if (quickClickAboutClass == null)
			quickClickAboutClass = ClassHelper.createClass(QUICKCLICK_ABOUT_CLASS_NAME);
		// When the resource is absent, loading is skipped and the build number and product type
		// stay null.
		if ((stream = quickClickAboutClass.getResourceAsStream(QUICKCLICK_ABOUT_RES_NAME)) != null) {
			Properties props = new Properties();
			try {
				props.load(stream);
				buildNo = props.getProperty(PROPERTY_BUILD_NO);
				productType = props.getProperty(PROPERTY_PRODUCT_TYPE);
				stream.close();
			} catch (IOException ioe) {
				// A read failure is only printed, so class initialisation still completes with the
				// fields left null.
				ioe.printStackTrace();
			}
		}
	}

	public static final String getVersion() {
		// Built once and reused; for example, build "42" with license type "Unregistered" gives
		// "1.1 42 (Unregistered)".
		if (version == null)
			createVersion();
		return version;
	}

	//获取quickclick的编译版本号
	public static final String getBuildNo() {
		return buildNo;
	}

	public static final String getProductType() {
		return productType;
	}

	private static void createVersion() {
		version = "1.1";
		if (buildNo != null)
			version += ' ' + buildNo;
		// A null license type leaves the version without the parenthesised suffix, for example
		// "1.1 42".
		if (licenseType == null)
			return;
		version += " ("
				+ licenseType
				+ ")";
	}
	public static final boolean isLicensed() {
		return licensed;
	}
	public static final String getLicenseType() {
		return licenseType;
	}
}
