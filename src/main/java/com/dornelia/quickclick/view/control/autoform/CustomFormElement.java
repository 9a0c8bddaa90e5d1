/*
 * Form element that uses a control defined elsewhere in the view, found by controlId.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;

public class CustomFormElement extends ControlFormElement {
	private String controlId;
	
	public CustomFormElement(FormGroup group, String name) {
		super(group, name);
	}
	
	/**
	 * Looks up the control on each call: first an existing control in the view model, else one
	 * created from the view configuration's node for that id. Any failure, including an unknown
	 * id, is logged and yields null. During construction controlId is still null, so setField
	 * finds no control.
	 */
	public Control getControl() {
		if (StringHelper.isNotEmpty(controlId)) {
			try {
				ViewModel viewModel = autoForm.getViewModel();
				
				Control control = viewModel.getControl(controlId);
				if (control == null) {
					XmlNode controlNode = viewModel.getConfig().getControlNode(controlId);
					if (controlNode == null) {
						throw new IllegalArgumentException(new StringBuilder().append("Can not found a Control named \"").append(controlId).append("\"!").toString());
					}
					control = viewModel.createControl(controlNode);
				}
				return control;
			} catch (Exception e) {
				Log.error((Object) e);
				return null;
			}
		} else {
			return null;
		}
	}

	public String getControlId() {
		return controlId;
	}

	public void setControlId(String controlId) {
		this.controlId = controlId;
	}
}
