/*
 * Writes script that copies a request command's frame settings onto the client frame, which is
 * taken from __t.getFrame() and held in __f.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.AbstractRequestCommand;
import com.dornelia.quickclick.view.control.command.Frame;

import java.io.IOException;
import java.io.Writer;

abstract public class AbstractRequestCommandOutputter extends
		AbstractCommandOutputter {

	protected void outputFrame(Writer writer, AbstractRequestCommand command)
			throws IOException, Exception {

		Frame frame = command.getFrame();
		// Relies on __t having been declared by the create section earlier in the same script.
		writer.write("var __f=__t.getFrame();");
		writer.write("\n");
		// Nine frame properties are written in a fixed order, each by the same scirptSetProperty
		// call with a null third argument and "__f" as the target variable.
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "target",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "cachable",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "left", null,
				"__f"));
		writer
				.write(JavaScriptHelper
						.scirptSetProperty(frame, "top", null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "width",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "height",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "center",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "resizable",
				null, "__f"));
		writer.write(JavaScriptHelper.scirptSetProperty(frame, "statusbar",
				null, "__f"));

	}
}
