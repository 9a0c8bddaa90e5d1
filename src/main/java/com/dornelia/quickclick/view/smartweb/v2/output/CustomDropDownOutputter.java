package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.dropdown.CustomDropDown;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for CustomDropDown.
 */
public class CustomDropDownOutputter extends AbstractComponentOutputter {

    /**
     * Do nothing.
     * 
     * @param writer
     *            the writer to send output stream to.
     * @param comp
     *            the component to generate code for.
     * @param request
     *            the http servlet request.
     */
    @Override
    public void doOutputStartSection(Writer writer, Object comp,
	    ServletRequest request) {
    }

    /**
     * Output a script block that creates and configures the drop down.
     * 
     * @param writer
     *            the writer to send output stream to.
     * @param comp
     *            the component to generate code for.
     * @param request
     *            the http servlet request.
     * @throws Exception
     *             when there is an error generate code.
     */
    @Override
    public void doOutputEndSection(Writer writer, Object comp,
	    ServletRequest request) throws Exception {
	// The start and register sections write nothing. The whole drop down is a self-contained
	// script block written here.
	writer.write("<script language=\"javascript\">\n");
	// create the dropdown object
	CustomDropDown customDropDown = (CustomDropDown) comp;
	// The create section comes first, because the settings below and outputEvent address the
	// object as __t.
	outputCreateSection(writer, customDropDown, null);

	// basic settings
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"fixed", Boolean.TRUE));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"autoDropDown"));
	writer.write(JavaScriptHelper
		.scirptSetProperty(customDropDown, "width"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"height"));
	// fixed and cachable are both given Boolean true as a third argument; the other properties use
	// the two-argument form.
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"cachable", new Boolean(true)));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"readFields"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"writeFields"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"warmUpDelay"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown, "path"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown,
		"openMode"));
	writer.write(JavaScriptHelper.scirptSetProperty(customDropDown, "tag"));
	outputEvent(writer, customDropDown, "__t");

	// The script block closes only after the events, so the event code stays inside it.
	writer.write("</script>\n");
    }

    /**
     * Do nothing.
     * 
     * @param writer
     *            the writer to send output stream to.
     * @param comp
     *            the component to generate code for.
     * @param request
     *            the http servlet request.
     */
    @Override
    public void doOutputRegisterSection(Writer writer, Object comp,
	    ServletRequest request) {
    }
}
