/*
 * A dataset-bound band whose validate accepts only DataBlockContainer children, throwing
 * IllegalArgumentException that names the first other child in position order.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.Iterator;

public class DataBlock extends AbstractDataBand {

	public DataBlock(String name,String datasetId) {
		super(name,datasetId);
	}

	public void validate() {
		Iterator itr = getSubBands().iterator();
		Band b = null;
		while( itr.hasNext() ){
			b = (Band) itr.next();
			if( !(b instanceof DataBlockContainer) ) {
				throw new IllegalArgumentException("Band ["+b.getName()+"] couldn't be put in DataBlock.");
			}
		}
	}
}
