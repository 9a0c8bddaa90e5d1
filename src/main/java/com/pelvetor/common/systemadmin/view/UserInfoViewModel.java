/*
 * Backs the user profile form and a login-name uniqueness check. initControl fills the read-only
 * roles text box with the session user's role names and marks the department dropdown disabled.
 * initDataset swaps in the session user's ID when the dataset asks for it with FromSession.
 * doCheckUserName returns "1" when a login name is already taken by someone else and "0"
 * otherwise.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.TextEditor;
import com.dornelia.quickclick.view.control.dropdown.CustomDropDown;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.UserService;
import com.pelvetor.common.systemadmin.dao.SsUserDAO;
import com.pelvetor.common.systemadmin.model.SsRole;
import com.pelvetor.common.systemadmin.model.SsUser;

import java.util.Iterator;
import java.util.Set;

import org.evnoto.utils.SpringUtils;

public class UserInfoViewModel extends DefaultViewModel {

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
		if (control.getId().equals("frmViewUser")) {
			TextEditor txtRoles = (TextEditor) this.getControl("txtRoles");
			// With no session user ID the role lookup is skipped, but the dropdown below is still
			// tagged disabled.
			String userId = VariantHelper.parseString(new SessionHelper().getUserID());
			if (userId != null && userId.length() > 0) {
				SsUserDAO ssUserDAO = (SsUserDAO) SpringUtils.getBean("ssUserDAO");
				SsUser ssUser = ssUserDAO.findById(Integer.valueOf(userId));
				Set<SsRole> ssRoles = ssUser.getSsRoles();
				Iterator<SsRole> i = ssRoles.iterator();
				String roleName = "";
				while (i.hasNext()) {
					SsRole ssRole = i.next();
					// A comma goes in only before the second and later names, so roles A and B
					// give "A,B" and a user with no roles gives "".
					if (!roleName.equals("")) {
						roleName += ",";
					}
					roleName += ssRole.getName();
				}
				txtRoles.setValue(roleName);
			}

			CustomDropDown cdd = (CustomDropDown) this.getControl("dropdownDept");
			// The disabled flag is set as a tag string rather than through a dedicated property.
			cdd.setTag("disabled='true'");
		}
	}

	@Override
	protected void initDataset(ViewDataset viewDataset) throws Exception {
		// The check uses the string form of FromSession, so both the number 1 and the text "1"
		// match.
		if (viewDataset.parameters().getValue("FromSession") != null
				&& viewDataset.parameters().getValue("FromSession").toString().equals("1")) {
			String userId = VariantHelper.parseString(new SessionHelper().getUserID());
			if (userId != null && userId.length() > 0) {
				// The session user's ID overrides whatever UserID the dataset had, and only when
				// it is non-empty.
				viewDataset.parameters().setValue("UserID", Integer.valueOf(userId));
			}
		}
	}

	public void doCheckUserName(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String result = "0";
		int userId = inParams.getInt("UserID");
		String loginName = inParams.getString("LoginName");
		Dataset ds = new UserService().getDataByLoginName(loginName);
		// A current record means some user already holds this login name.
		if(ds.getCurrent() != null) {//loginName找到了数据
			if(userId == 0){//添加新用户
				result = "1";//不允许
			} else if (userId >0 && ds.getInt("ID") != userId){//修改用户时，loginName已被其他用户使用
				result = "1";//不允许
			} 
		}		
		// Here "0" means the name may be used, and a negative UserID with a match also leaves it
		// at "0".
		outParams.setString("result", result);
	}
}
