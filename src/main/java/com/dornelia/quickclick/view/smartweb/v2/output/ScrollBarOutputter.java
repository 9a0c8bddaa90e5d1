/*
 * Renders a scroll bar: the start section opens a table with the namespaced id, CSS class and
 * optional placement style, the end section closes it, and the register section writes script that
 * creates the control with its orientation and sets its range, position, step sizes, page size,
 * dragging options and tag before its events.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.ScrollBar;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class ScrollBarOutputter extends AbstractPlaceableControlOutputter
{
    public void doOutputStartSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        ScrollBar scrollBar = (ScrollBar) data;

        String namespace = scrollBar.getViewModel().getNamespace();
        out.write("<table id=\"" + JavaScriptHelper.getReadId(namespace, scrollBar.getId()) + "\" ");
        // The style attribute below is added only when placement is non-empty.
        out.write(HtmlHelper.cssClassName(scrollBar));
        String placement = HtmlHelper.stylePlacement(scrollBar);
        if (StringHelper.isNotEmpty(placement))
        {
            out.write(" style=\"" + placement + "\"");
        }
        out.write(">");
    }

    public void doOutputEndSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        out.write("</table>");
    }

    public void doOutputRegisterSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        ScrollBar scrollBar = (ScrollBar) data;

        //构造控件
        outputCreateSection(out, scrollBar, null, "null, \"" + scrollBar.getOrientation() + "\"");

        //输出属性
        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "min"));
        // max, smallChange, bigChange and pageSize each get an extra Integer argument, 100 for max
        // and 20 for the other three, while min and position are written without one.
        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "max", new Integer(100)));
        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "position"));

        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "smallChange", new Integer(20)));
        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "bigChange", new Integer(20)));

        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "pageSize", new Integer(20)));


        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "showDraggingTip"));
        // dragMode gets "mousemove" as its extra argument, while showDraggingTip is written
        // without one.
        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "dragMode", "mousemove"));

        out.write(JavaScriptHelper.scirptSetProperty(scrollBar, "tag"));

        //输出事件
        outputEvent(out, scrollBar, "__t");
    }
}
