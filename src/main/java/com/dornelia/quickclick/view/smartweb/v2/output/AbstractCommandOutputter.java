/*
 * Base for command outputters. It emits JavaScript that adds each parameter of a command to the
 * client object __t through a local __p.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.command.Command;

import java.io.IOException;
import java.io.Writer;

abstract public class AbstractCommandOutputter extends
		AbstractControlOutputter {

	protected void outputParameters(Writer writer, Command command)
			throws IOException {
		ParameterSet parameters = command.parameters();
		int count = parameters.count();
		// With no parameters nothing is written, and __p is not declared.
		if (count <= 0)
			return;

		writer.write("var __p=__t.parameters();");
		for (int i = 0; i < count; i++) {
			String name = parameters.indexToName(i);
			// Name "id", type 1 and value "7" give __p.addParameter("id",1).setValue("7"); where
			// only the value passes through escapeJavaScript.
			writer.write("__p.addParameter(\"" + name + "\","
					+ parameters.getDataType(i) + ").setValue(" + "\""
					+ JavaScriptHelper.escapeJavaScript(parameters.getString(i))
					+ "\");");
		}
	}

}
