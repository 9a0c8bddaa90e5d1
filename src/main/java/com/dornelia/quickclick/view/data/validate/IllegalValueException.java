/*
 * Unchecked exception thrown when a value fails validation; its message may hold a ${field}
 * placeholder for the field label.
 */
package com.dornelia.quickclick.view.data.validate;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

/**
 * <p>当对模型中的字段进行合法性验证时，若验证没有通过，将抛出这个异常
 *
 */
public class IllegalValueException extends QuickClickRuntimeException {
	
	public IllegalValueException() {
	}
	
	public IllegalValueException(String message) {
		super(message);
	}
	
	public IllegalValueException(Throwable tx) {
		super(tx);
	}
}
