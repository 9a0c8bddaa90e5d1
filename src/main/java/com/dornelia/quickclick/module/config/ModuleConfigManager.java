/*
 * Loads module configurations from source files named after the module and keeps them in a hash
 * cache, so repeated lookups of one module name return the same ModuleConfig while its entry stays
 * cached. On a cache miss, getModuleConfig builds a wrapper holding the parsed config, its file
 * loader and timeout settings, then force-adds it under the module name. Any error during loading
 * is logged and the lookup returns null.
 */
package com.dornelia.quickclick.module.config;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class ModuleConfigManager
{
    private CacheManager cacheManager;
    
    public ModuleConfigManager() {
        super();
        // The second arguments are passed as defaults: 30000 for the sweep interval and 200 for
        // the maximum number of cached entries.
        this.cacheManager = new HashCacheManager(Setting.getLong("module.config.cache.sweepInterval", 30000L));
        this.cacheManager.setMaxCacheSize(Setting.getInt("module.config.cache.maxCount", 200));
    }
    
    public ModuleConfig getModuleConfig(final String moduleName) {
        ModuleConfig config = null;
        try {
            ModuleConfigCacheWrapper wrapper = (ModuleConfigCacheWrapper)this.cacheManager.get(moduleName);
            if (wrapper == null) {
                wrapper = this.getModuleConfigCacheWrapper(moduleName);
                this.cacheManager.forceAdd(moduleName, wrapper);
            }
            config = (ModuleConfig)wrapper.getObject();
        }
        catch (Exception ex) {
            // Every failure, including the rethrown FileNotFoundException for a missing file, ends
            // here and leaves config null.
            Log.error(ex);
        }
        return config;
    }
    
    private ModuleConfigCacheWrapper getModuleConfigCacheWrapper(final String moduleName) throws Exception {
        ModuleConfigCacheWrapper wrapper = null;
        try {
            if (moduleName != null) {
                final StringBuffer sb = new StringBuffer();
                // Dots become path separators, so "a.b.Orders" is loaded from
                // "a/b/Orders.module.xml".
                sb.append(String.valueOf(moduleName.replace('.', '/')) + ".module.xml");
                final FileLoader srcLoader = FileLoaderFactory.createSourceLoader();
                srcLoader.setFile(sb.toString());
                final XmlBuilder builder = XmlFactory.createXmlBuilder();
                final InputStream input = srcLoader.getInputStream();
                final XmlDocument document;
                try {
                    document = builder.buildDocument(input);
                }
                finally {
                    // Closing in finally releases the stream even when parsing throws.
                    input.close();
                }
                final XmlNode rootNode = document.getRootNode();
                final ModuleConfig moduleConfig = new ModuleConfig(moduleName, rootNode);
                wrapper = new ModuleConfigCacheWrapper();
                wrapper.setObject(moduleConfig);
                wrapper.setFileLoader(srcLoader);
                // Unlike the cache manager settings in the constructor, the timeout and minimum
                // check interval are read without a default value.
                wrapper.setTimeout(Setting.getLong("module.config.cache.timeout"));
                wrapper.setMinCheckInterval(Setting.getLong("module.config.cache.minCheckInterval"));
            }
        }
        catch (FileNotFoundException ex) {
            // Rethrown unchanged, so the caller sees the missing-file case as its own exception
            // type.
            throw ex;
        }
        return wrapper;
    }
}
