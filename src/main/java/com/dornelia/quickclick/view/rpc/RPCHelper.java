/*
 * Finds or creates the RPCHandler for a request and caches it as a request attribute, so every
 * lookup within one request returns the same instance. The __type parameter picks the class:
 * updateData or loadData, matched case-insensitively; anything else, including a missing value,
 * gives BaseRPCHandler. Handlers created here are not initialized by this class.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;

import javax.servlet.http.HttpServletRequest;

/**
 * 获取当前请求对应的RPCHandler的帮助方法
 * 
 */
public final class RPCHelper
{
	/**
	 * Assumes the context is an HttpQuickClickContext; any other kind fails the cast.
	 */
	private static HttpServletRequest getRequest( QuickClickContext context )
	{
		return ( (HttpQuickClickContext) context ).getRequest();
	}

	public static final RPCHandler getHandler( QuickClickContext context ) throws Exception
	{
		return getHandler( getRequest( context ) );
	}

	public static final RPCHandler getHandler( HttpServletRequest request ) throws Exception
	{
		// The cached handler is checked first, so __type is read only on the first lookup in a
		// request.
		RPCHandler rpcHandler = (RPCHandler) request.getAttribute( RPCHandler.ATTRIBUTE_KEY );

		if ( rpcHandler == null )
		{
			String type = request.getParameter( "__type" );
			rpcHandler = getRPCHandler( type );

			request.setAttribute( RPCHandler.ATTRIBUTE_KEY, rpcHandler );
		}

		return rpcHandler;
	}

	public static final BaseRPCHandler getBaseHandler( QuickClickContext context ) throws Exception
	{
		return getBaseHandler( getRequest( context ) );
	}

	public static final BaseRPCHandler getBaseHandler( HttpServletRequest request ) throws Exception
	{
		// Casts without an instanceof check, so a cached handler of another class throws
		// ClassCastException instead of returning null.
		return (BaseRPCHandler) getHandler( request );
	}

	public static final UpdateDataRPCHandler getUpdateDataHandler( QuickClickContext context ) throws Exception
	{
		return getUpdateDataHandler( getRequest( context ) );
	}

	public static final UpdateDataRPCHandler getUpdateDataHandler( HttpServletRequest request ) throws Exception
	{
		RPCHandler rpcHandler = getHandler( request );

		// Returns null rather than throwing when the request's handler is of another type.
		if ( rpcHandler instanceof UpdateDataRPCHandler )
		{
			return (UpdateDataRPCHandler) rpcHandler;
		}

		return null;
	}

	public static final LoadDataRPCHandler getLoadDataHandler( QuickClickContext context ) throws Exception
	{
		return getLoadDataHandler( getRequest( context ) );
	}

	public static final LoadDataRPCHandler getLoadDataHandler( HttpServletRequest request ) throws Exception
	{
		RPCHandler rpcHandler = getHandler( request );

		if ( rpcHandler instanceof LoadDataRPCHandler )
		{
			return (LoadDataRPCHandler) rpcHandler;
		}

		return null;
	}

	private static RPCHandler getRPCHandler( String type )
	{
		RPCHandler rpcHandler = null;

		if ( "updateData".equalsIgnoreCase( type ) )
		{
			rpcHandler = new UpdateDataRPCHandler();
		}
		else if ( "loadData".equalsIgnoreCase( type ) )
		{
			rpcHandler = new LoadDataRPCHandler();
		}
		else
		{
			rpcHandler = new BaseRPCHandler();
		}

		return rpcHandler;
	}

	/**
	 * init is not called here, so the handler must have been initialized earlier in the request.
	 */
	public static final boolean execute( HttpServletRequest request ) throws Exception
	{
		RPCHandler rpcHandler = getHandler( request );

		return rpcHandler.execute();
	}
}
