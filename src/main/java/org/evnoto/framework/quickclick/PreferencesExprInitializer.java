/*
 * Puts a new PreferencesExprContextMap under the name "preferences" in the expression map on each
 * call, so expressions can read preferences by key.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

public class PreferencesExprInitializer  implements ExprInitializer {
	public void perform(Map map, QuickClickContext context) {
		 PreferencesExprContextMap contextMap = new PreferencesExprContextMap();
		 map.put("preferences", contextMap);
	}

}
