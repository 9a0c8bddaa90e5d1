package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * Parse a <code>ActionConfigParser</code> from the 
 * <code>XmlNode</code> parsed by <code>Config</code> object. 
 */
public final class ActionConfigParser {

    /**
     * Parse a <code>ActionConfigParser</code> from <code>Config</code> object. 
	 * @param actionConfig action config.
	 * @param node configuration node.
	 * @exception LoadXmlPropertyException If load xml  has error.
	 */
    public static final void parse(ActionConfig actionConfig, XmlNode node) 
    	throws LoadXmlPropertyException {
	// Attributes other than "name" are loaded first, then the forward and exception children.
	addException(actionConfig, node);
    }

    /**
     * Add a exception to the action config.
	 * @param actionConfig action config.
	 * @param node configuration node.
     * @return the action config with a exception added.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    private static ActionConfig addException(ActionConfig actionConfig, 
	    XmlNode node) 
    	throws LoadXmlPropertyException {
    	// Read before the try so the error prefix can name the action, e.g. "action[login] > ...".
    	String nodeName = node.getAttribute("name");
    	try {
			// "name" is skipped because the constructor has already fixed it.
			XmlConfigUtils.loadAttributies(node, actionConfig, "name");
	    	addExceptionToConfig(actionConfig, node);
			return actionConfig;
    	} catch (LoadXmlPropertyException ex) {
		    throw new LoadXmlPropertyException("action[" + nodeName + "] > " 
	            + ex.getMessage());
    	} 
    }

    /**
     * Add a exception to the action config.
	 * @param actionConfig action config.
	 * @param node configuration node.
     * @exception LoadXmlPropertyException If load xml  has error.
     */
    private static void addExceptionToConfig(ActionConfig actionConfig, 
        XmlNode node) throws LoadXmlPropertyException {
    	
        // Only "forward" and "exception" children are used; other elements are ignored.
        XmlNode[] children = node.getChildren();
        
        for (int i = 0; i < children.length; i++) {
			XmlNode child = children[i];
			String name = child.getName();
			if (name.equals("forward")) {
			    Object obj = ActionForwardParser.parse(child);
			    // addForward reads the controller's unit, so the action must already be added to
			    // its controller. The first forward parsed becomes the default when none is named
			    // "success".
			    actionConfig.addForward((ActionForward) obj);
			} else if (name.equals("exception")) {
			    Object obj = ActionExceptionParser.parse(child);
			    actionConfig.addException((ActionException) obj);
			}
        }
    }

}
