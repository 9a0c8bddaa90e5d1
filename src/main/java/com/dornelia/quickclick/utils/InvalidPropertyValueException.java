/*
 * Unchecked exception for an illegal property value.
 */
package com.dornelia.quickclick.utils;

/**
 * 无效属性值异常这类。
 *
 */
public class InvalidPropertyValueException extends QuickClickRuntimeException {

	public InvalidPropertyValueException() {
		super();
	}

	public InvalidPropertyValueException(String message) {
		super(message);
	}

	/**
	 * The name "size" with the value "-1" gives: The value "-1" of "size" is illegal!
	 */
	public InvalidPropertyValueException(String propertyName, String itsValue) {
		super("The value \""+itsValue+"\" of \""+propertyName+"\" is illegal!");
	}

}
