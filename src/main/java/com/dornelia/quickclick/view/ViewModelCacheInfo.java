/*
 * Immutable record that ViewModelManager caches per instance id. The clazz field holds the runtime
 * class name of the view model, not the requested name.
 */
package com.dornelia.quickclick.view;

/**
 * 已输出到客户端的视图实例的信息，RPC时据此重建视图模型
 */
public class ViewModelCacheInfo {
	private String clazz;
	private String config;
	private String namespace;
	private String clientType;

	public ViewModelCacheInfo(String clazz, String config, String namespace,
			String clientType) {
		this.clazz = clazz;
		this.config = config;
		this.namespace = namespace;
		this.clientType = clientType;
	}

	public String getClazz() {
		return clazz;
	}

	/**
	 * @return 视图配置名（视图id）
	 */
	public String getConfig() {
		return config;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getClientType() {
		return clientType;
	}
}
