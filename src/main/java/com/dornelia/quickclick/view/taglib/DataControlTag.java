package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.DataControl;

/**
 * Base class for tags of controls bound to a dataset (attribute "dataset").
 */
public abstract class DataControlTag extends PlaceableControlTag {
	private String dataset;

	protected void initControl() {
		super.initControl();
		if (dataset != null && control instanceof DataControl) {
			((DataControl) control).setDataset(dataset);
		}
	}

	public String getDataset() {
		return dataset;
	}
	public void setDataset(String dataset) {
		this.dataset = dataset;
	}
}
