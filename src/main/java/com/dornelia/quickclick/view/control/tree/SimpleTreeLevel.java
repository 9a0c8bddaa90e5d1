/*
 * Data tree level whose records become nodes. It stores two booleans: one forces nodes to count as
 * expandable, the other marks them as initially expanded.
 */
package com.dornelia.quickclick.view.control.tree;

/**
 * 普通层次：本层数据集的每条记录为一个节点，其子节点来自下级层次。
 * hasChild为true时，即使没有下级层次，节点也显示为可展开。
 */
public class SimpleTreeLevel extends DataTreeLevel {
	private boolean isHasChild;
	private boolean isExpanded;

	public SimpleTreeLevel(String name) {
		super(name);
	}

	public boolean isHasChild() {
		return isHasChild;
	}
	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}
	public boolean isExpanded() {
		return isExpanded;
	}
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	/**
	 * True when hasChild is set or when at least one sub-level exists. With hasChild false and no
	 * sub-levels, nodes of this level report no children.
	 */
	boolean mayHaveChild() {
		return isHasChild || getTreeLevels().size() > 0;
	}
}
