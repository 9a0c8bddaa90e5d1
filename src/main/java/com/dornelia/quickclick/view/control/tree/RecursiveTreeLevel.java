/*
 * Data tree level whose child nodes are queried again from its own dataset, keyed by values taken
 * from the parent record. It adds only two string settings to its parent class.
 */
package com.dornelia.quickclick.view.control.tree;

/**
 * 递归层次：子节点仍取自本层数据集，以父记录的recursiveKeyFields的值作为参数recursiveKeyParameters重新查询。
 */
public class RecursiveTreeLevel extends DataTreeLevel {
	private String recursiveKeyFields;
	private String recursiveKeyParameters;

	public RecursiveTreeLevel(String name) {
		super(name);
	}

	public String getRecursiveKeyFields() {
		return recursiveKeyFields;
	}
	public void setRecursiveKeyFields(String recursiveKeyFields) {
		this.recursiveKeyFields = recursiveKeyFields;
	}
	public String getRecursiveKeyParameters() {
		return recursiveKeyParameters;
	}
	public void setRecursiveKeyParameters(String recursiveKeyParameters) {
		this.recursiveKeyParameters = recursiveKeyParameters;
	}

	/**
	 * Returns true unconditionally, unlike SimpleTreeLevel, where the answer depends on its flag
	 * and its sub-levels.
	 */
	boolean mayHaveChild() {
		return true;
	}
}
