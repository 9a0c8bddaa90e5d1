/*
 * Reads unit configuration XML into GlobalUnit or SubUnit objects and registers the controllers it
 * finds with a Mapping. Both public entry points build a document from the stream and hand its
 * root to a private builder. The builder creates the unit and runs the shared fill step:
 * attributes and child properties first, then forwards, exceptions and controllers, each taken
 * from a section found anywhere in the document. A global unit also records the name attribute of
 * each child of a units section. Property errors from any step are rethrown with the file path
 * prefixed, so a failure reads as "path > message".
 */
package com.dornelia.quickclick.action.mapping;

import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.utils.xml.XmlParseException;

import java.io.IOException;
import java.io.InputStream;

public final class UnitParser {
    
    /**
     * The stream is only read to build the document; this method does not close it, so the caller
     * keeps ownership.
     */
    public static final GlobalUnit parseGlobalUnit(Mapping mapping,
            String filePath, InputStream in) throws LoadXmlPropertyException,
            XmlParseException, IOException {
        XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
        XmlDocument doc = xmlBuilder.buildDocument(in);
        return getGlobalUnit(mapping, filePath, doc.getRootNode());
    }

    private static GlobalUnit getGlobalUnit(Mapping mapping,
            String filePath, XmlNode root) throws LoadXmlPropertyException {
        try {
            GlobalUnit globalUnit = new GlobalUnit(filePath);
            parseSubUnit(mapping,root, globalUnit);

            XmlNode unitsNode;
            // The double-slash path matches a units element at any depth, not only under the root;
            // only the name attributes are stored, and the named units are not parsed here.
            if ((unitsNode = root.getNodeByXPath("//units")) != null) {
                XmlNode[] subUnitsNodes = unitsNode.getChildren();
                for (int i = 0; i < subUnitsNodes.length; i++) {
                    XmlNode subUnitNode = subUnitsNodes[i];
                    globalUnit.addUnit(subUnitNode.getAttribute("name"));
                }
            }
            return globalUnit;
        } catch (LoadXmlPropertyException ex) {
            // Only the message is carried over, not the cause; for example, a message "bad attr"
            // raised while reading global.xml becomes "global.xml > bad attr".
            throw new LoadXmlPropertyException(filePath + " > " + ex.getMessage());
        }
    }
    
    public static final SubUnit parseSubUnit(Mapping mapping,String filePath,
            InputStream in) throws LoadXmlPropertyException, XmlParseException,
            IOException {
        XmlBuilder xmlBuilder = XmlFactory.createXmlBuilder();
        XmlDocument doc = xmlBuilder.buildDocument(in);
        return parseSubUnit(mapping,filePath, doc.getRootNode());
    }

    private static SubUnit parseSubUnit(Mapping mapping,
            String filePath, XmlNode root) throws LoadXmlPropertyException {
        try {
            SubUnit subUnit = new SubUnit(filePath);
            parseSubUnit(mapping, root, subUnit);
            return subUnit;
        } catch (LoadXmlPropertyException ex) {
            throw new LoadXmlPropertyException(filePath + " > " + ex.getMessage());
        }
    }

    /**
     * This overload fills the forwards section: each child becomes an ActionForward through
     * ActionForwardParser and is added in document order. A missing section leaves the unit with
     * no forwards and is not an error.
     */
    private static void parseSubUnit(Unit unit, XmlNode root)
            throws LoadXmlPropertyException {
        XmlNode parent;
        if ((parent = root.getNodeByXPath("//forwards")) == null) {
            return;
        }

        XmlNode[] childrenNodes = parent.getChildren();
        for (int i = 0; i < childrenNodes.length; i++) {
            XmlNode childNode = childrenNodes[i];
            ActionForward forward = ActionForwardParser.parse(childNode);

            unit.addForward(forward);
        }
    }

    private static void parseException(Unit unit, XmlNode root)
            throws LoadXmlPropertyException {
        XmlNode parent;
        if ((parent = root.getNodeByXPath("//exceptions")) == null) {
            return;
        }

        XmlNode[] childrenNodes = parent.getChildren();
        for (int i = 0; i < childrenNodes.length; i++) {
            XmlNode childNode = childrenNodes[i];
            ActionException action = ActionExceptionParser.parse(childNode);

            unit.addException(action);
        }
    }

    /**
     * Each child of the controllers section is keyed by its name attribute and is shared between
     * the unit and the mapping, so the mapping holds controllers from every parsed unit.
     */
    private static void parseControllerConfig(Mapping mapping, Unit unit,
            XmlNode root) throws LoadXmlPropertyException {
        XmlNode parent;
        if ((parent = root.getNodeByXPath("//controllers")) == null) {
            return;
        }

        XmlNode[] childrenNodes = parent.getChildren();
        for (int i = 0; i < childrenNodes.length; i++) {
            XmlNode childNode = childrenNodes[i];
            // The config is registered with both the unit and the mapping before its body is
            // parsed, so if ControllerConfigParser throws, the named but partly filled config is
            // already in both.
            ControllerConfig controllerConfig = new ControllerConfig(childNode
                    .getAttribute("name"));

            unit.addControllerConfig(controllerConfig);
            mapping.addController(controllerConfig);

            ControllerConfigParser.parse(controllerConfig, childNode);
        }

    }

    /**
     * This is the shared fill step for both unit kinds. Attributes and child property elements of
     * the root are loaded onto the unit first, then forwards, exceptions and controllers are
     * appended in that order.
     */
    private static void parseSubUnit(Mapping mapping, XmlNode includeNode, Unit unit)
            throws LoadXmlPropertyException {
        XmlConfigUtils.loadAttributies(includeNode, unit);
        XmlConfigUtils.loadChildProperties(includeNode, unit);

        parseSubUnit(unit, includeNode);
        parseException(unit, includeNode);
        parseControllerConfig(mapping, unit, includeNode);
    }
}
