/*
 * Tree node that pairs one dataset record with the tree level it was built from. Both references
 * are plain mutable fields, set through the second constructor or through the setters.
 */
package com.dornelia.quickclick.view.control.tree;

import com.dornelia.quickclick.data.Record;

/**
 * 对应数据集中一条记录的树节点；标题、图标等由所属层次(level)的字段设置在客户端取得。
 */
public class RecordTreeNode extends TreeNode {
	private Record record;
	private TreeLevel level;

	public RecordTreeNode() {
	}
	public RecordTreeNode(Record record, TreeLevel level) {
		this.record = record;
		this.level = level;
	}

	public Record getRecord() {
		return record;
	}
	public void setRecord(Record record) {
		this.record = record;
	}
	public TreeLevel getLevel() {
		return level;
	}
	public void setLevel(TreeLevel level) {
		this.level = level;
	}
}
