/*
 * Creates view models and tracks the instances sent to clients. getViewModel resolves the class,
 * instantiates it by reflection and fills in the namespace and configuration. When a
 * QuickClickContext exists, it also stores the model in the requested scope. For a client
 * instance, getNewInstanceId issues an id and cacheViewModelInfo records the class, configuration,
 * namespace and client type under it. getViewModelInfo later returns that record, or throws when
 * it is gone. The shared cache and configuration manager are created lazily under the class lock.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheManager;
import com.dornelia.quickclick.common.cache.HashCacheManager;
import com.dornelia.quickclick.common.cache.SimpleCacheWrapper;
import com.dornelia.quickclick.common.scope.ScopeHelper;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.config.ViewModelConfig;
import com.dornelia.quickclick.view.config.ViewModelConfigManager;

/**
 * 视图模型的创建与缓存。
 * 视图模型保存在 scope（request/session/application）中；输出到客户端的视图实例信息按实例id缓存，
 * RPC请求通过 __viewInstanceId 取回后重建视图模型。
 */
public final class ViewModelManager {

	private static ViewModelConfigManager configManager;

	private static CacheManager instanceInfos;

	private static long instanceCount = 0;

	private ViewModelManager() {
	}

	private synchronized static ViewModelConfigManager getConfigManager() {
		if (configManager == null) {
			configManager = new ViewModelConfigManager();
		}
		return configManager;
	}

	/**
	 * The sweep interval and maximum count come from Setting, with 60000 and 10000 passed as the
	 * fallback values.
	 */
	private synchronized static CacheManager getInstanceInfos() {
		if (instanceInfos == null) {
			instanceInfos = new HashCacheManager(Setting.getLong(
					"view.instance.cache.sweepInterval", 60000L));
			instanceInfos.setMaxCacheSize(Setting.getInt(
					"view.instance.cache.maxCount", 10000));
		}
		return instanceInfos;
	}

	/**
	 * 按视图配置名取得视图模型
	 * 
	 * @param clazz
	 *            视图模型类名，为空时取视图配置文件根节点的clazz属性，仍为空时使用DefaultViewModel
	 * @param config
	 *            视图配置名（视图id），可为空
	 * @param namespace
	 *            命名空间
	 * @param scope
	 *            保存范围：request、session、application，为空时不保存
	 */
	public static ViewModel getViewModel(String clazz, String config,
			String namespace, String scope) throws Exception {
		ViewModelConfig viewModelConfig = null;
		// An empty configuration name skips the lookup; an unknown non-empty name throws
		// IllegalArgumentException.
		if (StringHelper.isNotEmpty(config)) {
			viewModelConfig = getConfigManager().getViewModelConfig(config);
			if (viewModelConfig == null) {
				throw new IllegalArgumentException("View config \"" + config
						+ "\" not found!");
			}
		}
		return getViewModel(clazz, viewModelConfig, namespace, scope);
	}

	/**
	 * 按视图配置取得视图模型
	 */
	public static ViewModel getViewModel(String clazz, ViewModelConfig config,
			String namespace, String scope) throws Exception {
		String configName = (config == null) ? null : config.getName();
		// The class is resolved in order: the argument, then the clazz attribute of the
		// configuration root, then DefaultViewModel.
		if (!StringHelper.isNotEmpty(clazz) && config != null) {
			clazz = config.getRoot().getAttribute("clazz");
		}
		if (!StringHelper.isNotEmpty(clazz)) {
			clazz = "com.dornelia.quickclick.view.DefaultViewModel";
		}
		ViewModel viewModel = (ViewModel) ClassHelper.newInstance(clazz);
		viewModel.setNamespace(namespace);
		viewModel.setConfigName(configName);
		viewModel.setConfig(config);
		// 每次取得都创建新实例（视图模型的init不可重复调用），并保存到指定范围中供页面其它代码取用
		QuickClickContext context = QuickClickContext.getContext();
		if (context != null) {
			// Example key: class com.x.M, no config and namespace ns give
			// "com.dornelia.quickclick.view.ViewModel.com.x.M|null|ns".
			ScopeHelper.storeObject(context, scope, "com.dornelia.quickclick.view.ViewModel." + clazz
					+ "|" + configName + "|" + namespace, viewModel);
		}
		return viewModel;
	}

	/**
	 * 为输出到客户端的视图模型生成新的实例id
	 */
	public synchronized static String getNewInstanceId(ViewModel viewModel) {
		// The counter is incremented under the class lock and never resets. The current time and
		// the counter are both written in base 36 and concatenated, e.g. counter 36 contributes
		// "10".
		instanceCount++;
		return Long.toString(System.currentTimeMillis(), 36)
				+ Long.toString(instanceCount, 36);
	}

	/**
	 * 缓存视图实例信息（类名、配置名、命名空间、客户端类型）
	 */
	public static void cacheViewModelInfo(String instanceId, ViewModel viewModel) {
		ViewModelCacheInfo info = new ViewModelCacheInfo(viewModel.getClass()
				.getName(), viewModel.getConfigName(), viewModel.getNamespace(),
				viewModel.getClientType());
		CacheManager cache = getInstanceInfos();
		// Adds and reads both lock on the cache object. The timeout comes from the
		// view.instance.cache.timeout setting, with 7200000 as the fallback.
		synchronized (cache) {
			cache.forceAdd(instanceId, new SimpleCacheWrapper(info, Setting
					.getLong("view.instance.cache.timeout", 7200000L)));
		}
	}

	/**
	 * 取得视图实例信息
	 * 
	 * @throws IllegalStateException
	 *             实例id未知或已超时
	 */
	public static ViewModelCacheInfo getViewModelInfo(String instanceId) {
		SimpleCacheWrapper w = null;
		// A null id skips the cache lookup and ends in the same exception as an unknown one.
		if (instanceId != null) {
			CacheManager cache = getInstanceInfos();
			synchronized (cache) {
				w = (SimpleCacheWrapper) cache.get(instanceId);
			}
		}
		if (w == null) {
			throw new IllegalStateException("View instance \"" + instanceId
					+ "\" timeout or not found!");
		}
		return (ViewModelCacheInfo) w.getObject();
	}
}
