/*
 * Stand-in for the COM bridge library (Word over COM cannot run here): the failure a COM call
 * reports, e.g. an unknown bookmark. See SimpleWord for the document the stand-in keeps.
 */
package com.jacob.com;

public class ComFailException extends RuntimeException {

	public ComFailException(String message) {
		super(message);
	}
}
