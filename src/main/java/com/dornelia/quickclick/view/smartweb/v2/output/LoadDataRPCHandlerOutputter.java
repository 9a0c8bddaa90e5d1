/*
 * Writes the extra XML of a data-loading RPC response: the handler's dataset cursor is moved to
 * its first record before DatasetOutputHelper serializes the dataset's record set as XML.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.data.ViewDataset;
import com.dornelia.quickclick.view.rpc.LoadDataRPCHandler;
import com.dornelia.quickclick.view.rpc.RPCHandler;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class LoadDataRPCHandlerOutputter extends RPCHandlerOutputter {
	@Override
	protected void outputExtXml(Writer writer, RPCHandler handler, ServletRequest context) throws Exception {
		LoadDataRPCHandler rh = (LoadDataRPCHandler)handler;
		
		ViewDataset dataset = rh.getViewDataset();
		dataset.moveFirst();
		
		DatasetOutputHelper.outputRecordSetXml(writer, dataset, dataset.recordSet());
	}
}
