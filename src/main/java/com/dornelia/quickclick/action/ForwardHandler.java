package com.dornelia.quickclick.action;

import com.dornelia.quickclick.action.mapping.ActionForward;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 前端页面处理
 * <p>
 * </p>
 */
public interface ForwardHandler {

	/**
	 * 处理业务结束后的页面显示
	 * @param forward
	 * @param request
	 * @param response
	 * @throws Throwable
	 */
	public void processForward(ActionForward forward,  HttpServletRequest request, HttpServletResponse response) throws Throwable;
}
