/*
 * Serves two remote calls for the user list: a pre-delete check that returns a warning message,
 * and the delete itself. checkDelete rejects an expired session first, then a missing user. It
 * then looks for role ID 2 among the user's roles and picks a message by the session's corp ID. An
 * empty message means no warning. Both execute overloads return null.
 */
package com.pelvetor.common.systemadmin.view;

import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.UserService;
import com.pelvetor.common.systemadmin.model.SsRole;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.evnoto.utils.SpringUtils;
import org.evnoto.view.DataResolver;
import org.evnoto.view.RPCResolver;

public class UserInfoDataResolver implements DataResolver, RPCResolver {

	public Object execute(Map dataSetMap, Object parameter) throws Exception {

		return null;
	}

	// OceanRPCCommand 经 BaseRPCHandler 调用 checkDelete、deleteUser, 该处理器要求 RPCResolver
	public Object execute(Object parameters) throws Exception {
		return execute(null, parameters);
	}
	
	public Object checkDelete(Object parameters) {
		// The parameters map must hold an ID entry, and its string form is parsed as an integer
		// below.
		String userId = ((Map)parameters).get("ID").toString();
		
		String sessionCorpId = new SessionHelper().getCorpID();
		Map outParameters = new HashMap();
		// An empty session corp ID is treated as an expired session and is checked before any
		// database lookup.
		if (sessionCorpId.equals("")) {
			outParameters.put("Message", "session过期，请重新登录后再操作！");
			return outParameters;
		}
		
		UserService userService = (UserService) SpringUtils.getBean("ssUserService");
		SsUser ssUser = userService.findById(Integer.valueOf(userId));
		if (ssUser == null) {
			outParameters.put("Message", "该用户不存在或已被删除！");
			return outParameters;
		}
		
		Set<SsRole> ssRoles = ssUser.getSsRoles();
		Iterator<SsRole>i = ssRoles.iterator();
		boolean isSuperAdmin = false;
		while (i.hasNext()) {
			SsRole ssRole = i.next();
			// The loop stops at the first matching role, since one match decides the outcome.
			if (ssRole.getId().intValue() == 2) {
				// 该用户是超级管理员
				isSuperAdmin = true;
				break;
			}
		}

		if (isSuperAdmin) {
			// 该用户是超级管理员
			if (!sessionCorpId.equals("-1") && !sessionCorpId.equals("0"))  {
				//当前登陆用户不是管理后台
				outParameters.put("Message", "SaaS客户不能删除超级管理员帐号，否则此企业账户将没有管理员！");				
			} else {
				// 删除确认提示：此帐号为超级管理员，删除后此企业账户将没有管理员，是否确认删除？
				outParameters.put("Message", "此帐号为超级管理员，删除后此企业账户将没有管理员，您是否确认删除？");
			}
		} else {
			// An empty Message tells the caller it may delete without a prompt.
			outParameters.put("Message", "");
		}
		return outParameters;
	}
	
	public void deleteUser(Object parameters) {
		String userId = ((Map)parameters).get("ID").toString();
		UserService userService = (UserService) SpringUtils.getBean("ssUserService");
		SsUser ssUser = userService.findById(Integer.valueOf(userId));
		// A missing user is ignored, so a repeated delete of the same ID does nothing.
		if (ssUser != null) {
			userService.deleteUser(ssUser);
		}
	}

}
