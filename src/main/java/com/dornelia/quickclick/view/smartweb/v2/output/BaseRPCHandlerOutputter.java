package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.rpc.BaseRPCHandler;
import com.dornelia.quickclick.view.rpc.RPCHandler;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

/**
 * Outputter for {@link com.dornelia.quickclick.view.rpc.BaseRPCHandler}.
 * 
 * Generate the out put parameters of a base rpc handler.
 */
public class BaseRPCHandlerOutputter extends RPCHandlerOutputter {

    /**
     * We just need to output the out parameters.
     * 
     * @param writer
     *            the writer to send output stream to.
     * @param handler
     *            the RPC handler to generate code for.
     * @param request
     *            the http servlet request.
     * @throws Exception
     *             when there is an error generate code.
     */
    @Override
    protected void outputExtXml(Writer writer, RPCHandler handler,
	    ServletRequest request) throws Exception {
	// get out parameters
	BaseRPCHandler baseHandler = (BaseRPCHandler) handler;
	// The handler's own out parameters are written, and the request messages may be added to them
	// below.
	ParameterSet parameters = baseHandler.outParameters();

	// append all messages
	StringBuffer messages = new StringBuffer();
	// Messages for this request are joined with newlines into a single "$message" parameter, e.g.
	// ["a", "b"] becomes "a\nb".
	List messageList = MessageHelper.getMessages(request);
	int count = messageList.size();
	// With no messages "$message" is not touched, so any value the handler set itself is kept.
	if (count > 0) {
	    for (int i = 0; i < count; i++) {
		if (i > 0) {
		    messages.append("\n");
		}
		messages.append(StringHelper.toValidString(messageList.get(i)));
	    }
	    parameters.setString("$message", messages
		    .toString());
	}

	// output all parameters
	writer.write("<outParameters>");
	// count is read again because setting "$message" above may have added a parameter.
	count = parameters.count();
	for (int i = 0; i < count; i++) {
	    writer.write("<p name=\"" + parameters.indexToName(i) + "\" ");
	    // The value passes through escapeXml before it goes inside the quoted attribute.
	    writer.write("value=\"" + escapeXml(parameters.getString(i))
		    + "\" ");
	    writer.write("dataType=\"" + parameters.getDataType(i) + "\" ");
	    writer.write("/>");
	}
	writer.write("</outParameters>\n");
    }

}
