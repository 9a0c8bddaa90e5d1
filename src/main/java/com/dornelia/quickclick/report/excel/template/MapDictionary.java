/*
 * Translates a value by looking up its string form in a map.
 */
package com.dornelia.quickclick.report.excel.template;

import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.Map;

public class MapDictionary implements Dictionary {

	private Map map;

	public MapDictionary(Map map) {
		this.map = map;
	}

	/**
	 * Map keys must match the VariantHelper.parseString form of the value; an unmapped value gives
	 * null.
	 */
	public Object translate(Object value) {
		return map.get(VariantHelper.parseString(value));
	}

	public Map getMap() {
		return map;
	}
}
