/*
 * Maps control type names to control classes and builds controls from them. The constructor reads
 * controls.xml from the classpath and then from the config file loader; entries in the second file
 * replace those with the same type. Class names are loaded only on first use, and createControl
 * calls the class's (ViewModel, String) constructor.
 */
package com.dornelia.quickclick.view.control.impl;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.control.Control;
import com.dornelia.quickclick.view.control.ControlFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DefaultControlFactory implements ControlFactory {

	/**
	 * Keys are lowercased type names. A value is the class-name String until getControlType
	 * replaces it with the loaded Class.
	 */
	private Map controlTypes = new Hashtable();
	static Class viewModelClass, stringClass;
	/**
	 * Parameter types used to find each control's constructor: a ViewModel context, then a String
	 * id.
	 */
	private static final Class[] constructorParamTypes = { viewModelClass == null ? (viewModelClass = ClassHelper
			.createClass("com.dornelia.quickclick.view.ViewModel")) : viewModelClass,
			(stringClass == null ? (stringClass = ClassHelper.createClass("java.lang.String")) : stringClass) };

	public DefaultControlFactory() {
		XmlBuilder builder = XmlFactory.createXmlBuilder();
		XmlDocument document = null;

		// 首先尝试从jar包中加载
		try {
			// The name is relative, so the resource is looked up in this class's package. Any
			// exception in this block is logged and ends the constructor, and the config file
			// below is then not read.
			InputStream is = this.getClass().getResourceAsStream(
					"controls.xml");
			try {
				document = builder.buildDocument(is);

			} finally {
				is.close();
			}
			analyzeXml(document);
		} catch (Exception e) {
			Log.error((Object) e);
			return;
		}

		// 尝试从文件加载
		try {
			// A missing config file is not treated as an error; the classpath mapping stays as it
			// is.
			FileLoader configLoader = FileLoaderFactory.createConfigLoader();
			configLoader.setFile("controls.xml");
			InputStream is = configLoader.getInputStream();
			try {

				document = builder.buildDocument(is);
			} finally {
				is.close();
			}
			analyzeXml(document);
		} catch (FileNotFoundException e2) {
			// ignore
		} catch (Exception e) {
			Log.error((Object) e);
			return;
		}
	}

	private void analyzeXml(XmlDocument document)
			throws ClassNotFoundException {
		XmlNode[] nodes = document.getNodesByXPath("/controls/control");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode controlNode = nodes[i];
			controlTypes.put(controlNode.getAttribute("type").toLowerCase(),
					controlNode.getAttribute("clazz"));
		}
	}

	public Class getControlType(String type) throws ClassNotFoundException {
		// The name is lowercased like the keys, so "Grid" and "grid" find the same entry.
		type = type.toLowerCase();
		Object clazz = controlTypes.get(type);
		if (clazz == null)
			return null;
		if (clazz instanceof Class)
			return (Class) clazz;

		// The first lookup of a type loads its class and stores the Class back in the map. If
		// loading fails, the name stays and the next call tries again.
		clazz = Class.forName((String) clazz);
		controlTypes.put(type, clazz);
		return (Class) clazz;
	}

	public Control createControl(ViewModel context, String type,
			String controlId) throws Exception {
		Class controlClass = getControlType(type);
		if (controlClass == null)
			throw new IllegalArgumentException("Unknown control type '" + type
					+ "'!");
		Control control = (Control) ClassHelper.newInstance(controlClass,
				constructorParamTypes, new Object[] { context, controlId });
		return control;
	}

	public Map getControlTypes() throws ClassNotFoundException {
		// Every entry is resolved before returning, so the map holds Class values. The map
		// returned is the factory's own, not a copy.
		for (Iterator iterator = controlTypes.keySet().iterator(); iterator
				.hasNext();) {
			String clazzName = (String) iterator.next();
			Class clazz = getControlType(clazzName);
		}
		return controlTypes;
	}

}
