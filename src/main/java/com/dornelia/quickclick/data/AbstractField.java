package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.DataType;

import org.apache.commons.lang.StringUtils;

/**
 * 字段的公共基类. The property expression is a dotted path into a data object ("a.b.c"); when it
 * is empty the field name is the path. Fields are nullable until told otherwise.
 */
public abstract class AbstractField implements Field {

	private String name;

	private String label;

	private int dataType;

	private boolean nullable = true;

	private Object defaultValue;

	private String property;

	private String[] parsedProperty;

	private MetaData metaData;

	public AbstractField(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String fieldName) {
		this.name = fieldName;
		parsedProperty = null;
	}

	/**
	 * A field without a label shows its name.
	 */
	public String getLabel() {
		return (label == null) ? name : label;
	}

	public void setLabel(String fieldLabel) {
		this.label = fieldLabel;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * An empty type name leaves the type unchanged.
	 */
	public void setDataType(String dataType) {
		if (StringHelper.isNotEmpty(dataType)) {
			this.dataType = DataType.nameToType(dataType);
		}
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String propertyExpr) {
		this.property = propertyExpr;
		parsedProperty = null;
	}

	public String[] getParsedProperty() {
		if (parsedProperty == null) {
			String expr = StringHelper.isEmpty(property) ? name : property;
			parsedProperty = StringUtils.split(expr, '.');
		}
		return parsedProperty;
	}

	public MetaData properties() {
		if (metaData == null) {
			metaData = new MetaData();
		}
		return metaData;
	}
}
