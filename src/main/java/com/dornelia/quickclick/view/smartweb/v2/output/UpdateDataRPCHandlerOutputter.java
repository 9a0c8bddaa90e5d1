/*
 * Adds the returned records to the base RPC reply XML: after the inherited ext output it writes an
 * <rs> element carrying the reduceReturnInfo flag and one record XML block per returned record.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.view.rpc.RPCHandler;
import com.dornelia.quickclick.view.rpc.UpdateDataRPCHandler;

import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class UpdateDataRPCHandlerOutputter extends BaseRPCHandlerOutputter
{
	@Override
	//输出ext部分
	protected void outputExtXml(Writer writer, RPCHandler rpcHandler, ServletRequest request) throws Exception
	{
		super.outputExtXml(writer, rpcHandler, request);
		
		UpdateDataRPCHandler updateHandler=(UpdateDataRPCHandler)rpcHandler;
		List records=updateHandler.getReturnRecords();
		
		writer.write("<rs ");
		StringBuffer attr=new StringBuffer();
		attr.append("reduceReturnInfo=\"");
		attr.append(updateHandler.isReduceReturnInfo());
		attr.append("\"");
		writer.write(attr.toString());
		writer.write(">");
		// The records list must not be null; when it is empty the output is just an empty <rs>
		// element.
		for (int i=0;i<records.size();i++){
			Record r=(Record)records.get(i);
			DatasetOutputHelper.outputRecordXml(writer, r);
		}
		writer.write("</rs>");
	}
}
