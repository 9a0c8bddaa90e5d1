package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.collection.ObjectCollection;

import javax.servlet.ServletException;
import javax.servlet.jsp.JspException;

/**
 * The helper class to get the <code>ActionException</code> from a 
 * <code>ObjectCollection</code>.
 * 
 */
final class MappingActionException {
    
    /**
     * Get an <code>ActionException</code> by using a specified 
     * <code>Throwable</code> from a specified exception collection.
     * @param throwables exception collection.
     * @param cause a specified <code>Throwable</code> object. 
     * @return <code>ActionException</code> found.
     */
    public static final ActionException getActionException(
        ObjectCollection throwables, Throwable cause) {
        // JSP and servlet wrappers are unwrapped one level each, JspException first, so a
        // JspException wrapping a ServletException is unwrapped twice.
        if (cause instanceof JspException) {
            cause = ((JspException) cause).getCause(); 
        }
        if (cause instanceof ServletException) {
            cause = ((ServletException) cause).getRootCause();
        }
        int count = throwables.size();
        // The first entry in index order whose class accepts the cause wins. A null cause matches
        // nothing, because isInstance(null) is false.
        for (int i = 0; i < count; i++) {
            ActionException act = (ActionException)throwables.get(i);
            Class clazz = act.getTypeClass();
            if ((clazz != null) && clazz.isInstance(cause)) {
                return act;
            }
        }
        
        return null;
    }
}
