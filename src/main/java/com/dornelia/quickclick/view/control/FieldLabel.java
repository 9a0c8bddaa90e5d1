/*
 * Field label data control with no members beyond its constructor.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class FieldLabel extends SimpleDataControl {
	public FieldLabel(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
}
