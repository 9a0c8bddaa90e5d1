/*
 * A tree node for menus. Each item holds ordered child items in a list that getItems exposes
 * directly, so the caller's changes alter the menu. The addItem overloads append a new child and
 * return it, so a caller can keep building nested menus. addSeperator appends the shared SEPERATOR
 * instance. Every separator entry in every menu is therefore the same object, and a change made
 * through one entry shows in all of them.
 */
package com.dornelia.quickclick.view.control;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单项。每个菜单项本身也是子菜单项的容器；label为"-"的项输出为分隔条。
 */
public class MenuItem implements MenuItemContainer {
	/**
	 * 共用的分隔条菜单项
	 */
	public static final MenuItem SEPERATOR = new SeperatorMenuItem();

	private String name;
	private String label;
	private String path;
	private String icon;
	private String disableIcon;
	private String command;
	private String tag;
	private boolean isDisabled;
	/**
	 * Items are visible by default but enabled unless setDisabled(true) is called.
	 */
	private boolean isVisible = true;
	private List items = new ArrayList();

	/**
	 * label与name相同
	 */
	public MenuItem(String name) {
		this(name, name);
	}
	public MenuItem(String name, String label) {
		this.name = name;
		this.label = label;
	}

	public void addItem(MenuItem newItem) {
		items.add(newItem);
	}
	public MenuItem addItem(String name) {
		return addItem(name, name);
	}
	public MenuItem addItem(String name, String label) {
		MenuItem item = new MenuItem(name, label);
		items.add(item);
		return item;
	}
	public void addSeperator() {
		items.add(SEPERATOR);
	}
	public List getItems() {
		return items;
	}
	/**
	 * 按名称查找直接子项（分隔条除外），找不到时返回null
	 */
	public MenuItem getItem(String name) {
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.get(i);
			// The identity test skips separators. With duplicate names, the first matching child
			// wins, and deeper levels are not searched.
			if (item != SEPERATOR && item.getName() != null && item.getName().equals(name))
				return item;
		}
		return null;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDisableIcon() {
		return disableIcon;
	}
	public void setDisableIcon(String disableIcon) {
		this.disableIcon = disableIcon;
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public boolean isDisabled() {
		return isDisabled;
	}
	public void setDisabled(boolean isDisabled) {
		this.isDisabled = isDisabled;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
}
