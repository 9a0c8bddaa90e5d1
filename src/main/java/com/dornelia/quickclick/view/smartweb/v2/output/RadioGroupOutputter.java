/*
 * Renders a radio group: the start section opens a one-row, one-cell table whose id comes from the
 * view model namespace and control id, the end section closes the cell, row and table, and the
 * register section writes script that creates the control and sets its dataset, properties,
 * dropDown control and events through __t.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.RadioGroup;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class RadioGroupOutputter extends AbstractPlaceableControlOutputter
{
    public void doOutputStartSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        RadioGroup rg = (RadioGroup) data;
        String namespace = rg.getViewModel().getNamespace();
        out.write("<table id=\"" + JavaScriptHelper.getReadId(namespace, rg.getId()) + "\"");
        out.write(HtmlHelper.tagProperty(rg, "name"));

        out.write(HtmlHelper.cssClassName(rg));

        // The style attribute is written only when placement is non-empty, so a control without
        // placement gets no empty style attribute.
        String placement = HtmlHelper.stylePlacement(rg);
        if (StringHelper.isNotEmpty(placement))
        {
            out.write(" style=\"" + placement + "\"");
        }
        out.write("><tr><td>");
    }

    public void doOutputEndSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        out.write("</td></tr></table>");
    }

    public void doOutputRegisterSection
        (
            Writer out,
            Object data,
            ServletRequest request
        ) throws Exception
    {
        RadioGroup radioGroup = (RadioGroup) data;

        //构造控件
        outputCreateSection(out, radioGroup, null, "null");

        ViewModel vm = radioGroup.getViewModel();

        //属性
        out.write(JavaScriptHelper.scirptSetDataset(vm, radioGroup, "dataset"));
        out.write(JavaScriptHelper.scirptSetProperty(radioGroup, "field"));
        out.write(JavaScriptHelper.scirptSetProperty(radioGroup, "value"));
        out.write(JavaScriptHelper.scirptSetProperty(radioGroup, "readOnly"));
        // layout gets "flow" as an extra argument, and dropDown is written through
        // scirptSetControl with the view model rather than as a plain property.
        out.write(JavaScriptHelper.scirptSetProperty(radioGroup, "layout", "flow"));
        out.write(JavaScriptHelper.scirptSetControl(vm, radioGroup, "dropDown"));
        out.write(JavaScriptHelper.scirptSetProperty(radioGroup, "tag"));

        //事件
        outputEvent(out, radioGroup, "__t");
    }
}
