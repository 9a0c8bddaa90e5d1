/*
 * Contract for logging backends plugged into Log. Severity levels are ints that grow with
 * severity, from DEBUG 10000 up to FATAL 50000. ALL and OFF sit at the int extremes, so they fall
 * below and above every other level.
 */
package com.dornelia.quickclick.common.log;

public interface Logger {
	
	static final int LEVEL_ALL   = Integer.MIN_VALUE;
	static final int LEVEL_DEBUG = 10000;
	static final int LEVEL_INFO  = 20000;
	static final int LEVEL_WARN  = 30000;
	static final int LEVEL_ERROR = 40000;
	static final int LEVEL_FATAL = 50000;
	static final int LEVEL_OFF   = Integer.MAX_VALUE;
	
	void init(String loggerName) throws Exception;
	
	void fatal(Object message);

	void fatal(Throwable e);

	void fatal(Object message, Throwable e);

	void error(Object message);

	void error(Throwable e);

	void error(Object message, Throwable e);

	void warn(Object message);

	void warn(Throwable e);

	void warn(Object message, Throwable e);

	void info(Object message);
	
	void debug(Object message);

	int getLevel();
	
	void setLevel(int level);
}
