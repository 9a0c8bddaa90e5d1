/*
 * Admin pages for listing, adding, editing, re-passwording and deleting the accounts in
 * account.xml. Every handler reads the file fresh into an XmlDocument and looks for the user
 * element whose name child equals the request's name parameter. It then changes the tree and
 * writes the whole document back to the same file, so nothing is cached between requests. Page
 * handlers render a Velocity template themselves and return null instead of a forward. Change
 * handlers return a named or default forward and add messages to the Action when validation fails.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.action.Action;
import com.dornelia.quickclick.action.mapping.ActionForward;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlOutputter;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;

public class AccountController extends AdminController {
	private XmlDocument getXmlDocument() throws XmlParseException,
			FileNotFoundException, IOException {
		XmlDocument doc = null;

		FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
		fileLoader.setFile("account.xml");

		XmlBuilder b = XmlFactory.createXmlBuilder();
		// The stream is closed in finally even when parsing throws.
		InputStream in = fileLoader.getInputStream();
		try {
			doc = b.buildDocument(in);
		} finally {
			in.close();
		}
		return doc;
	}

	private void createXml(XmlDocument xmlDocument)
			throws FileNotFoundException, IOException {
		FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
		fileLoader.setFile("account.xml");

		// The whole file is overwritten with the serialized document, and it is flushed before
		// close.
		OutputStream out = fileLoader.getOutputStream();
		XmlOutputter outputter = XmlFactory.createXmlOutputter();
		try {
			outputter.output(xmlDocument, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	@Override
	public ActionForward doAction(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		VelocityContext context = getVelocityContext(request);

		XmlDocument doc = getXmlDocument();
		XmlNode[] userNodes = doc.getNodesByXPath("/users/user");
		// The template receives the raw user nodes rather than User objects, so it reads child
		// elements such as name and role directly.
		context.put("users", userNodes);

		writeResponse("account-list.html", context, response);

		return null;
	}

	public ActionForward doAdd(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userName = request.getParameter("name");
		String longName = request.getParameter("longName");
		// A blank long name falls back to the account name.
		if (StringHelper.isEmpty(longName)) {
			longName = userName;
		}
		String role = request.getParameter("role");
		String password = StringHelper.validate(request
				.getParameter("password"));
		String password2 = StringHelper.validate(request
				.getParameter("password2"));

		// Checks run in order: empty name, then password mismatch, then duplicate name. The first
		// failure adds one message and returns the failure forward without writing the file.
		if (StringHelper.isEmpty(userName)) {
			action.addMessage("Account name can not be empty!");
			return action.findForward("failure");
		} else if (!password.equals(password2)) {
			action.addMessage("Please input your password again!");
			return action.findForward("failure");
		}

		XmlDocument doc = getXmlDocument();
		XmlNode userConfig = doc.getRootNode();
		// The path is relative to the root, so only direct user children of the root element are
		// compared.
		XmlNode[] userNodes = userConfig.getNodesByXPath("user");
		for (int i = 0; i < userNodes.length; i++) {
			XmlNode userNode = userNodes[i];
			if (userName.equals(userNode.getChildContent("name"))) {
				action.addMessage("Account name is not unique!");
				return action.findForward("failure");
			}
		}

		// The new user is appended as a child of the root; role is stored exactly as received,
		// without checking it against any list.
		XmlNode userNode = userConfig.addChild("user");
		userNode.setChildContent("name", userName);
		userNode.setChildContent("longName", longName);
		userNode.setChildContent("role", role);
		userNode.setChildContent("password", password);

		createXml(doc);

		return action.findForward("success");
	}

	public ActionForward doModify(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userName = request.getParameter("name");
		String longName = request.getParameter("longName");
		if (StringHelper.isEmpty(longName)) {
			longName = userName;
		}
		String role = request.getParameter("role");

		XmlDocument doc = getXmlDocument();
		XmlNode userConfig = doc.getRootNode();
		XmlNode[] userNodes = userConfig.getNodesByXPath("user");
		for (int i = 0; i < userNodes.length; i++) {
			XmlNode userNode = userNodes[i];
			// Only longName and role change; the stored password is left alone and changes only
			// through doChangePassword.
			if (userName.equals(userNode.getChildContent("name"))) {
				userNode.setChildContent("longName", longName);
				userNode.setChildContent("role", role);
				// The file is written only after a match, so an unknown name leaves it untouched
				// and ends in the exception below.
				createXml(doc);
				return action.findDefaultForward();
			}
		}

		throw new IllegalArgumentException("Unknown account \"" + userName
				+ "\"!");
	}

	public ActionForward doChangePassword(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userName = request.getParameter("name");
		String oldPassword = StringHelper.validate(request
				.getParameter("oldPassword"));
		String password = StringHelper.validate(request
				.getParameter("password"));
		String password2 = StringHelper.validate(request
				.getParameter("password2"));

		XmlDocument doc = getXmlDocument();
		XmlNode userConfig = doc.getRootNode();
		XmlNode[] userNodes = userConfig.getNodesByXPath("user");
		for (int i = 0; i < userNodes.length; i++) {
			XmlNode userNode = userNodes[i];
			if (userName.equals(userNode.getChildContent("name"))) {
				// The old password must equal the stored value exactly before the new pair is
				// compared with each other.
				if (!oldPassword.equals(userNode
						.getChildContentString("password"))) {
					action.addMessage("Please input your old password again!");
					return action.findForward("failure");
				} else if (!password.equals(password2)) {
					action.addMessage("Please input your new password again!");
					return action.findForward("failure");
				}

				userNode.setChildContent("password", password);
				createXml(doc);

				return action.findForward("success");
			}
		}

		throw new IllegalArgumentException("Unknown account \"" + userName
				+ "\"!");
	}

	public ActionForward doDelete(Action action, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String userName;
		// A missing name parameter skips the search and falls through to the exception, whose
		// message then reads Unknown account "null"!.
		if ((userName = request.getParameter("name")) != null) {
			XmlDocument doc = getXmlDocument();
			XmlNode[] userNodes = doc.getNodesByXPath("/users/user");
			for (int i = 0; i < userNodes.length; i++) {
				XmlNode userNode = userNodes[i];
				if (userName.equals(userNode.getChildContent("name"))) {
					// The element is detached from the loaded tree, and the method returns
					// straight after, so only the first matching account is deleted.
					userNode.removeFromParent();
					createXml(doc);

					return action.findDefaultForward();
				}
			}
		}
		throw new IllegalArgumentException("Unknown account \"" + userName
				+ "\"!");
	}

	public ActionForward doShowAddForm(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		VelocityContext context = getVelocityContext(request);

		writeResponse("account-add.html", context, response);

		return null;
	}

	public ActionForward doShowModifyForm(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Both edit forms share the lookup in the private writeResponse overload and differ only
		// in template name.
		return writeResponse(action, request, response, "account-modify.html");
	}

	public ActionForward doShowChangePasswordForm(Action action,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		return writeResponse(action, request, response,
				"account-change-password.html");
	}

	/**
	 * Finds the named account, renders templateName with that user node bound as "user", and
	 * returns null. A missing or unknown name throws IllegalArgumentException.
	 */
	private ActionForward writeResponse(Action action,
			HttpServletRequest request, HttpServletResponse response,
			String templateName) throws Exception {
		String userName;
		if ((userName = request.getParameter("name")) != null) {
			XmlDocument doc = getXmlDocument();
			XmlNode[] userNodes = doc.getNodesByXPath("/users/user");
			for (int i = 0; i < userNodes.length; i++) {
				XmlNode userNode = userNodes[i];
				if (userName.equals(userNode.getChildContent("name"))) {
					VelocityContext context = getVelocityContext(request);
					context.put("user", userNode);
					// This three-argument call goes to the writeResponse inherited from
					// AdminController, not to this overload.
					writeResponse(templateName, context, response);
					return null;
				}
			}
		}
		throw new IllegalArgumentException("Unknown account \"" + userName
				+ "\"!");
	}

}
