/*
 * Serializable bean for one column entry of a table layout, carrying display, editing and
 * drop-down settings. Every accessor reads or writes one field with no checks, so the level and
 * type relations between entries are not enforced here and must be kept by whoever builds the
 * list.
 */
package org.evnoto.framework.profile.domain;

import java.io.Serializable;

/**
 * Column of a stored DataTable layout: type DataColumn or ColumnGroup; level 1 columns belong to the
 * last level 0 ColumnGroup before them.
 */
public class DataTableColumn implements Serializable {
	private static final long serialVersionUID = 437063191818365006L;

	private String id;
	private String name;
	/**
	 * Free-form string; nothing restricts it to particular values.
	 */
	private String type;
	/**
	 * Int with no range check; it is 0 on a new instance, so an entry counts as level 0 until set.
	 */
	private int level;
	private String label;
	private boolean visible;
	/**
	 * Plain int; 0 on a new instance, and negative values are accepted.
	 */
	private int width;
	/**
	 * Stored as given; nothing ties it to name or label.
	 */
	private String field;
	/**
	 * This and the other boolean options start false on a new instance.
	 */
	private boolean readOnly;
	private String rendererType;
	private String editorType;
	private boolean resizable;
	private boolean filterable;
	private boolean groupable;
	/**
	 * The three drop-down settings are separate strings with no link to each other or to
	 * editorType; each may be left null.
	 */
	private String dropDownType;
	private String dropDownMeta;
	private String dropDownScript;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getRendererType() {
		return rendererType;
	}

	public void setRendererType(String rendererType) {
		this.rendererType = rendererType;
	}

	public String getEditorType() {
		return editorType;
	}

	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

	public boolean isResizable() {
		return resizable;
	}

	public void setResizable(boolean resizable) {
		this.resizable = resizable;
	}

	public boolean isFilterable() {
		return filterable;
	}

	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}

	public boolean isGroupable() {
		return groupable;
	}

	public void setGroupable(boolean groupable) {
		this.groupable = groupable;
	}

	public String getDropDownType() {
		return dropDownType;
	}

	public void setDropDownType(String dropDownType) {
		this.dropDownType = dropDownType;
	}

	public String getDropDownMeta() {
		return dropDownMeta;
	}

	public void setDropDownMeta(String dropDownMeta) {
		this.dropDownMeta = dropDownMeta;
	}

	public String getDropDownScript() {
		return dropDownScript;
	}

	public void setDropDownScript(String dropDownScript) {
		this.dropDownScript = dropDownScript;
	}
}
