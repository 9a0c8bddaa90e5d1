/*
 * Contract for an action that handles one request. init supplies its configuration and the
 * request, and the other methods reach its name, controller, previous action, forwards, exception
 * mappings and messages.
 */
package com.dornelia.quickclick.action;

import com.dornelia.quickclick.action.mapping.ActionConfig;
import com.dornelia.quickclick.action.mapping.ActionException;
import com.dornelia.quickclick.action.mapping.ActionForward;

import java.io.Serializable;

import javax.servlet.ServletRequest;

/**
 * 动作操作的基类
 */

public interface Action extends Serializable{

	/**
	 * Controller calls this right after ActionFactory.createAction and before dispatching.
	 */
	public void init(ActionConfig config, ServletRequest request);

	public String getName();

	public ActionConfig getConfig();

	public Controller getController();

	public Action getPrevAction();

	public ActionForward findForward(String name);

	public ActionForward findDefaultForward();


	public ActionException findException(Throwable throwable);


	public ActionForward newForward(String name);


	public ActionForward newForward(String name, boolean isRedirect);

	public void addMessage(String message);

}
