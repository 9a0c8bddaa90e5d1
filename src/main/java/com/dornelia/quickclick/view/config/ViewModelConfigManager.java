/*
 * Loads a view's configuration on demand and keeps it in a size-limited cache keyed by view id.
 * getViewModelConfig looks in the cache first. On a miss, getFileCacheWrapper maps the id to a
 * ".view.xml" source file, parses it and builds a ViewModelConfig, then wraps it with its file
 * loader and timeout settings before it is cached. Any failure is logged and ends in a null
 * result.
 */
package com.dornelia.quickclick.view.config;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.FileCacheWrapper;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 加载并缓存view配置。
 */

public class ViewModelConfigManager {

	private CacheManager cacheManager;
	
	public ViewModelConfigManager() {
		// The sweep interval and the maximum entry count come from settings, with defaults of
		// 30000 and 200.
		cacheManager = new HashCacheManager(Setting.getLong("view.config.cache.sweepInterval",30000L));
		cacheManager.setMaxCacheSize(Setting.getInt("view.config.cache.maxCount",200));    	
	}
	
	/**
	 * Returns null for an empty id or when loading fails; exceptions are logged, not thrown.
	 */
	public ViewModelConfig getViewModelConfig(String viewId){
		if (StringHelper.isEmpty(viewId)) {
			return null;
		}
		
		ViewModelConfig config = null;
		
		FileCacheWrapper w = null;
		try {
			w = (FileCacheWrapper)cacheManager.get(viewId);
			if(w == null){
				w = getFileCacheWrapper(viewId);
				if(w!=null){
					// The wrapper is cached rather than the bare config, so its file loader and
					// timeouts stay with the cached value.
					cacheManager.forceAdd(viewId, w);
					config = (ViewModelConfig)w.getObject();
				}
				
			}else{
				config = (ViewModelConfig)w.getObject();
			}				
		} catch (Exception e) {
			Log.error((Object)e);
		}
		return config;
	}

	private FileCacheWrapper getFileCacheWrapper(String configName) throws Exception{
		FileCacheWrapper fw = null;
		try {
			

			// A null name yields a null wrapper.
			if (configName != null) {
				StringBuffer buff = new StringBuffer();
				// For example, the id "sales.order" becomes the path "sales/order.view.xml".
				buff.append(configName.replace('.', '/') + ".view.xml");
    			
    			FileLoader f = FileLoaderFactory.createSourceLoader();
    			f.setFile( buff.toString());

				XmlBuilder b = XmlFactory.createXmlBuilder();

				InputStream is =  f.getInputStream();
				
				XmlDocument doc;
				// The stream is closed in finally, even when parsing throws.
				try {
					doc = b.buildDocument(is);
				} finally {
					is.close();
				}
				XmlNode root = doc.getRootNode();

				ViewModelConfig config = new ViewModelConfig(configName, root);
				
				fw = new FileCacheWrapper();
				fw.setObject(config);
				fw.setFileLoader(f);
				
				// Unlike the constructor's settings, these two are read without a default value.
				fw.setTimeout(Setting.getLong("view.config.cache.timeout"));
				fw.setMinCheckInterval(Setting.getLong("view.config.cache.minCheckInterval"));
			}

		} catch (FileNotFoundException e) {
			// A missing file is logged here and returns null; any other exception goes up to
			// getViewModelConfig, which logs it too.
			Log.error((Object)e);
		}
		return fw;
	}

}
