/*
 * Chooses the processor for a template band by its exact runtime class. Six band classes, loaded
 * by name and cached in static fields, each map to a processor created with the factory. Any other
 * class, including subclasses of the mapped ones, gets the shared GenericBandProcessor.
 */
package com.dornelia.quickclick.report.excel.engine;

import com.dornelia.quickclick.report.excel.template.Band;
import com.dornelia.quickclick.utils.ClassHelper;

import java.util.HashMap;
import java.util.Map;

public class DefaultBandProcessorFactory implements BandProcessorFactory {

	private BandProcessor bandProcessor = new GenericBandProcessor();
	private Map classMap = new HashMap();
	
	/**
	 * Filled lazily by the constructor, so later factories reuse the loaded classes instead of
	 * loading them again.
	 */
	static Class rootBandClass;
	static Class dataBandClass;
	static Class dataRepeatorClass;
	static Class dataGroupClass;
	static Class dataBlockContainerClass;
	static Class dataBlockClass;
	
	public DefaultBandProcessorFactory() {
		classMap.put(rootBandClass == null ? rootBandClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.RootBand") : rootBandClass,
				new RootBandProcessor());
		classMap.put(dataBandClass == null ? dataBandClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.DataBand") : dataBandClass,
				new DataBandProcessor());
		classMap.put(dataRepeatorClass == null ? dataRepeatorClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.DataRepeator") : dataRepeatorClass,
				new DataRepeatorProcessor());
		classMap.put(dataGroupClass == null ? dataGroupClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.DataGroup") : dataGroupClass,
				new DataGroupProcessor());
		classMap.put(dataBlockClass == null ? dataBlockClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.DataBlock") : dataBlockClass,
				new DataBlockProcessor());
		classMap.put(dataBlockContainerClass == null ? dataBlockContainerClass = ClassHelper
				.createClass("com.dornelia.quickclick.report.excel.template.DataBlockContainer") : dataBlockContainerClass,
				new DataBlockContainerProcessor());
	}

	public BandProcessor createBandProcessor(Band band) {
		// Lookup uses the exact class, so every call for a given band type returns the same
		// processor instance of this factory.
		BandProcessor processor = (BandProcessor)classMap.get(band.getClass());
		if (processor == null) {
			processor = bandProcessor;
		}
		return processor;
	}

}
