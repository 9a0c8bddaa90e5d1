/*
 * Maps dataset type names to implementation classes and creates datasets by type. The constructor
 * reads a "datasets.xml" beside the class, then one supplied by the config file loader. Both fill
 * the same map, so a type in the config file replaces the built-in entry. createDataset
 * lower-cases the type, resolves the class name once and caches the Class in place of the name,
 * then instantiates it. Load and instantiation failures are logged and give null.
 */
package com.dornelia.quickclick.data.impl;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.DatasetFactory;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * Default dataset factory.
 */
public class DefaultDatasetFactory implements DatasetFactory {

    /**
     * Keys are lower-cased type names; values start as class-name Strings and become Class objects
     * after the first createDataset for that type.
     */
    private Map map = new Hashtable();

    public DefaultDatasetFactory() {
        XmlBuilder builder = XmlFactory.createXmlBuilder();
        InputStream is = null;

        try {
            try {
                is = super.getClass().getResourceAsStream("datasets.xml");
                XmlDocument doc = builder.buildDocument(is);
                parseXmlDocument(doc);
            }
            finally {
                is.close();
            }
        }
        catch (Exception ex) {
            Log.error(ex);
            // A failure reading the built-in file is logged and also skips the config file.
            return;
        }

        try {
            FileLoader loader = FileLoaderFactory.createConfigLoader();
            loader.setFile("datasets.xml");
            is = loader.getInputStream();
            try {
                XmlDocument doc = builder.buildDocument(is);
                parseXmlDocument(doc);
            }
            finally {
                is.close();
            }
        }
        catch (FileNotFoundException ex) {
            // No config file: only the built-in entries are kept, with nothing logged.
            return;
        }
        catch (Exception ex) {
            Log.error(ex);
        }
    }

    private void parseXmlDocument(XmlDocument doc) {
        XmlNode dss[] = doc.getNodesByXPath("/datasets/dataset");
        for (int i = 0; i < dss.length; i++) {
            XmlNode node = dss[i];
            // Types are lower-cased so lookups ignore case; "Grid" and "grid" share one entry, the
            // later one winning.
            map.put(node.getAttribute("type").toLowerCase(), node.getAttribute("clazz"));
        }
    }

    public Dataset createDataset(String type) {
        try {
            // Lower-cased to match how keys were stored.
            type = type.toLowerCase();
            Class clazz;
            Object clazzObj = map.get(type);
            if (clazzObj == null) {
                throw new IllegalArgumentException("Unsupported dataset type [" + type + "].");
            }

            if (clazzObj instanceof Class) {
                clazz = (Class)clazzObj;
            }
            else {
                clazz = Class.forName((String)clazzObj);
                // Caching the Class means Class.forName runs once per type.
                map.put(type, clazz);
            }
            // The class needs an accessible no-arg constructor.
            return (Dataset)clazz.newInstance();
        }
        catch (ClassNotFoundException ex) {
            Log.error((Object)ex);
        }
        catch (IllegalAccessException ex) {
            Log.error((Object)ex);
        }
        catch (InstantiationException ex) {
            // Throwable.getCause is only available from Java 1.4 on, hence the check; on those
            // versions the constructor's own exception is logged when present.
            if (System.getProperty("java.version").compareTo("1.4") >= 0) {
                Log.error(ex.getCause() != null ? ex.getCause() : ex);
            }
            else {
                Log.error(ex);
            }
        }
        // Reached only after a logged failure.
        return null;
    }
}
