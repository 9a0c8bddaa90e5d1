/*
 * Resolves a controller by name through one ControllerFactory, whose class is named by the
 * action.controllerFactory setting.
 */
package com.dornelia.quickclick.action;

import com.dornelia.quickclick.common.Setting;

import javax.servlet.http.HttpServletRequest;

/**
 * 处理action的管理类
 * <p>
 * 根据url中得到的处理类名称来创建controller的子类
 * </p>
 */

public class ControllerManager {
	private static ControllerFactory controllerFactory;
	/**
	 * 单例模式创建controller工厂实例
	 *
	 * @return
	 * @throws Throwable
	 */
	public static synchronized ControllerFactory getControllerFactory()	throws Throwable {
		// Because the method is synchronized, concurrent first calls create only one factory.
		if (controllerFactory == null) {
			controllerFactory = (ControllerFactory) Class.forName(Setting.getString("action.controllerFactory")).newInstance();
		}
		return controllerFactory;
	}

	/**
	 * 加载处理类
	 *
	 * @param request
	 * @param controllerName
	 * @return  具体的处理类
	 * @throws Throwable
	 */
	public static Controller getController(HttpServletRequest request,String controllerName) throws Throwable {
		// Each call goes through createController, so whether a controller is reused is up to the
		// factory.
		return getControllerFactory().createController(request,	controllerName);
	}
}
