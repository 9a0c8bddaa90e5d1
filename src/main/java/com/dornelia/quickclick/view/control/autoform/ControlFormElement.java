/*
 * Base for form elements that wrap an editing control, adding control alignment and forwarding the
 * bound field to that control.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.SimpleDataControl;

public abstract class ControlFormElement extends FormElement {
	private String controlAlign;
	
	private String controlVAlign;
	
	public ControlFormElement(FormGroup group, String name) {
		super(group, name);

		controlVAlign = "middle";
	}

	public abstract Control getControl();
	
	/**
	 * Also called from the FormElement constructor, so getControl must already work by then or
	 * return null. Controls that are not a SimpleDataControl keep no field.
	 */
	public void setField(String field) {
		super.setField(field);
		
		Control control = this.getControl();
		if ((control instanceof SimpleDataControl) == false) {
			return;
		}
		SimpleDataControl dataControl = (SimpleDataControl) control;
		dataControl.setField(field);
	}
	
	public String getControlAlign() {
		return controlAlign;
	}
	
	public void setControlAlign(String controlAlign) {
		this.controlAlign = controlAlign;
	}
	
	public String getControlVAlign() {
		return controlVAlign;
	}
	
	public void setControlVAlign(String controlValign) {
		this.controlVAlign = controlValign;
	}
}
