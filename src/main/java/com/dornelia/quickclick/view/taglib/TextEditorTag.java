/*
 * Tag handler for a control of type TextEditor; after the inherited setup it copies an optional
 * editorType attribute onto the control.
 */
package com.dornelia.quickclick.view.taglib;

import com.dornelia.quickclick.view.control.TextEditor;

public class TextEditorTag extends SimpleDataControlTag {

	private String editorType;
	
	protected String getControlType() {
		return "TextEditor";
	}
	
	protected void initControl() {
		super.initControl();
		TextEditor c = (TextEditor) control;
		// Only null skips the call; an empty string is still passed on.
		if (editorType == null)
			return;
		c.setEditorType(editorType);
	}

	public String getEditorType() {
		return editorType;
	}

	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

}
