/*
 * Emits a script that creates the client dynamic drop-down and sets its display, field-mapping,
 * filter and caching properties on __t. It then attaches events and adds the drop-down's
 * parameters. Only the end section writes output.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.control.dropdown.DynamicDropDown;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class DynamicDropDownOutputter extends AbstractComponentOutputter
{
	public void doOutputStartSection(Writer writer, Object obj, ServletRequest request)
	{

	}

	public void doOutputEndSection(Writer writer, Object obj, ServletRequest request)
			throws Exception
	{
		writer.write("<script language=\"javascript\">\n");
		DynamicDropDown dropdown = (DynamicDropDown) obj;
		outputCreateSection(writer, dropdown, null);
		// fixed, cachable and showColumnHeader are the properties passed Boolean.TRUE as the extra
		// argument.
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "fixed", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "autoDropDown"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "width"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "height"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "cachable", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "readFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "writeFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "warmUpDelay"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "visibleFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "showColumnHeader", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "filterParameter"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "filterOnOpen"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "startWithEmptyRecord"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropdown, "tag"));
		outputEvent(writer, dropdown, "__t");
		// parameters
		ParameterSet ps = dropdown.parameters();
		int n = ps.count();
		if (n > 0)
		{
			// __t is rebound to the parameter set, so this block must come after every property
			// and event written to the drop-down.
			writer.write("var __t=__t.parameters();");
			for (int i = 0; i < n; i++)
			{
				String name = ps.indexToName(i);
				// Each parameter is added by name and data-type code, and its value is
				// JavaScript-escaped inside a quoted string.
				writer.write("__t.addParameter(\""
						+ name
						+ "\","
						+ ps.getDataType(i)
						+ ")"
						+ ".setValue(\""
						+ JavaScriptHelper.escapeJavaScript(ps.getString(i)) + "\");");
			}
		}
		writer.write("</script>\n");
	}

	public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request)
	{

	}
}
