/*
 * Writes a ListDropDown in its end section as a hidden XML block holding its items, followed by a
 * script block that creates the component and sets its properties and events on __t; the start and
 * register sections write nothing.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.view.control.dropdown.DropDownItem;
import com.dornelia.quickclick.view.control.dropdown.ListDropDown;
import com.dornelia.quickclick.view.smartweb.XmlHelper;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class ListDropDownOutputter extends AbstractComponentOutputter
{

    @Override
    public void doOutputStartSection(Writer writer, Object obj, ServletRequest request)
    {
    }

    @Override
    public void doOutputEndSection(Writer writer, Object obj, ServletRequest request) throws Exception
    {
        ListDropDown control = (ListDropDown) obj;
        String readId = JavaScriptHelper.getReadId(control.getViewModel().getNamespace(), control.getId());

        // The XML element's id is "__" plus the namespaced id, e.g. "__main$dd1", with one
        // <r><new>value,label</new></r> row per item, each part passed through EscapeUtils.escape.
        writer.write("<div style=\"display: none\"><xml");
        writer.write(XmlHelper.tagProperty("id", "__" + readId));
        writer.write(">\n");
        
        writer.write("<rs\n>");
        List<DropDownItem> items = control.items();
        for(int i = 0, n = items.size(); i < n; ++i)
        {
            DropDownItem item = items.get(i);
            writer.write("<r><new>");
            writer.write(EscapeUtils.escape(item.getValue()) + "," + EscapeUtils.escape(item.getLabel()));
            writer.write("</new></r\n>");
        }
        writer.write("</rs>");
        
        writer.write("</xml></div>\n");

        writer.write(JavaScriptHelper.JAVASCRIPT_HEADER);
        outputCreateSection(writer, control, null);
        // Passing true as default means only fixed=false is written, as __t.setFixed(false);.
        writer.write(JavaScriptHelper.scirptSetProperty(control, "fixed", true));
        // These have no default, so each is written only when it is not false, zero, empty or null
        // for its type.
        writer.write(JavaScriptHelper.scirptSetProperty(control, "autoDropDown"));
        writer.write(JavaScriptHelper.scirptSetProperty(control, "width"));
        writer.write(JavaScriptHelper.scirptSetProperty(control, "mapValue"));
        writer.write(JavaScriptHelper.scirptSetProperty(control, "tag"));
        outputEvent(writer, control, JavaScriptHelper.DEFAULT_VARNAME);
        writer.write(JavaScriptHelper.JAVASCRIPT_FOOTER);
    }
    
    @Override
    public void doOutputRegisterSection(Writer writer, Object obj, ServletRequest request)
    {
    }
    
}
