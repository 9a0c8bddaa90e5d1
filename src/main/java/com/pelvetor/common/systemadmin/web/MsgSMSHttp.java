/*
 * Builds and sends HTTP POST requests to an SMS gateway for sending, scheduled sending, history
 * and balance queries, and enterprise registration. A single lazily created instance holds the
 * endpoint URLs and a list of blacklisted words loaded from a text file under the web
 * application's template files. The send builders return null instead of a request when the
 * content contains a listed word. Callers get the instance, set the URLs, build a PostMethod with
 * one of the get* builders and pass it to smsOperation, which runs it and returns the response
 * body. The static send helpers register with credentials from user config before each send and
 * treat a response of "0" as success.
 */
package com.pelvetor.common.systemadmin.web;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.UserConfig;
import com.dornelia.quickclick.utils.codec.EncryptCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class MsgSMSHttp 
{
	 
	 private MsgSMSHttp() {}
	 /**
	  * Public and static, so code outside the class can read or replace it; getInstance creates an
	  * instance only while it is null.
	  */
	 public static MsgSMSHttp smsHttp = null;
	 private String httpAddressUrl; 
     //发送单条或少量信息（长短信） 
	 private String msgSendUrl; 
     //历史短信查询并查询余额
	 private String msgQueryUrl;
     //余额查询 
	 private String msgCheckUrl;
	 //定时发送
	 private String msgScheSendUrl;
	 //企业注册
	 private String msgRegUrl;
     //黑字典	 
	 private List<String> blackDict;
	 public String getMsgRegUrl() {
		return msgRegUrl;
	}
	public void setMsgRegUrl(String msgRegUrl) {
		this.msgRegUrl = msgRegUrl;
	}
	public String getMsgCheckUrl() {
		return msgCheckUrl;
	}
	public void setMsgCheckUrl(String msgCheckUrl) {
		this.msgCheckUrl = msgCheckUrl;
	}
	public String getMsgScheSendUrl()
	{
		return msgScheSendUrl;
	}
	public void setMsgScheSendUrl(String msgScheUrl) {
		this.msgScheSendUrl = msgScheUrl;	 
	}
	public String getHttpAddressUrl() {
		return httpAddressUrl;
	}
	public void setHttpAddressUrl(String httpAddressUrl) {
		this.httpAddressUrl = httpAddressUrl;
	}
	public String getMsgQueryUrl() {
		return msgQueryUrl;
	}
	public void setMsgQueryUrl(String msgQueryUrl) {
		this.msgQueryUrl = msgQueryUrl;
	}
	public String getMsgSendUrl() {
		return msgSendUrl;
	}
	public void setMsgSendUrl(String msgSendUrl) {
		this.msgSendUrl = msgSendUrl;
	}
	public List<String> getBlackDict() {
		return blackDict;
	}
	public void setBlackDict(List<String> blackDict) {
		this.blackDict = blackDict;
	}
	/**
	 * Replaces the list before reading, so a missing or unreadable file prints its stack trace and
	 * leaves an empty blacklist rather than the previous entries.
	 */
	public void initBlackDict(String filePath)
	{
		File blackFile=new File(filePath);
		this.blackDict=new ArrayList<String>();
		try
		{
    		FileReader fileReader=new FileReader(blackFile);
    		BufferedReader br=new BufferedReader(fileReader);
    		while(br.ready()){
    		// Lines are trimmed and blank ones skipped, so each entry is a non-empty phrase that
    		// is later matched as a substring.
    		String line=br.readLine().trim();
    		if(line.length()>0) this.blackDict.add(line);
    		}
    		fileReader.close();
    		br.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	 /**
	  * Synchronized so that concurrent first calls create only one instance. The first call must
	  * run inside a request handled by the framework, because the blacklist path comes from that
	  * request's servlet context. Later calls return the same object and never reload the file.
	  */
	 public static synchronized MsgSMSHttp getInstance()
	 {
		 if(smsHttp==null)
		 {
		   smsHttp=new MsgSMSHttp();
		   HttpQuickClickContext context=(HttpQuickClickContext)QuickClickContext.getContext();
		   HttpServletRequest request=context.getRequest();
		   ServletContext servletContext = request.getSession().getServletContext();
		   String filesPath = servletContext.getRealPath("/template/files");
		   smsHttp.initBlackDict(filesPath+File.separator+"lexinblackdict.txt");
    		
		 }
		 return smsHttp;
	 }
	 //取得发送短信URL
	 public PostMethod getSend(String userName,String password,String mobile,String content) 
	 { 
    	 // The body is key=value pairs joined by &, with each value appended exactly as given and
    	 // no escaping.
    	 StringBuilder url=new StringBuilder();
		 url.append("username=");
	     url.append(userName); 
	     url.append("&password=");
	     url.append(password);
         url.append("&mobile=");
         url.append(mobile);
         url.append("&smscontent=");
         // Blacklisted content yields null rather than a request, so callers must check for null
         // before calling smsOperation.
         if(!this.checkBlackDict(content))
         { 
        	 url.append(content);
        	 PostMethod post=new PostMethod(this.msgSendUrl);
        	 post.setRequestHeader("Content-type", "text/xml; charset=gbk");
        	 post.setRequestBody(url.toString());
        	 return post;
         } else {
        	 System.err.println("短信内容里有黑字典");
        	 return null;
         }
	 }
	 //取得定时发送短信URL
	 public PostMethod getScheSend(String userName,String password,String mobile,String content,String scheTime) 
	 { 
    	 StringBuilder url=new StringBuilder();
		 url.append("username=");
	     url.append(userName); 
	     url.append("&password=");
	     url.append(password);
         // Uses the parameter name mobiles, unlike getSend, and puts the schedule time after the
         // content.
         url.append("&mobiles=");
         url.append(mobile);
         url.append("&smscontent=");
         if(!this.checkBlackDict(content))
         {
        	 url.append(content); 	 
        	 url.append("&smsschtime=");
    	     url.append(scheTime);
        	 PostMethod post=new PostMethod(this.msgScheSendUrl);
        	 post.setRequestHeader("Content-type", "text/xml; charset=gbk");
        	 post.setRequestBody(url.toString());
        	 return post;
         }
         else {
        	 System.err.println("短信内容里有黑字典");
        	 return null;
         }
            	 
	 }
	 
	 //取得历史记录和余额查
	 public PostMethod getQuery(String userName,String password) 
	 { 
    	 // Only the credentials are sent. msgQueryUrl is not set anywhere in this class, so
    	 // callers must call setMsgQueryUrl before using this builder.
    	 StringBuilder url=new StringBuilder();
		 url.append("username=");
	     url.append(userName); 
	     url.append("&password=");
	     url.append(password);
        	 PostMethod post=new PostMethod(this.msgQueryUrl);
        	 post.setRequestHeader("Content-type", "text/xml; charset=gbk");
        	 post.setRequestBody(url.toString());
        	 return post;
            	 
	 }
	 //取得余额查
	 public PostMethod getCheck(String userName,String password) 
	 { 
    	 StringBuilder url=new StringBuilder();
		 url.append("username=");
	     url.append(userName); 
	     url.append("&password=");
	     url.append(password);
       	 // Like getQuery, this relies on a URL that nothing here sets, so setMsgCheckUrl must be
       	 // called first.
       	 PostMethod post=new PostMethod(this.msgCheckUrl);
       	 post.setRequestHeader("Content-type", "text/xml; charset=gbk");
       	 post.setRequestBody(url.toString());
       	 return post;
	 }
	 //注册企业用户
	 public PostMethod getReg(String username,String password,String cpname,String cpadrr,String cplinkman,String cpphone,
				String cpmobile,String cpfax,String cpmail,String cppost,String cpworks,String manager) 
	 { 
    	 // The fields go out as username, password, cpname, cplinkman, cpadrr, then the remaining
    	 // contact fields and manager, which differs from the order of the method's parameters.
    	 StringBuilder url=new StringBuilder();
		 url.append("username=");
	     url.append(username); 
	     url.append("&password=");
	     url.append(password);
	     url.append("&cpname=");
	     url.append(cpname);
	     url.append("&cplinkman=");
	     url.append(cplinkman);
	     url.append("&cpadrr=");
	     url.append(cpadrr);
	     url.append("&cpphone=");
	     url.append(cpphone);
	     url.append("&cpmobile=");
	     url.append(cpmobile);
	     url.append("&cpfax=");
	     url.append(cpfax);
	     url.append("&cpmail=");
	     url.append(cpmail);
	     url.append("&cppost=");
	     url.append(cppost);
	     url.append("&cpworks=");
	     url.append(cpworks);
	     url.append("&manager=");
	     url.append(manager);
       	 PostMethod post=new PostMethod(this.msgRegUrl);
       	 post.setRequestHeader("Content-type", "text/xml; charset=gbk");
       	 post.setRequestBody(url.toString());
       	 return post;
            	 
	 }
	public String smsOperation(HttpMethod method) throws IOException {
		 HttpClient client = new HttpClient();	    
		 client.getHostConfiguration().setHost("sdk.zzfdx.com", 9002, "http");
		 // 网关地址取 user-config.xml 的 smsGateway (如 http://127.0.0.1:9002), 未设置时用上面的主机
		 String gateway = UserConfig.getString("smsGateway");
		 if (gateway != null && gateway.length() > 0) method.setURI(new org.apache.commons.httpclient.URI(gateway + method.getPath(), false));
		 try {
		 client.executeMethod(method);
		 // The body is read before the finally block releases the connection, so callers get the
		 // full text and need not release anything.
		 return method.getResponseBodyAsString();
		 } finally {
		 method.releaseConnection();
		 }
	 }
	//检查黑字典，如果文本中有黑字典词返回为true;
	public boolean checkBlackDict(String content)
	{
		boolean findflag=false;
		// Stops at the first match, and an empty list never matches; content must be non-null
		// because indexOf is called on it.
		for(int i=0;i<this.blackDict.size();i++)
		{
			if(content.indexOf(this.blackDict.get(i))>-1)
			{
				findflag=true;
				break;
			}
		}
		return findflag;
	}
	/*
	 * 发送手机短信
	 */
	public static boolean sendSMS(String mobilePhone,String strContent) throws IOException
	{
		// Setting the send, scheduled-send and registration URLs on every call overwrites whatever
		// the shared instance held, so every other user of the singleton sees these values too.
		MsgSMSHttp msgHttp=MsgSMSHttp.getInstance();//发送单条或少量信息（长短信）
		msgHttp.setMsgSendUrl("http://sdk.zzfdx.com:9002/sendSms.do");
		msgHttp.setMsgScheSendUrl("http://sdk.zzfdx.com:9002/sendSchSms.do");
		//企业注册			   
		msgHttp.setMsgRegUrl("http://sdk.zzfdx.com:9002/regEnterp.do"); 
		//单个发送
		PostMethod method;
		String value="";
		boolean result = false;
		String strPassword= UserConfig.getString("password");
		// The stored password is decoded before use, and the same decoded value serves both
		// registration and sending.
		strPassword=EncryptCode.decode(strPassword, 1, 9);
	    method =msgHttp.getReg(UserConfig.getString("username"),			    		
	    		strPassword, UserConfig.getString("cpname"), UserConfig.getString("cpadrr"),
	    		UserConfig.getString("cplinkman"), UserConfig.getString("cpphone"), UserConfig.getString("cpmobile"),
	    		UserConfig.getString("cpfax"), UserConfig.getString("cpmail"), UserConfig.getString("cppost"),
	    		UserConfig.getString("cpworks"), UserConfig.getString("manager"));
	    		
		// getReg never returns null, so registration is always attempted first. Its result never
		// affects the return value: a non-null send request overwrites it, and a null one makes
		// the method return false.
		if(method!=null)
		{
			value= msgHttp.smsOperation(method);
			if(value.equals("0"))	 {
				System.out.println("连接成功！");
				result = true;
			}else {
				System.out.println("连接失败！");
				result = false;
			}
		}
		method=msgHttp.getSend(UserConfig.getString("username"),strPassword,
				mobilePhone,strContent);
		if(method!=null)
		{
			value=msgHttp.smsOperation(method);
			if(value.equals("0")){
				System.out.println("发送成功!");
				result = true;
			}	else {
				System.out.println("发送失败!");
				result = false;
			}
		}
	
		// Example: registration answers "0" and the send answers "3", so result ends false. If the
		// content holds a blacklisted word, getSend returns null and the method returns false
		// without sending anything.
		return method != null && result;
	}
	/*
	 * 发送手机短信
	 */
	public static boolean sendSMSToMobileTele(Map map) throws IOException
	{
		
		String userName =(String)map.get("UserName");
		// LimitedType must be present in the map as an Integer, since it is unboxed to int.
		// UserName serves as the recipient number in the send below.
		int limitedType = (Integer)map.get("LimitedType");
		String random = (String)map.get("Random");
		
		MsgSMSHttp msgHttp=MsgSMSHttp.getInstance();//发送单条或少量信息（长短信）
		msgHttp.setMsgSendUrl("http://sdk.zzfdx.com:9002/sendSms.do");
		msgHttp.setMsgScheSendUrl("http://sdk.zzfdx.com:9002/sendSchSms.do");
		//企业注册			   
		msgHttp.setMsgRegUrl("http://sdk.zzfdx.com:9002/regEnterp.do"); 
		//单个发送
		PostMethod method;
		String value="";
		boolean result = false;
		String strUserName = UserConfig.getString("username");
		String strPassword= UserConfig.getString("password");
		strPassword=EncryptCode.decode(strPassword, 1, 9);
		String strCpname = UserConfig.getString("cpname");
		String strCpadrr = UserConfig.getString("cpadrr");
		String strCplinkman = UserConfig.getString("cplinkman");
		String strCpphone = UserConfig.getString("cpphone");
		String strCpmobile = UserConfig.getString("cpmobile");
		String strCpfax = UserConfig.getString("cpfax");
		String strCpmail = UserConfig.getString("cpmail");
		String strCppost = UserConfig.getString("cppost");
		String strCpworks = UserConfig.getString("cpworks");
		String strManager = UserConfig.getString("manager");
	    method =msgHttp.getReg(strUserName,			    		
	    		strPassword, strCpname,strCpadrr,strCplinkman, strCpphone, strCpmobile,
	    		strCpfax,strCpmail, strCppost,strCpworks, strManager);
	    		
		if(method!=null)
		{
			value= msgHttp.smsOperation(method);
			if(value.equals("0"))	 {
				System.out.println(userName + ",连接成功" + value);
				result = true;
			}else {
				System.out.println(userName + ",连接失败" + value);
				result = false;
			}
		}
		// The random code goes into the message. Types 1 to 4 add a validity of ten minutes, one
		// day, one week or one month; any other value adds nothing.
		String strMsgContent = "示例科技为您提供的密码：" + random + "。";
		switch(limitedType ){
			case 1:
				strMsgContent += "该密码10分钟内有效！";
				break;
			case 2:
				strMsgContent += "该密码一天内有效！";
				break;
			case 3:
				strMsgContent += "该密码一周内有效！";
				break;
			case 4:
				strMsgContent += "该密码一个月内有效！";
				break;
		
		}
		// The message is sent to userName as the mobile number, using the configured gateway
		// account.
		method=msgHttp.getSend(strUserName,strPassword,
				userName,strMsgContent);
		if(method!=null)
		{
			value=msgHttp.smsOperation(method);
			if(value.equals("0")){
				System.out.println(userName + ",发送成功");
				result = true;
			}	else {
				System.out.println(userName + ",发送失败");
				result = false;
			}
		}
	
		// As in sendSMS, only the outcome of the send decides the result.
		return method != null && result;
	}
	/**
	 * Registers and then sends one message with fixed literal values, printing the outcome of each
	 * step and the response code when registration fails.
	 */
	public static void main(String[] args) throws Exception
	{
		 PostMethod method;
		 MsgSMSHttp msgHttp=MsgSMSHttp.getInstance();//发送单条或少量信息（长短信）
		    msgHttp.setMsgSendUrl("http://sdk.zzfdx.com:9002/sendSms.do");
		    msgHttp.setMsgScheSendUrl("http://sdk.zzfdx.com:9002/sendSchSms.do");
			//企业注册			   
			msgHttp.setMsgRegUrl("http://sdk.zzfdx.com:9002/regEnterp.do"); 
			String value="";
		    method =msgHttp.getReg("your-username", "your-password", "示例科技", "示例路1号", "张先生", "00000000000",
		    		"00000000001", "00000000000", "contact@company.example", "000000", "计算机乱行业", "张先生");
			if(method!=null)
			{
				value= msgHttp.smsOperation(method);
				if(value.equals("0")){
					System.out.println("注册成功！");
				}
				else
				{
					System.out.println("失败码："+value);
				}
			}
			//单个发送
			method=msgHttp.getSend("your-username", "your-password", 
					"00000000002", "测试内容，即时！");
			if(method!=null)
			{
				value=msgHttp.smsOperation(method);
				if(value.equals("0")){
					System.out.println("发送成功");
				}
				else
				{
					System.out.println("发送失败");
				}
			}
				
	}
}
