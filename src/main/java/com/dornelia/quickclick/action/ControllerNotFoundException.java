/*
 * Exception for a controller name that could not be resolved; its message quotes the name that was
 * asked for.
 */
package com.dornelia.quickclick.action;

import com.dornelia.quickclick.utils.QuickClickException;

public class ControllerNotFoundException extends QuickClickException {
	/**
	 * 构造函数
	 */
	public ControllerNotFoundException() {
		super();
	}
	
	/**
	 * 构造函数
	 * 
	 * @param controllerName
	 */
	public ControllerNotFoundException(String controllerName) {
		super("Can not find a controller named \"" +
				controllerName +
				"\"!");
	}

}
