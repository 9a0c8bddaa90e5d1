/*
 * Tree node with its own label, icons, path and check state. It records its parent when added
 * through addNode, so getLevel can walk up the chain.
 */
package com.dornelia.quickclick.view.control.tree;

/**
 * 由程序或视图文件直接给出内容的树节点。
 */
public class DefaultTreeNode extends TreeNode {
	private String label;
	private String icon;
	private String expandedIcon;
	private String path;
	private boolean isCheckable;
	private boolean isChecked;
	/**
	 * Set only by the parent's addNode, so a node added to a second parent keeps only the latest
	 * one.
	 */
	private DefaultTreeNode parent;

	public DefaultTreeNode() {
	}
	public DefaultTreeNode(String label) {
		this.label = label;
	}

	/**
	 * 加入子节点；子节点为DefaultTreeNode时记下其父节点，供getLevel使用
	 */
	public void addNode(TreeNode node) {
		super.addNode(node);
		// Children of other TreeNode types get no parent link.
		if (node instanceof DefaultTreeNode) {
			((DefaultTreeNode) node).parent = this;
		}
	}

	/**
	 * 节点的层次：没有父节点的节点（如树的根）为0，根下的第一层为1
	 */
	public int getLevel() {
		int level = 0;
		// Each step up adds one, so a grandchild of the root returns 2, and the cost grows with
		// depth.
		for (DefaultTreeNode p = parent; p != null; p = p.parent) {
			level++;
		}
		return level;
	}

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getExpandedIcon() {
		return expandedIcon;
	}
	public void setExpandedIcon(String expandedIcon) {
		this.expandedIcon = expandedIcon;
	}
	/**
	 * 点击节点时打开的路径，在Tree的target中打开
	 */
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public boolean isCheckable() {
		return isCheckable;
	}
	public void setCheckable(boolean isCheckable) {
		this.isCheckable = isCheckable;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
