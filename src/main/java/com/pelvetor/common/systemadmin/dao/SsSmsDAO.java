/*
 * Reads and stores SMS captcha records in ss_Sms, each with a phone number, captcha password and
 * send time; each insert gets a new GUID from newid().
 */
package com.pelvetor.common.systemadmin.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.helper.DBHelper;

import java.util.Map;

public class SsSmsDAO
{
	public int getSmsCount() throws Exception
	{
		// Loads every row and counts it in memory.
		return getSmsData().recordSet().size();
	}
	
	public Dataset getSmsData() throws Exception
	{
		String sql=" Select ID,strGUID, MobilePhone, CaptchaPassword, cast(SMSSendTime as DateTime) as SMSSendTime from ss_Sms ";
		return DBHelper.runSqlReturnDataset(sql);
	}
	
	public Dataset getSmsByMobilePhone(String mobilePhone) throws Exception
	{
		// Newest rows first by ID, so row 0 is the most recent captcha; the send time is converted
		// to text with style 120.
		String sql=" Select ID,strGUID, MobilePhone, CaptchaPassword,  convert(varchar,SMSSendTime,120) as SMSSendTime from ss_Sms where MobilePhone=:MobilePhone Order by ID DESC ";
		ParameterSet ps = new ParameterSet();
		ps.setString("MobilePhone", mobilePhone);
		return DBHelper.runSqlReturnDataset(sql, ps);
	}
	
	public void insertSmsData(Map map)  throws Exception
	{
		// The phone number is read from the "UserName" key of the map.
		String mobilePhone = (String)map.get("UserName");
		String captchaPassword = (String) map.get("CaptchaPassword");
		String smsSendTime = (String) map.get("SMSSendTime");
		// Throws NullPointerException when the map has no SMSSendTime entry.
		String strSMSSendTime = smsSendTime.toString();

		String sql = " Insert into ss_Sms(strGUID, MobilePhone, CaptchaPassword, SMSSendTime) ";
		sql += " select newid() as strGUID, :MobilePhone as MobilePhone,  :CaptchaPassword as CaptchaPassword,  :SMSSendTime as SMSSendTime ";

		ParameterSet ps = new ParameterSet();
		ps.setString("MobilePhone", mobilePhone);
		ps.setString("CaptchaPassword", captchaPassword);
		ps.setString("SMSSendTime", strSMSSendTime);
		DBHelper.runSql(sql, ps);
	}
}
