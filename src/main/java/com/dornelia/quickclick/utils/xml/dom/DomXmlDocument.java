package com.dornelia.quickclick.utils.xml.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * An XmlDocument over an org.w3c.dom.Document.
 */
public class DomXmlDocument implements XmlDocument {

	private Document document;

	public DomXmlDocument(Document document) {
		this.document = document;
	}

	Document getDocument() {
		return document;
	}

	public XmlNode getRootNode() {
		Element root = document.getDocumentElement();
		return root == null ? null : DomXmlNode.wrap(root);
	}

	/**
	 * The node is moved into this document (out of its former parent) and replaces the old root.
	 */
	public void setRootNode(XmlNode xmlNode) {
		Element element = ((DomXmlNode) xmlNode).getElement();
		if (element.getOwnerDocument() != document) {
			if (element.getParentNode() != null) {
				element.getParentNode().removeChild(element);
			}
			element = (Element) document.adoptNode(element);
		}
		Element root = document.getDocumentElement();
		if (root == element) {
			return;
		}
		if (root != null) {
			document.replaceChild(element, root);
		} else {
			document.appendChild(element);
		}
	}

	public XmlNode createRootNode(String name) {
		XmlNode node = DomXmlNode.wrap(document.createElement(name));
		setRootNode(node);
		return node;
	}

	/**
	 * The first element, in document order, whose id attribute equals the given id.
	 */
	public XmlNode getNodeById(String id) {
		Element root = document.getDocumentElement();
		return root == null ? null : findById(root, id);
	}

	private static XmlNode findById(Element element, String id) {
		if (element.hasAttribute("id") && element.getAttribute("id").equals(id)) {
			return DomXmlNode.wrap(element);
		}
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				XmlNode found = findById((Element) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public XmlNode getNodeByXPath(String xpath) {
		XmlNode[] nodes = getNodesByXPath(xpath);
		return nodes.length > 0 ? nodes[0] : null;
	}

	public XmlNode[] getNodesByXPath(String xpath) {
		// relative paths start at the root element, absolute ones at the document
		return DomXmlNode.select(document.getDocumentElement(), xpath);
	}

}
