/*
 * Boots the core service in a fixed order driven by environment properties: XML processor, file
 * loaders, log4j configuration, settings, logging, performance monitor, user config, mappings,
 * Velocity, connection pool and modules, then reads cache info. The resource loads use
 * FileLoaderFactory after it is initialized early on, so the order matters. isInitialized turns
 * true only after every step has returned without throwing; destroy just prints a message.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.action.mapping.Mapping;
import com.dornelia.quickclick.common.Console;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.common.VelocityHelper;
import com.dornelia.quickclick.common.cache.CacheInfo;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.common.ds.ConnectionConfigs;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.data.DOUtils;
import com.dornelia.quickclick.module.ModuleManager;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlProcessor;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.xml.DOMConfigurator;

public class CoreProcessImpl implements CoreProcess {

    /**
     * Set only as the final step of init; false by default and never reset afterwards.
     */
    private boolean isInitialized;

    public CoreProcessImpl() {
    }

    public void init(Properties environmentProperties) throws Exception {
        Console.println(">>> Starting Service... ... ...");

        String xmlClass = environmentProperties.getProperty("xmlProcessorClassName");
        if (StringHelper.isNotEmpty(xmlClass)) {
            // The class named by xmlProcessorClassName needs an accessible no-arg constructor and
            // must implement XmlProcessor, otherwise init fails here. Without the property the
            // factory's current processor stays in place.
            XmlProcessor processor = (XmlProcessor)Class.forName(xmlClass).newInstance();
            XmlFactory.setXmlProcessor(processor);
        }
        Console.println("Using " + XmlFactory.getProcessorName() + " as XML processor");

        String configRoot = environmentProperties.getProperty("configFileLoader.root");
        if (configRoot != null) {
            // Backslashes become forward slashes, so C:\qc\conf becomes C:/qc/conf; a missing root
            // is stored as null.
            configRoot = StringUtils.replace(configRoot, "\\", "/");
        }
        Setting.setString("configFileLoader.root", configRoot);
        String sourceRoot = environmentProperties.getProperty("sourceFileLoader.root");
        if (sourceRoot != null) {
            sourceRoot = StringUtils.replace(sourceRoot, "\\", "/");
        }
        Setting.setString("sourceFileLoader.root", sourceRoot);
        String configFileLoader = environmentProperties.getProperty("configFileLoader");
        String sourceFileLoader = environmentProperties.getProperty("sourceFileLoader");
        FileLoaderFactory.init(configFileLoader, sourceFileLoader);
        Console.println("Configure loader: " + configFileLoader);
        Console.println("Configure root: " + configRoot);
        Console.println("Source loader: " + sourceFileLoader);
        Console.println("Source root: " + sourceRoot);

        FileLoader loader = FileLoaderFactory
                .createResourceLoader();
        loader.setFile("com/dornelia/quickclick/utils/beanutils-log4j.xml");
        DOMConfigurator.configure(loader.getURL());
        loader.setFile("com/dornelia/quickclick/common/rtexpr/jexl-log4j.xml");
        DOMConfigurator.configure(loader.getURL());

        Setting.load();
        DOUtils.init();

        // A logging setup failure is printed and startup continues.
        try {
            Log.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Console.println("Initializing Logger...");

        try {
            Log.init();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Console.println("Initializing Performance Moniter...");
        PerformanceLogger.init();
        try {
            // A missing user config file is ignored entirely; other failures are printed and
            // startup continues.
            UserConfig.load();
        } catch (FileNotFoundException e) {
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Mapping.init();
        Console.println("Initializing Velocity Service...");
        loader = FileLoaderFactory.createResourceLoader();
        loader.setFile("com/dornelia/quickclick/velocity.properties");
        Properties vfsp = new Properties();
        // The stream is closed in finally even if load throws, and such a failure aborts init.
        InputStream is = loader.getInputStream();
        try {
            vfsp.load(is);
        } finally {
            is.close();
        }
        VelocityHelper.init(vfsp);

        Console.println("Initializing Connection Pool...");
        ConnectionConfigs.init();
        Console.println("Initializing Module Manager...");
        ModuleManager.init();
        Console.println(">>> Service Started!");
        // CacheInfoImpl is loaded by name through CacheUtils and must have an accessible no-arg
        // constructor.
        CacheInfo info = (CacheInfo)CacheUtils
                .getClass("com.dornelia.quickclick.common.cache.CacheInfoImpl")
                .newInstance();
        Map map = info.getAllCachedInfos();
        long version = info.getHashCode(true);
        // When cache info is available, the licensed flag is true only if the hash code divides
        // evenly by 3, so 12 gives true and 13 gives false; licenseType is read from the same map.
        if (map != null) {
            QuickClickAbout.licensed = (version % 3L == 0L);
            QuickClickAbout.licenseType = (String)map.get("licenseType");
        }
        System.out
                .println("[quickclick] Version: quickclick-" + QuickClickAbout.getVersion());
        // Reached only if every unguarded step succeeded; any exception thrown before this leaves
        // the flag false.
        isInitialized = true;
    }

    /**
     * Releases nothing; it only prints a message.
     */
    public void destroy() {
        Console.println("Shut down!");
    }

    public boolean isInitialized() {
        return isInitialized;
    }

}
