/*
 * View tag that adds a DateDropDown control named dropDownDate when the view model's client type
 * is smartweb1, and picks an outputter from the ViewModel class and the current client type.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

public class ViewTag extends AbstractViewTag {
	
	static Class viewModel;

	protected ViewModel createViewModel() throws Exception {
		ViewModel vm = super.createViewModel();
		if ("smartweb1".equals(vm.getClientType())) {
			vm.createControl("DateDropDown", "dropDownDate");
		}
		return vm;
	}
	
	protected Outputter getOutputter() {
		// The ViewModel class is looked up by name on first use and kept in the static field for
		// later calls.
		return OutputHelper.getOutputter(
				(viewModel == null) ? viewModel = ClassHelper.createClass(
						"com.dornelia.quickclick.view.ViewModel"
						) : viewModel, 
				getViewModel().getClientType()
				);
	}

}
