package com.dornelia.quickclick.security;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

/**
 * Thrown when an access check refuses a user the requested action or view.
 */
public class AccessDeniedException extends QuickClickRuntimeException {

	public AccessDeniedException() {
		super("Access denied!");
	}

	public AccessDeniedException(String message) {
		super(message);
	}

	public AccessDeniedException(Throwable initCause) {
		super(initCause);
	}
}
