package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.SimpleDataControl;

/**
 * Base class for tags of controls bound to one field of a dataset (attributes "dataset" and
 * "field").
 */
public abstract class SimpleDataControlTag extends DataControlTag {
	private String field;

	protected void initControl() {
		super.initControl();
		if (field != null && control instanceof SimpleDataControl) {
			((SimpleDataControl) control).setField(field);
		}
	}

	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
	}
}
