/*
 * Drives the registration wizard. The entry action sends licensed installs to the thanks page and
 * others to the license page. Next comes an apply form whose values live in a session map under
 * ATTRIBUTE_APPLY_INFO. Submitting rebuilds that map, validates it and then adds system details
 * such as a product key. Sending posts the map to a remote service or just reports success, and
 * the finish page shows the outcome. Submit must run before send, because send reads the session
 * map.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.QuickClickAbout;
import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.MessageHelper;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.codec.EscapeUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;

/**
 * Controller of the "Register QuickClick..." module
 */
public class RegisterController extends AdminController {
	
	/**
	 * Session key for the applicant map. It is written by doSubmitApplyForm and read by
	 * doShowApplyForm and doSendApplyForm.
	 */
	public static final String ATTRIBUTE_APPLY_INFO = "com.dornelia.quickclick.license.applyInfo";
	
	/**
	 * Created once on first use and shared by all requests of every session.
	 */
	private static SystemInfoSeeker systemInfoSeeker;
	
	private static SystemInfoSeeker createSystemInfoSeeker()
		throws IllegalAccessException, InstantiationException
	{
		// 仅在首次执行到这里时，才动态加载SystemInfoSeekerImpl类
		if (systemInfoSeeker == null) {
			// The implementation is loaded by name through CacheUtils, so this class never refers
			// to SystemInfoSeekerImpl directly.
			Class systemInfoSeekerClass = CacheUtils.getClass("com.dornelia.quickclick.admin.SystemInfoSeekerImpl");
			systemInfoSeeker = (SystemInfoSeeker)systemInfoSeekerClass.newInstance();
		}
		return systemInfoSeeker;
	}
	
	/**
	 * Default profile of the module of registering QuickClick
	 */
	public ActionForward doAction(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		// Forward names rather than direct calls pick the next step, so the mapping decides which
		// action handles "thanks" or "showLicense".
		if (QuickClickAbout.isLicensed()) {
			return action.findForward("thanks");
		}
		else {
			return action.findForward("showLicense");
		}
	}
	
