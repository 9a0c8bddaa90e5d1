/*
 * Seeds an expression variable map with the shared ExpressionUtils instance as "Util", the raw
 * context as "context", and a key lookup over it as "Context".
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

public class BaseExprInitializer implements ExprInitializer {

    public void perform(Map<String, Object> contextMap, QuickClickContext context) {
        contextMap.put("Util", ExpressionUtils.getInstance());
        contextMap.put("context", context);
        contextMap.put("Context", new QuickClickContextMap(context));
    }

}
