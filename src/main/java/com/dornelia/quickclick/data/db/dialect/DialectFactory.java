/*
 * Hands out one Dialect per class name. It creates each by reflection on first request and caches
 * it in a map shared by every caller. A null or empty name resolves to DefaultDialect.
 */
package com.dornelia.quickclick.data.db.dialect;

import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.QuickClickRuntimeException;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 方言工厂: one shared Dialect per class name; an empty name gives the DefaultDialect (the
 * SQL Server dialect).
 */
public class DialectFactory {

	private static DialectFactory instance = new DialectFactory();

	private Map dialects = new HashMap();

	public static DialectFactory getInstance() {
		return instance;
	}

	/**
	 * Synchronized so that two first requests for the same name cannot both create and store an
	 * instance. If creation fails, a QuickClickRuntimeException is thrown and nothing is cached,
	 * so a later call tries again.
	 */
	public synchronized Dialect getDialect(String className) {
		if (StringHelper.isEmpty(className)) {
			className = DefaultDialect.class.getName();
		}
		Dialect dialect = (Dialect) dialects.get(className);
		if (dialect == null) {
			try {
				dialect = (Dialect) ClassHelper.newInstance(className);
			} catch (Exception ex) {
				throw new QuickClickRuntimeException(ex);
			}
			dialects.put(className, dialect);
		}
		return dialect;
	}
}
