/*
 * Operations shared by menu item containers: adding items or separators, and listing items or
 * looking one up by name.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.Element;

import java.util.List;

public interface MenuItemContainer extends Element {
	public void addItem(MenuItem newItem);
	public MenuItem addItem(String name);
	public MenuItem addItem(String name, String captionId);
	public void addSeperator();
	public List getItems();
	public MenuItem getItem(String name);
}
