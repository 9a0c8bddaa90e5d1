/*
 * Looks up request values by key for expressions, holding the request only through a weak
 * reference.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import com.dornelia.quickclick.utils.http.RequestHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import javax.servlet.http.HttpServletRequest;

public class RequestContextMap extends AbstractContextMap {

    private Reference reference;
    
    public RequestContextMap(HttpServletRequest request) {
        reference = new WeakReference(request);
    }

    private HttpServletRequest getServletRequest() {
        HttpServletRequest request = null;
        if (reference != null) {
            request = (HttpServletRequest)reference.get();
        }
        return request;
    }
    
    /**
     * Attributes come first; a null attribute falls back to RequestHelper.getString on the same
     * request. Keys must be Strings, or the cast throws ClassCastException.
     */
    public Object get(Object key) {
        HttpServletRequest request = getServletRequest();
        Object obj = request.getAttribute((String)key);
        if (obj == null) {
            obj = new RequestHelper(request).getString((String)key);
        }
        return obj;
    }

}
