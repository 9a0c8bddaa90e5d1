/*
 * Template-method base for component outputters. Each public output*Section method calls a
 * doOutput* hook: the start and register hooks do nothing by default, and the end hook must be
 * written by subclasses. Subclasses can then wrap the public methods, while leaf outputters fill
 * in the hooks. outputCreateSection writes the script that creates the client-side component and
 * leaves it reachable as __t.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.Component;
import com.dornelia.quickclick.view.control.Visible;

import java.io.Writer;

import javax.servlet.ServletRequest;

import org.apache.commons.lang.ClassUtils;

abstract public class AbstractComponentOutputter extends
		AbstractEventSupportedOutputter {

	public void outputStartSection(Writer writer, Object component,
			ServletRequest request) throws Exception {

		doOutputStartSection(writer, component, request);
	}

	public void outputEndSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
		doOutputEndSection(writer, component, request);
	}

	public void outputRegisterSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
		doOutputRegisterSection(writer, component, request);
	}

	// For children classes.
	public void doOutputStartSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
	}

	// For children classes.
	abstract public void doOutputEndSection(Writer writer, Object component,
			ServletRequest request) throws Exception;

	// For children classes.
	public void doOutputRegisterSection(Writer writer, Object component,
			ServletRequest request) throws Exception {
	}

	protected void outputCreateSection(Writer writer, Component component,
			String superName, String readId) throws Exception {

		// Without a super name the short class name is used, for example "Button" for a class
		// ending in .Button.
		if (superName == null)
			superName = ClassUtils.getShortClassName(component.getClass());
		String namespace = component.getViewModel().getNamespace();
		String id = component.getId();

		String basicId = JavaScriptHelper.getReadId(namespace, id);

		// Visible components pass "__t" as the variable to create. Others are created under their
		// read id and then given the alias __t, so script written later can use __t in both cases.
		if (component instanceof Visible) {
			writer.write(JavaScriptHelper.scriptCreateComponent(superName,
					namespace, id, "__t", readId));
		} else {
			writer.write(JavaScriptHelper.scriptCreateComponent(superName,
					namespace, id, basicId, readId));
			writer.write("var __t=" + basicId + ";");
		}

	}

	protected void outputCreateSection(Writer writer, Component component,
			String superName) throws Exception {
		// A null read id is passed straight on to scriptCreateComponent.
		outputCreateSection(writer, component, superName, null);
	}
}
