/*
 * Unchecked exception thrown when a level name or number matches none of the Logger level
 * constants.
 */
package com.dornelia.quickclick.common.log;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

/**
 * 日志处理的级别无法识别 <BR/>
 */
public class UnknownLogLevelException extends QuickClickRuntimeException {

	public UnknownLogLevelException() {
		super();
	}

	public UnknownLogLevelException(String message) {
		super(message);
	}
}
