/*
 * Puts a JavaScriptExprUtils bound to the current QuickClickContext into the given map under the
 * key "Script".
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

public class JavaScriptExprInitializer implements ExprInitializer
{
    public void perform(Map map, QuickClickContext quickClickContext)
    {
        map.put("Script", new JavaScriptExprUtils(quickClickContext));
    }
}
