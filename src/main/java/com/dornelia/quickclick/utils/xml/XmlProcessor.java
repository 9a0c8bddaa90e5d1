/*
 * Names an XML backend and creates its paired builder for reading and outputter for writing.
 */
package com.dornelia.quickclick.utils.xml;

public interface XmlProcessor {

	public String getName();

	public XmlBuilder createBuilder();

	public XmlOutputter createOutputter();

}
