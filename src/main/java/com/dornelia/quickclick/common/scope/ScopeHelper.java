/*
 * Stores and finds named objects in a QuickClickContext scope chosen by a case-insensitive scope
 * name. Both methods share one mapping: "request" and "session" select those scopes, and any other
 * non-empty name falls through to the application scope.
 */
package com.dornelia.quickclick.common.scope;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.StringHelper;

public final class ScopeHelper {

    // Scope codes: 1 = request, 5 = session, 9 = application
    public final static void storeObject(QuickClickContext context, String scopeType, String objectName, Object obj) {
        // An empty scope type stores nothing, so the object is dropped without any error.
        if (StringHelper.isNotEmpty(scopeType)) {
            if (scopeType.equalsIgnoreCase("request")) {
                context.setAttribute(QuickClickContext.REQUEST, objectName,
                        obj);
            } else if (scopeType.equalsIgnoreCase("session")) {
                context.setAttribute(QuickClickContext.SESSION, objectName,
                        obj);
            } else {
                context.setAttribute(QuickClickContext.APPLICATION,
                        objectName, obj);
            }
        }
    }

    public final static Object findObject(QuickClickContext context, String scopeType,
            String objectName) {
        Object obj = null;
        // An empty scope type returns null without touching the context; a misspelling such as
        // "requst" reads from the application scope instead.
        if (StringHelper.isNotEmpty(scopeType)) {
            if (scopeType.equalsIgnoreCase("request")) {
                obj = context.getAttribute(QuickClickContext.REQUEST,
                        objectName);
            } else if (scopeType.equalsIgnoreCase("session")) {
                obj = context.getAttribute(QuickClickContext.SESSION,
                        objectName);
            } else {
                obj = context.getAttribute(QuickClickContext.APPLICATION,
                        objectName);
            }
        }
        return obj;
    }
}
