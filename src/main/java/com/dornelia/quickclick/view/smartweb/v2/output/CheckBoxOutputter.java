package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.CheckBox;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for checkbox.
 */
public class CheckBoxOutputter extends AbstractPlaceableControlOutputter {

    /**
     * Output the start section of the control.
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
	// This outputter expects only CheckBox components; any other type fails here with a
	// ClassCastException.
	CheckBox checkBox = (CheckBox) comp;
	String namespace = checkBox.getViewModel().getNamespace();

	writer
		.write("<input type=\"checkbox\" id=\""
			+ JavaScriptHelper
				.getReadId(namespace, checkBox.getId())
			+ "\"");
	// The name attribute is written from the control's "name" property.
	writer.write(HtmlHelper.tagProperty(checkBox, "name"));
	writer.write(HtmlHelper.cssClassName(checkBox));
	String style = HtmlHelper.stylePlacement(checkBox);
	if (StringHelper.isNotEmpty(style)) {
	    writer.write(" style=\"" + style + "\"");
	}
	// The input tag has no closing tag, and the label text follows it directly; that is why
	// doOutputEndSection writes nothing.
	writer.write(">");
	if (checkBox.getLabel() != null) writer.write(checkBox.getLabel());
    }

    /**
     * We do not need anything here.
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
    }

    /**
     * Output register and properties of a control.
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
	// This outputter expects only CheckBox components; any other type fails here with a
	// ClassCastException.
	CheckBox checkBox = (CheckBox) comp;

	// create
	outputCreateSection(writer, checkBox, null, "null");
	ViewModel model = checkBox.getViewModel();

	// properties
	writer.write(JavaScriptHelper.scirptSetDataset(model, checkBox,
		"dataset"));
	// The field is bound together with the dataset set just above.
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "field"));
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "value"));
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "onValue"));
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "offValue"));
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "readOnly"));
	writer.write(JavaScriptHelper.scirptSetProperty(checkBox, "tag"));

	// Events are written last, after every property has been set on __t.
	outputEvent(writer, checkBox, "__t");
    }
}
