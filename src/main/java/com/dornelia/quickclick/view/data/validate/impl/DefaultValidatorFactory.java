/*
 * Registers validator descriptions by type from a bundled validators.xml and then from a
 * validators.xml supplied by the config loader, so config entries replace bundled ones of the same
 * type. createValidator finds the description by lower-cased type, instantiates its class and
 * copies its error message into the new validator.
 */
package com.dornelia.quickclick.view.data.validate.impl;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.data.validate.Validator;
import com.dornelia.quickclick.view.data.validate.ValidatorFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

public class DefaultValidatorFactory implements ValidatorFactory {
	/**
	 * Static, yet reassigned by every constructor call, so all instances share whichever registry
	 * was built most recently.
	 */
	private static Map validatorInfos;

	public DefaultValidatorFactory() {//init
		validatorInfos = new Hashtable();
		XmlBuilder b = XmlFactory.createXmlBuilder();
		//1.load default validator from components
		try {
			InputStream is = super.getClass()
			.getResourceAsStream("validators.xml");
			XmlDocument d;
			try {
				d = b.buildDocument(is);
			}finally{
				is.close();
			}
			createValidatorData(d);
		}catch(Exception e) {
			// A failure on the bundled file is logged and ends construction, leaving the config
			// file unread.
			Log.error((Object) e);
			return;
		}
		
		//2.load validator from configs
		try {
			FileLoader fc = FileLoaderFactory.createConfigLoader();
			fc.setFile("validators.xml");
			InputStream is = fc.getInputStream();
			XmlDocument d;
			try {
				d = b.buildDocument(is);
			}finally{
				is.close();
			}
			createValidatorData(d);
		}catch (FileNotFoundException fnfe) {
			//no config file, keep the defaults
		}catch(Exception e) {
			Log.error((Object) e);
		}		
		
	}
	
	private void createValidatorData(XmlDocument d) throws LoadXmlPropertyException {		
		XmlNode[] nodes = d.getNodesByXPath("/validators/validator");
		for(int i=0;i<nodes.length;++i) {			
			XmlNode node = nodes[i];
			ValidatorInfo vi = new ValidatorInfo();
			// Node attributes are copied onto the ValidatorInfo bean, which later supplies the
			// class name and error message for createValidator.
			XmlConfigUtils.loadAttributies(node, vi);
			validatorInfos.put(node.getAttribute("type").toLowerCase(), vi);
		}
	}

	public Validator createValidator(String type) {
		try {
			ValidatorInfo vi = (ValidatorInfo) 
			validatorInfos.get(type.toLowerCase());
			// An unknown type yields null instead of an exception, so callers must check the
			// result.
			if(vi == null) {
				return null;
			}
			Class clazz = Class.forName(vi.getClazz());
			// Each call builds a fresh instance through the no-argument constructor; only the
			// error message is set here.
			Validator v = (Validator)clazz.newInstance();
			v.setErrorMessage(vi.getErrorMessage());
			return v;
		}catch(java.lang.IllegalAccessException iae) {
			Log.error((Object) iae);
			return null;
		}
		catch(InstantiationException i) {
			if(System.getProperty("java.version").compareTo("1.4") >= 0) {
				Log.error(i.getCause());
			} else {
				Log.error(i);
			}
			return null;
		}catch(ClassNotFoundException ce) {
			Log.error(ce);
			return null;
		}
	}
}
