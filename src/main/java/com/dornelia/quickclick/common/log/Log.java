/*
 * Static facade that routes every logging call to one Logger implementation chosen at runtime.
 * init must run first: it loads the class named by the common.log.loggingAdapter setting by
 * reflection, instantiates it and initialises it under this class's own name. Until then the
 * shared logger field is null, so the logging methods and setLevel silently do nothing. parseLevel
 * works without init. Levels travel as the int constants defined on Logger.
 */
package com.dornelia.quickclick.common.log;

import com.dornelia.quickclick.common.Setting;

/**
 * 系统日志 <BR/>
 * <"Setting.properties"> <BR/>
 * common.log.loggingAdapter=日志适配器类名 <BR/>
 */
public final class Log {

	/**
	 * Name handed to the adapter at init. LoggingAdapter also looks up this same name directly
	 * when it reads or changes the level.
	 */
	public final static String LOGGER_NAME = Log.class.getName();

	private static Logger logger; 

	public final static void init() throws Exception {
		// The configured class needs a public no-argument constructor and must implement Logger.
		// Otherwise this line throws and init fails.
		logger = (Logger) Class.forName(Setting.getString("common.log.loggingAdapter")).newInstance();
		logger.init(LOGGER_NAME);
	}

	/**
	 * Matching ignores case: "warn" is upper-cased to "WARN" and returns Logger.LEVEL_WARN
	 * (30000). Null or any unlisted name throws UnknownLogLevelException.
	 */
	public final static int parseLevel(String level) {
		if (level == null) {
			throw new UnknownLogLevelException(level);
		}
		
		String levelName = level.toUpperCase();
		if (levelName.equals("ALL"))
			return Logger.LEVEL_ALL;

		if (levelName.equals("DEBUG"))
			return Logger.LEVEL_DEBUG;

		if (levelName.equals("INFO"))
			return Logger.LEVEL_INFO;

		if (levelName.equals("WARN"))
			return Logger.LEVEL_WARN;

		if (levelName.equals("ERROR"))
			return Logger.LEVEL_ERROR;

		if (levelName.equals("FATAL"))
			return Logger.LEVEL_FATAL;

		if (levelName.equals("OFF"))
			return Logger.LEVEL_OFF;

		throw new UnknownLogLevelException(level);
	}
	
	public final static int getLevel() {
		return logger.getLevel();
	}
	
	public final static void setLevel(int level) {
		if (logger == null) {
			return;
		}
		
		logger.setLevel(level);
	}
	
	/**
	 * 跟踪执行时信息。<BR/>
	 * 主要输出运行时日志信息(通常系统工作流程信息)。<BR/>
	 * <BR/>
	 * @param message 跟踪信息
	 */	
	public final static void debug(Object message) {
		if (logger == null) {
			return;
		}
		
		logger.debug(message);
	}

	public final static void error(Object message) {
		if (logger == null) {
			return;
		}
		
		logger.error(message);
	}

	public final static void error(Throwable e) {
		if (logger == null) {
			return;
		}
		
		logger.error(e);
	}

	public final static void error(Object message, Throwable e) {
		if (logger == null) {
			return;
		}
		
		logger.error(message, e);
	}

	public final static void fatal(Object message) {
		if (logger == null) {
			return;
		}
		
		logger.fatal(message);
	}

	public final static void fatal(Throwable e) {
		if (logger == null) {
			return;
		}
		
		logger.fatal(e);
	}

	public final static void fatal(Object message, Throwable e) {	
		if (logger == null) {
			return;
		}
		
		logger.fatal(message, e);
	}

	public final static void info(Object message) {
		if (logger == null) {
			return;
		}
		
		logger.info(message);
	}

	public final static void warn(Object message) {
		if (logger == null) {
			return;
		}
		
		logger.warn(message);
	}

	public final static void warn(Throwable e) {
		if (logger == null) {
			return;
		}
		
		logger.warn(e);
	}

	public final static void warn(Object message, Throwable e) {	
		if (logger == null) {
			return;
		}
		
		logger.warn(message, e);
	}
}
