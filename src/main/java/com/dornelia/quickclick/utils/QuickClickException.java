/*
 * Checked application exception; each constructor passes its argument straight to Exception.
 */
package com.dornelia.quickclick.utils;

/**
 * 客户自定义异常类。<br>
 * 
 *
 */
public class QuickClickException extends Exception {
	public QuickClickException() {
		super();
	}

	public QuickClickException(String message) {
		super(message);
	}

	public QuickClickException(Throwable initCause) {
		super(initCause);
	}

}
