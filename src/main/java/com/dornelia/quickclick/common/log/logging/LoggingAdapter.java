/*
 * Logger implementation backed by log4j 1.x. init binds a log4j logger by name. When a
 * quickclick-log4j.xml file is found, init applies it through DOMConfigurator. The message methods
 * forward their arguments to log4j unchanged. Level reads and writes translate between the Logger
 * int constants and log4j Level objects on the logger named Log.LOGGER_NAME.
 */
package com.dornelia.quickclick.common.log.logging;

import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.common.log.Logger;
import com.dornelia.quickclick.common.log.UnknownLogLevelException;

import java.io.FileNotFoundException;
import java.net.URL;

import org.apache.log4j.Level;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * log4j日志适配器
 */
public class LoggingAdapter implements Logger {

	private org.apache.log4j.Logger logger;

	public void init(String loggerName) throws Exception{
		// Bound before the config lookup, so the logger is still usable with log4j defaults when
		// the file is absent and the catch below swallows that.
		logger = org.apache.log4j.Logger.getLogger(loggerName);
		try {
			// Set before configure runs, so the XML file can refer to the max file size setting as
			// a system property.
			System.setProperty("quickclick.log.max_file_size", Setting.getString("common.log.maxFileSize"));
			FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
			fileLoader.setFile("quickclick-log4j.xml");
			URL url = fileLoader.getURL();
			DOMConfigurator.configure(url);
			logger = org.apache.log4j.Logger.getLogger(loggerName);
		} catch (FileNotFoundException e) {
			// 没有配置文件时使用默认配置
		}
	}
	
	public  void fatal(Object message) {	
		logger.fatal(message);
	}
	
	public  void fatal(Throwable e) {	
		// Throwable-only overloads pass a null message together with the throwable, because log4j
		// records a stack trace only through the two-argument form.
		logger.fatal(null, e);
	}
	
	public  void fatal(Object message, Throwable e) {	
		logger.fatal(message, e);
	}
	
	public  void error(Object message) {	
		logger.error(message);
	}
	
	public  void error(Throwable e) {	
		logger.error(null, e);
	}
	
	public  void error(Object message, Throwable e) {	
		logger.error(message, e);
	}
	
	public  void warn(Object message) {	
		logger.warn(message);
	}
	
	public  void warn(Throwable e) {
		logger.warn(null, e);
	}
	
	public  void warn(Object message, Throwable e) {	
		logger.warn(message, e);
	}
	
	public  void info(Object message) {	
		logger.info(message);
	}

	public  void debug(Object message) {	
		logger.debug(message);
	}
	
	public int getLevel() {
		// Reads the level of the logger named Log.LOGGER_NAME, not the bound field. log4j returns
		// null when no level was set explicitly on that logger, and null falls through to
		// LEVEL_INFO.
		Level level = org.apache.log4j.Logger.getLogger(Log.LOGGER_NAME).getLevel();
		
		if (Level.OFF.equals(level))
			return Logger.LEVEL_OFF;

		if (Level.FATAL.equals(level))
			return Logger.LEVEL_FATAL;

		if (Level.ERROR.equals(level))
			return Logger.LEVEL_ERROR;

		if (Level.WARN.equals(level))
			return Logger.LEVEL_WARN;

		if (Level.INFO.equals(level))
			return Logger.LEVEL_INFO;
			
		if (Level.DEBUG.equals(level))
			return Logger.LEVEL_DEBUG;

		if (Level.ALL.equals(level))
			return Logger.LEVEL_ALL;
		
		return Logger.LEVEL_INFO;
	}

	public void setLevel(int level) {
		org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(Log.LOGGER_NAME);

		// Only the seven exact constants are accepted. Any other int, e.g. 25000, throws
		// UnknownLogLevelException rather than rounding to a nearby level.
		switch (level) {
			case LEVEL_OFF :
				log.setLevel(Level.OFF);
				break;

			case LEVEL_FATAL :
				log.setLevel(Level.FATAL);
				break;

			case LEVEL_ERROR :
				log.setLevel(Level.ERROR);
				break;

			case LEVEL_WARN :
				log.setLevel(Level.WARN);
				break;

			case LEVEL_INFO :
				log.setLevel(Level.INFO);
				break;

			case LEVEL_DEBUG :
				log.setLevel(Level.DEBUG);
				break;
				
			case LEVEL_ALL :
				log.setLevel(Level.ALL);
				break;

			default :
				throw new UnknownLogLevelException();
		}
	}	
}
