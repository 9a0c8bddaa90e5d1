/*
 * Form element whose editor is a CheckBox bound to the form's dataset and read-only flag.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.CheckBox;
import com.dornelia.quickclick.view.control.Control;

public class CheckBoxFormElement extends ControlFormElement {
	private CheckBox checkBox;
	
	public CheckBoxFormElement(FormGroup group, String name) {
		super(group, name);
	}
	
	/**
	 * Runs from the FormElement constructor before setField, so the check box exists when setField
	 * reaches getControl. The id is built like "form1_editor_active" for form form1 and name
	 * active.
	 */
	protected void initInnerControls() {
		super.initInnerControls();
		
		ViewModel viewModel = autoForm.getViewModel();
		checkBox = new CheckBox(viewModel, new StringBuilder().append(autoForm.getId()).append("_editor_").append(name).toString());
		checkBox.setDataset(autoForm.getDataset());
		checkBox.setReadOnly(autoForm.isReadOnly());
	}
	
	public void init(QuickClickContext context, XmlNode configNode) throws Exception {
		super.init(context, configNode);
		if (configNode == null) {
			return;
		}
		
		// A missing CheckBox child still reaches the check box init as null.
		XmlNode cbNode = configNode.getChild("CheckBox");
		checkBox.init(context, cbNode);
	}
	
	public Control getControl() {
		return checkBox;
	}
}
