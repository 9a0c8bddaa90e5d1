/*
 * Serializes the DOM tree behind an XmlNode or XmlDocument. The String and OutputStream overloads
 * all funnel into the two Writer overloads. writeElement recurses through child elements and
 * passes the depth down, so each nesting level adds one INDENT. It hands every non-element child
 * to writeNode, and text and attribute values go through escape before they are written.
 */
package com.dornelia.quickclick.utils.xml.dom;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.dornelia.quickclick.utils.xml.AbstractXmlOutputter;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlNode;

/**
 * Writes DOM trees as UTF-8 XML. An element whose children are elements (with only blank text
 * between them) is written indented, one child a line; any other element keeps its content as it
 * is, so text reads back unchanged. A document starts with the XML declaration, a single node does
 * not.
 */
public class DomXmlOutputter extends AbstractXmlOutputter {

	/**
	 * Used both as the OutputStreamWriter charset and inside the XML declaration, so the declared
	 * encoding always matches the bytes written.
	 */
	private static final String ENCODING = "UTF-8";

	private static final String INDENT = "  ";

	public String outputString(XmlNode xmlNode) {
		StringWriter writer = new StringWriter();
		try {
			output(xmlNode, writer);
		} catch (IOException e) {
			// StringWriter does no real I/O, so the checked exception is rethrown unchecked,
			// keeping only its message.
			throw new IllegalStateException(e.getMessage());
		}
		return writer.toString();
	}

	public void output(XmlNode xmlNode, OutputStream outputStream)
			throws IOException {
		Writer writer = new OutputStreamWriter(outputStream, ENCODING);
		output(xmlNode, writer);
		// The writer is flushed but not closed, so its encoded bytes reach the stream while the
		// caller's stream stays open.
		writer.flush();
	}

	public void output(XmlNode xmlNode, Writer writer) throws IOException {
		// Only a DomXmlNode is accepted; any other XmlNode implementation fails with
		// ClassCastException. The node starts at depth 0 with no declaration.
		writeElement(((DomXmlNode) xmlNode).getElement(), writer, 0);
	}

	public String outputString(XmlDocument xmlDocument) {
		StringWriter writer = new StringWriter();
		try {
			output(xmlDocument, writer);
		} catch (IOException e) {
			throw new IllegalStateException(e.getMessage());
		}
		return writer.toString();
	}

	public void output(XmlDocument xmlDocument, OutputStream outputStream)
			throws IOException {
		Writer writer = new OutputStreamWriter(outputStream, ENCODING);
		output(xmlDocument, writer);
		writer.flush();
	}

	public void output(XmlDocument xmlDocument, Writer writer)
			throws IOException {
		writer.write("<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>\n");
		// Only top-level elements, comments and processing instructions are written, each followed
		// by a newline. A doctype and other node types are dropped.
		for (Node child = ((DomXmlDocument) xmlDocument).getDocument().getFirstChild(); child != null; child = child
				.getNextSibling()) {
			if (child instanceof Element) {
				writeElement((Element) child, writer, 0);
				writer.write("\n");
			} else if (child.getNodeType() == Node.COMMENT_NODE
					|| child.getNodeType() == Node.PROCESSING_INSTRUCTION_NODE) {
				writeNode(child, writer);
				writer.write("\n");
			}
		}
		writer.flush();
	}

	private void writeElement(Element element, Writer writer, int level)
			throws IOException {
		writer.write("<" + element.getTagName());
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			// Attribute names are written as they are; only the values are escaped, in attribute
			// mode.
			writer.write(" " + attribute.getNodeName() + "=\""
					+ escape(attribute.getNodeValue(), true) + "\"");
		}
		// A childless element closes itself, e.g. <br/>.
		if (!element.hasChildNodes()) {
			writer.write("/>");
			return;
		}
		writer.write(">");
		// The first pass only decides the layout. Whitespace-only text does not count as text, so
		// pretty-printed source can still be re-indented.
		boolean hasElement = false;
		boolean hasText = false;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				hasElement = true;
			} else if ((child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
					&& child.getNodeValue().trim().length() > 0) {
				hasText = true;
			}
		}
		// Example: <a><b/> <c>x</c></a> has an element child and only blank text, so it is
		// indented as a newline, two spaces and <b/>, then a newline, two spaces and <c>x</c>,
		// then a newline and </a>. <c> itself has the non-blank text "x", so it stays on one line.
		boolean indent = hasElement && !hasText;
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (indent) {
				// In indent mode every text node here is blank and is dropped, because the added
				// newlines replace it. Comments and CDATA still get a line each.
				if (child.getNodeType() == Node.TEXT_NODE) {
					continue;
				}
				writer.write("\n");
				writeIndent(writer, level + 1);
			}
			if (child instanceof Element) {
				writeElement((Element) child, writer, level + 1);
			} else {
				writeNode(child, writer);
			}
		}
		if (indent) {
			// The closing tag goes on its own line at the parent's depth, matching its opening
			// tag.
			writer.write("\n");
			writeIndent(writer, level);
		}
		writer.write("</" + element.getTagName() + ">");
	}

	private void writeNode(Node node, Writer writer) throws IOException {
		switch (node.getNodeType()) {
		case Node.TEXT_NODE:
			writer.write(escape(node.getNodeValue(), false));
			break;
		case Node.CDATA_SECTION_NODE:
			writer.write("<![CDATA[" + node.getNodeValue() + "]]>");
			break;
		case Node.COMMENT_NODE:
			writer.write("<!--" + node.getNodeValue() + "-->");
			break;
		case Node.PROCESSING_INSTRUCTION_NODE:
			writer.write("<?" + node.getNodeName() + " " + node.getNodeValue() + "?>");
			break;
		case Node.ENTITY_REFERENCE_NODE:
			writer.write("&" + node.getNodeName() + ";");
			break;
		// Node types not listed here produce no output.
		default:
			break;
		}
	}

	private void writeIndent(Writer writer, int level) throws IOException {
		for (int i = 0; i < level; i++) {
			writer.write(INDENT);
		}
	}

	/**
	 * Example: a"b followed by a newline becomes a&quot;b&#10; as an attribute value, but stays
	 * unchanged as element text.
	 */
	private static String escape(String text, boolean attribute) {
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				buffer.append("&amp;");
				break;
			case '<':
				buffer.append("&lt;");
				break;
			case '>':
				buffer.append("&gt;");
				break;
			case '"':
				buffer.append(attribute ? "&quot;" : "\"");
				break;
			case '\n':
				// Newlines and tabs inside attribute values become character references, because
				// XML parsers normalize literal ones to spaces in attributes.
				buffer.append(attribute ? "&#10;" : "\n");
				break;
			case '\r':
				// A carriage return is escaped in both modes, because parsers turn a literal CR
				// into LF.
				buffer.append("&#13;");
				break;
			case '\t':
				buffer.append(attribute ? "&#9;" : "\t");
				break;
			default:
				buffer.append(c);
			}
		}
		return buffer.toString();
	}

}
