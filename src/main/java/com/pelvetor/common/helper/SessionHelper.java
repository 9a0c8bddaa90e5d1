/*
 * Reads and writes session-scope attributes of the current QuickClickContext. The static pair
 * works on raw keys. The instance getters read the logged-in Account stored under LOGIN_USER, and
 * some fall back to plain session values when no account is present. The getters handle missing
 * data differently: some return null, some return "", and getUserID throws.
 */
package com.pelvetor.common.helper;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.utils.CommonRuntimeException;

import org.evnoto.framework.security.Account;

/**
 * 读取当前登录用户的会话信息。
 * 
 * 登录时 LoginService.login 把账号(Account)存入会话(范围 5)的 "mxsaas.security.loginUser"，
 * 同时存入 "LoginedUserGuid" 与 "LoginedTrueName"。本类的取值方法都读取这个账号。
 */
public class SessionHelper {

	/** 会话范围 */
	private static final int SESSION_SCOPE = QuickClickContext.SESSION;

	/** 登录账号在会话中的键 */
	public static final String LOGIN_USER = "mxsaas.security.loginUser";

	/**
	 * 取会话中的值，没有时返回 ""
	 */
	public static Object getValue(String key) {
		Object value = QuickClickContext.getContext().getAttribute(SESSION_SCOPE, key);
		// The "" default lets callers call toString on the result without a null check, as
		// getUserGUID and getTrueName do.
		return value == null ? "" : value;
	}

	/**
	 * 向会话中存值
	 */
	public static void setValue(String key, Object value) {
		QuickClickContext.getContext().setAttribute(SESSION_SCOPE, key, value);
	}

	/**
	 * 当前登录账号，未登录时返回 null
	 */
	public Account getAccount() {
		Object account = QuickClickContext.getContext().getAttribute(SESSION_SCOPE, LOGIN_USER);
		// A missing value and a value of another type both give null.
		return account instanceof Account ? (Account) account : null;
	}

	/**
	 * 账号属性，未登录或没有该属性时返回 null
	 */
	private String getAttribute(String name) {
		Account account = getAccount();
		if (account == null) {
			return null;
		}
		Object value = account.getAttribute(name);
		return value == null ? null : value.toString();
	}

	/**
	 * 当前打开的客户GUID，未登录时返回 null
	 */
	public String getOpenedClientGuid() {
		Account account = getAccount();
		return account == null ? null : account.getOpenedClientGuid();
	}

	/**
	 * 用户GUID
	 */
	public String getUserGUID() {
		String guid = getAttribute("strGUID");
		// The fallback applies both when nobody is logged in and when the account has no strGUID.
		// If the session value is absent too, the result is "".
		if (guid == null) {
			guid = getValue("LoginedUserGuid").toString();
		}
		return guid;
	}

	/**
	 * 用户真实姓名
	 */
	public String getTrueName() {
		Account account = getAccount();
		return account == null ? getValue("LoginedTrueName").toString() : account.getName();
	}

	/**
	 * 用户ID，未登录时抛出异常
	 */
	public int getUserID() {
		Account account = getAccount();
		if (account == null) {
			throw new CommonRuntimeException("用户未登录或登录已超时，请重新登录！");
		}
		// A non-numeric account id throws NumberFormatException here.
		return Integer.parseInt(account.getId());
	}

	/**
	 * 用户类型，没有时返回 ""
	 */
	public String getUserType() {
		return toValid(getAttribute("userType"));
	}

	/**
	 * 角色ID，多个以逗号分隔
	 */
	public String getRoleID() {
		// Unlike getUserType and getCorpID, this getter and the three below return null, not "",
		// when the value is absent.
		return getAttribute("roleID");
	}

	/**
	 * 所在公司ID，没有时返回 ""
	 */
	public String getCorpID() {
		return toValid(getAttribute("corpID"));
	}

	public String getCorpName() {
		return getAttribute("corpName");
	}

	public String getDeptName() {
		return getAttribute("deptName");
	}

	public String getLoginName() {
		return getAttribute("loginName");
	}

	/**
	 * 登录时间(java.util.Date)
	 */
	public Object getLoginTime() {
		Account account = getAccount();
		// The value is returned as stored, without the toString conversion that getAttribute
		// applies.
		return account == null ? null : account.getAttribute("loginTime");
	}

	private static String toValid(String value) {
		return value == null ? "" : value;
	}
}
