/*
 * Registers one shared SecurityExprHandler under "security" in the expression map; the handler has
 * no fields, so a single static instance serves every call.
 */
package org.evnoto.framework.quickclick;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

public class SecurityExprInitializer implements ExprInitializer {
	private static SecurityExprHandler securityExprHandler = new SecurityExprHandler();

	public void perform(Map map, QuickClickContext context) {
		map.put("security", securityExprHandler);
	}
}
