/*
 * Writes the script for an UpdateCommand in its end section. After the create call, it sets the
 * command's scalar properties, then adds one dataset info call per entry, then parameters and
 * events. The dataset and event lines call methods on __t, so they rely on that variable being
 * defined earlier in the emitted script.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.view.control.command.DatasetInfo;
import com.dornelia.quickclick.view.control.command.UpdateCommand;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.servlet.ServletRequest;

public class UpdateCommandOutputter extends AbstractCommandOutputter {

	@Override
	public void doOutputEndSection(Writer writer, Object obj,
			ServletRequest request) throws Exception {
		UpdateCommand updateCommand = (UpdateCommand) obj;

		//输出创建
		super.outputCreateSection(writer, updateCommand, null);
		
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand, "disabled"));
		
		//要加载action
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand, "action"));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand, "async"));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand,"showLoadingTip", Boolean.TRUE));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand,"method"));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand,"alwaysPerform"));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand,"transactionMode",new Integer(10)));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand,"reduceReturnInfo"));
		writer.write(JavaScriptHelper.scirptSetProperty(updateCommand, "tag"));
		
		//直接生成js
		generateJS(writer,updateCommand);
		
		//生成params
		this.outputParameters(writer,updateCommand);
		
		outputEvent(writer, updateCommand, "__t");	
	}
	
	
	private void generateJS(Writer writer,UpdateCommand updateCommand ) throws IOException,Exception {
			// The list must not be null, since size() is called on it; an empty list writes no
			// dataset lines.
			List infos = updateCommand.getDatasetInfos();			
			int infoSize=infos.size();
			for(int j=0;j<infoSize;j++){
				DatasetInfo datasetInfo = (DatasetInfo)infos.get(j);
				String submitScope=datasetInfo.getSubmitScope();
				StringBuffer sb = new StringBuffer();
				// For dataset orders with scope all this emits var
				// __f=__t.addDatasetInfo("orders", "all"); and the flag lines that follow set
				// properties on __f.
				sb.append("var __f=");
				sb.append("__t"+".");
				sb.append("addDatasetInfo(");
				sb.append("\""+datasetInfo.getDataset()+"\"");
				sb.append(", ");
				sb.append("\""+submitScope+"\"");
				sb.append(");");
				writer.write(sb.toString());
				
					//输出flags
					
				writer.write(JavaScriptHelper.scirptSetProperty(datasetInfo,"flushDataOnSuccess",	Boolean.FALSE,"__f"));
				// Each pass redeclares __f, so every set of flags applies to the dataset info
				// added in the same pass.
				writer.write(JavaScriptHelper.scirptSetProperty(datasetInfo,"clearSelectionOnSuccess",Boolean.FALSE,"__f"));
				writer.write(JavaScriptHelper.scirptSetProperty(datasetInfo,"deleteSelectionOnSuccess",Boolean.FALSE,"__f"));
				
				
			}
	}
}
