/*
 * Renders a FieldLabel as an HTML label element with script registration. The start section opens
 * a label tag whose id is built from the view model's namespace and the control id, adding a class
 * and style when present. The end section closes that tag. The register section writes script that
 * creates a FieldLabel object and sets its dataset, field, tag and events.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.FieldLabel;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class FieldLabelOutputter extends AbstractPlaceableControlOutputter
{
    @Override
    public void doOutputStartSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        FieldLabel fieldLabel = (FieldLabel)control;
        String namespace = fieldLabel.getViewModel().getNamespace();
        StringBuffer html = new StringBuffer();
        // The id comes from JavaScriptHelper.getReadId, which combines the view model namespace
        // with the control id rather than using the raw id.
        html.append("<label id=\"").append(JavaScriptHelper.getReadId(namespace, fieldLabel.getId()))
            .append("\"");
        out.write(html.toString());
        out.write(HtmlHelper.cssClassName(fieldLabel));
        String stylePlacement = HtmlHelper.stylePlacement(fieldLabel);
        // The style attribute is left out when placement yields an empty string, for example when
        // left, top, width and height are all null.
        if (StringHelper.isNotEmpty(stylePlacement))
        {
            out.write(" style=\"" + stylePlacement + "\"");
        }
        // The tag is left open; doOutputEndSection writes the matching close tag.
        out.write(">");
    }
    
    @Override
    public void doOutputEndSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        out.write("</label>");
    }    
    
    @Override
    public void doOutputRegisterSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        FieldLabel fieldLabel = (FieldLabel)control;
        // The script type name passed here is "FieldLabel".
        outputCreateSection(out, fieldLabel, "FieldLabel");
        ViewModel viewModel = fieldLabel.getViewModel();
        out.write(JavaScriptHelper.scirptSetDataset(viewModel, fieldLabel, "dataset"));
        out.write(JavaScriptHelper.scirptSetProperty(fieldLabel, "field"));
        out.write(JavaScriptHelper.scirptSetProperty(fieldLabel, "tag"));
        outputEvent(out, fieldLabel, "__t");
    }
}
