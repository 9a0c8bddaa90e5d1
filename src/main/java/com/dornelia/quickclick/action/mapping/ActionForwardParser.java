package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * Parse a <code>ActionForward</code> from the 
 * <code>XmlNode</code> parsed by <code>Config</code> object. 
 */

public final class ActionForwardParser {

    /**
     * Parse a <code>ActionForward</code> from <code>Config</code> object. 
	 * @param node configuration node.
     * @return an action forward.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    public static final ActionForward parse(XmlNode node) 
    	throws LoadXmlPropertyException {
    	return parseActionForward(node);
    }

    /**
     * Parse a <code>ActionForward</code> from <code>Config</code> object. 
	 * @param node configuration node.
     * @return an action forward.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    private static ActionForward parseActionForward(XmlNode node) 
    	throws LoadXmlPropertyException {
    	// Read before the try so the error prefix can name the forward, e.g. "forward[success] >
    	// ...".
    	String name = node.getAttribute("name");
    	try {
			ActionForward actionForward = new ActionForward(name);
			// "name" is skipped because the constructor has already set it.
			XmlConfigUtils.loadAttributies(node, actionForward, "name");
	
			return actionForward;
    	} catch (LoadXmlPropertyException ex) {
		    throw new LoadXmlPropertyException("forward[" + name 
	            + "] > " + ex.getMessage());
    	}
    }
}
