/*
 * Handles the SMS login page's three remote actions. doVerify reports whether a user name exists.
 * doGetSMS makes a six-digit code, saves it with the limited type via saveSsUserInfo and sends it
 * by SMS. After a successful send it also records the message and refreshes the SMSCount setting.
 * doCheckUserLogin decides whether the code is still usable from the user's limited type, last
 * login time and latest SMS send time. Each action returns its result through outParameters.
 */
package com.pelvetor.common.main.style1;

import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.DefaultViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.data.ViewDataset;
import com.pelvetor.common.systemadmin.biz.LoginService;
import com.pelvetor.common.systemadmin.biz.SmsService;
import com.pelvetor.common.systemadmin.model.SsUser;
import com.pelvetor.common.systemadmin.web.MsgSMSHttp;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.evnoto.utils.SpringUtils;

public class SMSAdminViewModel extends DefaultViewModel {
	protected void initDataset(ViewDataset dataset) throws Exception
	{
		super.initDataset(dataset);
	}
	protected void initControl(Control control) throws Exception
	{
		super.initControl(control);	    
	}
	
	public void doCheckUserLogin(ParameterSet parameters, ParameterSet outParameters) throws Exception 
	{  
		String userName=parameters.getString("UserName");
		
		LoginService loginService=(LoginService)SpringUtils.getBean("loginService");
		SsUser user=loginService.getSsUserInfo(userName);
		 
		//获取发送消息时间
		SmsService smsService=new SmsService();
		// The SMS lookup uses the user name as the phone number. With no record, the send time
		// stays an empty string.
		Dataset dsSms=smsService.getSmsByMobilePhone(userName);
		String strSmsSendTime="";
		if(dsSms.recordSet().size()>0){
			strSmsSendTime=dsSms.getString("SMSSendTime");	
		}
		Date smsSendTime=DateUtils.getDateTimeByString(strSmsSendTime);
		
		int limitedType=0;
		// A null limited type counts as 0, which the check after the switch treats as always
		// valid.
		if (user.getLimitedType() != null)
		{
			limitedType = user.getLimitedType();
		}
		Date dateLoginDateTime=user.getLoginDateTime();
		String strLoginDateTime="";
		if(dateLoginDateTime!=null)
		{
			strLoginDateTime=dateLoginDateTime.toString();
		}

		String strCurrentDate=DateUtils.getSystemCurrentDateTime();
		Date currentDate=DateUtils.getDateTimeByString(strCurrentDate);
		
		boolean isValid=false;
		
		long interval=0;
		// The same message is returned whether or not the code is valid, so callers must read
		// Valid.
		String msg="您的密码已过期无效，请重新获取！";
		// 类型1仅在尚未登录过时有效
		switch (limitedType)
		{
			// Type 1 accepts a code only before the first login and only while the interval is at
			// most 600 seconds.
			case 1:
				if (strLoginDateTime.length()==0)
				{
					interval=DateUtils.dateDiff("second", currentDate, smsSendTime);
					if (interval>60*10)
					{
						isValid=false;
					}
					else
					{
						isValid=true;
					}					
				}
				else
				{
					isValid=false;
				}
			break;
			
			case 2:
				// Type 2 allows up to 86400 seconds, which is one day.
				interval=DateUtils.dateDiff("second", currentDate, smsSendTime);
				if (interval>60*60*24)
				{
					isValid=false;
				}
				else
				{
					isValid=true;
				}
			break;
			case 3:
				interval=DateUtils.dateDiff("second", currentDate, smsSendTime);
				// Type 3 allows up to 604800 seconds, which is seven days.
				if (interval>60*60*24*7)
				{
					isValid=false;
				}
				else
				{
					isValid=true;
				}
			break;
			case 4:
				interval=DateUtils.dateDiff("second", currentDate, smsSendTime);
				// Type 4 allows up to 2592000 seconds, which is thirty days.
				if (interval>60*60*24*30)
				{
					isValid=false;
				}
				else
				{
					isValid=true;
				}
			break;
		}
		// Zero or negative types are always valid. Types above 4 match no case and stay invalid.
		if (limitedType<=0)
		{
			isValid=true;
		}
		
		outParameters.setValue("Valid", isValid);
		outParameters.setValue("Msg", msg);
	}
	
	public void doGetSMS(ParameterSet parameters, ParameterSet outParameters) throws Exception {
	
		int intLimitedType=parameters.getInt("LimitedType");
		String userName=parameters.getString("UserName");
		
		// Each of the six digits comes from nextInt(9), so it ranges from 0 to 8. For example,
		// "304817".
		Random rd1 = new SecureRandom();
		String strRandom = "" ;
		for (int i = 1 ; i <= 6 ; i++)
		strRandom += rd1.nextInt(9);		
		
		Map map=new HashMap();
		map.put("LimitedType", intLimitedType);
		map.put("UserName", userName);
		map.put("Random", strRandom);
		
		//首先更新当前表
		LoginService loginService=(LoginService)SpringUtils.getBean("loginService");
		// The user record is saved before sending, so it changes even when the send fails.
		loginService.saveSsUserInfo(map);
		
		boolean isSendSuccess=MsgSMSHttp.sendSMSToMobileTele(map);
		String strSendDate=DateUtils.getSystemCurrentDateTime();
		if (isSendSuccess)
		{ 			
			//然后更新短信
			loginService.getSsUserInfo(userName);
			SmsService smsService=new SmsService();
			// The send time is taken after the send call returns.
			map.put("SMSSendTime", strSendDate);
			map.put("CaptchaPassword", strRandom);
			smsService.insertSmsData(map);

			//设置当前短信条数
			int smsCount=smsService.getSmsCount();				
			// Stores the current message count from getSmsCount as text and persists the
			// configuration.
			UserConfig.setString("SMSCount", StringHelper.toValidString(smsCount));
			UserConfig.save();
		}	
		
		outParameters.setBoolean("Verify", isSendSuccess);
	}

//验证用户是否存在
public void doVerify(ParameterSet parameters, ParameterSet outParameters) throws Exception {
	
	String loginName = parameters.getString("UserName");
	
	LoginService loginService=(LoginService)SpringUtils.getBean("loginService");
	
	// Only existence is reported. No password or code is checked here.
	boolean isVerify = loginService.verifyUserName(loginName);
	
	outParameters.setBoolean("Verify", isVerify);
}

}
