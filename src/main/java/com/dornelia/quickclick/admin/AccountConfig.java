/*
 * Keeps an in-memory map of the accounts in account.xml, from user name to User, for lookup at
 * login. The file is reached through a lazily created CachableFile. getUsers rebuilds the map
 * whenever the cache reports the file as no longer valid or the map has never been built.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.pool.CachableFile;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class AccountConfig {
	private static CachableFile cachableFile;
	private static Map users;

	private static CachableFile getCachableFile() throws FileNotFoundException,
			IOException {
		// Created once on first use, and shared by every later call through the static field.
		if (cachableFile == null) {
			FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
			fileLoader.setFile("account.xml");

			cachableFile = new CachableFile();
			cachableFile.setMinCheckInterval(0L);
			cachableFile.setFileLoader(fileLoader);
		}
		return cachableFile;
	}

	private static Map createUsers(InputStream in) throws XmlParseException,
			IOException {
		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		XmlDocument xmlDocument = xmlBuilder.buildDocument(in);

		HashMap users = new HashMap();

		// Each /users/user element becomes a User; a later element with the same name replaces the
		// earlier one in the map.
		XmlNode[] userNodes = xmlDocument.getNodesByXPath("/users/user");
		for (int i = 0; i < userNodes.length; i++) {
			XmlNode userNode = userNodes[i];

			User user = new User();
			user.setName(userNode.getChildContentString("name"));
			user.setPassword(userNode.getChildContentString("password"));

			String role;
			if (StringHelper.isNotEmpty(role = userNode.getChildContent("role"))) {
				String[] roles;
				// StringUtils.split drops empty tokens but does not trim, so "admin,,editor" gives
				// {admin, editor}, "admin, editor" gives {admin, " editor"}, and a role text made
				// only of commas leaves the roles unset.
				if ((roles = StringUtils.split(role, ",")).length > 0) {
					HashSet roleSet = new HashSet();
					for (int j = 0; j < roles.length; j++) {
						roleSet.add(roles[j]);
					}
					user.setRoles(roleSet);
				}
			}

			users.put(user.getName(), user);
		}
		return users;
	}

	public static final Map getUsers() throws IOException, XmlParseException {
		CachableFile cachableFile;
		// If createUsers throws, the field is not reassigned and the previous map stays in place;
		// the stream is closed either way.
		if (!(cachableFile = getCachableFile()).isValid() || users == null) {
			InputStream in = cachableFile.getFileLoader().getInputStream();
			try {
				users = createUsers(in);
			} finally {
				in.close();
			}
		}
		return users;
	}
}
