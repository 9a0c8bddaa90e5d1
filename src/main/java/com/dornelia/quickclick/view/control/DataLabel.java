/*
 * Data label control with no members beyond its constructor.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class DataLabel extends SimpleDataControl {

	public DataLabel(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	
}
