/*
 * Contract for handling named DataSets plus a parameters object, returning any result.
 */
package org.evnoto.view;

import java.util.Map;

/**
 * DataSet解析器
 * 
 */
public interface DataResolver {
	public Object execute(Map dataSets, Object parameters) throws Exception;
}
