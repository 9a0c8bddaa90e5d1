/*
 * Maps a model class name plus an output type to an outputter implementation class, read from
 * outputters.xml. The constructor first loads the copy bundled next to this class, then a copy
 * found through the config file loader, whose entries replace bundled ones with the same key.
 * Lookups try the exact class, then walk up its superclasses, and build a new outputter instance
 * from the mapped class name.
 */
package com.dornelia.quickclick.view.smartweb.impl;

import com.dornelia.quickclick.common.HashKeyUtil;
import com.dornelia.quickclick.common.cache.CacheUtils;
import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.smartweb.Outputter;
import com.dornelia.quickclick.view.smartweb.OutputterFactory;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * 默认的输出器工厂
 * <br>输出器通过配置文件配置。
 * <br>配置文件名称为outputters.xml，从默认的fileloader中加载
 *     
 */
public class DefaultOutputterFactory implements OutputterFactory {
    /** 对象与输出器列表 */
    private Map<String, String> clazzMap = new Hashtable<String, String>();

    /**
     * 构造器
     */
    public DefaultOutputterFactory() {
        XmlBuilder builder = XmlFactory.createXmlBuilder();
        try {
            // Resolved relative to the package of the runtime class; any failure here is logged
            // and the constructor returns before the config copy is read.
            InputStream in = super.getClass().getResourceAsStream("outputters.xml");
            XmlDocument xmldoc;
            try {
                xmldoc = builder.buildDocument(in);
            } finally {
                in.close();
            }
            analyzeXml(xmldoc);
        } catch (Exception e) {
            Log.error((Object) e);
            e.printStackTrace();
            return;
        }
        
        // Entries added here overwrite bundled ones for the same class and type, because Map.put
        // replaces an existing key.
        try {
            FileLoader loader = FileLoaderFactory.createConfigLoader();
            loader.setFile("outputters.xml");
            InputStream in = loader.getInputStream();
            XmlDocument xmldoc;
            try {
                xmldoc = builder.buildDocument(in);
            } finally {
                in.close();
            }
            analyzeXml(xmldoc);
        } catch (FileNotFoundException e) {
            // A missing config copy is normal; the bundled mappings alone are then used.
            return;
        } catch (Exception e) {
            Log.error((Object) e);
            e.printStackTrace();
            return;
        }
    }

    private void analyzeXml(XmlDocument xmldoc) {
        // Each element names a model class in its clazz attribute; each child names an outputter
        // class and the type it serves.
        XmlNode[] nodes = xmldoc.getNodesByXPath("/elements/element");
        for (int i = 0; i < nodes.length; i++) {
            XmlNode elementNode = nodes[i];
            String clazz = elementNode.getAttribute("clazz");
            XmlNode[] nodes2 = elementNode.getChildren();
            for (int j = 0; j < nodes2.length; j++) {
                XmlNode outputterNode = nodes2[j];
                String outputterCalzz = outputterNode.getAttribute("clazz");
                String type = outputterNode.getAttribute("type");                
                String key = arrayToStringKey(clazz, type);
                clazzMap.put(key, outputterCalzz);
            }
        }
    }
    
    /**
     * 创建显示输出器<br>
     * 从缓存中创建输出器的实例
     * @param name
     * 			输出器的名称
     * @return 输出器的实例
     */
    
    protected Outputter createOutputter(String name) {
    	Outputter out = null;
        try {
        	// A null class from the cache yields a null outputter; otherwise each call makes a new
        	// instance.
        	Class clazz= CacheUtils.getClass(name);
        	if(clazz!=null){
        		out = (Outputter) clazz.newInstance();
        	}
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return out;
    }
    
	private String arrayToStringKey(String className, String type) {
    	// Type is lowercased so lookups ignore case, e.g. ("a.B", "HTML") and ("a.B", "html") give
    	// the same key; a null type throws NullPointerException.
    	return HashKeyUtil.arrayToStringKey(new Object[]{className, type.toLowerCase()});
	}
    
    /**
     * 创建输出器
     * @param className 对象模型的类名
     * @param type 输出器（对于输出器支持的类型）
     * @return 平台无关的输出器
     */
    public Outputter createOutputter(String className, String type) {
        Object  outputterObj = null;
    	String key = arrayToStringKey(className, type);
    	outputterObj = clazzMap.get(key);
    	if(outputterObj == null){
    		try {
				// Falls back along the superclass chain: for C extends B extends A with only A
				// mapped, keys for C, then B, then A are tried, stopping at the first hit.
				Class c= Class.forName(className);
				c=c.getSuperclass();				
				while(outputterObj==null&&c!=null){
					key = arrayToStringKey(c.getName(), type);
					outputterObj = clazzMap.get(key);
					c=c.getSuperclass();					
				}
				
			} catch (ClassNotFoundException e) {
				Log.error((Object) e);
			}
    	}
    	
    	Outputter outputter=null;

    	// analyzeXml stores only class names, so the String branch is the one taken; no mapping at
    	// all returns null.
    	if (outputterObj instanceof Outputter) {
            outputter =  (Outputter) outputterObj;
        }
        else if (outputterObj instanceof String) {
           outputter= createOutputter((String)outputterObj);
        }   
        return outputter;
    }

}