	public ActionForward doShowLicense(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		VelocityContext velocityContext = getVelocityContext(request);
		velocityContext.put("productType", QuickClickAbout.getProductType());
		writeResponse("register-license.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doShowApplyForm(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		VelocityContext velocityContext = getVelocityContext(request);
		// After a failed submit this map still holds what the user typed, so the form is
		// prefilled. On a first visit an empty map stands in, so the template always gets a "form"
		// value.
		Map applyInfo = (Map)request.getSession().getAttribute(ATTRIBUTE_APPLY_INFO);
		if (applyInfo == null) applyInfo = new HashMap();
		velocityContext.put("form", applyInfo);
		velocityContext.put("messages", MessageHelper.getMessages(request));
		writeResponse("register-applyform.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doSubmitApplyForm(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		Map applyInfo = new HashMap();
		// The new map goes into the session before any validation. The "back" forward can then
		// redisplay the entered values, and a previous submission is replaced.
		request.getSession().setAttribute(ATTRIBUTE_APPLY_INFO, applyInfo);
		
		// 首先将申请的资料存入Session, 以便后续别的请求可以使用
		String requestCharsetName = Setting.getString("common.requestCharsetName");
		// Each parameter is passed to StringHelper.translate with the configured request charset
		// and UTF-8 as the second charset.
		String defaultRequestCharsetName = "UTF-8";
		String productType = StringHelper.translate(
			request.getParameter("productType"), requestCharsetName, defaultRequestCharsetName);
		String userName = StringHelper.translate(
			request.getParameter("userName"), requestCharsetName, defaultRequestCharsetName);
		String purpose = StringHelper.translate(
			request.getParameter("purpose"), requestCharsetName, defaultRequestCharsetName);
		String projectName = StringHelper.translate(
			request.getParameter("projectName"), requestCharsetName, defaultRequestCharsetName);
		String company = StringHelper.translate(
			request.getParameter("company"), requestCharsetName, defaultRequestCharsetName);
		String email = StringHelper.translate(
			request.getParameter("email"), requestCharsetName, defaultRequestCharsetName);
		String tel = StringHelper.translate(
			request.getParameter("tel"), requestCharsetName, defaultRequestCharsetName);
		String address = StringHelper.translate(
			request.getParameter("address"), requestCharsetName, defaultRequestCharsetName);
		String comment = StringHelper.translate(
			request.getParameter("comment"), requestCharsetName, defaultRequestCharsetName);
		applyInfo.put("productType", productType);
		applyInfo.put("userName", userName);
		applyInfo.put("purpose", purpose);
		applyInfo.put("projectName", projectName);
		applyInfo.put("company", company);
		applyInfo.put("email", email);
		applyInfo.put("tel", tel);
		applyInfo.put("address", address);
		applyInfo.put("comment", comment);
		
		// 进行有效性检查
		boolean hasError = false;
		// Counts empty required fields: userName, purpose, company, email, tel and address.
		// productType, projectName and comment are optional.
		int needFillNumber = 0;
		if (StringHelper.isEmpty(userName)) needFillNumber++;
		if (StringHelper.isEmpty(purpose)) needFillNumber++;
		if (StringHelper.isEmpty(company)) needFillNumber++;
		if (StringHelper.isEmpty(email)) {
			needFillNumber++;
		}
		else {
			boolean invalidEmail = true;
			if (email.indexOf("@") >= 1 && email.indexOf(".") >= 1) {
				invalidEmail = false;
			}
			if (invalidEmail) {
				MessageHelper.addMessage(request, "请您确保填入了正确的电子邮件地址, 否则您将无法受到ACME寄出的授权文件!");
				hasError = true;
			}
		}
		if (StringHelper.isEmpty(tel)) needFillNumber++;
		if (StringHelper.isEmpty(address)) needFillNumber++;
		// For example, leaving tel and address empty gives a count of 2, and the message names 2
		// remaining fields. Both this message and the email message can be added in the same
		// request.
		if (needFillNumber > 0) {
			MessageHelper.addMessage(request, "请填入剩余的"+needFillNumber+"个的必填项!");
			hasError = true;
		}
		
		// 如果资料有错误, 则返回action.findForward("back");
		if (hasError) {
			// The messages added above are read back by doShowApplyForm through
			// MessageHelper.getMessages.
			return action.findForward("back");
		}
		else {
			// 如果资料完整, 则向Session里记录申请记录
			try {
				// Math.random() is below 1, so the key lies between 0 and 254 inclusive. It is
				// stored as a decimal string next to the product key it produced.
				int checkKey = (int)(Math.random() * 255);
				// The product key may be null, because SystemInfoSeekerImpl turns any failure into
				// null.
				String productKey = createSystemInfoSeeker().getSystemInfo(checkKey);
				applyInfo.put("productKey", productKey);
				applyInfo.put("checkKey", Integer.toString(checkKey));
				applyInfo.put("quickclickVersion", QuickClickAbout.getVersion());
				applyInfo.put("osName", System.getProperty("os.name"));
				applyInfo.put("osVersion", System.getProperty("os.version"));
				applyInfo.put("applyTime", Long.toString(System.currentTimeMillis()));
			}
			catch (Exception e) {
				// Any failure while collecting this data, including class loading, ends the
				// request with this fixed message.
				throw new RuntimeException("Generate apply information error!");
			}
		}
		
		// Reached only for valid input. The completed map, now holding the system details, is
		// shown so the user can choose how to send it.
		VelocityContext velocityContext = getVelocityContext(request);
		velocityContext.put("form", applyInfo);
		writeResponse("register-sendmode.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doSendApplyForm(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		String sendMode = request.getParameter("sendMode");
		VelocityContext velocityContext = getVelocityContext(request);
		velocityContext.put("sendMode", sendMode);
		// Only "webpost" contacts the remote service. Any other value, including a missing
		// parameter, is reported as success without any network call.
		if ("webpost".equals(sendMode)) {
			// 封装POST数据
			StringBuffer buffer = new StringBuffer();
			Map applyInfo = (Map)request.getSession().getAttribute(ATTRIBUTE_APPLY_INFO);
			// Each entry becomes name=escaped value followed by '&', so {"tel":"1"} gives
			// "tel=1&". The body always ends with '&', and its field order follows the HashMap.
			Iterator iterator = applyInfo.keySet().iterator();
			while (iterator.hasNext()) {
				String name = (String)iterator.next();
				String value = (String)applyInfo.get(name);
				buffer.append(name+"="+EscapeUtils.escape(value));
				buffer.append('&');
			}
			// The target URL comes from the "register.webpostURL" setting, with a built-in
			// default.
			String webpostURL = Setting.getString("register.webpostURL", "http://license.example/service/license.apply.d");
			URL url = new URL(webpostURL);
			HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
			// 设置连接器属性: 用POST传送数据
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			httpURLConnection.setRequestProperty("Content-length", Integer.toString(buffer.length()));
			// 向URL输出POST数据
			BufferedWriter bufferedWriter = new BufferedWriter(
					new OutputStreamWriter(httpURLConnection.getOutputStream()));
			bufferedWriter.write(buffer.toString());
			bufferedWriter.flush();
			// The request body must be fully written and closed before getInputStream is called to
			// read the reply.
			bufferedWriter.close();
			// 解析URL输出(XML)结果
			try {
				InputStream inputStream = httpURLConnection.getInputStream();
				XmlDocument xmlDocument = XmlFactory.createXmlBuilder().buildDocument(inputStream);
				inputStream.close();
				// The reply is expected to be XML whose //response nodes provide the success flag
				// and a message, and both are copied into the context.
				XmlNode successNode = xmlDocument.getNodeByXPath("//response/success");
				XmlNode messageNode = xmlDocument.getNodeByXPath("//response/messsage");
				velocityContext.put("success", successNode.getContent());
				velocityContext.put("webpost_message", messageNode.getContent());
			}
			catch (Exception error) {
				velocityContext.put("success", "false");
				StringBuffer messageBuffer = new StringBuffer();
				messageBuffer.append(error.getClass().getName()+": "+StringHelper.validate(error.getMessage()));
				messageBuffer.append("<br>\n");
				StackTraceElement[] stackTraceElements = error.getStackTrace();
				for (int i = 0; i < stackTraceElements.length; i++) {
					StackTraceElement stackTraceElement = stackTraceElements[i];
					messageBuffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;at&nbsp;");
					messageBuffer.append(stackTraceElement.toString());
					messageBuffer.append("<br>\n");
				}
				velocityContext.put("webpost_message", messageBuffer.toString());
				error.printStackTrace();
			}
			// Runs on both the success and failure paths of the webpost branch.
			httpURLConnection.disconnect();
		}
		else {
			velocityContext.put("success", "true");
		}
		writeResponse("register-finish.html", velocityContext, response);
		return null;
	}
	
	public ActionForward doDownloadApplyForm(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		// A new DownloadApplyFormController is made on each call, and its result is returned
		// unchanged.
		DownloadApplyFormController downloadApplyFormController = new DownloadApplyFormController();
		return downloadApplyFormController.doDownload(action, request, response);
	}
	
	public ActionForward doThanks(Action action, HttpServletRequest request, HttpServletResponse response)
		throws Exception
	{
		VelocityContext velocityContext = getVelocityContext(request);
		SystemInfoSeeker systemInfoSeeker = createSystemInfoSeeker();
		// The impl returns an empty map when license data cannot be read, so the template still
		// gets a non-null map.
		Map licenseInfo = systemInfoSeeker.getLicenseInfo();
		velocityContext.put("license", licenseInfo);
		writeResponse("register-thanks.html", velocityContext, response);
		return null;
	}
	
}
