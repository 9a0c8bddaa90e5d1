/*
 * A minimal control that only passes the view model and name to AbstractControl and adds no state
 * of its own.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class Span extends AbstractControl {
	public Span(ViewModel viewModel,String name){
		super(viewModel,name);
	}
}
