package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.advance.DataBlock;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for DataBlock.
 */
public class DataBlockOutputter extends AbstractPlaceableControlOutputter {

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
	// This outputter expects only DataBlock components; any other type fails here with a
	// ClassCastException.
	DataBlock dataBlock = (DataBlock) comp;
	String namespace = dataBlock.getViewModel().getNamespace();

	// The block renders into a div whose closing tag is written by doOutputEndSection, so both
	// sections must be output as a pair.
	writer
		.write("<div id=\""
			+ JavaScriptHelper
				.getReadId(namespace, dataBlock.getId())
			+ "\" ");
	writer.write(HtmlHelper.cssClassName(dataBlock));
	// The style attribute is written only when the placement style is non-empty.
	String style = HtmlHelper.stylePlacement(dataBlock);
	if (StringHelper.isNotEmpty(style)) {
	    writer.write(" style=\"" + style + "\"");
	}
	writer.write(">");
    }

    /**
     * Output end section of the control.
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
	writer.write("</div>");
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
	// This outputter expects only DataBlock components; any other type fails here with a
	// ClassCastException.
	DataBlock dataBlock = (DataBlock) comp;
	// generate dataBlock control
	outputCreateSection(writer, dataBlock, "DataBlock");
	ViewModel model = dataBlock.getViewModel();

	// basic settings
	writer.write(JavaScriptHelper.scirptSetDataset(model, dataBlock,
		"dataset"));
	// columnCount takes no extra argument, while blockWidth and blockHeight are given 100 and
	// highlightSelection is given true.
	writer.write(JavaScriptHelper.scirptSetProperty(dataBlock,
		"columnCount"));
	writer.write(JavaScriptHelper.scirptSetProperty(dataBlock,
		"blockWidth", new Integer(100)));
	writer.write(JavaScriptHelper.scirptSetProperty(dataBlock,
		"blockHeight", new Integer(100)));
	writer.write(JavaScriptHelper.scirptSetProperty(dataBlock,
		"highlightSelection", Boolean.TRUE));
	writer.write(JavaScriptHelper.scirptSetProperty(dataBlock, "tag"));
	// Events are written last, after every property has been set on __t.
	outputEvent(writer, dataBlock, "__t");
    }
}
