/*
 * Base for table columns. The name is fixed at construction, and init copies the remaining
 * attributes of a view-file column node onto the column.
 */
package com.dornelia.quickclick.view.control.table;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.Element;

/**
 * 表格列（含复杂表头的列组）的基类。名称在创建时确定，在表格中不区分大小写地唯一。
 */
public abstract class Column implements Element {
	private String name;
	private String label;
	/**
	 * Columns are visible unless set otherwise, while label, toolTip and tag start null.
	 */
	private boolean isVisible = true;
	private String toolTip;
	private String tag;

	public Column(String name) {
		this.name = name;
	}

	/**
	 * 由视图文件中的列节点设置属性（name除外）。节点为null时保持原值。
	 */
	public void init(QuickClickContext context, XmlNode xmlNode) throws LoadXmlPropertyException {
		if (xmlNode == null) return;
		// name is excluded because the constructor fixed it and the class has no setter for it.
		XmlConfigUtils.loadAttributies(xmlNode, this, context, "name");
	}

	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
