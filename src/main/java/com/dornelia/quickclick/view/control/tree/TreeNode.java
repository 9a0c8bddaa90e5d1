package com.dornelia.quickclick.view.control.tree;

import com.dornelia.quickclick.view.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract tree node class.
 */
public abstract class TreeNode implements Element {
	/**
	 * Defaults to true, so a new node reports children even while _children is empty, until
	 * setHasChild(false) is called.
	 */
	private boolean isHasChild = true;
	private boolean isExpanded;
	private String tag;
	protected List<TreeNode> _children = new ArrayList<TreeNode>();

	/**
	 * Add new node
	 * 
	 * @return The new node
	 */
	public TreeNode addNode() {
		DefaultTreeNode node = new DefaultTreeNode();
		addNode(node);
		return node;
	}

	/**
	 * Add a node.
	 * 
	 * @param node
	 *            - Node that will be added as a child.
	 */
	public void addNode(TreeNode node) {
		// Adding a child always sets the flag; only setHasChild can clear it.
		isHasChild = true;
		_children.add(node);
	}

	/**
	 * Returns the live list, so nodes added through it do not touch the flag.
	 */
	public List children() {
		return _children;
	}

	/**
	 * @return Does have child node
	 */
	public boolean isHasChild() {
		return isHasChild;
	}

	/**
	 * Set whether the node has children or not
	 * 
	 * @param isHasChild
	 *            - Set true if the node has children
	 */
	public void setHasChild(boolean isHasChild) {
		this.isHasChild = isHasChild;
	}

	/**
	 * @return Does node expand
	 */
	public boolean isExpanded() {
		return isExpanded;
	}

	/**
	 * Set whether one node expands or not
	 * 
	 * @param isExpanded
	 */
	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
