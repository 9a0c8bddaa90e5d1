/*
 * Access-denied exception for a missing or expired login; the no-argument constructor supplies a
 * default message.
 */
package com.dornelia.quickclick.security;

public class UserNotLoggedInException extends AccessDeniedException {

	public UserNotLoggedInException() {
		super("User not logged in or Session expired!");
	}

	public UserNotLoggedInException(String message) {
		super(message);
	}

	public UserNotLoggedInException(Throwable initCause) {
		super(initCause);
	}
}
