/*
 * Builds the tree's level hierarchy from the view file and its first-level nodes from data. init
 * passes the node to loadLevels, which recursively attaches levels under a synthetic root level.
 * loadNodes later adds one root node per record of each first-level dataset, and does so only
 * once.
 */
package com.dornelia.quickclick.view.control.tree;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

/**
 * 数据树：节点来自数据集，层次结构由视图文件中嵌套的 SimpleTreeLevel / RecursiveTreeLevel 子节点声明。
 * 服务器端只生成第一层的节点，下级节点由客户端按层次设置展开时加载。
 */
public class DataTree extends Tree {
	private TreeLevel rootLevel = new TreeLevelExtend(this, "$root");
	private boolean loaded;

	public DataTree(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public void init(QuickClickContext context, XmlNode xmlNode) throws Exception {
		super.init(context, xmlNode);
		if (xmlNode == null) return;
		loadLevels(context, xmlNode, rootLevel);
	}

	protected void loadLevels(QuickClickContext context, XmlNode xmlNode, TreeLevel parent) throws Exception {
		XmlNode[] nodes = xmlNode.getChildren();
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			String type = node.getName();
			TreeLevel level;
			String name = XmlConfigUtils.getNodeAttribute(node, "name", context);
			if ("SimpleTreeLevel".equals(type)) {
				level = new SimpleTreeLevel(name);
			} else if ("RecursiveTreeLevel".equals(type)) {
				level = new RecursiveTreeLevel(name);
			} else {
				// Any other child is skipped together with its subtree, so levels nested inside it
				// are never found.
				continue;
			}
			// name is excluded because the constructor already took it.
			XmlConfigUtils.loadAttributies(node, level, context, "name");
			parent.addTreeLevel(level);
			loadLevels(context, node, level);
		}
	}

	public TreeLevel getRootLevel() {
		return rootLevel;
	}

	/**
	 * 为第一层的每个层次、按其数据集中的每条记录生成一个记录节点，只执行一次。
	 */
	public void loadNodes() throws Exception {
		if (loaded) return;
		// The flag is set before any work, so a later call does not retry a call that failed
		// partway.
		loaded = true;

		ObjectCollection levels = rootLevel.getTreeLevels();
		for (int i = 0; i < levels.size(); i++) {
			TreeLevel level = (TreeLevel) levels.get(i);
			if (!(level instanceof DataTreeLevel)) continue;
			DataTreeLevel dataLevel = (DataTreeLevel) level;
			ViewDataset dataset = getViewModel().getDataset(dataLevel.getDataset());
			if (dataset == null) continue;

			RecordIterator it = dataset.recordIterator();
			// For example, first-level levels over datasets of 3 and 2 records add 5 nodes to the
			// root, in level order and then record order.
			while (it.hasNext()) {
				Record record = it.nextRecord();
				RecordTreeNode node = new RecordTreeNode(record, level);
				getRoot().addNode(node);
				node.setHasChild(dataLevel.mayHaveChild());
			}
		}
	}
}
