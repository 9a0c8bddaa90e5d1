/*
 * Creates the Action that a Controller dispatches to, once per handled request.
 */
package com.dornelia.quickclick.action;

/**
 * 工厂模式用来创建action对象
 */

public interface ActionFactory {

	public Action createAction(Controller controller);
}
