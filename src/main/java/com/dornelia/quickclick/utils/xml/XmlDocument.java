/*
 * A parsed or newly built XML tree that holds a root node, which can be replaced or created by
 * name. Nodes are looked up by id or by XPath, either singly or as an array.
 */
package com.dornelia.quickclick.utils.xml;

public interface XmlDocument {

	public XmlNode getRootNode();

	public void setRootNode(XmlNode xmlNode);

	public XmlNode createRootNode(String name);

	public XmlNode getNodeById(String id);

	public XmlNode getNodeByXPath(String xpath);

	public XmlNode[] getNodesByXPath(String xpath);

}
