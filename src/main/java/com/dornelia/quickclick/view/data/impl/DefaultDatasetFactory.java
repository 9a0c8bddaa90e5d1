/*
 * Maps dataset type names to implementation classes and builds datasets by reflection. The
 * constructor reads a bundled view-datasets.xml found next to the runtime class, then a
 * view-datasets.xml from the config loader, so config entries replace bundled ones of the same
 * type. createDataset looks up the class by lower-cased type and calls its (ViewModel, String)
 * constructor.
 */
package com.dornelia.quickclick.view.data.impl;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;
import com.dornelia.quickclick.view.data.DatasetFactory;
import com.dornelia.quickclick.view.data.ViewDataset;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Map;

/**
 * 数据集接口{@link com.dornelia.quickclick.view.data.ViewDataset}的缺省实现工厂类
 *
 */
public class DefaultDatasetFactory implements DatasetFactory {
	
	/**
	 * Keys are type attributes in lower case; a later entry for the same type replaces the earlier
	 * class.
	 */
	private Map clazzMap = new Hashtable();//key:dataset type
	/**
	 * Constructor parameter types, resolved on first use and shared by all instances.
	 */
	static Class viewModelClass;
	static Class stringClass;

	public DefaultDatasetFactory(){
		XmlBuilder b = XmlFactory.createXmlBuilder();
		//1.load default datasets from components
		try {
			InputStream is = super.getClass()
			.getResourceAsStream("view-datasets.xml");
			XmlDocument d;
			try {
				d = b.buildDocument(is);
			}finally{
				is.close();
			}
			// Any exception while reading or parsing the bundled file is logged and ends
			// construction, so the config file is then never read.
			analyzeXml(d);
		}catch(Exception e) {
			Log.error((Object) e);
			return;
		}
		
		//2.load datasets from configs
		try {
			FileLoader fc = FileLoaderFactory.createConfigLoader();
			fc.setFile("view-datasets.xml");
			InputStream is = fc.getInputStream();
			XmlDocument d;
			try {
				d = b.buildDocument(is);
			}finally{
				is.close();
			}
			// A missing config file leaves the bundled mapping as it is; other errors are only
			// logged.
			analyzeXml(d);
		}catch (FileNotFoundException fnfe) {
			//no config file, keep the defaults
		}catch(Exception e) {
			Log.error((Object) e);
		}
	}
	
	private void analyzeXml(XmlDocument d) throws ClassNotFoundException {
		XmlNode[] nodes = d.getNodesByXPath("/datasets/dataset");
		for(int i=0;i<nodes.length;++i) {
			XmlNode node = nodes[i];
			// An unknown class name aborts the rest of this document, keeping the entries already
			// put.
			Class clazz = Class.forName(node.getAttribute("clazz"));
			clazzMap.put(node.getAttribute("type").toLowerCase(), clazz);
		}
    }

	//DatasetFactory implements
	
	public ViewDataset createDataset(ViewModel m, 
			String type, String name) {
		try {
			// Both the stored keys and the requested type are lower-cased, so "Form" finds an
			// entry declared as "form".
			Class clazz = (Class) clazzMap.get(type.toLowerCase());
			if(clazz == null) {
				throw new IllegalArgumentException(
						"Unsupported dataset type ["
						+type+"].");
			}
			Constructor c = clazz.getConstructor(
                        new Class[]{
						 viewModelClass==null?
		                  (viewModelClass=ClassHelper.createClass("com.dornelia.quickclick.view.ViewModel")):viewModelClass, 
						 stringClass==null?
						  (stringClass=ClassHelper.createClass("java.lang.String")):stringClass});
			return (ViewDataset)c.newInstance(new Object[]{m,name});
		}
		catch(InvocationTargetException ite) {//getting rid of reflect exception 
			// Reflective failures are logged and return null, while an unknown type throws
			// IllegalArgumentException to the caller.
			Throwable t = ite.getTargetException();
            if(t!=null) Log.error(t); else Log.error(ite);
            return null;
		}
		catch(java.lang.IllegalAccessException iae) {
			Log.error((Object) iae);
			return null;
		}
		catch(InstantiationException i) {
			if(System.getProperty("java.version").compareTo("1.4") >= 0 && i.getCause() != null) {
				Log.error(i.getCause());
			} else {
				Log.error(i);
			}
			return null;
		}catch(NoSuchMethodException ne) {
			Log.error(ne);
			return null;
		}
	}
}
