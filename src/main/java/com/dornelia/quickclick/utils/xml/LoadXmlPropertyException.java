/*
 * Error type thrown by XmlConfigUtils when an XML attribute, child node or property element cannot
 * be copied onto its target.
 */
package com.dornelia.quickclick.utils.xml;

import com.dornelia.quickclick.utils.QuickClickException;

public class LoadXmlPropertyException extends QuickClickException {

	public LoadXmlPropertyException() {
	}

	public LoadXmlPropertyException(String message) {
		super(message);
	}

	public LoadXmlPropertyException(Throwable cause) {
		super(cause);
	}

}
