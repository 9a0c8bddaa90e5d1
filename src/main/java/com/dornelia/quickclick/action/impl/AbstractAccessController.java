package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Provide controller to verify user.
 */

public abstract class AbstractAccessController extends Controller {
    /** 登录标识key */
    public static final String LOGIN_SESSION_KEY = AbstractAccessController.class.getName() + ".login";
    
    /**
     * Process user login
     * 
     * @param action action
     * @param request servlet request
     * @param response servlet response
     * @return true - login ok, false - login failed
     */
    public abstract boolean login(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable;
    
    /**
     * Process user logout
     * 
     * @param action action
     * @param request servlet request
     * @param response servlet response
     */
    public abstract void logout(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable;

    /**
     * Execute action.
     * 
     * @param action action
     * @param request servlet request
     * @param response servlet response
     * @return  ActionForward return forward
     */
    @Override
    public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // The base controller does nothing on a plain action call and always answers with the
        // "success" forward.
        return action.findForward("success");
    }
    
    /**
     * Process user login and record it. If login failed return failure forward,
     * default forward name is "failure".
     * 
     * @param action action
     * @param request servlet request
     * @param response servlet response
     * @return ActionForward return forward
     */
    public ActionForward doLogin(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // Subclasses decide the outcome. An exception thrown by login propagates, and the session
        // flag is left untouched.
        if (login(action, request, response)) {
            //Logon successful record login in session
            request.getSession().setAttribute("com.dornelia.quickclick.security.AccessChecker.login", Boolean.TRUE);
            return action.findForward("success");
        } else {
            // A false result never touches the session, so a flag set by an earlier login stays in
            // place.
            return action.findForward("failure");
        }
    }
    
    /**
     * Process user logout.
     * 
     * @param action action
     * @param request servlet request
     * @param response servlet response
     * @return ActionForward return forward
     */
    public ActionForward doLogout(Action action, HttpServletRequest request, HttpServletResponse response) throws Throwable {
        // logout runs before the flag is cleared. If it throws, the session still carries the
        // login flag.
        logout(action, request, response);
        // This is the same literal key that doLogin sets.
        request.getSession().removeAttribute("com.dornelia.quickclick.security.AccessChecker.login");
        return action.findForward("success");
    }
}
