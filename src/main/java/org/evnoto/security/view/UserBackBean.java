/*
 * Backs the user administration screens. Query methods page users and role assignments into a
 * DataSet. Write methods take the first record of the "datasetUser" DataSet from the passed map
 * and persist it through the UserRoleManager. The PasswordEncoder, AcegiCacheManager and
 * UserRoleManager must all be injected through their setters before any operation runs. New users
 * get a random password: its encoded form is stored and its plain form is returned to the caller.
 * Password changes check the old password, save the new encoded one, and also rewrite the password
 * of ss_User rows that share the login name, as an MD5 value.
 */
package org.evnoto.security.view;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dornelia.quickclick.data.db.DBStatement;
import com.dornelia.quickclick.utils.codec.MD5;

import org.acegisecurity.providers.encoding.PasswordEncoder;
import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.util.StringHelper;
import org.evnoto.security.cache.AcegiCacheManager;
import org.evnoto.security.domain.User;
import org.evnoto.security.manager.UserRoleManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class UserBackBean {

	/**
	 * Encodes and validates passwords; every encode and check in this class passes a null salt.
	 */
	private PasswordEncoder passwordEncoder;
	/**
	 * Receives user cache updates; only the two cache methods use it.
	 */
	private AcegiCacheManager cacheManager;
	/**
	 * Loads and saves users, roles and the links between them.
	 */
	private UserRoleManager userRoleManager;
	
	public AcegiCacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(AcegiCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public UserRoleManager getUserRoleManager() {
		return userRoleManager;
	}

	public void setUserRoleManager(UserRoleManager userRoleManager) {
		this.userRoleManager = userRoleManager;
	}

	/**
	 * 获取所有用户
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getAllUsers(DataSet dataSet) throws Exception {
		int pageIndex = dataSet.getPageIndex();
		int pageSize = dataSet.getPageSize();
		Map parameters = (Map) dataSet.getParameters();
		// Page index is one-based, so the first row's offset is (pageIndex - 1) * pageSize; for
		// pageIndex 3 and pageSize 20, the manager is asked for 20 users starting at row 40.
		Page page = userRoleManager.findUsers(parameters, (pageIndex - 1)
				* pageSize, pageSize);
		dataSet.addRecords(page.getList());
		dataSet.setRecordCount(page.getTotalCount());
	}

	/**
	 * 获取某用户未分配的角色
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getUnGrantedRoles(DataSet dataSet) throws Exception {
		int pageIndex = dataSet.getPageIndex();
		int pageSize = dataSet.getPageSize();
		Map parameters = (Map) dataSet.getParameters();
		String userId = (String) parameters.get("userId");//用户ID
		// A blank or missing userId leaves the DataSet with no records and its record count
		// untouched.
		if (StringUtils.isNotBlank(userId)) {
			User user = this.userRoleManager.getUser(userId);
			// An unknown id or a root user also leaves the DataSet empty, so root users never get
			// role lists here.
			if (user != null && !user.isRoot()) {
				Page page = userRoleManager.getUnGrantedRolesByUserId(userId,
						parameters, (pageIndex - 1) * pageSize, pageSize);
				dataSet.addRecords(page.getList());
				dataSet.setRecordCount(page.getTotalCount());
			}
		}
	}

	/**
	 * 获取某用户已分配的角色
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getGrantedRoles(DataSet dataSet) throws Exception {
		Map parameters = (Map) dataSet.getParameters();
		String userId = (String) parameters.get("userId");
		// This checks only for null or empty, not whitespace. It also returns the full granted
		// list, without paging and without setting the record count.
		if (StringHelper.isNotEmpty(userId)) {
			User user = this.userRoleManager.getUser(userId);
			if (user != null && !user.isRoot()) {
				List roles = this.userRoleManager
						.getGrantedRolesByUserId(userId);
				dataSet.addRecords(roles);
			}
		}

	}

	/**
	 * 删除用户
	 * 
	 * @param dataSets
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public Object removeUser(Map dataSets, Object parameters) throws Exception {
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		// Only the first record is acted on, so the DataSet must hold at least one; next() on an
		// empty iterator throws.
		User user = (User) dataSet.getRecords().iterator().next();
		if (user != null) {
			// The user is reloaded by id, so the manager removes its own persistent instance
			// rather than the record sent from the view.
			User persistentUser = userRoleManager.getUser(user.getId());
			userRoleManager.removeUser(persistentUser);
			// Marking the record DELETED makes DataSetImpl drop it from VISIBLE results and report
			// it under the DELETED filter.
			dataSet.setRecordState(user, DataSet.DELETED);
		}
		return null;
	}
	
	/**
	 * 新增用户
	 * @param dataSets
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public Object insertUser(Map dataSets, Object parameters) throws Exception{
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		User user = (User) dataSet.getRecords().iterator().next();
		// 每个新用户一个随机口令, 返回给管理员
		String passwd = RandomStringUtils.random(8, 0, 0, true, true, null, new SecureRandom());
		// Only the encoded value, made with a null salt, is stored on the user; the plain text
		// survives only in the returned map.
		user.setPasswd(passwordEncoder.encodePassword(passwd, null));
		userRoleManager.saveUser(user);
		Map params = new HashMap();
		params.put("", passwd);
		return params;
	}
	
	/**
	 * 更新用户
	 * @param dataSets
	 * @param parameters
	 * @return
	 * @throws Exception
	 */
	public Object updateUser(Map dataSets, Object parameters) throws Exception {
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		User user = (User) dataSet.getRecords().iterator().next();
		// The record from the view is passed to the manager as it stands; no password handling
		// happens here.
		userRoleManager.updateUser(user);
		return null;
	}

	/**
	 * 修改口令
	 * 
	 * @param dataSets
	 * @param parameters
	 * @throws Exception
	 */
	public Object changePwd(Map dataSets, Object parameters) throws Exception {
		Map params = (Map) parameters;
		String oldPwd = (String) params.get("oldPwd");
		String newPwd = (String) params.get("newPwd");
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		User user = (User) dataSet.getRecords().iterator().next();
		// The check and update happen in the private overload below; a wrong old password surfaces
		// as an exception from this call.
		this.changePwd(user, oldPwd, newPwd);
		return null;
	}

	/**
	 * 修改超级用户标记
	 * 
	 * @param dataSets
	 * @param parameters
	 * @throws Exception
	 */
	public Object changeRoot(Map dataSets, Object parameters) throws Exception {
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		User user = (User) dataSet.getRecords().iterator().next();
		// This toggles rather than sets the flag, so each call flips root on or off from whatever
		// the record currently holds.
		user.setRoot(!user.isRoot());
		userRoleManager.updateUser(user);
		return null;
	}

	/**
	 * 修改用户状态
	 * 
	 * @param dataSets
	 * @param parameters
	 * @throws Exception
	 */
	public Object changeStatus(Map dataSets, Object parameters) throws Exception {
		DataSet dataSet = (DataSet) dataSets.get("datasetUser");
		User user = (User) dataSet.getRecords().iterator().next();
		// Same toggle pattern as changeRoot, applied to the status flag.
		user.setStatusFlag(!user.getStatusFlag());
		userRoleManager.updateUser(user);
		return null;
	}

	/**
	 * 用户分配角色
	 * 
	 * @param dataSets
	 * @param parameters
	 * @throws Exception
	 */
	public Object addUserRole(Map dataSets, Object parameters) throws Exception {
		// Map parameters : roleId, userId
		Map params = (Map) parameters;
		String roleId = (String) params.get("roleId");
		String userId = (String) params.get("userId");
		// Both ids come from the parameters map, not from any DataSet; dataSets is not read.
		userRoleManager.saveUserRole(userId, roleId);
		return null;
	}

	/**
	 * 删除用户角色
	 * 
	 * @param dataSets
	 * @param parameters
	 * @throws Exception
	 */
	public Object removeUserRole(Map dataSets, Object parameters)
			throws Exception {
		// Map parameters : roleId, userId
		Map params = (Map) parameters;
		String roleId = (String) params.get("roleId");
		String userId = (String) params.get("userId");
		userRoleManager.removeUserRole(userId, roleId);
		return null;
	}

	/**
	 * 修改缓存中用户信息
	 * 
	 * @param parameters
	 * @return
	 */
	public Object modifyUserInCache(Object parameters) {
		// Map parameters : userId
		Map params = (Map) parameters;
		String userId = (String) params.get("userId");
		// The user is re-read from the manager so the cache gets the stored state, passed along
		// with its login id.
		User user = userRoleManager.getUser(userId);
		cacheManager.modifyUserInCache(user, user.getLoginid());
		return null;
	}

	/**
	 * 刷新用户缓存
	 * @param parameters
	 * @return
	 */
	public Object refreshUserCache(Object parameters) {
		cacheManager.refreshUserCache();
		return null;
	}

	
	/**
	 * @return the passwordEncoder
	 */
	public PasswordEncoder getPasswordEncoder() {
		return passwordEncoder;
	}

	/**
	 * @param passwordEncoder the passwordEncoder to set
	 */
	public void setPasswordEncoder(PasswordEncoder passwordEncoder) {
		this.passwordEncoder = passwordEncoder;
	}

	private void changePwd(User user, String oldPwd, String newPwd)
			throws Exception {
		// Validation runs against the stored encoded password, not the one on the view record; on
		// a mismatch nothing is written.
		User persistentUser = userRoleManager.getUser(user.getId());
		if (passwordEncoder.isPasswordValid(persistentUser.getPasswd(),
				oldPwd, null)) {
			persistentUser.setPasswd(passwordEncoder.encodePassword(newPwd,
					null));
			userRoleManager.updateUser(persistentUser);
			// Copies the new encoded password back onto the view's record so it matches what was
			// saved.
			user.setPasswd(persistentUser.getPasswd());
			// 应用 (ss_User) 中同一帐号的用户以同一口令登录 (SecurityAuthenticator), 其口令一并修改
			DBStatement st = new DBStatement("update ss_User set Password = :Password where LoginName = :LoginName");
			// The ss_User rows get an MD5 of the plain new password, not the PasswordEncoder
			// output. They are matched by the user's login id.
			st.parameters().setString("Password", MD5.encode32(newPwd));
			st.parameters().setString("LoginName", persistentUser.getLoginid());
			st.execute();
			st.close();
		} else {
			// Thrown when the old password does not validate; every write above happens only after
			// a successful check.
			throw new Exception("");
		}
	}
}
