/*
 * Base DataResolver whose execute ignores both arguments and returns null unless a subclass
 * overrides it.
 */
package org.evnoto.view.impl;

import java.util.Map;

import org.evnoto.view.DataResolver;

/**
 * DataSet解析器默认实现
 * 
 */
public abstract class AbstractDataResolver implements DataResolver {

	public Object execute(Map dataSets, Object parameters) throws Exception {
		return null;
	}

}
