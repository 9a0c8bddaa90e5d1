/*
 * Base settings for a tab: its fixed name, label, visibility, disabled state, padding, tag and a
 * back-reference to the owning TabSet.
 */
package com.dornelia.quickclick.view.control.tabset;

import com.dornelia.quickclick.view.Element;

/**
 * 标签页的基类。名称在创建时确定，在所属TabSet中唯一；所属TabSet由TabSet.addTab设置。
 */
public abstract class TabElement implements Element {
	private String name;
	private String label;
	private boolean isVisible = true;
	private boolean isDisabled;
	private String padding;
	private String tag;
	/**
	 * Null until the tab is added to a TabSet.
	 */
	private TabSet tabSet;

	/**
	 * 标题默认与名称相同
	 */
	public TabElement(String name) {
		this.name = name;
		// The label copies the name only once, so a later setLabel(null) leaves it null rather
		// than falling back to the name.
		this.label = name;
	}

	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public String getPadding() {
		return padding;
	}
	public void setPadding(String padding) {
		this.padding = padding;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public TabSet getTabSet() {
		return tabSet;
	}
	public void setTabSet(TabSet tabSet) {
		this.tabSet = tabSet;
	}
}
