/*
 * Form element whose control is a RadioGroup. The group is created with the form's dataset and
 * read-only flag, then configured from the element node's RadioGroup child.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.RadioGroup;

public class RadioGroupFormElement extends ControlFormElement {

	private RadioGroup radioGroup;

	public RadioGroupFormElement(FormGroup formGroup, String name) {
		super(formGroup, name);
	}

	protected void initInnerControls() {
		super.initInnerControls();
		ViewModel vmd = autoForm.getViewModel();

		// The id is form id + "_editor_" + name, the same pattern text editors use. A radio group
		// and a text editor with the same name in one form therefore get the same id.
		radioGroup = new RadioGroup(vmd, autoForm.getId() + "_editor_" + name);
		radioGroup.setDataset(autoForm.getDataset());
		radioGroup.setReadOnly(autoForm.isReadOnly());
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null)
			return;

		XmlNode editorNode = node.getChild("RadioGroup");
		// Whatever getChild returns, including for an absent child, is passed to radioGroup.init
		// as is.
		radioGroup.init(context, editorNode);
	}

	public Control getControl() {
		return radioGroup;
	}

}
