/*
 * Concrete form element with only the base label, field and layout behaviour.
 */
package com.dornelia.quickclick.view.control.autoform;

public class FormElementRenderer extends FormElement {
	public FormElementRenderer(FormGroup group, String name) {
		super(group, name);
	}
}
