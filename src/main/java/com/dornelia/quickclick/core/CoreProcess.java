/*
 * Lifecycle contract for the core service: init with environment properties, destroy at shutdown,
 * and isInitialized to report whether init completed.
 */
package com.dornelia.quickclick.core;

import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public interface CoreProcess {

    public void init(Properties environmentProperties) throws FileNotFoundException, IOException, XmlParseException, Exception;

    public void destroy();

    public boolean isInitialized();

}
