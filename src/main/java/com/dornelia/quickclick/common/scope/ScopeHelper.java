package com.dornelia.quickclick.common.scope;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;

public final class ScopeHelper {

    // Scope codes: 1 = request, 5 = session, 9 = application
    public final static void storeObject(QuickClickContext context, String scopeType, String objectName, Object obj) {
        // A null or empty scopeType stores nothing. Any value other than request or session,
        // compared ignoring case, goes to scope 9.
        if (StringHelper.isNotEmpty(scopeType)) {
            if (scopeType.equalsIgnoreCase("request")) {
                context.setAttribute(1, objectName,
                        obj);
            } else if (scopeType.equalsIgnoreCase("session")) {
                context.setAttribute(5, objectName,
                        obj);
            } else {
                context.setAttribute(9,
                        objectName, obj);
            }
        }
    }

    public final static Object findObject(QuickClickContext context, String scopeType,
            String objectName) {
        Object obj = null;
        // Follows the same scope rules as storeObject. An empty scopeType returns null without
        // touching the context.
        if (StringHelper.isNotEmpty(scopeType)) {
            if (scopeType.equalsIgnoreCase("request")) {
                obj = context.getAttribute(1,
                        objectName);
            } else if (scopeType.equalsIgnoreCase("session")) {
                obj = context.getAttribute(5,
                        objectName);
            } else {
                obj = context.getAttribute(9,
                        objectName);
            }
        }
        return obj;
    }
}
