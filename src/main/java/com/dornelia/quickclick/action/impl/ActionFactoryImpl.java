package com.dornelia.quickclick.action.impl;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.ActionFactory;
import com.dornelia.quickclick.action.Controller;

/**
 * Default ActionFactory Implement.
 * This class create Action given an Controller instance.
 */

public class ActionFactoryImpl implements ActionFactory {

    /**
     * Create an action given an Controller instance.
     * 
     * @param controller controller 
     * @return Action created action
     */
    public Action createAction(Controller controller) {
        // The new action has only its controller set. Config, name and request arrive later
        // through init, and findForward and the other lookups depend on them.
        ActionImpl action = new ActionImpl();
        action.setController(controller);
        return action;
    }
}
