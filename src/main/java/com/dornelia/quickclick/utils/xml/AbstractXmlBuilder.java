/*
 * Builds a document from a file by opening a stream on it and handing it to the subclass's
 * stream-based buildDocument.
 */
package com.dornelia.quickclick.utils.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class AbstractXmlBuilder implements XmlBuilder {

	public final XmlDocument buildDocument(File xmlFile)
			throws IOException, FileNotFoundException, XmlParseException {
		InputStream inputStream = new FileInputStream(xmlFile);
		try {
			return this.buildDocument(inputStream);
		} finally {
			// Closing in finally releases the file handle even when parsing throws
			// XmlParseException or IOException.
			inputStream.close();
		}
	}

}
