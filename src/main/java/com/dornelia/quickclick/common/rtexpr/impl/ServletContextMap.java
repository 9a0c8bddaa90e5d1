/*
 * Lets expressions read servlet context attributes by key; absent names yield null, and keys must
 * be Strings.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import javax.servlet.ServletContext;

public class ServletContextMap extends AbstractContextMap {

    private ServletContext context;

    public ServletContextMap(ServletContext context) {
        this.context = context;
    }

    public Object get(Object key) {
        return context.getAttribute((String) key);
    }

}
