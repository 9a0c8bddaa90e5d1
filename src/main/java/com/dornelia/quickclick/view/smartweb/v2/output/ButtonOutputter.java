package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Button;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for button.
 */
public class ButtonOutputter extends AbstractPlaceableControlOutputter {

    /**
     * We need to output a button.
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
    public void doOutputStartSection(Writer writer, Object comp,
	    ServletRequest request) throws Exception {
	// This outputter expects only Button components; any other type fails here with a
	// ClassCastException.
	Button button = (Button) comp;
	String namespace = button.getViewModel().getNamespace();

	// The element id is built from the view model namespace and the control id.
	writer.write("<button id=\""
		+ JavaScriptHelper.getReadId(namespace, button.getId()) + "\" ");
	writer.write(HtmlHelper.cssClassName(button));
	// The style attribute is written only when the placement style is non-empty, so an unplaced
	// button gets no empty style="".
	String style = HtmlHelper.stylePlacement(button);
	if (StringHelper.isNotEmpty(style)) {
	    writer.write(" style=\"" + style + "\"");
	}
	writer.write(">");
    }

    /**
     * Close the button tag.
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
	writer.write("</button>");
    }

    /**
     * We need to output register javascript section for a button.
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
    public void doOutputRegisterSection(Writer writer, Object comp,
	    ServletRequest request) throws Exception {
	Button button = (Button) comp;
	// new button object
	outputCreateSection(writer, button, "Button");
	ViewModel model = button.getViewModel();

	// button properties and linked controls
	writer.write(JavaScriptHelper.scirptSetProperty(button, "value"));
	writer.write(JavaScriptHelper.scirptSetControl(model, button, "command"));
	writer.write(JavaScriptHelper.scirptSetControl(model, button, "menu"));
	writer.write(JavaScriptHelper.scirptSetProperty(button, "allowPushDown"));
	writer.write(JavaScriptHelper.scirptSetProperty(button, "down"));
	// disabled is written only when it is true, so the emitted statement is always
	// "__t.disabled=true;" and enabled buttons add nothing.
	if (button.isDisabled()) {
	    writer.write("__t.disabled=" + button.isDisabled() + ";");
	}
	writer.write(JavaScriptHelper.scirptSetProperty(button, "toolTip"));
	writer.write(JavaScriptHelper.scirptSetProperty(button, "tag"));

	// Events are written last, after every property has been set on __t.
	outputEvent(writer, button, "__t");
    }
}
