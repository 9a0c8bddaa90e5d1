/*
 * Writes an OceanQuery's creation section and its settings into the page as client script.
 * Dataset-valued properties go through scirptDataset with the view model, tag and
 * protectedParameters through scirptSetProperty, and the rest through scirptProperty.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.smartweb.v2.output.AbstractControlOutputter;
import com.dornelia.quickclick.view.smartweb.v2.output.JavaScriptHelper;

import java.io.Writer;

import javax.servlet.ServletRequest;

public class OceanQueryOutputter extends AbstractControlOutputter {
	
	public OceanQueryOutputter() {
		super();
	}	

	public void doOutputEndSection(Writer writer, Object page, ServletRequest request)
			throws Exception {
		// The page object must be an OceanQuery; any other type fails at this cast.
		OceanQuery query = (OceanQuery)page;
		ViewModel viewModel = query.getViewModel();
		
		// The create section comes first, so the property lines that follow refer to an object
		// that already exists.
		outputCreateSection(writer, query, null);		
		writer.write(JavaScriptHelper.scirptProperty(query, "category"));
		// Dataset properties are resolved through the view model, unlike the plain properties
		// around them.
		writer.write(JavaScriptHelper.scirptDataset(viewModel, query, "queryDataset"));
		writer.write(JavaScriptHelper.scirptDataset(viewModel, query, "conditionDataset"));
		writer.write(JavaScriptHelper.scirptProperty(query, "conditionPage"));
		writer.write(JavaScriptHelper.scirptProperty(query, "showDynaTab"));
		writer.write(JavaScriptHelper.scirptProperty(query, "showSQLTab"));
		writer.write(JavaScriptHelper.scirptProperty(query, "queryButton"));
		writer.write(JavaScriptHelper.scirptProperty(query, "queryBoxWidth"));
		writer.write(JavaScriptHelper.scirptProperty(query, "queryBoxHeight"));
		// protectedParameters and the inherited tag use scirptSetProperty, unlike the properties
		// above.
		writer.write(JavaScriptHelper.scirptSetProperty(query, "protectedParameters"));
		writer.write(JavaScriptHelper.scirptSetProperty(query, "tag"));
	}
	

}
