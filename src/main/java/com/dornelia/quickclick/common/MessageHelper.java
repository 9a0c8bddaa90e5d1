/*
 * Collects message lists per action name, stored as request attributes, with matching overloads
 * for a servlet request and for a QuickClickContext. Adding creates the list on first use and
 * appends to it. getMessage returns only the first message, or an empty string when there is none.
 * getMessages returns the stored list, or a new empty list that is not stored.
 */
package com.dornelia.quickclick.common;

import com.dornelia.quickclick.action.Constants;
import com.dornelia.quickclick.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;

public final class MessageHelper {

    /**
     * Null or empty names map to the "$DEFAULT" key. Other names are appended directly, so "save"
     * gives "com.dornelia.quickclick.action.actionMessagesave".
     */
    private static String getParamString(String actionName) {
        if (StringHelper.isEmpty(actionName)) 
                return "com.dornelia.quickclick.action.actionMessage$DEFAULT";
        return new StringBuilder().append(Constants.ACTION_MESSAGE_KEY).append(actionName).toString();
    }

    public final static void addMessage(ServletRequest request, String msg) {
        addMessage(request, null, msg);
    }

    public final static void addMessage(ServletRequest request, String actionName, String msg) {
        String key = getParamString(actionName);
        // The list is stored once and then changed in place, so later adds need no further
        // setAttribute.
        List msgs = (List) request.getAttribute(key);
        if (msgs == null) {
            msgs = new ArrayList();
            request.setAttribute(key, msgs);
        }
        // Messages keep the order they were added in, and duplicates are kept.
        msgs.add(msg);
    }

    public final static String getMessage(ServletRequest request) {
        return getMessage(request, null);
    }

    public final static String getMessage(ServletRequest request, String actionName) {
        String key = getParamString(actionName);
        List msgs = (List) request.getAttribute(key);
        if (msgs == null || msgs.size() == 0)
            return "";
        // Only the first message is returned, even when more were added.
        return (String) msgs.get(0);
    }

    public final static List getMessages(ServletRequest request){
        return getMessages(request, null);
    }
    
    public final static List getMessages(ServletRequest request, String actionName) {
        String key = getParamString(actionName);
        List msgs = (List) request.getAttribute(key);
        if (msgs == null) {
            // This empty list is not stored, so adding to it does not reach the request.
            msgs = new ArrayList();
        }
        return msgs;
    }

    public final static void addMessage(QuickClickContext context, String msg) {
        addMessage(context, null, msg);
    }

    public final static void addMessage(QuickClickContext context, String actionName, String msg) {
        String key = getParamString(actionName);
        // With the contexts shown, this lookup searches request, view, session, then application
        // scope. A list found in any of those scopes is appended to in place instead of a new
        // request list being made.
        List msgs = (List) context.getAttribute(key);
        if (msgs == null) {
            msgs = new ArrayList();
            // New lists always go into request scope.
            context.setAttribute(QuickClickContext.REQUEST, key, msgs);
        }
        msgs.add(msg);
    }
    
    public final static String getMessage(QuickClickContext context) {
        return getMessage(context, null);
    }
    
    public final static String getMessage(QuickClickContext context, String actionName) {
        String key = getParamString(actionName);
        // Uses the same multi-scope lookup as addMessage, so it reads a list stored in any scope.
        List msgs = (List) context.getAttribute(key);
        if (msgs == null || msgs.size() == 0)
            return "";
        return (String)msgs.get(0);
    }
    
    public final static List getMessages(QuickClickContext context) {
        return getMessages(context, null);
    }
    
    public final static List getMessages(QuickClickContext context, String actionName) {
        String key = getParamString(actionName);
        List msgs = (List) context.getAttribute(key);
        if (msgs == null) {
            // This empty list is not stored in the context.
            msgs = new ArrayList();
        }
        return msgs;
    }
}
