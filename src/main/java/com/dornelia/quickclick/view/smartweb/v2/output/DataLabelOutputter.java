package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.DataLabel;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for DataLabel.
 */
public class DataLabelOutputter extends AbstractPlaceableControlOutputter {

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
	// This outputter expects only DataLabel components; any other type fails here with a
	// ClassCastException.
	DataLabel label = (DataLabel) comp;
	String namespace = label.getViewModel().getNamespace();

	writer.write("<label id=\""
		+ JavaScriptHelper.getReadId(namespace, label.getId()) + "\"");
	writer.write(HtmlHelper.cssClassName(label));
	// The style attribute is written only when the placement style is non-empty.
	String style = HtmlHelper.stylePlacement(label);
	if (StringHelper.isNotEmpty(style)) {
	    writer.write(" style=\"" + style + "\"");
	}
	writer.write(">");
    }

    /**
     * Output the end section of a control.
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
	// This closes the label tag opened in doOutputStartSection, so both sections must be output as
	// a pair.
	writer.write("</label>");
    }

    /**
     * Output register section.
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
	// This outputter expects only DataLabel components; any other type fails here with a
	// ClassCastException.
	DataLabel label = (DataLabel) comp;
	// generate label control
	outputCreateSection(writer, label, "DataLabel");
	ViewModel model = label.getViewModel();

	// basic settings
	writer.write(JavaScriptHelper.scirptSetDataset(model, label, "dataset"));
	// The field is bound together with the dataset set just above.
	writer.write(JavaScriptHelper.scirptSetProperty(label, "field"));
	writer.write(JavaScriptHelper.scirptSetProperty(label, "tag"));

	// Events are written last, after every property has been set on __t.
	outputEvent(writer, label, "__t");
    }
}
