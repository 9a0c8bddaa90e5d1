/*
 * Handler for loading pages of a view dataset. init reads the dataset id, page indexes (pi), page
 * size (ps) and the client counts pc and prc from the XML root. It then finds the dataset on the
 * view model, or creates it from its config node, and copies the request parameters into it.
 * internalExecute prepares the datasets once per requested page index. Afterwards it fills in page
 * count and possible record count from the client values wherever the dataset still reports -1.
 */
package com.dornelia.quickclick.view.rpc;

import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.ViewModelCacheInfo;
import com.dornelia.quickclick.view.ViewModelManager;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.util.Set;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class LoadDataRPCHandler extends AbstractRPCHandler
{
	private ViewDataset viewDataset;
	private int[] pageIndexs;
	private int pageSize;
	/**
	 * Page count sent by the client, used only when the dataset reports -1.
	 */
	private int pc; 
	/**
	 * Possible record count sent by the client, used only when the dataset reports -1.
	 */
	private int prc;

	public void init( HttpServletRequest request ) throws Exception
	{
		super.init( request );

		XmlDocument xmldoc = this.getXmlDocument();
		XmlNode root = xmldoc.getRootNode();

		String id = root.getAttributeString( "id" );
		root.getAttributeString( "type" );

		String pageIndexStr = root.getAttributeString( "pi" );
		pageSize = root.getAttributeInt( "ps" );

		pc = root.getAttributeInt( "pc" );
		prc = root.getAttributeInt( "prc" );

		// pi is a comma-separated list. Several entries are sorted ascending through a TreeSet, so
		// "3,1" yields [1,3]. A single entry is parsed directly.
		String[] ss = StringUtils.split( pageIndexStr, ',' );
		pageIndexs = new int[ss.length];

		if ( ss.length > 1 )
		{
			Set<Integer> set = new TreeSet<Integer>();
			for ( int i = 0; i < ss.length; i++ )
			{
				set.add( Integer.valueOf( ss[i] ) );
			}

			int index = 0;
			for ( Integer pageIndex : set )
			{
				pageIndexs[index] = pageIndex.intValue();
				index++;
			}
		}
		else
		{
			pageIndexs[0] = Integer.parseInt( ss[0] );
		}

		ViewModel viewModel = this.getViewModel();

		viewDataset = viewModel.getDataset( id );

		// When the model has no dataset with this id yet, one is created from the config's dataset
		// node.
		if ( viewDataset == null )
		{
			XmlNode node = viewModel.getConfig().getDatasetNode( id );

			if ( node != null )
			{
				viewDataset = viewModel.createDataset( node );
			}
		}

		// Copies the handler's ps/p parameters into the dataset's own parameters.
		viewDataset.parameters().assign( this.parameters() );

		if ( pageIndexs.length > 0 )
		{
			// Sets the first index (the smallest when there are several) now; internalExecute sets
			// each index again.
			viewDataset.setPageIndex( pageIndexs[0] );
		}

		// A non-positive ps leaves the dataset's page size as it was.
		if ( pageSize <= 0 )
		{
			return;
		}

		viewDataset.setPageSize( pageSize );
	}

	protected ViewModel doGetViewModel( ViewModelCacheInfo info ) throws Exception
	{
		ViewModel vm = ViewModelManager.getViewModel( info.getClazz()
				, info.getConfig()
				, info.getNamespace()
				, "request" );

		vm.init( 2 );
		return vm;
	}

	protected void internalExecute() throws Exception
	{
		for ( int i = 0; i < pageIndexs.length; i++ )
		{
			int pageIndex = pageIndexs[i];

			// An index of 0 or less keeps the current page index but still prepares the datasets.
			if ( pageIndex > 0 )
			{
				viewDataset.setPageIndex( pageIndex );
			}

			getViewModel().prepareDatasets();
		}

		if ( viewDataset.getPageCount() == -1 )
		{
			viewDataset.setPageCount( pc );
		}

		if ( viewDataset.getPossibleRecordCount() == -1 )
		{
			viewDataset.setPossibleRecordCount( prc );
		}
	}

	public ViewDataset getViewDataset()
	{
		return viewDataset;
	}

	public int[] getPageIndexs()
	{
		return pageIndexs;
	}

	public int getPageSize()
	{
		return pageSize;
	}
}
