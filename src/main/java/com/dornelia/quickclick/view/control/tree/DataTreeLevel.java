/*
 * Shared settings for data-backed tree levels: the dataset, the master-detail key mapping, and the
 * fields and icons that shape each record node. Subclasses only decide mayHaveChild, which
 * DataTree.loadNodes uses to mark whether a first-level node has children.
 */
package com.dornelia.quickclick.view.control.tree;

/**
 * SimpleTreeLevel与RecursiveTreeLevel共有的属性：数据集、与上级的主从关联以及节点外观所用的字段。
 * masterKeyFields为上级记录的字段，detailKeyParameters为本层数据集的参数，均以逗号分隔并按位置对应。
 */
public abstract class DataTreeLevel extends TreeLevel {
	private String dataset;
	private String masterKeyFields;
	/**
	 * With masterKeyFields "id" and detailKeyParameters "parentId", the id of the parent record
	 * becomes the parentId parameter of this level's dataset. Both are kept as raw strings.
	 */
	private String detailKeyParameters;
	private String labelField;
	private String icon;
	/**
	 * Each visual item has a fixed value and a field variant, such as icon and iconField. This
	 * class does not decide which of the two is used.
	 */
	private String iconField;
	private String expandedIcon;
	private String expandedIconField;
	private String pathField;
	private String checkedField;
	/**
	 * Both flags start false, and checkedField starts null.
	 */
	private boolean isCheckable;
	private boolean isAutoSyncRecordWithDragging;

	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	DataTreeLevel(String name) {
		super(name);
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
	public String getMasterKeyFields() {
		return masterKeyFields;
	}
	public void setMasterKeyFields(String masterKeyFields) {
		this.masterKeyFields = masterKeyFields;
	}
	public String getDetailKeyParameters() {
		return detailKeyParameters;
	}
	public void setDetailKeyParameters(String detailKeyParameters) {
		this.detailKeyParameters = detailKeyParameters;
	}
	public String getLabelField() {
		return labelField;
	}
	public void setLabelField(String labelField) {
		this.labelField = labelField;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIconField() {
		return iconField;
	}
	public void setIconField(String iconField) {
		this.iconField = iconField;
	}
	public String getExpandedIcon() {
		return expandedIcon;
	}
	public void setExpandedIcon(String expandedIcon) {
		this.expandedIcon = expandedIcon;
	}
	public String getExpandedIconField() {
		return expandedIconField;
	}
	public void setExpandedIconField(String expandedIconField) {
		this.expandedIconField = expandedIconField;
	}
	public String getPathField() {
		return pathField;
	}
	public void setPathField(String pathField) {
		this.pathField = pathField;
	}
	public String getCheckedField() {
		return checkedField;
	}
	public void setCheckedField(String checkedField) {
		this.checkedField = checkedField;
	}
	public boolean isCheckable() {
		return isCheckable;
	}
	public void setCheckable(boolean isCheckable) {
		this.isCheckable = isCheckable;
	}
	public boolean isAutoSyncRecordWithDragging() {
		return isAutoSyncRecordWithDragging;
	}
	public void setAutoSyncRecordWithDragging(boolean isAutoSyncRecordWithDragging) {
		this.isAutoSyncRecordWithDragging = isAutoSyncRecordWithDragging;
	}

	/**
	 * 本层的记录节点是否可能有子节点
	 */
	abstract boolean mayHaveChild();
}
