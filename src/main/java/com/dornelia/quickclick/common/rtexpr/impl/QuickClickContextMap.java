/*
 * Lets expressions look up QuickClickContext values by key.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import com.dornelia.quickclick.common.QuickClickContext;

public class QuickClickContextMap extends AbstractContextMap {

    private QuickClickContext context;

    public QuickClickContextMap(QuickClickContext context) {
        this.context = context;
    }

    /**
     * Any key is stringified, null becoming "null"; a non-null parameter wins, otherwise the
     * same-named attribute is returned.
     */
    public Object get(Object key) {
        String k = String.valueOf(key);
        Object obj = context.getParameter(k);
        if (obj == null) {
            obj = context.getAttribute(k);
        }
        return obj;
    }

}
