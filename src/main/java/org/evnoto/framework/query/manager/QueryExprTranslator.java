/*
 * Only stores a raw Map given through setVarMap and returns it unchanged.
 */
package org.evnoto.framework.query.manager;

import java.util.Map;

public class QueryExprTranslator {
	private Map varMap;
	
	public Map getVarMap() {
		return varMap;
	}

	public void setVarMap(Map varMap) {
		this.varMap = varMap;
	}
	
}
