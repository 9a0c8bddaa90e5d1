/*
 * Contract for creating a form element of a given type for a group.
 */
package com.dornelia.quickclick.view.control.autoform;

public interface FormElementFactory {
	public FormElement createFormElement(FormGroup group, String type, String name) throws Exception;
}
