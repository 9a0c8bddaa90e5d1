/*
 * Exception for an action name that cannot be handled; its message quotes the name, as in Action
 * not supported "save"!.
 */
package com.dornelia.quickclick.action;

import com.dornelia.quickclick.utils.QuickClickException;

/**
 * 不支持的动作异常
 * <p>
 * </p>
 */

public class ActionNotSuppertedException extends QuickClickException{
	/**
	 * 构造函数
	 */
	public ActionNotSuppertedException() {
		super();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param actionName
	 */
	public ActionNotSuppertedException(String actionName) {
		super("Action not supported \"" +
				actionName +
				"\"!");
	}

}
