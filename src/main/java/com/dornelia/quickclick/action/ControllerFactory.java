package com.dornelia.quickclick.action;

import javax.servlet.http.HttpServletRequest;

/**
 * 工厂模式的接口
 * <p>
 * 根据url中包含的名称来创建controller的子类
 * </p>
 */

public interface ControllerFactory {
	
	/**
	 * 
	 * @param request
	 * @param controllerName
	 * @return
	 * @throws Throwable
	 */
	public Controller findController(HttpServletRequest request, String controllerName) throws Throwable;

	/**
	 * 
	 * @param request
	 * @param action
	 * @return
	 * @throws Throwable
	 */
	public Controller createController(HttpServletRequest request, String action) throws Throwable;
}
