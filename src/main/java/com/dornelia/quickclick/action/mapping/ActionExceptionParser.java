package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * Parse a <code>ActionException</code> from the 
 * <code>XmlNode</code> parsed by <code>Config</code> object. 
 */

public final class ActionExceptionParser {

    /**
     * Parse a <code>ActionException</code> from <code>Config</code> object. 
     * @param node configuration node.
     * @return an action exception.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    public static final ActionException parse(XmlNode node) 
    	throws LoadXmlPropertyException {
    	return parseActionException(node);
    }

    /**
     * Parse a <code>ActionException</code> from <code>Config</code> object. 
	 * @param node configuration node.
     * @return an action exception.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    private static ActionException parseActionException(XmlNode node) 
    	throws LoadXmlPropertyException {
    	// "clazz" names the exception class. It is read before the try so every error message can
    	// quote it.
    	String clazz = node.getAttribute("clazz");
    	try {
			// An unknown class surfaces as ClassNotFoundException. It is rethrown as
			// LoadXmlPropertyException so callers handle a single exception type with the same
			// prefix.
			ActionException exception = new ActionException(clazz);
			// "clazz" is skipped because the constructor has already consumed it.
			XmlConfigUtils.loadAttributies(node, exception, "clazz");
	
			return exception;
    	} catch (ClassNotFoundException ex) {
		    throw new LoadXmlPropertyException("excpetion[" + clazz 
	            + "] > " + "Unknowen excpetion clazz[" 
	            + ex.getMessage() + "]!");
    	} catch (LoadXmlPropertyException ex) {
		    throw new LoadXmlPropertyException("excpetion[" + clazz + "] >" 
	            + ex.getMessage());
    	}
    }
}
