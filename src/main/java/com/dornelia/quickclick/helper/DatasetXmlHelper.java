/*
 * Static accessors that read and edit a dataset definition held as an XmlNode: its sql child
 * content, its id and originTable attributes, the Field entries under Fields and the Parameter
 * entries under Parameters. Field and Parameter entries are matched by their name attribute, with
 * lookups returning the first match or null. The add and set methods build on those lookups, so an
 * entry that already exists is reused instead of being added again.
 */
package com.dornelia.quickclick.helper;

import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;

public class DatasetXmlHelper {

    public static void setSql(XmlNode datasetXmlNode, String sql) throws Exception {
        datasetXmlNode.setChildContent("sql", sql);
    }

    public static String getSql(XmlNode datasetXmlNode) throws Exception {
        return datasetXmlNode.getChildContent("sql");
    }

    public static String getId(XmlNode datasetXmlNode) throws Exception {
        return datasetXmlNode.getAttribute("id");
    }

    public static void setOriginTable(XmlNode datasetXmlNode, String originTable) throws Exception {
        datasetXmlNode.setAttribute("originTable", originTable);
    }

    public static String getOriginTable(XmlNode datasetXmlNode) throws Exception {
        return StringHelper.validate(datasetXmlNode.getAttribute("originTable"));
    }

    /**
     * Scans Fields/Field in order, returning the first node whose name attribute equals fieldName,
     * or null when none match.
     */
    public static XmlNode getFieldNode(XmlNode datasetXmlNode, String fieldName) throws Exception {
        XmlNode[] xmlNodes = datasetXmlNode.getNodesByXPath("Fields/Field");
        for (int i = 0; i < xmlNodes.length; i++) {
            if (xmlNodes[i].getAttribute("name").equals(fieldName)) {
                return xmlNodes[i];
            }
        }

        return null;
    }

    public static XmlNode[] getFieldXmlNodes(XmlNode datasetXmlNode) throws Exception {
        return datasetXmlNode.getNodesByXPath("Fields/Field");
    }

    public static boolean existField(XmlNode datasetXmlNode, String fieldName) throws Exception {
        if (getFieldNode(datasetXmlNode, fieldName) != null) {
            return true;
        }

        return false;
    }

    /**
     * Same first-match scan as getFieldNode, over Parameters/Parameter.
     */
    public static XmlNode getParameterNode(XmlNode datasetXmlNode, String parameterName) throws Exception {
        XmlNode[] xmlNodes = datasetXmlNode.getNodesByXPath("Parameters/Parameter");
        for (int i = 0; i < xmlNodes.length; i++) {
            if (xmlNodes[i].getAttribute("name").equals(parameterName)) {
                return xmlNodes[i];
            }
        }

        return null;
    }

    /**
     * Returns an empty string when no parameter has this name.
     */
    public static String getParameterValue(XmlNode datasetXmlNode, String parameterName) throws Exception {
        String parameterValue = "";

        XmlNode parameterNode = getParameterNode(datasetXmlNode, parameterName);
        if (parameterNode != null) {
            parameterValue = StringHelper.validate(parameterNode.getAttribute("value"));
        }

        return parameterValue;
    }

    /**
     * Creates a Parameter under the existing Parameters child when none has this name, then sets
     * its value, so repeated calls update one node.
     */
    public static void setParameterValue(XmlNode datasetXmlNode, String parameterName, String parameterValue) throws Exception {

        XmlNode parameterNode = getParameterNode(datasetXmlNode, parameterName);
        if (parameterNode == null) {
            parameterNode = datasetXmlNode.getChild("Parameters").addChild("Parameter");
            parameterNode.setAttribute("name", parameterName);
        }

        parameterNode.setAttribute("value", parameterValue);
    }

    /**
     * Attributes are written only for a new field; an existing field with this name is returned
     * with its old label, dataType and originField.
     */
    public static XmlNode addField(XmlNode datasetXmlNode, String name, String label, String dataType, String originField) throws Exception {
        XmlNode fieldNode = getFieldNode(datasetXmlNode, name);
        if (fieldNode == null) {
            fieldNode = datasetXmlNode.getNodeByXPath("Fields").addChild("Field");
            fieldNode.setAttribute("name", name);
            fieldNode.setAttribute("originField", originField);
            fieldNode.setAttribute("dataType", dataType);
            fieldNode.setAttribute("label", label);
        }
        return fieldNode;
    }

    /**
     * Sets the updatable attribute on the named field and returns it, or returns null and changes
     * nothing when no such field exists.
     */
    public static XmlNode setUpdateTable(XmlNode datasetXmlNode, String name, String value) throws Exception {
        XmlNode fieldNode = getFieldNode(datasetXmlNode, name);
        if (fieldNode != null) {
            fieldNode.setAttribute("updatable", value);
        }
        return fieldNode;
    }

    /**
     * Does nothing when no field has this name.
     */
    public static void removeField(XmlNode datasetXmlNode, String name) throws Exception {
        XmlNode fieldNode = getFieldNode(datasetXmlNode, name);
        if (fieldNode != null) {
            fieldNode.removeFromParent();
        }
    }
}
