/*
 * A column template tied to a view field, carrying a format string, a footer value and an optional
 * Dictionary. FieldContextBean reads the label and dictionary of an instance found in a field's
 * "_columnTemplate" property. When that dictionary is null, the field's values are shown
 * untranslated and no drop-down lookup is made.
 */
package com.dornelia.quickclick.report.excel.template;

import com.dornelia.quickclick.view.data.ViewField;

public class DataColumnTemplate extends ColumnTemplate {

	private ViewField   field;
	private String format;
	private Dictionary dictionary;
	private String footerValue;
	
	public DataColumnTemplate(String name) {
		super(name);
	}

	public ViewField getField() {
		return field;
	}

	public void setField(ViewField field) {
		this.field = field;
	}

	public String getFormat() {
		return format;
	}
	
	public void setFormat(String format) {
		this.format = format;
	}

	public String getFooterValue() {
		return footerValue;
	}
	
	public Dictionary getDictionary() {
		return dictionary;
	}
	
	public void setFooterValue(String footerValue) {
		this.footerValue = footerValue;
	}

	public void setDictionary(Dictionary dictionary) {
		this.dictionary = dictionary;
	}

}
