/*
 * Emits script that declares __v as a new ListValidator, copies the validator's values, error
 * message and tag onto it, then writes the validator's event handlers against that same variable
 * name.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.validate.impl.ListValidator;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class ListValidatorOutputter extends AbstractValidatorOutputter {
	/**
	 * generate create and not register
	 */
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		ListValidator cmd = (ListValidator)o;
		
		writer.write("var __v=new ListValidator();");
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "values", null, "__v"));
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "errorMessage", null, "__v"));
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "tag", null, "__v"));
		
		outputEvent(writer, cmd, "__v");
	}
	
}
