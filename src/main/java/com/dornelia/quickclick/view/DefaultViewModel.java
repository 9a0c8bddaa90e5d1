/*
 * Fallback view model created when no view model class is given.
 */
package com.dornelia.quickclick.view;

/**
 * 缺省的视图模型。视图配置文件未指定clazz时使用本类；应用的视图模型多由此派生。
 */
public class DefaultViewModel extends ViewModelSupport {

	public DefaultViewModel() {
		super();
	}
}
