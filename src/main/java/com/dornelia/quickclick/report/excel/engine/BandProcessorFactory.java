/*
 * Chooses the processor that writes a given template band.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.Band;

public interface BandProcessorFactory {

	public BandProcessor createBandProcessor(Band band);
	
}
