/*
 * Writes a DatasetDropDown entirely as an inline script block from its end section; its start and
 * register sections write nothing. The script creates the client object, binds the dataset through
 * the view model, copies the drop-down's settings and attaches its events.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.dropdown.DatasetDropDown;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class DatasetDropDownOutputter extends AbstractComponentOutputter
{
	/**
	 * Writes nothing, so no HTML element is produced for the drop-down.
	 */
	@Override
	public void doOutputStartSection(Writer writer, Object object, ServletRequest request)
	{
	}

	@Override
	public void doOutputEndSection(Writer writer, Object object, ServletRequest request) throws Exception
	{
		// The script tag is opened and closed within this method, so the create, property and
		// event statements form one block.
		writer.write("<script language=\"javascript\">\n");

		DatasetDropDown dropDown = (DatasetDropDown) object;

		outputCreateSection(writer, dropDown, null);
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "fixed", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "autoDropDown"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "width"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "height"));
		writer.write(JavaScriptHelper.scirptSetDataset(dropDown.getViewModel(), dropDown, "dataset"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "mapValue"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "valueField"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "labelField"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "readFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "writeFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "visibleFields"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "showColumnHeader"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "startWithEmptyRecord"));
		writer.write(JavaScriptHelper.scirptSetProperty(dropDown, "tag"));
		outputEvent(writer, dropDown, "__t");
		writer.write("</script>\n");
	}

	/**
	 * Writes nothing; the create statements come from doOutputEndSection instead.
	 */
	@Override
	public void doOutputRegisterSection(Writer writer, Object object, ServletRequest request)
	{
	}
}
