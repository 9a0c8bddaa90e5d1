/*
 * Serializable bean for a group of form elements, holding a label, a column count, flags for
 * expansion, bevel and visibility, sizes and an element margin. The elements list is stored and
 * returned by reference, so callers share it and can change it; it stays null until set.
 */
package org.evnoto.framework.profile.domain;

import java.io.Serializable;
import java.util.List;

public class AutoFormGroup implements Serializable {
	private static final long serialVersionUID = -6349903517223387047L;
	private String id;
	private String name;
	private String label;
	/**
	 * columnCount is not checked, so zero or negative counts are kept.
	 */
	private int columnCount;
	private boolean expanded;
	private boolean showBevel;
	private boolean visible;
	private String width;
	private String height;
	private String labelWidth;
	private String defaultControlWidth;
	/**
	 * elementMargin is an int, while sizes such as width and height are strings.
	 */
	private int elementMargin;
	/**
	 * A raw list with no element type; nothing here checks that its members are AutoFormElement
	 * instances.
	 */
	private List elements;


	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public List getElements() {
		return elements;
	}

	/**
	 * Passing null clears the list; otherwise the group keeps the very list object it is given.
	 */
	public void setElements(List elements) {
		this.elements = elements;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getDefaultControlWidth() {
		return defaultControlWidth;
	}

	public void setDefaultControlWidth(String defaultControlWidth) {
		this.defaultControlWidth = defaultControlWidth;
	}

	public String getLabelWidth() {
		return labelWidth;
	}

	public void setLabelWidth(String labelWidth) {
		this.labelWidth = labelWidth;
	}

	public int getElementMargin() {
		return elementMargin;
	}

	public void setElementMargin(int elementMargin) {
		this.elementMargin = elementMargin;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public boolean isShowBevel() {
		return showBevel;
	}

	public void setShowBevel(boolean showBevel) {
		this.showBevel = showBevel;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

}
