package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.CommandQueue;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * Outputter for CommandQueue.
 */
public class CommandQueueOutputter extends AbstractCommandOutputter {

    /**
     * Output the end section of a control.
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
	// create control objects
	CommandQueue queue = (CommandQueue) comp;
	// The whole queue is written in the end section. The proto is null here, where other controls
	// pass a type name.
	String proto = null;
	outputCreateSection(writer, queue, proto);

	// configure common properties
	writer.write(JavaScriptHelper.scirptSetProperty(queue, "disabled"));
	writer.write(JavaScriptHelper.scirptSetProperty(queue, "tag"));

	// add all commands
	List commandList = queue.getCommands();
	int count = commandList.size();
	for (int i = 0; i < count; i++) {
	    // Each entry must be a String and is written without quotes, so it becomes a script
	    // expression, e.g. "cmd1" gives "__t.addCommand(cmd1);".
	    String name = (String) commandList.get(i);
	    writer.write("__t.addCommand(" + name + ");");
	}

	// parameters
	outputParameters(writer, queue);

	// controls own event.
	outputEvent(writer, queue, "__t");
    }

}
