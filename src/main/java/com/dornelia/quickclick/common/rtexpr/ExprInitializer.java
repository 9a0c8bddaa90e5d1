/*
 * Contract for the classes named in rtexpr.xml, each of which puts variables into the JEXL map for
 * a QuickClickContext.
 */
package com.dornelia.quickclick.common.rtexpr;

import com.dornelia.quickclick.common.QuickClickContext;

import java.util.Map;

public interface ExprInitializer {
	void perform(Map<String, Object> tempMap, QuickClickContext context);
}
