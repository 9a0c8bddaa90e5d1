/*
 * Tab container control that keeps its tabs in an ordered, name-keyed collection. init runs the
 * parent control setup, then turns each Tab or FrameTab child node into a tab. If a tab of that
 * name already exists, it is reused, and the node's other attributes are loaded onto it.
 */
package com.dornelia.quickclick.view.control.tabset;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PlaceableControl;
import com.dornelia.quickclick.view.control.Visible;

/**
 * 标签页集合控件。标签页按名称保存，顺序为加入的顺序；currentTab为当前标签页的名称。
 * 视图文件中以子节点 Tab 与 FrameTab（属性name及各属性）声明标签页。
 */
public class TabSet extends PlaceableControl implements Visible {
	public static final String PLACEMENT_TOP = "top";
	public static final String PLACEMENT_BOTTOM = "bottom";

	private ObjectCollection tabs = new ObjectList();
	private String currentTab;
	private String tabPlacement = PLACEMENT_TOP;
	private boolean isShowFrame = true;

	public TabSet(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null) return;

		XmlNode[] nodes = node.getChildren();
		for (int i = 0; i < nodes.length; i++) {
			XmlNode tabNode = nodes[i];
			String type = tabNode.getName();
			// Other child nodes are skipped without error.
			if (!"Tab".equals(type) && !"FrameTab".equals(type)) continue;

			String name = XmlConfigUtils.getNodeAttribute(tabNode, "name", context);
			// Reusing an existing tab means a second node with the same name updates the first tab
			// instead of being added twice. The tab keeps its original class even if the node type
			// differs.
			TabElement tab = getTab(name);
			if (tab == null) {
				tab = "FrameTab".equals(type) ? new FrameTab(name) : new Tab(name);
				addTab(tab);
			}
			XmlConfigUtils.loadAttributies(tabNode, tab, context, "name");
		}
	}

	/**
	 * 将标签页加入本集合并设置其所属TabSet；同名的标签页已存在时抛出DuplicateKeyException
	 */
	public void addTab(TabElement tab) {
		tab.setTabSet(this);
		tabs.add(tab.getName(), tab);
	}
	public TabElement getTab(int index) {
		return (TabElement) tabs.get(index);
	}
	/**
	 * 找不到时返回null
	 */
	public TabElement getTab(String name) {
		return (TabElement) tabs.get(name);
	}
	public int getTabCount() {
		return tabs.size();
	}
	public ObjectCollection getTabs() {
		return tabs;
	}

	public String getCurrentTab() {
		return currentTab;
	}
	/**
	 * Stored as given and not checked against the names of the tabs.
	 */
	public void setCurrentTab(String currentTab) {
		this.currentTab = currentTab;
	}
	public String getTabPlacement() {
		return tabPlacement;
	}
	public void setTabPlacement(String tabPlacement) {
		// Any string is stored. PLACEMENT_TOP and PLACEMENT_BOTTOM are the two values defined
		// here.
		this.tabPlacement = tabPlacement;
	}
	public boolean isShowFrame() {
		return isShowFrame;
	}
	public void setShowFrame(boolean isShowFrame) {
		this.isShowFrame = isShowFrame;
	}
}
