/*
 * Emits a query command's script in its end section. It writes the command's creation, its
 * condition and query dataset bindings, and its disabled, async, loading-tip and query-mode
 * settings. The tag, the parameters and finally the event handlers on __t follow.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.QueryCommand;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class QueryCommandOutputter extends AbstractCommandOutputter {
	public void doOutputEndSection(Writer writer, Object o, ServletRequest context) throws Exception{
		QueryCommand cmd = (QueryCommand)o;
		
		outputCreateSection(writer, cmd, null);
		writer.write(JavaScriptHelper.scirptSetDataset(cmd.getViewModel(), cmd, "conditionDataset"));
		writer.write(JavaScriptHelper.scirptSetDataset(cmd.getViewModel(), cmd, "queryDataset"));
    	writer.write(JavaScriptHelper.scirptSetProperty(cmd, "disabled"));
    	writer.write(JavaScriptHelper.scirptSetProperty(cmd, "async"));
    	// showLoadingTip gets Boolean.TRUE and queryMode the string flush as their extra
    	// arguments, while disabled and async pass only the property name.
    	writer.write(JavaScriptHelper.scirptSetProperty(cmd, "showLoadingTip", Boolean.TRUE));
    	writer.write(JavaScriptHelper.scirptSetProperty(cmd, "queryMode", "flush"));

    	writer.write(JavaScriptHelper.scirptSetProperty(cmd, "tag"));

    	outputParameters(writer, cmd);
    	outputEvent(writer, cmd, "__t");
	}
}
