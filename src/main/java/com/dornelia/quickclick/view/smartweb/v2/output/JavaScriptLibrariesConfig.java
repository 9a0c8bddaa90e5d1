/*
 * Loads the list of script libraries once, in the constructor, from the config file
 * javascript-lib.xml, creating one JavaScriptLibrary per /libraries/library element from its name
 * and path attributes. A missing file leaves the list empty; any other failure is logged and keeps
 * whatever was added before it.
 */
package com.dornelia.quickclick.view.smartweb.v2.output;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;
import java.util.Vector;

public class JavaScriptLibrariesConfig
{
	private List<JavaScriptLibrary> libraries;

	public JavaScriptLibrariesConfig()
	{
		libraries = new Vector<JavaScriptLibrary>();
		
		XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
		
		try
		{
			FileLoader fileLoader = FileLoaderFactory.createConfigLoader();
			fileLoader.setFile("javascript-lib.xml");
			InputStream input = fileLoader.getInputStream();
			XmlDocument doc;
			try
			{
				doc = xmlBuilder.buildDocument(input);
			}finally
			{
				// Closed in finally so the stream is released even when parsing throws.
				input.close();
			}
			
			analyzeLibraryXml(doc);
		}catch(FileNotFoundException e)
		{
			//没有配置文件时不加载任何库
		}catch(Exception e)
		{
			Log.error((Object) e);
			e.printStackTrace();
		}
	}
	
	private void analyzeLibraryXml(XmlDocument doc) throws ClassNotFoundException
	{
		XmlNode nodes[] = doc.getNodesByXPath("/libraries/library");
		
		for(int i = 0; i < nodes.length; i++)
		{
			XmlNode node = nodes[i];
			
			JavaScriptLibrary library = new JavaScriptLibrary();
			
			library.setName(node.getAttribute("name"));
			library.setPath(node.getAttribute("path"));
			
			libraries.add(library);
		}
	}
	
	/**
	 * Returns the internal list itself, not a copy, so changes by a caller are seen by every later
	 * reader.
	 */
	public List<JavaScriptLibrary> getLibraries()
	{
		return libraries;
	}
	
}
