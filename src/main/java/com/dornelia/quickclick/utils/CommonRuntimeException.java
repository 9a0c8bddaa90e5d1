/*
 * Unchecked exception whose message constructor also stores the message as "error.message" in
 * attribute scope 1 of the current QuickClickContext; the other constructors store nothing.
 */
package com.dornelia.quickclick.utils;

import com.dornelia.quickclick.common.QuickClickContext;

/**
 * 只需要抛出错误消息，不需要抛出异常。
 *
 */
public class CommonRuntimeException extends RuntimeException {
	public CommonRuntimeException() {
		super();
	}

	public CommonRuntimeException(String message) {
		super(message);
		QuickClickContext.getContext().setAttribute(
				1, 
				"error.message", 
				message);
	}

	public CommonRuntimeException(Throwable initCause) {
		super(initCause);
	}

}
