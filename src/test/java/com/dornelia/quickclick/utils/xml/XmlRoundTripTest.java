/*
 * Parses a fixed XML text through the builder from XmlFactory and checks reads by child name, by
 * XPath, by id and by typed attribute. A second test builds a document, writes it with the
 * outputter, parses the bytes back and compares both the values and the written text. The last
 * test expects unbalanced tags to raise XmlParseException.
 */
package com.dornelia.quickclick.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XmlRoundTripTest {

	/**
	 * The sample mixes non-ASCII text, escaped entities, a CDATA section holding '<' and an
	 * element with an id attribute, so each read path meets one of these cases.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<properties>\n"
			+ "  <property name=\"port\" value=\"80\"/>\n"
			+ "  <property name=\"title\" value=\"中文 &amp; &quot;quotes&quot;\"/>\n"
			+ "  <sql><![CDATA[select * from t where a < 1]]></sql>\n"
			+ "  <user id=\"u1\"><name>admin</name></user>\n"
			+ "</properties>";

	@Test
	public void parsesAndReadsNodes() throws Exception {
		XmlDocument doc = XmlFactory.createXmlBuilder().buildDocument(XML);
		XmlNode root = doc.getRootNode();
		assertEquals("properties", root.getName());
		XmlNode[] props = doc.getNodesByXPath("/properties/property");
		// Only the two property elements match; the sql and user siblings are not counted.
		assertEquals(2, props.length);
		assertEquals(80, props[0].getAttributeInt("value"));
		assertEquals("中文 & \"quotes\"", props[1].getAttribute("value"));
		assertNull(props[0].getAttribute("missing"));
		// A missing attribute reads as null from getAttribute, "" from getAttributeString, the
		// given default (7) from the int read, and false from the boolean read.
		assertEquals("", props[0].getAttributeString("missing"));
		assertEquals(7, props[0].getAttributeInt("missing", 7));
		assertFalse(props[0].getAttributeBoolean("missing"));
		assertEquals(2, root.getNodesByXPath("property").length);
		assertEquals("select * from t where a < 1", root.getChildContent("sql"));
		assertNull(root.getChildContent("none"));
		assertEquals("", root.getChildContentString("none"));
		assertEquals("admin", doc.getNodeById("u1").getChildContent("name"));
		// Both lookups return the very same node object, not equal copies.
		assertSame(root.getChild("user"), doc.getNodeByXPath("//user"));
		assertEquals(4, root.getChildren().length);
	}

	@Test
	public void writesAndReadsBack() throws Exception {
		XmlDocument doc = XmlFactory.createXmlBuilder().newDocument();
		XmlNode root = doc.createRootNode("farmer");
		root.setChildContent("name", "张三 <&>");
		// The second setChildContent replaces the content of the existing "name" child instead of
		// adding one more, so a single child with the later value survives.
		root.setChildContent("name", "李四 <&>");
		root.addChild("birthday").setContent("1970-01-02");
		root.setAttributeBoolean("__hasExpression", true);
		root.setAttribute("gone", "x");
		// Setting an attribute to null removes it, which is why only one attribute is left after
		// the round trip.
		root.setAttribute("gone", null);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XmlFactory.createXmlOutputter().output(doc, out);
		XmlDocument back = XmlFactory.createXmlBuilder().buildDocument(
				new ByteArrayInputStream(out.toByteArray()));
		XmlNode r = back.getRootNode();
		assertEquals("李四 <&>", r.getChildContent("name"));
		assertEquals(1, r.getNodesByXPath("name").length);
		assertEquals("1970-01-02", r.getChildContent("birthday"));
		assertTrue(r.getAttributeBoolean("__hasExpression"));
		assertEquals(1, r.getAttributeNames().length);

		String text = XmlFactory.createXmlOutputter().outputString(back);
		// Writing the re-read document gives exactly the text of writing the original, so parsing
		// loses nothing the outputter writes.
		assertEquals(XmlFactory.createXmlOutputter().outputString(doc), text);
		assertTrue(text.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"));

		// removeFromParent detaches the node, leaving only birthday under the root.
		r.getChild("name").removeFromParent();
		assertNull(r.getChild("name"));
		assertEquals(1, r.getChildren().length);
	}

	@Test(expected = XmlParseException.class)
	public void malformedInputFails() throws Exception {
		XmlFactory.createXmlBuilder().buildDocument("<a><b></a>");
	}
}
