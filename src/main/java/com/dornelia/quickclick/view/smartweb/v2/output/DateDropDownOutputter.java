/*
 * Emits a script block that creates the client date drop-down and copies its fixed, autoDropDown,
 * width, height and tag properties onto __t. It then attaches the drop-down's events. The start
 * and register sections write nothing, so all output comes from the end section.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.dropdown.DateDropDown;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class DateDropDownOutputter extends AbstractComponentOutputter
{
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request)
	{

	}

	public void doOutputEndSection(Writer writer, Object obj, ServletRequest request)
			throws Exception
	{
		writer.write("<script language=\"javascript\">\n");
		DateDropDown dropdown = (DateDropDown) obj;
		// No extra constructor argument is passed here, unlike the dataset outputter.
		outputCreateSection(writer, dropdown, null);
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "fixed"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "autoDropDown"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "width"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "height"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "tag"));
		outputEvent(writer, dropdown, "__t");
		writer.write("</script>\n");
	}

	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request)
	{

	}
}
