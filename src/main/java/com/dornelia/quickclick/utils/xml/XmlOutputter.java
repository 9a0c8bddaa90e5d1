/*
 * Serializes a node or a whole document to a returned string, a stream, a writer, a file or a path
 * name. AbstractXmlOutputter supplies the file and path-name overloads from the stream ones,
 * leaving the string, stream and writer forms to implementations.
 */
package com.dornelia.quickclick.utils.xml;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public interface XmlOutputter {

	public String outputString(XmlNode xmlNode);

	public void output(XmlNode xmlNode, OutputStream outputStream)
			throws IOException;

	public void output(XmlNode xmlNode, Writer writer) throws IOException;

	public void output(XmlNode xmlNode, File file) throws IOException;

	public void output(XmlNode xmlNode, String pathName) throws IOException;

	public String outputString(XmlDocument xmlDocument);

	public void output(XmlDocument xmlDocument, OutputStream outputStream)
			throws IOException;

	public void output(XmlDocument xmlDocument, Writer writer)
			throws IOException;

	public void output(XmlDocument xmlDocument, File file) throws IOException;

	public void output(XmlDocument xmlDocument, String pathName)
			throws IOException;

}
