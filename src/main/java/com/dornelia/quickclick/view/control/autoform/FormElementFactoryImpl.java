/*
 * Creates form elements by reflection from a type-to-class-name table. The table is filled from
 * two XML sources: a resource beside this class, then an optional config file whose entries
 * override those with the same type.
 */
package com.dornelia.quickclick.view.control.autoform;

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
import java.util.Properties;

public class FormElementFactoryImpl implements FormElementFactory {
	private Properties elementClasses;
	
	public FormElementFactoryImpl() {
		elementClasses = new Properties();
		XmlBuilder builder = XmlFactory.createXmlBuilder();
		
		// If the bundled table fails to load, the error is logged and the config file is not read
		// at all.
		try {
			InputStream is = this.getClass().getResourceAsStream("autoform-elements.xml");
			XmlDocument document;
			try {
				document = builder.buildDocument(is);
			} finally {
				is.close();
			}
			loadElements(document);
		} catch (Exception e) {
			Log.error((Object) e);
			return;
		}
		
		try {
			FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
			fileLoader.setFile("autoform-elements.xml");
			InputStream is = fileLoader.getInputStream();
			XmlDocument document;
			try {
				document = builder.buildDocument(is);
			} finally {
				is.close();
			}
			loadElements(document);
		} catch (FileNotFoundException e) {
			// the configured element file is optional
			;
		} catch (Exception e) {
			Log.error((Object) e);
			return;
		}
	}
	
	private void loadElements(XmlDocument document) {
		// Each element node maps its type attribute to its clazz attribute, and a later node with
		// the same type replaces the earlier one.
		XmlNode[] nodes = document.getNodesByXPath("/elements/element");
		XmlNode node;
		for (int i = 0; i < nodes.length; i++) {
			node = nodes[i];
			elementClasses.setProperty(node.getAttribute("type"), node.getAttribute("clazz"));				
		}
	}
	
	/**
	 * Matches the constructor that every element class needs, taking the group and name, as the
	 * FormElement subclasses do.
	 */
	private static final Class[] constructorParameterTypes = new Class[]{FormGroup.class, String.class};
	
	/**
	 * Builds a new instance on each call from the class name mapped to the type.
	 */
	public FormElement createFormElement(FormGroup group, String type, String name) throws Exception  {
		String clazz = elementClasses.getProperty(type);
		return (FormElement) ClassHelper.newInstance(clazz, constructorParameterTypes, new Object[] {group, name});
	}
}
