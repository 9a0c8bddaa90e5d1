/*
 * Turns the license-application map stored in the session into an XML file and hands it to
 * FileController's download hooks, one for the file name and one for its content. Both hooks read
 * the map from the session attribute "com.dornelia.quickclick.license.applyInfo". The map must be
 * in the session before either hook runs; without it both throw NullPointerException.
 */
package com.dornelia.quickclick.admin;

import com.dornelia.quickclick.biz.FileController;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;

/**
 * Download apply form controller.
 * 
 */
public class DownloadApplyFormController extends FileController {

	/**
	 * Adds no upload configuration to the upload object.
	 */
	protected void initFileUpload(HttpServletRequest request, DiskFileUpload fileUpload) {
	}

	protected String getDownLoadFileName(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Map applyInfoMap = (Map) session.getAttribute("com.dornelia.quickclick.license.applyInfo");
		// An "applyTime" of "12345" gives "quickclick-apply-12345", with no extension; a missing
		// key gives "quickclick-apply-null".
		String fileName = "quickclick-apply-" + applyInfoMap.get("applyTime");
		return fileName;
	}

	protected InputStream getDownloadFileInputStream(HttpServletRequest request) throws Exception {
		HttpSession session = request.getSession();
		Map applyInfoMap = (Map) session.getAttribute("com.dornelia.quickclick.license.applyInfo");
		XmlDocument applyDoc = XmlFactory.createXmlBuilder().newDocument();
		XmlNode node = applyDoc.createRootNode("request");
		// Each map entry becomes a child of the root "request" element, with the key as its name
		// and the value as its content, in the map's iteration order. Keys and values are cast to
		// String, so any other type throws ClassCastException.
		for (Iterator it = applyInfoMap.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) applyInfoMap.get(key);
			node.setChildContent(key, value);
		}
		
		byte[] bytes;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			XmlFactory.createXmlOutputter().output(applyDoc, out);
			bytes = out.toByteArray();
		} finally {
			out.close();
		}
		
		// The whole document is serialized in memory first, so the stream returned holds no file
		// or session resources.
		return new ByteArrayInputStream(bytes);
	}
}
