/*
 * Emits script that declares __v as a new PatternValidator, copies the validator's pattern, error
 * message and tag onto it, then writes the validator's event handlers against that same variable
 * name.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.validate.impl.PatternValidator;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class PatternValidatorOutputter extends AbstractValidatorOutputter {
	/**
	 * generate create and not register
	 */
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		PatternValidator cmd = (PatternValidator)o;
		
		writer.write("var __v=new PatternValidator();");
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "pattern", null, "__v"));
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "errorMessage", null, "__v"));
		writer.write(JavaScriptHelper.scirptSetProperty(cmd, "tag", null, "__v"));
		
		outputEvent(writer, cmd, "__v");
	}
	
}
