/*
 * Form element that shows a field through a DataLabel bound to the owning form's dataset. init
 * configures the label from the element node's DataLabel child.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.DataLabel;

public class LabelFormElement extends ControlFormElement {

	private DataLabel dataLabel;

	public LabelFormElement(FormGroup formGroup, String name) {
		super(formGroup, name);
	}

	protected void initInnerControls() {
		super.initInnerControls();
		ViewModel vmd = autoForm.getViewModel();

		// The id joins the form id, "_label_" and the element name; form "f1" and name "age" give
		// "f1_label_age".
		dataLabel = new DataLabel(vmd, autoForm.getId() + "_label_" + name);
		dataLabel.setDataset(autoForm.getDataset());
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null)
			return;

		XmlNode editorNode = node.getChild("DataLabel");
		dataLabel.init(context, editorNode);
		// Set again after init, so the label ends on the form's dataset whatever its node
		// configured.
		dataLabel.setDataset(autoForm.getDataset());
	}

	public Control getControl() {
		return dataLabel;
	}

}
