/*
 * Counterpart of DataBlock: validate throws IllegalArgumentException at the first child, in
 * position order, that is not a DataBlock; with no children it passes.
 */
package com.dornelia.quickclick.report.excel.template;

import java.util.Iterator;

public class DataBlockContainer extends AbstractDataBand {

	public DataBlockContainer(String name,String datasetId) {
		super(name,datasetId);
	}

	public void validate() {
		Iterator itr = getSubBands().iterator();
		Band b = null;
		while( itr.hasNext() ){
			b = (Band) itr.next();
			if( !(b instanceof DataBlock) ) {
				throw new IllegalArgumentException("Band ["+b.getName()+"] couldn't be put in DataBlockContainer.");
			}
		}
	}
}
