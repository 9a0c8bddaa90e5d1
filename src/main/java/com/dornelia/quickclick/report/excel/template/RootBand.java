/*
 * The top band, with dataset id "$" and the largest possible row span.
 */
package com.dornelia.quickclick.report.excel.template;

public class RootBand extends DataBand {

	public RootBand(){
		super("RootName","$");
		setRowSpan(Integer.MAX_VALUE);
	}

}
