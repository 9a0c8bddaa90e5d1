package com.dornelia.quickclick.utils.xml;

import com.dornelia.quickclick.utils.QuickClickException;

/**
 * Thrown by XmlBuilder when the input is not well-formed XML.
 */
public class XmlParseException extends QuickClickException {

	public XmlParseException(String message) {
		super(message);
	}

	public XmlParseException(Throwable cause) {
		super(cause);
	}

}
