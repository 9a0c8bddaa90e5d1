package com.dornelia.quickclick.utils.xml.dom;

import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlOutputter;
import com.dornelia.quickclick.utils.xml.XmlProcessor;

/**
 * XML processor over the JDK's own DOM (javax.xml.parsers, org.w3c.dom, javax.xml.xpath).
 * quickclick.properties names it as xmlProcessorClassName.
 */
public class DomXmlProcessor implements XmlProcessor {

	public String getName() {
		return "JDK DOM";
	}

	public XmlBuilder createBuilder() {
		return new DomXmlBuilder();
	}

	public XmlOutputter createOutputter() {
		return new DomXmlOutputter();
	}

}
