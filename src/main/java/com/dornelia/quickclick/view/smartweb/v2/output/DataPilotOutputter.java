package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.DataPilot;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.io.Writer;

import javax.servlet.ServletRequest;

/**
 * Outputter for DataPilot.
 */
public class DataPilotOutputter extends AbstractPlaceableControlOutputter {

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
	DataPilot dataPilot = (DataPilot) comp;
	String namespace = dataPilot.getViewModel().getNamespace();

	// The pilot renders as a table whose closing tag is written by doOutputEndSection.
	writer.write("<table id=\""
		+ JavaScriptHelper.getReadId(namespace, dataPilot.getId())
		+ "\" ");
	writer.write(HtmlHelper.cssClassName(dataPilot));
	String style = HtmlHelper.stylePlacement(dataPilot);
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
	writer.write("</table>");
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
	DataPilot dataPilot = (DataPilot) comp;
	// generate DataPilot control
	outputCreateSection(writer, dataPilot, "DataPilot");

	// basic settings
	writer.write(JavaScriptHelper.scirptSetDataset(dataPilot
		.getViewModel(), dataPilot, "dataset"));
	// This is null when the pilot has no dataset instance, and it is passed on as it is.
	String buttonNames = generateDataPilotButtonName(dataPilot);
	writer.write(JavaScriptHelper.scirptSetPropertyE("buttonNames",
		buttonNames));
	// confirmDelete and confirmCancel are both given Boolean true as a third argument.
	writer.write(JavaScriptHelper.scirptSetProperty(dataPilot,
		"confirmDelete", Boolean.TRUE));
	writer.write(JavaScriptHelper.scirptSetProperty(dataPilot,
		"confirmCancel", Boolean.TRUE));
	writer.write(JavaScriptHelper.scirptSetProperty(dataPilot, "tag"));

	outputEvent(writer, dataPilot, "__t");
    }

    /**
     * Builds a comma-separated list of visible buttons in a fixed order, e.g. only move-first and
     * move-next visible gives "movefirst,movenext".
     */
    private String generateDataPilotButtonName(DataPilot dataPilot) {
	ViewDataset ds = dataPilot.getDatasetInstance();

	// With no dataset instance the result is null, not an empty string, because the "auto" page
	// buttons need the page count.
	if (ds == null) {
	    return null;
	}

	StringBuffer buffer = new StringBuffer();

	// Only the exact string "visible" shows a button; any other value hides it.
	if (dataPilot.getButtonMoveFirst().equals("visible")) {
	    buffer.append("movefirst,");
	}
	boolean visible = false;
	// The page buttons also accept "auto", which shows them only when the dataset has more than
	// one page.
	if (dataPilot.getButtonPrevPage().equals("visible")) {
	    visible = true;
	}
	else if (dataPilot.getButtonPrevPage().equals("auto")) {
	    if (ds.getPageCount() > 1) {
		visible = true;
	    }
	}
	if (visible) {
	    buffer.append("prevpage,");
	}
	if (dataPilot.getButtonMovePrev().equals("visible")) {
	    buffer.append("moveprev,");
	}
	if (dataPilot.getButtonMoveNext().equals("visible")) {
	    buffer.append("movenext,");
	}
	// The flag is reset before it is reused for the next-page button.
	visible = false;
	if (dataPilot.getButtonNextPage().equals("visible")) {
	    visible = true;
	}
	else if (dataPilot.getButtonNextPage().equals("auto")) {
	    if (ds.getPageCount() > 1) {
		visible = true;
	    }
	}
	if (visible) {
	    buffer.append("nextpage,");
	}
	if (dataPilot.getButtonMoveLast().equals("visible")) {
	    buffer.append("movelast,");
	}
	if (dataPilot.getButtonInsert().equals("visible")) {
	    buffer.append("insertrecord,");
	}
	if (dataPilot.getButtonAppend().equals("visible")) {
	    buffer.append("appendrecord,");
	}
	if (dataPilot.getButtonDelete().equals("visible")) {
	    buffer.append("deleterecord,");
	}
	if (dataPilot.getButtonPost().equals("visible")) {
	    buffer.append("postrecord,");
	}
	if (dataPilot.getButtonCancel().equals("visible")) {
	    buffer.append("cancelrecord,");
	}

	// This drops the trailing comma, e.g. "movefirst,movelast," becomes "movefirst,movelast". When
	// no button is visible the result is an empty string.
	int count = buffer.length();
	if (count > 0) {
	    buffer.deleteCharAt(count - 1);
	}

	return buffer.toString();
    }

}
