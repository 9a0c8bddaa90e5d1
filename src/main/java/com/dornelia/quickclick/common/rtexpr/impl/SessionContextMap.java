/*
 * Lets expressions read HTTP session attributes by key; missing names give null, and non-String
 * keys fail the cast.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import javax.servlet.http.HttpSession;

public class SessionContextMap extends AbstractContextMap {

    private HttpSession httpSession;
    
    public SessionContextMap(HttpSession httpSession) {
        this.httpSession = httpSession;
    }
 
    public Object get(Object key) {
        return httpSession.getAttribute((String)key);
    }

}
