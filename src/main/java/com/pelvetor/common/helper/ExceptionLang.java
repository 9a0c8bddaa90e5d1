package com.pelvetor.common.helper;

import com.dornelia.quickclick.utils.CommonRuntimeException;

/**
 * 按条件抛出提示信息
 */
public class ExceptionLang {

	/**
	 * 条件成立时抛出带提示信息的异常
	 * 
	 * @param msg 提示信息
	 * @param condition 条件
	 */
	public static void throwException(String msg, boolean condition) {
		if (condition) {
			throw new CommonRuntimeException(msg);
		}
	}
}
