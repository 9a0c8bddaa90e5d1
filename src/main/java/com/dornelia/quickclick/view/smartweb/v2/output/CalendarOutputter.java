package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Calendar;

import java.io.Writer;
import java.util.Date;

import javax.servlet.ServletRequest;

/**
 * Outputter that generate code for calendar.
 */
public class CalendarOutputter extends AbstractPlaceableControlOutputter {

    /**
     * Output a div section.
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
	// This outputter expects only Calendar components; any other type fails here with a
	// ClassCastException.
	Calendar calendar = (Calendar) comp;
	String namespace = calendar.getViewModel().getNamespace();

	// The calendar renders into a div whose closing tag is written by doOutputEndSection, so both
	// sections must be output as a pair.
	writer.write("<div id=\""
		+ JavaScriptHelper.getReadId(namespace, calendar.getId())
		+ "\" ");
	writer.write(HtmlHelper.cssClassName(calendar));
	String style = HtmlHelper.stylePlacement(calendar);
	if (StringHelper.isNotEmpty(style)) {
	    writer.write(" style=\"" + style + "\"");
	}
	writer.write(">");
    }

    /**
     * Close the div section.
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
     * Output register section of the calendar.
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
	// create calendar object
	Calendar calendar = (Calendar) comp;
	// The create section must come first, because the settings below and outputEvent address the
	// object as __t.
	outputCreateSection(writer, calendar, "Calendar");
	ViewModel model = calendar.getViewModel();
	writer.write(JavaScriptHelper
		.scirptSetProperty(calendar, "calendarType"));
	// The dataset is resolved through the view model, unlike the plain properties around it.
	writer.write(JavaScriptHelper.scirptSetDataset(model, calendar,
		"dataset"));
	writer.write(JavaScriptHelper.scirptSetProperty(calendar, "field"));
	writer.write(JavaScriptHelper.scirptSetProperty(calendar, "tag"));

	// other settings
	Date date = calendar.getDate();
	// A null date writes nothing. Otherwise the date is sent as epoch milliseconds, e.g. getTime()
	// of 0 gives "__t.setDate(new Date(0));".
	if (date != null) {
	    writer.write("__t.setDate(new Date(" + date.getTime() + "));");
	}
	outputEvent(writer, calendar, "__t");
    }
}
