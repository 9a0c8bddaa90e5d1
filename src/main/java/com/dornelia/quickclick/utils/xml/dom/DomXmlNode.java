/*
 * Implements XmlNode over a DOM Element: attribute, text and child reads and writes go straight to
 * the element. wrap hands out one DomXmlNode per element, stored in the element's user data, so a
 * wrapper can be compared by identity. select evaluates XPath with a per-thread XPath object and
 * wraps only the element results. getContent and setContent work only on the element's text and
 * CDATA children and leave child elements in place.
 */
package com.dornelia.quickclick.utils.xml.dom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * An XmlNode over an org.w3c.dom.Element. Each element has one wrapper (kept in the element's user
 * data), so the same element always gives the same XmlNode.
 */
public class DomXmlNode implements XmlNode {

	/**
	 * User-data key under which each element stores its wrapper.
	 */
	private static final String WRAPPER_KEY = DomXmlNode.class.getName();

	/**
	 * Typed template for toArray so that results come back as XmlNode[].
	 */
	private static final XmlNode[] EMPTY = new XmlNode[0];

	// XPath objects are not thread-safe, so each thread keeps its own.
	private static final ThreadLocal XPATH = new ThreadLocal() {
		protected Object initialValue() {
			// Created on first use in each thread.
			return XPathFactory.newInstance().newXPath();
		}
	};

	private Element element;

	private DomXmlNode(Element element) {
		this.element = element;
	}

	/**
	 * Cached documents are read by several threads at once; the DOM keeps user data in one map
	 * per document, so the lookup is synchronized on the document.
	 */
	static DomXmlNode wrap(Element element) {
		synchronized (element.getOwnerDocument()) {
			DomXmlNode node = (DomXmlNode) element.getUserData(WRAPPER_KEY);
			if (node == null) {
				node = new DomXmlNode(element);
				// The wrapper is stored with no UserDataHandler, so the DOM runs no callback for
				// it when the element is cloned, imported or adopted.
				element.setUserData(WRAPPER_KEY, node, null);
			}
			return node;
		}
	}

	/**
	 * The elements an XPath expression selects from the context node; other results (text,
	 * attributes) are left out.
	 */
	static XmlNode[] select(Node context, String xpath) {
		NodeList list;
		try {
			// Asking for NODESET makes evaluate return a NodeList; an expression whose result is a
			// string or number fails with XPathExpressionException and becomes
			// IllegalArgumentException.
			list = (NodeList) ((XPath) XPATH.get()).evaluate(
					xpath, context, XPathConstants.NODESET);
		} catch (XPathExpressionException e) {
			throw new IllegalArgumentException("Invalid XPath \"" + xpath + "\": " + e.getMessage());
		}
		List result = new ArrayList();
		for (int i = 0; i < list.getLength(); i++) {
			// For "item/text()" this loop finds no elements and the result is an empty array.
			if (list.item(i) instanceof Element) {
				result.add(wrap((Element) list.item(i)));
			}
		}
		return (XmlNode[]) result.toArray(EMPTY);
	}

	Element getElement() {
		return element;
	}

	public String getName() {
		return element.getTagName();
	}

