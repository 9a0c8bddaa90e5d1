/*
 * Builds a tree control from configuration: init hands the XML to the base control, then loadNodes
 * walks nested TreeNode elements depth-first and adds one DefaultTreeNode per element below the
 * root. The root starts expanded and selection highlighting starts on.
 */
package com.dornelia.quickclick.view.control.tree;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.PlaceableControl;
import com.dornelia.quickclick.view.control.Visible;

public class Tree extends PlaceableControl implements Visible {
	/**
	 * Created eagerly, so getRoot never returns null, even when init gets no XML.
	 */
	private TreeNode root = new DefaultTreeNode(null);

	private String target;
	private boolean isDraggable;
	private boolean isHighlightSelection;

	public Tree(ViewModel pageModel, String id) {
		super(pageModel, id);
		root.setExpanded(true);
		isHighlightSelection = true;
	}

	@Override
	public void init(QuickClickContext context, XmlNode xmlNode)
			throws Exception {
		// The base control is initialised first; with a null node the tree keeps only its empty
		// root.
		super.init(context, xmlNode);
		if (xmlNode == null)
			return;
		loadNodes(context, xmlNode, root);
	}

	protected void loadNodes(QuickClickContext context, XmlNode xmlNode,
			TreeNode parent) throws LoadXmlPropertyException {
		// Each call reads the TreeNode children of this element only, so one recursion step is one
		// tree level.
		XmlNode[] nodes = xmlNode.getNodesByXPath("TreeNode");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			DefaultTreeNode n = new DefaultTreeNode();
			// Attached before its attributes and children are loaded, so siblings keep document
			// order.
			parent.addNode(n);
			XmlConfigUtils.loadAttributies(node, n, context);
			loadNodes(context, node, n);
		}
	}

	public TreeNode getRoot() {
		return root;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public boolean isDraggable() {
		return isDraggable;
	}

	public void setDraggable(boolean isDraggable) {
		this.isDraggable = isDraggable;
	}

	public boolean isHighlightSelection() {
		return isHighlightSelection;
	}

	public void setHighlightSelection(boolean isHighlightSelection) {
		this.isHighlightSelection = isHighlightSelection;
	}

}
