/*
 * Base class for view models that only supply RPC methods.
 */
package com.dornelia.quickclick.view;

/**
 * 应用视图模型的抽象基类（只提供RPC方法的视图模型由此派生）
 */
public abstract class AbstractViewModel extends DefaultViewModel {

	public AbstractViewModel() {
		super();
	}
}
