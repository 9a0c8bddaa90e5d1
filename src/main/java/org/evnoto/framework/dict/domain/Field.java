/*
 * Definition of one field in a field set, joined to its set by the setId string rather than by an
 * object reference. Primitive fields fall back to Java defaults when unset. type, maxLength and
 * sortOrder read 0, and readOnly, visible and required read false, so a fresh Field is editable,
 * hidden and optional.
 */
package org.evnoto.framework.dict.domain;

import java.io.Serializable;

/**
 * Field definition of a field set (setId): type is a DataType code, dropDown* describe its drop-down.
 */
public class Field implements Serializable {
	/**
	 * A fixed serial version; changing it makes earlier serialized Field objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 930679951535378749L;

	private String id;
	private String setId;
	private String name;
	private String label;
	/**
	 * The DataType code is held as a plain int, and the class does not check it against any list.
	 */
	private int type;
	private boolean readOnly;
	private boolean visible;
	private boolean required;
	private String defaultValue;
	private String description;
	/**
	 * An unset maxLength reads 0, and nothing here tells a 0 set on purpose from an unset one.
	 */
	private int maxLength;
	private String dropDownType;
	private String dropDownMeta;
	/**
	 * The three dropDown values are independent strings; nothing here requires them to be set
	 * together.
	 */
	private String dropDownScript;
	private int sortOrder;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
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

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
