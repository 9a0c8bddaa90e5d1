/*
 * Contract for creating empty documents and nodes and for parsing XML from a path name, stream or
 * file. AbstractXmlBuilder derives the File variant from the stream one.
 */
package com.dornelia.quickclick.utils.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public interface XmlBuilder {

	public XmlDocument newDocument();

	public XmlNode newNode(String name);

	public XmlDocument buildDocument(String pathName)
			throws IOException, XmlParseException;

	public XmlDocument buildDocument(InputStream inputStream)
			throws IOException, XmlParseException;

	public XmlDocument buildDocument(File xmlFile)
			throws IOException, FileNotFoundException, XmlParseException;

}
