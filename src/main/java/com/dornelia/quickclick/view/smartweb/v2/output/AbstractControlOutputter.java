/*
 * Wraps the end section of a control in a script element, so the script written by the end hooks
 * runs when the page loads.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import java.io.Writer;

import javax.servlet.ServletRequest;

abstract public class AbstractControlOutputter extends
		AbstractComponentOutputter {

	public void outputEndSection(Writer writer, Object component,
			ServletRequest request) throws Exception {

		writer.write("<script language=\"javascript\">\n");
		super.outputEndSection(writer, component, request);
		writer.write("</script>\n");
	}
}
