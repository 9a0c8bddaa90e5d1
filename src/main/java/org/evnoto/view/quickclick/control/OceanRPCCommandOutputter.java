/*
 * Outputter for RPC commands that writes the base end section and then adds a script line setting
 * the object's resolver property.
 */
package org.evnoto.view.quickclick.control;

import com.dornelia.quickclick.view.smartweb.v2.output.JavaScriptHelper;
import com.dornelia.quickclick.view.smartweb.v2.output.RPCCommandOutputter;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class OceanRPCCommandOutputter extends RPCCommandOutputter {

	@Override
	public void doOutputEndSection(Writer writer, Object object, ServletRequest request) throws Exception {
		super.doOutputEndSection(writer, object, request);
		// Runs after the base output so the resolver assignment follows it.
		writer.write(JavaScriptHelper.scirptSetProperty(object, "resolver"));
	}

}
