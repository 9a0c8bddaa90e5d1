/*
 * Stand-in for the Word API library's StyleWarning (not available here): the exception
 * WordHelper raises when a paragraph style cannot be applied.
 */
package com.heavenlake.wordapi;

public class StyleWarning extends Exception {

	public StyleWarning(String styleName) {
		super("Style could not be applied: " + styleName);
	}
}
