package com.dornelia.quickclick.utils.xml;

import com.dornelia.quickclick.utils.xml.dom.DomXmlProcessor;

/**
 * Hands out builders and outputters of the current XML processor. The processor is the JDK DOM one
 * until CoreProcessImpl sets the one named by xmlProcessorClassName.
 */
public final class XmlFactory {

	private static XmlProcessor xmlProcessor = new DomXmlProcessor();

	private XmlFactory() {
	}

	public static void setXmlProcessor(XmlProcessor processor) {
		xmlProcessor = processor;
	}

	public static String getProcessorName() {
		return xmlProcessor.getName();
	}

	public static XmlBuilder createXmlBuilder() {
		return xmlProcessor.createBuilder();
	}

	public static XmlOutputter createXmlOutputter() {
		return xmlProcessor.createOutputter();
	}

}
