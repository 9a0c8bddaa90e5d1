/*
 * Turns the rows of a table control's dataset into a tree of record nodes under a fixed root node.
 * The top level comes from the records the dataset already holds. Below that, each record's child
 * rows are fetched by copying its key field values into dataset parameters and reloading the
 * dataset, recursing until expandLevel is reached. The dataset's cursor, parameters and contents
 * are shared by every step, so records are copied into lists before any reload.
 */
package com.dornelia.quickclick.view.control.advance;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.table.DataTable;
import com.dornelia.quickclick.view.control.tree.DefaultTreeNode;
import com.dornelia.quickclick.view.control.tree.RecordTreeNode;
import com.dornelia.quickclick.view.control.tree.TreeNode;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

public class TreeGrid extends DataTable {
	private TreeNode treeNode;
	
	private String treeColumn;
	
	private int expandLevel;
	
	private String recursiveKeyField;
	
	private String recursiveKeyParameter;
	
	/**
	 * Makes loadNodes run once per instance; a second call returns without touching the tree.
	 */
	private boolean loaded;
	
	private String[] recursiveKeyFields;
	
	private String[] recursiveKeyParameters;

	public TreeGrid(ViewModel viewModel, String id) {
		super(viewModel, id);

		this.treeNode = new DefaultTreeNode(null);
		this.loaded = false;
	}
	
	public TreeNode getRoot() {
		return treeNode;
	}

	public String getTreeColumn() {
		return treeColumn;
	}

	public void setTreeColumn(String treeColumn) {
		this.treeColumn = treeColumn;
	}
	
	public String getRecursiveKeyFields() {
		return recursiveKeyField;
	}
	
	public String getRecursiveKeyParameters() {
		return recursiveKeyParameter;
	}
	
	public String[] recursiveKeyFields() {
		return recursiveKeyFields;
	}
	
	public String[] recursiveKeyParameters() {
		return recursiveKeyParameters;
	}

	/**
	 * Splits a comma list such as "id,type"; entry i pairs with entry i of the parameter list.
	 */
	public void setRecursiveKeyFields(String recursiveKey) {
		this.recursiveKeyField = recursiveKey;
		this.recursiveKeyFields = StringUtils.split(recursiveKey, ",");
	}

	public void setRecursiveKeyParameters(String recursiveKey) {
		this.recursiveKeyParameter = recursiveKey;
		this.recursiveKeyParameters = StringUtils.split(recursiveKey, ",");
	}

	public int getExpandLevel() {
		return expandLevel;
	}
	
	public void setExpandLevel(int expandLevel) {
		this.expandLevel = expandLevel;
	}

	public void loadNodes() throws Exception {
		if (this.loaded) {
			return;
		}
		this.loaded = true;
		
		ViewDataset dataset = this.getDatasetInstance();
		ArrayList records = new ArrayList();
		dataset.moveFirst();
		while (dataset.isLast() == false) {
			records.add(dataset.getCurrent());
			dataset.moveNext();
		}
		int count = records.size();
		Record record;
		RecordTreeNode node;
		for (int i = 0; i < count; i++) {
			record = (Record) records.get(i);
			node = new RecordTreeNode();
			node.setRecord(record);
			this.treeNode.addNode(node);
			// With expandLevel 0 only the top level is built. With 2, loadNodes(node, 1) loads
			// children, those children load grandchildren, and recursion then stops because 2 < 2
			// is false.
			if (this.expandLevel > 0) {
				// Makes getValue in the child load read key values from this record.
				dataset.setCurrent(record);
				this.loadNodes(node, 1);
			}
		}
		dataset.moveFirst();
	}
	
	protected void loadNodes(TreeNode parentNode, int level) throws Exception {
		ViewDataset dataset = this.getDatasetInstance();
		ParameterSet ps = dataset.parameters();
		String[] keyFields = this.recursiveKeyFields();
		String[] keyParameters = this.recursiveKeyParameters();
		// Bounded by the field count, so the parameter list needs at least as many entries as the
		// field list.
		for (int i = 0; i < keyFields.length; i++) {
			ps.setValue(keyParameters[i], dataset.getValue(keyFields[i]));
		}
		int count = dataset.load();
		ArrayList records = new ArrayList();
		for (int i = 0; i < count && dataset.isLast() == false; i++) {
			records.add(dataset.getCurrent());
			dataset.moveNext();
		}
		count = records.size();
		parentNode.setHasChild(count > 0);
		Record record;
		RecordTreeNode node;
		for (int i = 0; i < count; i++) {
			record = (Record) records.get(i);
			node = new RecordTreeNode();
			node.setRecord(record);
			parentNode.addNode(node);
			if (level < this.expandLevel) {
				dataset.setCurrent(record);
				this.loadNodes(node, level + 1);
			}
		}
	}
}
