/*
 * Check box editor holding an on value, an off value and a tool tip. All three are plain string
 * properties with no logic of their own; they start null.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.view.ViewModel;

public class CheckBox extends Editor{
	private String onValue;
	private String offValue;
	private String toolTip;
	
	public CheckBox(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	public String getOffValue() {
		return offValue;
	}
	public void setOffValue(String offValue) {
		this.offValue = offValue;
	}
	public String getOnValue() {
		return onValue;
	}
	public void setOnValue(String onValue) {
		this.onValue = onValue;
	}
	public String getToolTip() {
		return toolTip;
	}
	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

}
