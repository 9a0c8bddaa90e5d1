/*
 * Builds the JEXL context that expressions see for a QuickClickContext. Initializers listed in
 * rtexpr.xml are loaded once, first from the classpath beside this class and then from an optional
 * config copy, and are split into cachable and uncachable lists. Cachable initializers fill a new
 * context that is stored as a request attribute and reused. Uncachable initializers run on every
 * createContext call.
 */
package com.dornelia.quickclick.common.rtexpr;

import com.dornelia.quickclick.common.HttpQuickClickContext;
import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;

public final class ExprContextHelper {
	/**
	 * Both lists stay null until prepareInitializers runs.
	 */
	private static List<ExprInitializer> cachableNode;
	private static List<ExprInitializer> unCachableNode;

	static Class myObject;

	/**
	 * Loads only while both lists are null, and synchronization stops a second concurrent load. If
	 * the bundled file fails, the error is logged and the lists stay partial and are not retried.
	 * Entries from the config file are appended after the bundled ones.
	 */
	public static final synchronized void prepareInitializers() {
		if (cachableNode == null && unCachableNode == null) {
			cachableNode = new Vector<ExprInitializer>();
			unCachableNode = new Vector<ExprInitializer>();
			XmlBuilder builder = XmlFactory.createXmlBuilder();
			Class clazz;
			try {
				if (myObject == null) {
					myObject = ClassHelper.createClass("com.dornelia.quickclick.common.rtexpr.ExprContextHelper");
				}
				clazz = myObject;
				// The resource name is resolved relative to this class's package.
				InputStream is = clazz.getResourceAsStream("rtexpr.xml");
				XmlDocument document;
				try {
					document = builder.buildDocument(is);
				} finally {
					is.close();
				}
				exprInitializer(document);
			} catch (Exception e) {
				Log.error(e);
				return;
			}
			try {
				FileLoader loader = FileLoaderFactory.createConfigLoader();
				loader.setFile("rtexpr.xml");
				InputStream is = loader.getInputStream();
				XmlDocument document;
				try {
					document = builder.buildDocument(is);
				} finally {
					is.close();
				}
				exprInitializer(document);
			} catch (FileNotFoundException e) {
				// an optional override file; absence is not an error
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	/**
	 * Each initializer node names an ExprInitializer class in its clazz attribute, and its
	 * cachable attribute chooses the list. A bad class name throws, which skips the remaining
	 * nodes of that document.
	 */
	private static void exprInitializer(XmlDocument document) throws InstantiationException,
			IllegalAccessException, ClassNotFoundException {
		XmlNode[] nodes = document.getNodesByXPath("/initializers/initializer");
		XmlNode node;
		ExprInitializer initializer;
		for (int i = 0; i < nodes.length; i++) {
			node = nodes[i];
			initializer = (ExprInitializer) ClassHelper.newInstance(node.getAttribute("clazz"));
			if (node.getAttributeBoolean("cachable")) {
				cachableNode.add(initializer);
			} else {
				unCachableNode.add(initializer);
			}
		}
	}

	/**
	 * The passed context is ignored and replaced by a new one. Only the cachable initializers fill
	 * it.
	 */
	public static final JexlContext initContext(QuickClickContext qqContext, JexlContext context) {
		context = JexlHelper.createContext();
		Map tempMap = context.getVars();

		prepareInitializers();
		int size = cachableNode.size();
		for (int i = 0; i < size; i++) {
			cachableNode.get(i).perform(tempMap, qqContext);
		}

		return context;
	}

	/**
	 * A stored context is reused unless this is an HTTP context whose "request" variable holds a
	 * different request object. In that case a new context is built and stored.
	 */
	public static final JexlContext createContext(QuickClickContext qqContext) {
		JexlContext context = null;
		JexlContext o = (JexlContext) qqContext.getAttribute(QuickClickContext.REQUEST,
				"com.dornelia.quickclick.common.rtexpr.Context");
		if (o != null) {
			if (qqContext instanceof HttpQuickClickContext) {
				HttpServletRequest originRequest = (HttpServletRequest) o.getVars().get("request");
				HttpServletRequest request = ((HttpQuickClickContext) qqContext).getRequest();
				if (originRequest == null || originRequest == request) {
					context = o;
				}
			} else {
				context = o;
			}
		}

		if (context == null) {
			context = initContext(qqContext, context);
			qqContext.setAttribute(QuickClickContext.REQUEST, "com.dornelia.quickclick.common.rtexpr.Context", context);
		}

		// Runs on every call, including for a reused context, and updates the variables in place.
		Map tempMap = context.getVars();
		int size = unCachableNode.size();
		for (int i = 0; i < size; i++) {
			unCachableNode.get(i).perform(tempMap, qqContext);
		}

		return context;
	}
}
