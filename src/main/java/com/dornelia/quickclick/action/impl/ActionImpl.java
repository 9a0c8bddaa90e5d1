package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.Constants;
import com.dornelia.quickclick.action.Controller;
import com.dornelia.quickclick.action.mapping.ActionConfig;
import com.dornelia.quickclick.action.mapping.ActionException;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.MessageHelper;

import javax.servlet.ServletRequest;

/**
 * Default Action Implement.
 * Action include name - name, controller - Controller, action config - ActionConfig
 * All action belong to specified controller. 
 */

public class ActionImpl implements Action {

    //Action config reference
    private ActionConfig actionConfig;

    /**
     * The request is kept so that addMessage can attach messages to it. It is null until init is
     * called.
     */
    private ServletRequest servletRequest;

    //Action name
    private String name;

    //Controller instance
    private Controller controller;

    /**
     * This is the action that ran before this one in the same request, or null if this is the
     * first.
     */
    private Action action;

    /**
     * init action with actionConfig
     * 
     * @param actionConfig Action configutation
     * 
     * @param request Servlet request
     */
    public void init(ActionConfig actionConfig, ServletRequest request) {
        // init must run before any lookup method. Those methods read actionConfig without a null
        // check.
        this.actionConfig = actionConfig;
        this.servletRequest = request;
        this.name = actionConfig.getName();

        //通过request，可以拿到上一个动作的操作信息
        this.action = (Action) request.getAttribute(Constants.CURRENT_ACTION_ATTR_KEY);
        // Registering this action lets a later action in the same request chain find it as its
        // predecessor.
        request.setAttribute(Constants.CURRENT_ACTION_ATTR_KEY, this);
    }

    /**
     * @return String action name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @return ActionConfig  action configuration
     */
    public ActionConfig getConfig() {
        return actionConfig;
    }

    /**
     * set controller instance
     * 
     * @param controller controller instance
     */
    final void setController(Controller controller) {
        this.controller = controller;
    }

    /**
     * @return Controller controller instance
     */
    public Controller getController() {
        return this.controller;
    }

    /**
     * get previous action
     * 
     * @return Action previous action
     */
    public Action getPrevAction() {
        return action;
    }

    /**
     * find Forward instance given a forward name
     * 
     * @param name forward name
     * @return ActionForward
     */
    public ActionForward findForward(String name) {
        return actionConfig.findForward(name);
    }

    /**
     * find default forward of this action
     * 
     * @return ActionForward forward,return null if no default forward
     */
    public ActionForward findDefaultForward() {
        return actionConfig.findDefaultForward();
    }

    /**
     * find ActionException given a Throwable exception
     * 
     * @param throwable exception
     * @return ActionException exception,return null if no catch exception
     */
    public ActionException findException(Throwable throwable) {
        return actionConfig.findException(throwable);
    }

    /**
     * create a action forward given a path
     * 
     * @param path ActionForward path
     * @return ActionForward make new forward
     */
    public ActionForward newForward(String path) {
        // The temporary forward comes from the unit of the config's controller, not from the
        // controller field set by the factory.
        return actionConfig.getController().getUnit().createTempForward(path);
    }

    /**
     * create a action forward given a path
     * 
     * @param path ActionForward path
     * @param redirect redirect flag
     * @return ActionForward make new forward
     */
    public ActionForward newForward(String path, boolean redirect) {
        ActionForward forward = actionConfig.getController().getUnit().createTempForward(path);
        // The redirect flag is set on the fresh temporary forward only, so forwards held by the
        // mapping are not changed.
        forward.setRedirect(redirect);
        return forward;
    }

    public void addMessage(String messageKey) {
        // This needs init to have run first, because it uses the request stored there.
        MessageHelper.addMessage(this.servletRequest, messageKey);
    }

}
