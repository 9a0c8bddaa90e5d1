/*
 * Tab settings for a framed page: a path and a cache flag added to the Tab fields.
 */
package com.dornelia.quickclick.view.control.tabset;

/**
 * 在内嵌框架(iframe)中打开path的标签页。cachable为true（默认）时页面只在第一次显示时加载。
 * 继承Tab，使FrameTabTag可以沿用TabTag的处理。
 */
public class FrameTab extends Tab {
	private String path;
	private boolean isCachable = true;

	public FrameTab(String name) {
		super(name);
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isCachable() {
		return isCachable;
	}
	public void setCachable(boolean isCachable) {
		this.isCachable = isCachable;
	}
}
