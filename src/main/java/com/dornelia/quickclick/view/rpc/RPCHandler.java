/*
 * Contract for asynchronous request handlers. init builds the handler from a request and execute
 * runs it. The remaining methods expose the request, the parsed XML, the view model, the
 * parameters, the execution and success state, the error and the requery path. RPCHelper caches
 * one handler per request under ATTRIBUTE_KEY.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.core.NoForwardController;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.view.ViewModel;

import javax.servlet.http.HttpServletRequest;

/**
 * 处理以异步方式发起的请求
 * 
 */
public abstract class RPCHandler
{
	public static final String ATTRIBUTE_KEY = RPCHandler.class.getName();
	/**
	 * AbstractRPCHandler.init sets this attribute to TRUE on the request.
	 */
	public static final String PROCESSED_ATTRIBUTE_KEY = "com.dornelia.quickclick.view.rpc.processed";

	public static void noForward( HttpServletRequest request )
	{
		NoForwardController.processNoForward( request );
	}

	public abstract void init( HttpServletRequest request ) throws Exception;

	public abstract HttpServletRequest getRequest();

	public abstract XmlDocument getXmlDocument();

	public abstract ViewModel getViewModel();

	public abstract ParameterSet parameters();

	/**
	 * AbstractRPCHandler implements this without throwing and reports failure through isSucceed
	 * and getError.
	 */
	public abstract boolean execute();

	public abstract void endCalling( String statement ) throws Exception;

	public abstract boolean isExecuted();

	public abstract void setExecuted( boolean executed );

	public abstract boolean isSucceed();

	public abstract void setSucceed( boolean isSucceed );

	public abstract void setError( Throwable th );

	public abstract Throwable getError();

	public abstract String getRequeryPath();
}
