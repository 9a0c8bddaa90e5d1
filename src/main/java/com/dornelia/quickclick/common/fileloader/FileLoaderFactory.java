/*
 * Builds FileLoader instances by class name through ClassHelper. Config and source loaders use the
 * classes and roots set by init, and resource loaders always use ResourceFileLoader with an empty
 * root. Before init runs, config and source loaders also use ResourceFileLoader, with a null root
 * that becomes empty.
 */
package com.dornelia.quickclick.common.fileloader;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.utils.ClassHelper;

public final class FileLoaderFactory {
	private static String resourceFileClass = "com.dornelia.quickclick.common.fileloader.ResourceFileLoader";
	private static String configLoaderClass = resourceFileClass;
	private static String sourceLoaderClass = resourceFileClass;

	private static String configFilePath;
	private static String sourceFilePath;

	/**
	 * The two root settings are read only here, so later changes to them are not seen until init
	 * is called again.
	 */
	public static final void init(String paramConfigLoaderClass, String paramSourceLoaderClass) {
		configLoaderClass = paramConfigLoaderClass;
		sourceLoaderClass = paramSourceLoaderClass;
		configFilePath = Setting.getString("configFileLoader.root");
		sourceFilePath = Setting.getString("sourceFileLoader.root");
	}

	@SuppressWarnings("unchecked")
	private static FileLoader getFileLoader(String classFullName, String constructorParam) {
		try {
			if (constructorParam == null) {
				constructorParam = "";
			}
			// The root string is passed as the only argument in the argument array.
			return (FileLoader) ClassHelper.newInstance(classFullName, new Object[] { constructorParam });
		} catch (Exception ex) {
			// Callers get an exception naming the class when it cannot be built.
			throw new IllegalStateException("Cannot create file loader: " + classFullName, ex);
		}
	}

	public static final FileLoader createConfigLoader() {
		return getFileLoader(configLoaderClass, configFilePath);
	}

	public static final FileLoader createSourceLoader() {
		return getFileLoader(sourceLoaderClass, sourceFilePath);
	}

	public static final FileLoader createResourceLoader() {
		return getFileLoader(resourceFileClass, null);
	}
}
