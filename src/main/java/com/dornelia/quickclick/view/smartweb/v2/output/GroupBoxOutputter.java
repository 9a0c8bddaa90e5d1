/*
 * Renders a GroupBox as a FIELDSET with an empty LEGEND and an inner DIV. When the view model uses
 * lazy control loading, it brackets the content with LazyLoadHelper's startContainer and
 * endContainer calls on the helper obtained from the request. The register section writes script
 * that creates a GroupBox object. It then reads the group box's children from that helper and
 * wraps each child's register section in an __t._initChildren function.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.GroupBox;
import com.dornelia.quickclick.view.smartweb.OutputHelper;
import com.dornelia.quickclick.view.smartweb.Outputter;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class GroupBoxOutputter extends AbstractPlaceableControlOutputter
{
    @Override
    public void doOutputStartSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        GroupBox groupBox = (GroupBox)control;
        String namespace = groupBox.getViewModel().getNamespace();
        StringBuffer html = new StringBuffer();
        html.append("<FIELDSET id=\"").append(JavaScriptHelper.getReadId(namespace, groupBox.getId())).append("\" ");
        out.write(html.toString());
        out.write(HtmlHelper.cssClassName(groupBox));
        // Passing "100%" as the default suppresses a width of exactly 100%, and a null width
        // yields nothing too; any other width is written, for example "200px" gives
        // "width:200px;".
        String stylePlacement = HtmlHelper.stylePlacement(groupBox, "100%", null);
        if (StringHelper.isNotEmpty(stylePlacement))
        {
            out.write(" style=\"" + stylePlacement + "\"");
        }
        // The DIV opened here is closed together with the FIELDSET in doOutputEndSection, in
        // reverse order.
        out.write("><LEGEND></LEGEND><DIV>");        
        // Without lazy loading, the start section ends here and startContainer is never called.
        if (!groupBox.getViewModel().isControlLazyLoad())
        {
            return;
        }
        LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
        lazyLoadHelper.startContainer(groupBox);
    }
    
    @Override
    public void doOutputEndSection(Writer out, Object control, ServletRequest request) throws IOException
    {
        GroupBox groupBox = (GroupBox)control;
        // This repeats the check from the start section, so endContainer is called only when
        // startContainer was.
        if (groupBox.getViewModel().isControlLazyLoad())
        {
            LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
            lazyLoadHelper.endContainer(groupBox);
        }
        out.write("</DIV></FIELDSET>");
    }
    
    @Override
    public void doOutputRegisterSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        GroupBox groupBox = (GroupBox)control;
        outputCreateSection(out, groupBox, "GroupBox");
        out.write(JavaScriptHelper.scirptSetProperty(groupBox, "title"));
        out.write(JavaScriptHelper.scirptSetProperty(groupBox, "showExpandButton", Boolean.TRUE));
        out.write(JavaScriptHelper.scirptSetProperty(groupBox, "expanded", Boolean.TRUE));
        out.write(JavaScriptHelper.scirptSetProperty(groupBox, "tag"));
        outputEvent(out, groupBox, "__t");
        
        // The helper is fetched whether or not lazy loading is on; getChildren decides what, if
        // anything, is returned for this group box.
        LazyLoadHelper lazyLoadHelper = getLazyLoadHelper(request);
        List children = lazyLoadHelper.getChildren(groupBox);
        int size = children.size();
        // With no children, no _initChildren function is written at all.
        if (size <= 0)
        {
            return;
        }

        out.write("\n");
        // The child register sections are placed inside a function body, so their script runs only
        // when _initChildren is called, not when this script is loaded.
        out.write("__t._initChildren=function(){\n");
        Control child;
        Outputter outputter;
        for (int i = 0; i < size; i++)
        {
           child = (Control)children.get(i);
           // Each child's outputter is looked up by the child's runtime class under the
           // "smartweb2" key, so mixed control types each register through their own outputter.
           outputter = OutputHelper.getOutputter(child.getClass(), "smartweb2");
           outputter.outputRegisterSection(out, child, request);
        }
        out.write("}\n");
    }
}
