/*
 * Serializable bean describing one form element: its type, bound field, row and column span,
 * visibility, label and control alignment, style and size, and drop-down settings. Each member is
 * a plain field with a getter and setter, with no checks or defaults beyond Java's. Unset spans
 * are therefore zero, flags are false and text properties are null.
 */
package org.evnoto.framework.profile.domain;

import java.io.Serializable;

public class AutoFormElement implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -3039196965903659198L;
	private String id;
	private String type;
	private String name;
	/**
	 * visible starts false until setVisible(true) is called.
	 */
	private boolean visible;
	/**
	 * Span values are stored as given; nothing rejects zero or negative numbers.
	 */
	private int rowSpan;
	private int colSpan;
	private String field;
	private boolean showLabel;
	private String labelAlign;
	private String labelVAlign;
	private String labelStyle;
	private String controlAlign;
	private String controlVAlign;
	private String controlStyle;
	/**
	 * Width and height are strings, so any text, such as a unit suffix, is kept as given.
	 */
	private String controlWidth;
	private String controlHeight;
	/**
	 * The three drop-down properties are independent strings, and none is interpreted here.
	 */
	private String dropDownType;
	private String dropDownMeta;
	private String dropDownScript;
	/**
	 * customControlId is stored and returned but not used elsewhere in this class.
	 */
	private String customControlId;


	public String getCustomControlId() {
		return customControlId;
	}

	public void setCustomControlId(String customControlId) {
		this.customControlId = customControlId;
	}
	
	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public String getControlHeight() {
		return controlHeight;
	}

	public void setControlHeight(String controlHeight) {
		this.controlHeight = controlHeight;
	}

	public String getControlWidth() {
		return controlWidth;
	}

	public void setControlWidth(String controlWidth) {
		this.controlWidth = controlWidth;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public String getControlAlign() {
		return controlAlign;
	}

	public void setControlAlign(String controlAlign) {
		this.controlAlign = controlAlign;
	}

	public String getControlVAlign() {
		return controlVAlign;
	}

	public void setControlVAlign(String controlVAlign) {
		this.controlVAlign = controlVAlign;
	}

	public String getLabelAlign() {
		return labelAlign;
	}

	public void setLabelAlign(String labelAlign) {
		this.labelAlign = labelAlign;
	}

	public String getLabelVAlign() {
		return labelVAlign;
	}

	public void setLabelVAlign(String labelVAlign) {
		this.labelVAlign = labelVAlign;
	}

	public boolean isShowLabel() {
		return showLabel;
	}

	public void setShowLabel(boolean showLabel) {
		this.showLabel = showLabel;
	}

	public String getDropDownMeta() {
		return dropDownMeta;
	}

	public void setDropDownMeta(String dropDownMeta) {
		this.dropDownMeta = dropDownMeta;
	}

	public String getDropDownType() {
		return dropDownType;
	}

	public void setDropDownType(String dropDownType) {
		this.dropDownType = dropDownType;
	}

	public String getDropDownScript() {
		return dropDownScript;
	}

	public void setDropDownScript(String dropDownScript) {
		this.dropDownScript = dropDownScript;
	}

	public String getControlStyle() {
		return controlStyle;
	}

	public void setControlStyle(String controlStyle) {
		this.controlStyle = controlStyle;
	}

	public String getLabelStyle() {
		return labelStyle;
	}

	public void setLabelStyle(String labelStyle) {
		this.labelStyle = labelStyle;
	}

}
