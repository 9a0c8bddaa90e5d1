/*
 * Loads a view's role XML file, parses it into a map from role name to RoleConfig, and keeps that
 * map in a size-limited cache keyed by view name. getRoleConfig checks the cache under a lock and
 * calls loadRoleConfigs on a miss. The loaded map is wrapped together with its file loader and
 * timeout settings before it is cached. A view without a role file gets null, and nothing is
 * cached for it, so its file is looked up again on every call.
 */
package com.dornelia.quickclick.view.role;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.FileCacheWrapper;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 加载并缓存视图的角色配置。
 * 视图"a.b.main"的角色配置文件为源文件目录下的"a/b/main.role.xml"，格式：
 * <pre>
 * &lt;Roles&gt;
 *   &lt;Role name="guest"&gt;
 *     &lt;Component id="table1"&gt;
 *       &lt;Config&gt;table1.setReadOnly(true)&lt;/Config&gt;
 *     &lt;/Component&gt;
 *   &lt;/Role&gt;
 * &lt;/Roles&gt;
 * </pre>
 */
public class RoleConfigManager {

	/**
	 * Shared by all callers; every get and add in getRoleConfig happens while holding its monitor.
	 */
	private CacheManager cacheManager;

	public RoleConfigManager() {
		// 30000 and 200 are the defaults passed along with the setting keys for the sweep interval
		// and the entry limit.
		cacheManager = new HashCacheManager(Setting.getLong(
				"view.role.cache.sweepInterval", 30000L));
		cacheManager.setMaxCacheSize(Setting.getInt("view.role.cache.maxCount",
				200));
	}

	/**
	 * @return 视图configName中角色role的配置，没有角色配置文件或其中没有此角色时返回null
	 */
	public RoleConfig getRoleConfig(String configName, String role)
			throws Exception {
		// A null or empty view name or role returns null before the cache is touched.
		if (StringHelper.isEmpty(configName) || StringHelper.isEmpty(role)) {
			return null;
		}
		FileCacheWrapper w;
		// Lookup and load run in one synchronized block, so two threads that miss on the same view
		// do not both parse and add it. The file is also read while the lock is held.
		synchronized (cacheManager) {
			w = (FileCacheWrapper) cacheManager.get(configName);
			if (w == null) {
				w = loadRoleConfigs(configName);
				if (w == null) {
					return null;
				}
				cacheManager.forceAdd(configName, w);
			}
		}
		// Returns null when the file has no role of this name. Otherwise it returns the cached
		// RoleConfig instance, which every caller shares.
		return (RoleConfig) ((Map) w.getObject()).get(role);
	}

	private FileCacheWrapper loadRoleConfigs(String configName)
			throws Exception {
		FileLoader f = FileLoaderFactory.createSourceLoader();
		f.setFile(configName.replace('.', '/') + ".role.xml");
		XmlDocument doc;
		try {
			InputStream is = f.getInputStream();
			try {
				doc = XmlFactory.createXmlBuilder().buildDocument(is);
			} finally {
				// Closing in finally releases the stream even when parsing fails; the parse error
				// then propagates out of getRoleConfig.
				is.close();
			}
		} catch (FileNotFoundException e) {
			// Only a missing file is treated as having no roles. Other I/O and parse errors
			// propagate to the caller.
			Log.debug("No role config for view \"" + configName + "\".");
			return null;
		}
		Map roles = new HashMap();
		XmlNode[] roleNodes = doc.getRootNode().getNodesByXPath("Role");
		for (int i = 0; i < roleNodes.length; i++) {
			RoleConfig roleConfig = new RoleConfig(roleNodes[i]
					.getAttribute("name"));
			XmlNode[] componentNodes = roleNodes[i]
					.getNodesByXPath("Component");
			for (int j = 0; j < componentNodes.length; j++) {
				String id = componentNodes[j].getAttribute("id");
				XmlNode[] configNodes = componentNodes[j]
						.getNodesByXPath("Config");
				for (int k = 0; k < configNodes.length; k++) {
					String expr = configNodes[k].getContent();
					// Empty Config elements are skipped and the rest are stored trimmed, so
					// surrounding whitespace never becomes part of an expression.
					if (StringHelper.isNotEmpty(expr)) {
						roleConfig.addComponentConfig(id, expr.trim());
					}
				}
			}
			// If two Role elements share a name, the later one replaces the earlier one in the
			// map.
			roles.put(roleConfig.getName(), roleConfig);
		}
		FileCacheWrapper fw = new FileCacheWrapper();
		fw.setObject(roles);
		fw.setFileLoader(f);
		// The timeout and minimum check interval come from the view.config setting keys, not from
		// separate role keys.
		fw.setTimeout(Setting.getLong("view.config.cache.timeout"));
		fw.setMinCheckInterval(Setting.getLong("view.config.cache.minCheckInterval"));
		return fw;
	}
}
