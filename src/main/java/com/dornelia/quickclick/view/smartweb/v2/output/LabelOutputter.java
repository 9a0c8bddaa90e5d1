/*
 * Renders a Label as an HTML LABEL element: the start section writes the opening tag with the
 * namespaced id, the CSS class from HtmlHelper and an inline style when placement yields one; the
 * end section writes the text and closes the tag. Start must run before end, and the register
 * section writes no script.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Label;

import java.io.Writer;

import javax.servlet.ServletRequest;

import org.apache.commons.lang.StringEscapeUtils;

public class LabelOutputter extends AbstractPlaceableControlOutputter
{

    @Override
    public void doOutputStartSection(Writer writer, Object obj, ServletRequest request) throws Exception
    {
        Label label = (Label) obj;
        String namespace = label.getViewModel().getNamespace();
        writer.write("<LABEL id=\"" + JavaScriptHelper.getReadId(namespace, label.getId()) + "\" ");
        writer.write(HtmlHelper.cssClassName(label));

        String style = HtmlHelper.stylePlacement(label);
        if(StringHelper.isNotEmpty(style))
            writer.write(" style=\"" + style + "\"");
        writer.write(">");
    }

    @Override
    public void doOutputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception
    {
        Label label = (Label) obj;
        // Text is HTML-escaped only when the label asks for it; otherwise it is written raw, so
        // markup in it is rendered.
        if(label.isEscape())
            writer.write(StringEscapeUtils.escapeHtml(label.getText()));
        else
            writer.write(label.getText());
        writer.write("</LABEL>");
    }

    @Override
    public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request) throws Exception
    {
    }
    
}
