package com.dornelia.quickclick.report.excel;

public class Constants {
	/**
	 * Default writable sheet name in the whole workbook.
	 */
	public static final String DEFAULT_SHEET = "QuickClickReport";
	
	/**
	 * Band range name prefixes. A name equal to a prefix uses DEFAULT_DATASET as input, and any
	 * name starting with "_" stays out of the named ranges sheet.
	 */
	public static final String DATA_BAND_PREFIX = "_DataBand";
	public static final String DATA_REPEATOR_PREFIX = "_DataRepeator";
	public static final String DATA_GROUP_PREFIX = "_DataGroup";
	public static final String DATA_BLOCK_PREFIX = "_DataBlock";
	public static final String DATA_BLOCK_CONTAINER_PREFIX = "_DataBlockContainer";
	
	public static final String DEFAULT_DATASET = "$";
	
	public static final String NAMEDRANGES_SHEET = "NamedRanges";
	
	/**
	 * Template properties sheet name. ProcessorListener can be defined in this sheet.
	 */
	public static final String TEMPLATE_PROPERTIES_SHEET = "TemplateProperties";
}