	public String getAttribute(String name) {
		// hasAttribute tells a missing attribute (null) from an empty one (""); DOM getAttribute
		// alone gives "" for both.
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getAttributeString(String name) {
		// DOM getAttribute gives "" for a missing attribute.
		return element.getAttribute(name);
	}

	public int getAttributeInt(String name) {
		return getAttributeInt(name, 0);
	}

	public int getAttributeInt(String name, int defaultValue) {
		String value = getAttribute(name);
		// A missing or blank attribute gives the default, and other text goes to Integer.parseInt
		// after trim: " 7 " gives 7, while "abc" or "1.5" throws NumberFormatException.
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		return Integer.parseInt(value.trim());
	}

	public long getAttributeLong(String name) {
		return getAttributeLong(name, 0L);
	}

	public long getAttributeLong(String name, long defaultValue) {
		String value = getAttribute(name);
		if (value == null || value.trim().length() == 0) {
			return defaultValue;
		}
		// As in getAttributeInt, non-numeric text throws NumberFormatException rather than falling
		// back to the default.
		return Long.parseLong(value.trim());
	}

	public boolean getAttributeBoolean(String name) {
		// A missing attribute gives false through parseBoolean(null).
		return VariantHelper.parseBoolean(getAttribute(name));
	}

	public String[] getAttributeNames() {
		NamedNodeMap attributes = element.getAttributes();
		String[] names = new String[attributes.getLength()];
		for (int i = 0; i < names.length; i++) {
			// The order is that of the NamedNodeMap, which DOM does not tie to the order in the
			// source.
			names[i] = attributes.item(i).getNodeName();
		}
		return names;
	}

	public void setAttribute(String name, String value) {
		if (value == null) {
			element.removeAttribute(name);
		} else {
			element.setAttribute(name, value);
		}
	}

	public void setAttributeBoolean(String name, boolean value) {
		// Stored as "true" or "false".
		element.setAttribute(name, String.valueOf(value));
	}

	public void removeAttribute(String name) {
		element.removeAttribute(name);
	}

	private static boolean isText(Node node) {
		return node.getNodeType() == Node.TEXT_NODE
				|| node.getNodeType() == Node.CDATA_SECTION_NODE;
	}

	public String getContent() {
		StringBuffer buffer = new StringBuffer();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (isText(child)) {
				// CDATA counts as text, so <a>x<![CDATA[y]]></a> reads as "xy".
				buffer.append(child.getNodeValue());
			}
		}
		return buffer.toString();
	}

	public void setContent(String content) {
		Node child = element.getFirstChild();
		while (child != null) {
			// next is read before the removal because a removed child loses its sibling links.
			Node next = child.getNextSibling();
			if (isText(child)) {
				element.removeChild(child);
			}
			child = next;
		}
		// null or empty content leaves no text at all; other text goes before the first remaining
		// child, so setting "z" on <a>x<b/>y</a> gives <a>z<b/></a>.
		if (content != null && content.length() > 0) {
			element.insertBefore(element.getOwnerDocument().createTextNode(content),
					element.getFirstChild());
		}
	}

	public XmlNode getChild(String name) {
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only direct children are searched, and the tag name must match exactly.
			if (child instanceof Element && ((Element) child).getTagName().equals(name)) {
				return wrap((Element) child);
			}
		}
		return null;
	}

	public XmlNode[] getChildren() {
		List result = new ArrayList();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				result.add(wrap((Element) child));
			}
		}
		return (XmlNode[]) result.toArray(EMPTY);
	}

	public XmlNode addChild(String name) {
		// The child is created by the element's own document so appendChild accepts it.
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return wrap(child);
	}

	public String getChildContent(String name) {
		XmlNode child = getChild(name);
		// null tells a missing child apart from one with no text, which reads as "".
		return child == null ? null : child.getContent();
	}

	public String getChildContentString(String name) {
		XmlNode child = getChild(name);
		return child == null ? "" : child.getContent();
	}

	public void setChildContent(String name, String content) {
		XmlNode child = getChild(name);
		if (child == null) {
			// A missing child is appended at the end of the children before its text is set.
			child = addChild(name);
		}
		child.setContent(content);
	}

	public XmlNode getNodeByXPath(String xpath) {
		XmlNode[] nodes = select(element, xpath);
		return nodes.length > 0 ? nodes[0] : null;
	}

	public XmlNode[] getNodesByXPath(String xpath) {
		return select(element, xpath);
	}

	/**
	 * The indentation in front of the element goes with it.
	 */
	public void removeFromParent() {
		Node parent = element.getParentNode();
		// An element with no parent is left as it is.
		if (parent == null) {
			return;
		}
		Node previous = element.getPreviousSibling();
		// Only a whitespace-only text node is taken with the element: for "\n  <b/>" the line
		// break and spaces go too, but in "x <b/>" the text stays.
		if (previous != null && previous.getNodeType() == Node.TEXT_NODE
				&& previous.getNodeValue().trim().length() == 0) {
			parent.removeChild(previous);
		}
		parent.removeChild(element);
	}

	public String toString() {
		// Creates a new DomXmlOutputter on each call and writes only this element.
		return new DomXmlOutputter().outputString(this);
	}

}
