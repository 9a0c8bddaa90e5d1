package com.dornelia.quickclick.utils.xml.dom;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.dornelia.quickclick.utils.xml.AbstractXmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

/**
 * Parses with the JDK's DOM parser. buildDocument(String) takes either a path or, when the text
 * starts with "<", the XML text itself (callers pass both).
 */
public class DomXmlBuilder extends AbstractXmlBuilder {

	private static final String JDK_FACTORY = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";

	static DocumentBuilder newDocumentBuilder() {
		DocumentBuilderFactory factory;
		// The JDK's own parser is taken even when an older one is on the class path.
		try {
			factory = DocumentBuilderFactory.newInstance(JDK_FACTORY, null);
		} catch (Throwable e) {
			factory = DocumentBuilderFactory.newInstance();
		}
		// Nodes are expanded while parsing, not on first read, so a parsed document can be read
		// by several threads.
		try {
			factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
		} catch (ParserConfigurationException e) {
			// a parser without deferred expansion
		}
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// No DTD is fetched: a DOCTYPE line does not reach the network.
			builder.setEntityResolver(new org.xml.sax.EntityResolver() {
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			return builder;
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public XmlDocument newDocument() {
		return new DomXmlDocument(newDocumentBuilder().newDocument());
	}

	public XmlNode newNode(String name) {
		Document document = newDocumentBuilder().newDocument();
		return DomXmlNode.wrap(document.createElement(name));
	}

	public XmlDocument buildDocument(String pathName) throws IOException,
			XmlParseException {
		String text = pathName.trim();
		if (text.startsWith("<")) {
			return parse(new InputSource(new StringReader(text)));
		}
		InputStream inputStream = new FileInputStream(new File(pathName));
		try {
			return buildDocument(inputStream);
		} finally {
			inputStream.close();
		}
	}

	public XmlDocument buildDocument(InputStream inputStream)
			throws IOException, XmlParseException {
		return parse(new InputSource(inputStream));
	}

	private XmlDocument parse(InputSource source) throws IOException,
			XmlParseException {
		try {
			return new DomXmlDocument(newDocumentBuilder().parse(source));
		} catch (SAXException e) {
			throw new XmlParseException(e.getMessage());
		}
	}

}
