/*
 * Implements the file and path-name output overloads for both nodes and documents on top of the
 * subclass's stream-based output. Path names become File objects, and each File variant opens its
 * own stream and closes it afterwards, even on failure.
 */
package com.dornelia.quickclick.utils.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractXmlOutputter implements XmlOutputter {

	public final void output(XmlNode xmlNode, File file) throws IOException {
		OutputStream outputStream = new FileOutputStream(file);
		try {
			this.output(xmlNode, outputStream);
		} finally {
			outputStream.close();
		}
	}

	public final void output(XmlNode xmlNode, String pathName)
			throws IOException {
		// Goes through the File overload, so the stream is opened and closed there.
		this.output(xmlNode, new File(pathName));
	}

	public final void output(XmlDocument xmlDocument, File file)
			throws IOException {
		OutputStream outputStream = new FileOutputStream(file);
		try {
			this.output(xmlDocument, outputStream);
		} finally {
			outputStream.close();
		}
	}

	public final void output(XmlDocument xmlDocument, String pathName)
			throws IOException {
		this.output(xmlDocument, new File(pathName));
	}

}
