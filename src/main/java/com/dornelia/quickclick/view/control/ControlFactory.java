/*
 * Contract for turning a control name into a class and for creating a control bound to a view
 * model and an id.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public interface ControlFactory {
	public Class getControlType(String controlName) throws ClassNotFoundException;
	public Control createControl(ViewModel viewModel, String id,String controlName) throws Exception;
}
