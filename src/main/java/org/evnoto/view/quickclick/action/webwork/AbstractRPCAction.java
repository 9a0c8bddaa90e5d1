/*
 * WebWork action base whose execute runs the subclass's handleRPC on the current servlet request.
 * It returns the result name "no-forward", so the result mapped to that name finishes the request.
 */
package org.evnoto.view.quickclick.action.webwork;

import com.opensymphony.webwork.ServletActionContext;
import com.opensymphony.xwork.Action;

import javax.servlet.http.HttpServletRequest;

public abstract class AbstractRPCAction implements Action {
    protected HttpServletRequest getRequest() {
        return ServletActionContext.getRequest();
    }

    public String execute() throws Exception {
        handleRPC();
        return "no-forward";
    }

    protected abstract void handleRPC() throws Exception;
}
