/*
 * Form element whose control is a TextEditor bound to the form's dataset and read-only flag, and
 * configured from the element node's TextEditor child.
 */
package com.dornelia.quickclick.view.control.autoform;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.TextEditor;

public class TextEditorFormElement extends ControlFormElement {

	private TextEditor textEditor;

	public TextEditorFormElement(FormGroup formGroup, String name) {
		super(formGroup, name);
	}

	protected void initInnerControls() {
		super.initInnerControls();
		ViewModel vmd = autoForm.getViewModel();

		textEditor = new TextEditor(vmd, autoForm.getId() + "_editor_" + name);
		textEditor.setDataset(autoForm.getDataset());
		textEditor.setReadOnly(autoForm.isReadOnly());
		// A new editor with no width takes the group's default control width. FormGroup.addElement
		// and setDefaultControlWidth apply the same fallback later, so an empty width is filled
		// whichever runs first.
		if (!StringHelper.isEmpty(textEditor.getWidth()))
			return;

		textEditor.setWidth(group.getDefaultControlWidth());
	}

	public void init(QuickClickContext context, XmlNode node) throws Exception {
		super.init(context, node);
		if (node == null)
			return;

		XmlNode editorNode = node.getChild("TextEditor");
		// The TextEditor child's settings are applied to the editor created in initInnerControls,
		// on top of the dataset, read-only flag and width set there.
		textEditor.init(context, editorNode);
	}

	public Control getControl() {
		return textEditor;
	}

}
