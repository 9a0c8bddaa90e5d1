/*
 * Sends a text message to each selected user and logs each message that goes out. doSendSMS splits
 * the IDs parameter on commas and loads each user. It prefixes the content with the user's name
 * and a courtesy title chosen by the sex field. It then sends only to login names that match a
 * mobile-number pattern. Each successful send inserts a log row and stores the refreshed message
 * count in UserConfig.
 */
package com.pelvetor.common.systemadmin.view;

import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.helper.SessionHelper;
import com.pelvetor.common.systemadmin.biz.SmsService;
import com.pelvetor.common.systemadmin.biz.UserService;
import com.pelvetor.common.systemadmin.model.SsUser;
import com.pelvetor.common.systemadmin.web.MsgSMSHttp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.evnoto.utils.SpringUtils;

public class SendSMSViewModel extends DefaultViewModel {

	@Override
	protected void initDataset(ViewDataset dataset) throws Exception {
		super.initDataset(dataset);
	}

	@Override
	protected void initControl(Control control) throws Exception {
		super.initControl(control);
	}

	public void doSendSMS(ParameterSet inParams, ParameterSet outParams)
			throws Exception {
		String strSMSContent = inParams.getString("SMSContent");
		String strIds = inParams.getString("IDs");
		SessionHelper sessionHelper = new SessionHelper();
		sessionHelper.getUserGUID();
		sessionHelper.getLoginName();
		try {
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
			Matcher m;
			String strSendContent;
			String strSendDate;
			String strGender = "";
			int sex = 0;
			UserService userService = (UserService) SpringUtils.getBean("ssUserService");
			// For example, "3,7" yields two IDs. A non-numeric entry makes Integer.valueOf throw,
			// and the whole call ends with success false.
			String[] arrIds = strIds.split(",");
			for (int i = 0; i < arrIds.length; i++) {
				String userId = arrIds[i];
				SsUser ssUser = userService.findById(Integer.valueOf(userId));
				String name = ssUser.getName();
				String loginName = ssUser.getLoginName();
				if (ssUser.getSex() == null) {
					strGender = "(先生/女士)";
				} else {
					sex = ssUser.getSex();
					// Sex 0 selects one title and any other value the other, while a null sex gets
					// the combined form.
					strGender = sex == 0 ? "(先生)" : "(女士)";
				}
				name = name + strGender;
				strSendContent = name + "，" + strSMSContent;
				// The login name doubles as the phone number, so a user whose login name does not
				// match is skipped without error.
				m = p.matcher(loginName);					
				if(m.matches()){
					// Logging happens only when sendSMS returns true, so failed sends leave no
					// record.
					if (MsgSMSHttp.sendSMS(loginName, strSendContent)) {
						SmsService smsService = new SmsService();
						Map map = new HashMap();
						strSendDate = DateUtils.getSystemCurrentDateTime();
						map.put("UserName", loginName);
						map.put("SMSSendTime", strSendDate);
						map.put("CaptchaPassword", strSendContent);
						smsService.insertSmsData(map);	
						// The count is read back after each insert and saved, so UserConfig holds
						// the latest total.
						int smsCount = smsService.getSmsCount();														
						UserConfig.setString("SMSCount", "" + smsCount);
						UserConfig.save();
						
					}	
				}							
			}
			// Success is reported even if no user matched the pattern or every send returned
			// false.
			outParams.setValue("success", true);
		} catch (Exception ex) {
			// Messages already sent before an exception stay sent, even though success is false.
			outParams.setBoolean("success", false);
		}
	}
}
