package com.dornelia.quickclick.action;

/**
 * action常量
 * <p>
 * </p>
 */
public class Constants {
	
	/** jsp异常信息key */
	public static final String JSP_EXCEPTION_KEY = "javax.servlet.jsp.jspException";
	/** attribute存放的key	 */
	public static final String CURRENT_ACTION_ATTR_KEY = "com.dornelia.quickclick.action.currentAction";
	/** 提示信息key */
	public static final String ACTION_MESSAGE_KEY = "com.dornelia.quickclick.action.actionMessage";

}
