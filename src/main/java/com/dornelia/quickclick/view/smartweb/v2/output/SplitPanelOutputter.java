/*
 * Renders a split panel: the start section opens an outer div with the namespaced id, CSS class
 * and optional placement style, wrapping a one-cell table whose cell holds a full-size inner div.
 * The end section closes these elements in reverse order. The register section writes script that
 * creates the panel with its orientation and sets padding, dragging, buttons, position, animation
 * and tag before its events.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.SplitPanel;

import java.io.IOException;
import java.io.Writer;

import javax.servlet.ServletRequest;

public class SplitPanelOutputter extends AbstractPlaceableControlOutputter
{
    public void doOutputStartSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        SplitPanel splitPanel = (SplitPanel) data;

        String namespace = splitPanel.getViewModel().getNamespace();
        out.write("<div id=\"" + JavaScriptHelper.getReadId(namespace, splitPanel.getId()) + "\" ");
        out.write(HtmlHelper.cssClassName(splitPanel));

        String placement = HtmlHelper.stylePlacement(splitPanel);
        if (StringHelper.isNotEmpty(placement))
        {
            out.write(" style=\"" + placement + "\"");
        }
        // The cell gets height 100% and the inner div fills it with overflow hidden, so child
        // content is clipped to the cell.
        out.write("><table><tr><td style=\"height:100%\"");
        out.write("><div style=\"width:100%;height:100%;overflow:hidden\">");
    }

    public void doOutputEndSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws IOException
    {
        out.write("</div></td></tr></table></div>");
    }

    public void doOutputRegisterSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        SplitPanel splitPanel = (SplitPanel) data;

        //构造控件
        outputCreateSection(out, splitPanel, null, "\"" + splitPanel.getOrientation() + "\"");

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "padding", new Integer(1)));
        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "draggable", Boolean.TRUE));
        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "showButtons", Boolean.TRUE));
        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "position"));
        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "animated", Boolean.TRUE));

        out.write(JavaScriptHelper.scirptSetProperty(splitPanel, "tag"));
        outputEvent(out, splitPanel, "__t");
    }
}
