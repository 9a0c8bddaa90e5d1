/*
 * Writes the end section of an Export2ExcelCommand control as script text. It writes a create
 * section with a null type name, then the command's settings, dataset and template table, then its
 * frame, parameters and events. Only this section is overridden here; the other sections come from
 * AbstractRequestCommandOutputter.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.Export2ExcelCommand;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class Export2ExcelCommandOutputter extends AbstractRequestCommandOutputter
{
    @Override
    public void doOutputEndSection(Writer out, Object control, ServletRequest request) throws Exception
    {
        Export2ExcelCommand commander = (Export2ExcelCommand)control;
        // The create section is written first, and every later write is appended after it in this
        // order.
        outputCreateSection(out, commander, null);
        out.write(JavaScriptHelper.scirptSetProperty(commander, "disabled"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "path"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "method"));
        // dataset and templateTable go through the view-model-aware helpers, which take the
        // command's view model in addition to the property name.
        out.write(JavaScriptHelper.scirptSetDataset(commander.getViewModel(), commander, "dataset"));
        out.write(JavaScriptHelper.scirptSetControl(commander.getViewModel(), commander, "templateTable"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "maxRow"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "fileName"));
        // exportMode and dataMode hand scirptSetProperty an extra value, "download" and
        // "server-all", which the other properties do not get.
        out.write(JavaScriptHelper.scirptSetProperty(commander, "exportMode", "download"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "dataMode", "server-all"));
        out.write(JavaScriptHelper.scirptSetProperty(commander, "templateFile"));  
        out.write(JavaScriptHelper.scirptSetProperty(commander, "tag"));        
        outputFrame(out, commander);
        outputParameters(out, commander);
        // The script variable name passed here is the same __t that the other control outputters
        // use for their events.
        outputEvent(out, commander, "__t");
    }
}
