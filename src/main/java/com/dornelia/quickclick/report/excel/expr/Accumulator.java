/*
 * Keeps running totals under string keys, with a null key standing for the "$default" total. Each
 * add applies the value to every stored key at once. A key that is reset part way through
 * therefore counts only what was added after its reset.
 */
package com.dornelia.quickclick.report.excel.expr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Accumulator {

	private Map values = new HashMap();

	public Accumulator() {
		values.put("$default",new Double(0));
	}
	
	public void add(double value) {
		Iterator ite = values.entrySet().iterator();
		while (ite.hasNext()) {
			Map.Entry me = (Map.Entry) ite.next();
			Double obj = (Double) me.getValue();
			if (obj != null) {
				me.setValue(new Double(obj.doubleValue() + value));
			} else {
				me.setValue(new Double(value));
			}
		}
	}

	public double getValue() {
		return getValue(null);
	}

	public double getValue(String key) {
		if (key == null) {
			key = "$default";
		}
		Object obj = values.get(key);
		// A key never seen before is seeded with the current default total and stored, so later
		// adds build on it; e.g. with default at 5, reading "g" gives 5 and stores it.
		if (obj == null && !"$default".equals(key)) {
			obj = values.get("$default");
			if (obj != null) {
				values.put(key, obj);
			}
		}
		if (obj == null) {
			return 0;
		}
		return ((Number) obj).doubleValue();
	}

	public void reset() {
		reset(null);
	}
	
	public void reset(String key) {
		if( key == null ) {
			key = "$default";
		}
		values.put(key, new Double(0));
	}
}
