/*
 * Handler for generic RPC calls. After the shared init it reads the method name from the XML root.
 * Executing passes that name, the input parameters and an output ParameterSet to the view model's
 * handleRPC, and results are read back through outParameters after execute.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;

import javax.servlet.http.HttpServletRequest;

public class BaseRPCHandler extends AbstractRPCHandler
{
	private String method;
	/**
	 * Filled by the view model's handleRPC during execute.
	 */
	private ParameterSet outParameters = new ParameterSet();

	public void init( HttpServletRequest request ) throws Exception
	{
		super.init( request );

		XmlDocument xmldoc = this.getXmlDocument();
		XmlNode root = xmldoc.getRootNode();

		method = root.getAttributeString( "method" );
	}

	protected ViewModel doGetViewModel( ViewModelCacheInfo info ) throws Exception
	{
		// Creates a request-scoped model and calls init(2) on it, the same steps
		// LoadDataRPCHandler uses.
		ViewModel vm = ViewModelManager.getViewModel( info.getClazz()
				, info.getConfig()
				, info.getNamespace()
				, "request" );

		vm.init( 2 );
		return vm;
	}

	protected void internalExecute() throws Exception
	{
		ViewModel vm = this.getViewModel();

		vm.handleRPC( this.method, this.parameters(), this.outParameters );
	}

	public String getMethod()
	{
		return method;
	}

	public ParameterSet outParameters()
	{
		return outParameters;
	}
}
