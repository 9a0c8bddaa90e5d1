/*
 * Shared base for asynchronous request handlers. init reads the request's __xml and
 * __viewInstanceId parameters, looks up the cached view model info and builds the view model
 * through the subclass hook. It then parses the XML payload into two groups: ps/p entries go into
 * the handler's own ParameterSet and vps/p entries into the view model's properties, each value
 * unescaped and optionally typed. execute runs the subclass work only while isExecuted is false
 * and records any exception as the error instead of throwing. init must run before execute,
 * getRequest or endCalling.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.MetaData;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractRPCHandler extends RPCHandler
{
	private ViewModel viewModel;
	/**
	 * Holds the request weakly, so getRequest returns null before init or once the request has
	 * been collected.
	 */
	private Reference reference;
	private ParameterSet parameters = new ParameterSet();
	private XmlDocument xmlDocument;
	private boolean isExecuted;
	/**
	 * Starts true and changes only through setSucceed or setError.
	 */
	private boolean isSucceed = true;
	private Throwable error;
	private String requeryPath;

	public void init( HttpServletRequest request ) throws Exception
	{
		reference = new WeakReference( request );

		// Flags the request under PROCESSED_ATTRIBUTE_KEY as handled.
		request
				.setAttribute( PROCESSED_ATTRIBUTE_KEY
						, new Boolean( true ) );

		String xml = request.getParameter( "__xml" );
		String viewInstanceId = request.getParameter( "__viewInstanceId" );

		ViewModelCacheInfo cacheInfo = ViewModelManager.getViewModelInfo( viewInstanceId );

		viewModel = getViewModel( cacheInfo );

		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		xmlDocument = xmlBuilder.buildDocument( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml );

		ParameterSet ps = this.parameters();
		XmlNode[] eles = xmlDocument.getNodesByXPath( "ps/p" );

		for ( int i = 0; i < eles.length; i++ )
		{
			String name = eles[i].getAttribute( "name" );
			String type = eles[i].getAttribute( "type" );

			// When present, the type attribute must parse as an integer, or NumberFormatException
			// aborts init.
			if ( StringHelper.isNotEmpty( type ) )
			{
				ps.setDataType( name, Integer.parseInt( type ) );
			}

			ps.setString( name, EscapeUtils.unescape( eles[i].getContent() ) );
		}

		// Same parsing as the ps/p loop, but these values land in the view model's properties
		// rather than in the handler's parameters.
		MetaData properties = viewModel.properties();

		eles = xmlDocument.getNodesByXPath( "vps/p" );

		for ( int i = 0; i < eles.length; i++ )
		{
			String name = eles[i].getAttribute( "name" );
			String type = eles[i].getAttribute( "type" );

			if ( StringHelper.isNotEmpty( type ) )
			{
				properties.setDataType( name, Integer.parseInt( type ) );
			}

			properties.setString( name, EscapeUtils.unescape( eles[i].getContent() ) );
		}
	}

	protected abstract void internalExecute() throws Exception;

	/**
	 * Builds requeryPath from the request URI plus statement. An empty statement or a true
	 * noForward attribute returns early and leaves requeryPath unchanged. Example: URI /app/page
	 * with statement a=1 gives /app/page?a=1.
	 */
	public void endCalling( String statement ) throws Exception
	{
		HttpServletRequest request = this.getRequest();

		if ( !StringHelper.isNotEmpty( statement ) )
		{
			return;
		}

		Boolean noForward = (Boolean) request
				.getAttribute( "com.dornelia.quickclick.view.rpc.noForward" );

		if ( noForward != null && noForward.booleanValue() )
		{
			return;
		}

		StringBuffer requeryPath = new StringBuffer( request.getRequestURI() );

		int pos = -1;
		for ( int i = 0; i < requeryPath.length(); i++ )
		{
			if ( requeryPath.charAt( i ) == '?' )
			{
				pos = i;
				break;
			}
		}

		// If the URI already contains '?', the statement is joined with '&' instead.
		if ( pos < 0 )
		{
			requeryPath.append( "?" + statement );
		}
		else
		{
			requeryPath.append( "&" + statement );
		}

		this.requeryPath = requeryPath.toString();
	}

	protected abstract ViewModel doGetViewModel( ViewModelCacheInfo info ) throws Exception;

	/**
	 * The subclass supplies the model, then the client type from the cache info is copied onto it.
	 */
	protected ViewModel getViewModel( ViewModelCacheInfo info ) throws Exception
	{
		ViewModel viewModel = doGetViewModel( info );

		viewModel.setClientType( info.getClientType() );
		return viewModel;
	}

	public HttpServletRequest getRequest()
	{
		if ( reference != null )
		{
			return (HttpServletRequest) reference.get();
		}

		return null;
	}

	public XmlDocument getXmlDocument()
	{
		return xmlDocument;
	}

	public ViewModel getViewModel()
	{
		return this.viewModel;
	}

	public ParameterSet parameters()
	{
		return this.parameters;
	}

	public boolean isSucceed()
	{
		return isSucceed;
	}

	public void setSucceed( boolean isSucceed )
	{
		this.isSucceed = isSucceed;
	}

	/**
	 * Recording an error also marks the call as failed.
	 */
	public void setError( Throwable th )
	{
		isSucceed = false;
		error = th;
	}

	public Throwable getError()
	{
		return error;
	}

	public String getRequeryPath()
	{
		return requeryPath;
	}

	public boolean isExecuted()
	{
		return isExecuted;
	}

	public void setExecuted( boolean isExecuted )
	{
		this.isExecuted = isExecuted;
	}

	/**
	 * Always returns true, so callers must check isSucceed or getError to detect failure. If
	 * internalExecute throws, isExecuted stays false.
	 */
	public boolean execute()
	{
		try
		{
			if ( isExecuted == false )
			{
				internalExecute();

				setExecuted( true );
			}
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			// An InvocationTargetException is unwrapped to its cause when one exists, so the
			// recorded error is the one thrown by the invoked method.
			setError( e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e );
		}

		return true;
	}
}
