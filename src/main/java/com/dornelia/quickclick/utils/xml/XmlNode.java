package com.dornelia.quickclick.utils.xml;

/**
 * One element of an XmlDocument: its name, attributes, text content and child elements, with
 * XPath lookups relative to this element. A missing attribute or child reads as null from
 * getAttribute/getChildContent/getChild, as "" from the *String forms and as 0/false from the
 * typed forms.
 */
public interface XmlNode {

	public String getName();

	public String getAttribute(String name);

	public String getAttributeString(String name);

	public int getAttributeInt(String name);

	public int getAttributeInt(String name, int defaultValue);

	public long getAttributeLong(String name);

	public long getAttributeLong(String name, long defaultValue);

	public boolean getAttributeBoolean(String name);

	public String[] getAttributeNames();

	/**
	 * A null value removes the attribute.
	 */
	public void setAttribute(String name, String value);

	public void setAttributeBoolean(String name, boolean value);

	public void removeAttribute(String name);

	/**
	 * The text of this element (its text and CDATA children joined), "" when it has none.
	 */
	public String getContent();

	/**
	 * Replaces the text of this element; child elements are kept.
	 */
	public void setContent(String content);

	/**
	 * The first child element of the given name, or null.
	 */
	public XmlNode getChild(String name);

	public XmlNode[] getChildren();

	/**
	 * Appends a new child element and returns it.
	 */
	public XmlNode addChild(String name);

	public String getChildContent(String name);

	public String getChildContentString(String name);

	/**
	 * Sets the text of the first child of the given name, creating the child when missing.
	 */
	public void setChildContent(String name, String content);

	public XmlNode getNodeByXPath(String xpath);

	public XmlNode[] getNodesByXPath(String xpath);

	public void removeFromParent();

}
