/*
 * Adds servlet objects to an expression variable map when the context is HTTP-backed. The request,
 * session and servlet context each appear twice, lowercase as the raw object and capitalized as a
 * key lookup map. Other context types leave the map unchanged.
 */
package com.dornelia.quickclick.common.rtexpr.impl;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprInitializer;

import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class HttpExprInitializer implements ExprInitializer {

    public void perform(Map<String, Object> contextMap, QuickClickContext context) {
        if (!(context instanceof HttpQuickClickContext)) {
            return;
        }
        HttpQuickClickContext httpContext = (HttpQuickClickContext)context;
        final HttpServletRequest request = httpContext.getRequest();
        contextMap.put("request", request);
        contextMap.put("Request", new RequestContextMap(request));
        // getSession() creates a session when none exists, so running this initializer leaves
        // every HTTP request with a session.
        final HttpSession session = request.getSession();
        contextMap.put("session", session);
        contextMap.put("Session", new SessionContextMap(session));
        final ServletContext sc = session.getServletContext();
        contextMap.put("application", sc);
        contextMap.put("Application", new ServletContextMap(sc));
    }

}
