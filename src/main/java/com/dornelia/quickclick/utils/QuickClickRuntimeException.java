/*
 * Unchecked counterpart of QuickClickException, extended here by InvalidPropertyValueException;
 * constructors pass straight to RuntimeException.
 */
package com.dornelia.quickclick.utils;

/**
 * 客户自定义运行时异常类。<br>
 * 
 *
 */
public class QuickClickRuntimeException extends RuntimeException {
	public QuickClickRuntimeException() {
		super();
	}

	public QuickClickRuntimeException(String message) {
		super(message);
	}

	public QuickClickRuntimeException(Throwable initCause) {
		super(initCause);
	}

}
