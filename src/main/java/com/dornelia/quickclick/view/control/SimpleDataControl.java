/*
 * Adds a single field name to a data-bound placeable control and resolves it against the control's
 * dataset when it is asked for.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.ViewDataset;

public abstract class SimpleDataControl extends PlaceableDataControl implements Visible {
	private String field;
	public SimpleDataControl(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	public String getField(){
		return this.field;
	}
	/**
	 * Returns null when no dataset instance is available; otherwise it passes the stored name,
	 * which may itself be null, to the dataset's getField.
	 */
	public Field getFieldInstance(){
		ViewDataset dataset=getDatasetInstance();
		if (dataset!=null){
			return dataset.getField(this.field);
		}else{
			return null;
		}
	}
	public void setField(String field){
		this.field=field;
	}

}
