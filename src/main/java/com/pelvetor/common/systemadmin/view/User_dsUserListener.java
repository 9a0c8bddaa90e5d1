/*
 * Prepares user records before they are saved and sets up new users afterwards. Before an update,
 * a new record gets its password hashed and a GUID assigned, while an existing record can have its
 * password replaced once the old one checks out. After an update, a user whose ID reads 0 gets
 * template files, a client and a file for that client, all keyed by the strGUID set earlier.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.MD5;
import com.pelvetor.cg.clientadmin.biz.CaClientInfoService2;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.cg.corpcg.biz.FileCopyService;
import org.evnoto.security.util.SecurityAuthenticator;

public class User_dsUserListener extends AbstractDatasetListener {

	@Override
	public boolean beforeUpdateData(Dataset ds) throws Exception {

		Record record = ds.getCurrent();
		if (record != null) {
			if (record.getState() == Record.STATE_NEW) { // 新增记录
				String pwd = record.getString("Password");
				// Only the MD5 hash is stored, so later checks compare hashes, as the old-password
				// test below does.
				String encodePwd = MD5.encode32(pwd);
				record.setString("Password", encodePwd);
				String strGuid = StringHelper.getGUID();
				record.setString("strGUID", strGuid);
			} else {
				// 修改密码
				String oldPwd = StringHelper.validate(record.getString("OldPassword"));
				String newPwd = record.getString("NewPassword");
				String confirmPwd = record.getString("ConfirmPassword");
				// All three conditions must hold; an empty or mismatched confirmation leaves the
				// stored password unchanged without any error.
				if (StringHelper.isNotEmpty(newPwd) && StringHelper.isNotEmpty(confirmPwd) && newPwd.equals(confirmPwd)) {
					if (MD5.encode32(oldPwd).equals(StringHelper.validate(record.getString("Password")))) {// 与原密码相同
						record.setString("Password", MD5.encode32(newPwd));
						// 权限管理中同一帐号的用户以同一口令登录, 其口令一并修改
						SecurityAuthenticator.setPassword(record.getString("LoginName"), MD5.encode32(newPwd));
					}
				}
			}
		}

		// Always returns true, so a failed old-password check does not stop the rest of the
		// update.
		return true;
	}

	@Override
	public void afterUpdateData(Dataset ds) throws Exception {
		int id = ds.getInt("ID");
		// ID 0 is taken to mean a user was just added; any other ID skips this setup.
		if (id== 0) { // 增加用户
			// 复制模板
			FileCopyService fcs = new FileCopyService();
			String userGuid=ds.getString("strGUID");
			// 为用户拷贝一份模板文件
			fcs.autoCopyFileToUser(userGuid, ds.getString("Name"));
			// 提交
			TransactionManager.getTransaction().commit();
			
			// 为用户开一个公司
			CaClientInfoService2 caClientInfoService = new CaClientInfoService2();
			String clientGuid = caClientInfoService.autoOpenClient(userGuid);
			
			// 为用户的客户开一个文件
			if (StringHelper.isNotEmpty(clientGuid)) {
				FileAdminService fileAdminService = new FileAdminService();
				fileAdminService.autoOpenFile(userGuid, clientGuid);
			}
			
		}
	}
}
