/*
 * Looks up users by login name, resets SMS-issued passwords, and checks whether a password is
 * still within its validity window. It also logs users in. Validity is measured from the latest
 * SMS send time for the login name. login runs that check and then compares MD5 encodings, stamps
 * the login time, builds an Account with department, corporation and role attributes, and replaces
 * the session contents with it.
 */
package com.pelvetor.common.systemadmin.biz;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.MD5;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.dao.hibernate.SsUserDAOImpl;
import com.pelvetor.common.systemadmin.model.SsCorpInfo;
import com.pelvetor.common.systemadmin.model.SsDeptInfo;
import com.pelvetor.common.systemadmin.model.SsRole;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.evnoto.framework.security.Account;
import org.evnoto.security.util.SecurityAuthenticator;
import org.evnoto.utils.SpringUtils;

public class LoginService {

	SsUserDAOImpl ssUserDAO;

	public SsUserDAOImpl getSsUserDAO() {
		return ssUserDAO;
	}

	public void setSsUserDAO(SsUserDAOImpl ssUserDAO) {
		this.ssUserDAO = ssUserDAO;
	}

	/**
	 * Returns true when at least one user has this login name.
	 */
	public boolean verifyUserName(String loginName) {
		List<SsUser> ssUsers = ssUserDAO.findByLoginName(loginName);
		if (ssUsers.size() <= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Only the first match is returned, and null is returned when none exists.
	 */
	public SsUser getSsUserInfo(String loginName) {
		List<SsUser> ssUsers = ssUserDAO.findByLoginName(loginName);
		SsUser ssUser = null;

		if (ssUsers.size() > 0) {
			return ssUsers.get(0);
		}
		return null;
	}

	/**
	 * The map needs UserName, Random, and LimitedType as an Integer, which is unboxed. Unknown
	 * names change nothing, yet the method still returns true.
	 */
	public boolean saveSsUserInfo(Map map) throws Exception {
		String userName = (String) map.get("UserName");
		int limitedType = (Integer) map.get("LimitedType");
		String random = (String) map.get("Random");

		List<SsUser> ssUsers = ssUserDAO.findByLoginName(userName);
		SsUser ssUser = null;

		if (ssUsers.size() > 0) {
			// 用户名存在
			ssUser = ssUsers.get(0);

			ssUser.setLoginName(userName);
			ssUser.setLimitedType(limitedType);
			// Clearing the login time lets a type 1 password pass checkUserLogin, which requires
			// an empty login time.
			ssUser.setLoginDateTime(null); // 清除登录时间
			String MDPassword = MD5.encode32(random);
			ssUser.setPassword(MDPassword);
			ssUserDAO.save(ssUser);
			// 权限管理中同一帐号的用户以同一口令登录, 短信口令一并设为其口令
			SecurityAuthenticator.setPassword(userName, MDPassword);

		}

		return true;
	}

	/**
	 * Returns an empty string when the password is still valid and the expiry message otherwise;
	 * login casts the result to String.
	 */
	public Object checkUserLogin(Object parameter) throws Exception {

		Map inParams = (Map) parameter;

		String loginName = (String) inParams.get("loginName");

		LoginService loginService = (LoginService) SpringUtils.getBean("loginService");

		SsUser user = loginService.getSsUserInfo(loginName);

		SmsService smsService = new SmsService();
		Dataset dsSms = smsService.getSmsByMobilePhone(loginName);

		String strSmsSendTime = "";
		if (dsSms.recordSet().size() > 0)
			strSmsSendTime = dsSms.getString("SMSSendTime");
		Date smsSendTime = DateUtils.getDateTimeByString(strSmsSendTime);

		int limitedType = 0;
		if (user.getLimitedType() != null)
			limitedType = user.getLimitedType();

		Date dateLoginDateTime = user.getLoginDateTime();
		String strLoginDateTime = "";
		if (dateLoginDateTime != null)
			strLoginDateTime = dateLoginDateTime.toString();// 上次登录时间

		String strCurrentDate = DateUtils.getSystemCurrentDateTime();
		Date currentDate = DateUtils.getDateTimeByString(strCurrentDate);

		boolean isValid = false;
		long interval = 0;
		String msg = "您的密码已过期无效，请重新获取！";

		// The windows are type 1 at 600 s and only before the first login, type 2 at 86400 s, type
		// 3 at 604800 s, and type 4 at 2592000 s. For example, a type 2 user with an interval of
		// 90000 fails because 90000 > 86400.
		switch (limitedType) {
		case 1: // 10分钟
			if (strLoginDateTime.length() == 0) {
				interval = DateUtils.dateDiff("second", currentDate, smsSendTime);
				if (interval > 600) {
					isValid = false;
				} else {
					isValid = true;
				}
			} else {
				isValid = false;
			}
			break;
		case 2: // 24小时
			interval = DateUtils.dateDiff("second", currentDate, smsSendTime);
			if (interval > 86400) {
				isValid = false;
			} else {
				isValid = true;
			}
			break;
		case 3: // 1周
			interval = DateUtils.dateDiff("second", currentDate, smsSendTime);
			if (interval > 604800) {
				isValid = false;
			} else {
				isValid = true;
			}
			break;
		case 4: // 1月
			interval = DateUtils.dateDiff("second", currentDate, smsSendTime);
			if (interval > 2592000) {
				isValid = false;
			} else {
				isValid = true;
			}
			break;
		}
		// Zero or negative types are unlimited. Positive types other than 1 to 4 stay invalid
		// because isValid starts false.
		if (limitedType <= 0)
			isValid = true;

		if (isValid)
			msg = "";

		return msg;
	}

	/**
	 * The map needs loginName and password. Only needMakeMD5 equal to the text "false" skips
	 * hashing, so callers can pass an already encoded password. An unknown user, an expired
	 * password or a mismatch throws before anything is saved or the session is touched.
	 */
	public Object login(Object parameter) throws Exception {
		Map inParams = (Map) parameter;
		String loginName = (String) inParams.get("loginName");
		String password = (String) inParams.get("password");
		Object needMakeMD5 = inParams.get("needMakeMD5");
		List<SsUser> ssUsers = ssUserDAO.findByLoginName(loginName);
		SsUser ssUser = null;

		if (ssUsers.size() > 0) {
			// 用户名存在
			String strMsg = (String) checkUserLogin(parameter);
			if (strMsg.length() > 0)
				throw new IllegalArgumentException(strMsg);

			ssUser = ssUsers.get(0);
			String md5Password = password;
			if (needMakeMD5 == null || !needMakeMD5.toString().equals("false")) {
				md5Password = MD5.encode32(password);
			}
			if (!md5Password.equals(ssUser.getPassword())) {
				throw new IllegalArgumentException("口令不符.");
			}

		} else {

			throw new IllegalArgumentException("用户["+ loginName + "]不存在.");
		}

		// 更新登录时间
		Date loginTime = new Date();
		// Saving the login time makes later type 1 checks fail, so that password works once.
		ssUser.setLoginDateTime(loginTime);
		ssUserDAO.save(ssUser);

		// QuickClick 用户账号构建
		Account account = new Account(ssUser.getId().toString());
		account.setName(ssUser.getName());
		account.setAttribute("loginName", ssUser.getLoginName());
		account.setAttribute("loginTime", loginTime);
		account.setAttribute("strGUID", ssUser.getStrGUID());
		account.setAttribute("userType", ssUser.getType()); 

		SsDeptInfo ssDeptInfo = ssUser.getSsDeptInfo();

		if (ssDeptInfo != null) {
			account.setAttribute("deptName", ssDeptInfo.getName());
			account.setAttribute("deptID", ssDeptInfo.getId());

			SsCorpInfo ssCorpInfo = ssDeptInfo.getSsCorpInfo();
			if (ssCorpInfo != null) {
				account.setAttribute("corpID", ssCorpInfo.getId());
				account.setAttribute("corpName", ssCorpInfo.getName());
			}

		}
		
		Set<SsRole> ssRoles = ssUser.getSsRoles();
		String roleName = "";
		String roleId = "";
		
		// Role names and ids are joined with commas in set iteration order. Roles A (id 3) and B
		// (id 7) give "A,B" and "3,7", or the reverse.
		for(Iterator<SsRole> i = ssRoles.iterator();i.hasNext();){
			SsRole ssRole = i.next();
			
			if(roleName.equals("")==false){
				roleName += ",";
			}
			roleName += ssRole.getName();
			
			if(roleId.equals("")==false){
				roleId += ",";
			}
			roleId += ssRole.getId();
		}
		
		account.setAttribute("roleName", roleName);
		account.setAttribute("roleID", roleId);
		
		account.setOpenedClientGuid(StringHelper.toValidString(ssUser
				.getOpenedClientGuid()));

		QuickClickContext conext = QuickClickContext.getContext();
		// 清除老的session
		conext.clearAttribute(QuickClickContext.SESSION);
		conext.setAttribute(QuickClickContext.SESSION, SessionHelper.LOGIN_USER,
				account);
		conext.setAttribute(QuickClickContext.SESSION, "LoginedUserGuid",
				ssUser.getStrGUID());
		conext.setAttribute(QuickClickContext.SESSION, "LoginedTrueName",
				ssUser.getName());

		System.out.println("用户[" + ssUser.getName() + "]在["
				+ DateUtils.getDate(loginTime, "yyyy-MM-dd HH:mm:ss") + "]登录！");


		return ssUser;
	}

}
