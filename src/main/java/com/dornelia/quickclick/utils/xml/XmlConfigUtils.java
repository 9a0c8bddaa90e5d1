/*
 * Copies configuration from an XML node onto a JavaBean through BeanUtils. Attributes map to
 * properties of the same name, child elements map by element name to their text content, and
 * property children supply name/value pairs for either a bean or a Properties object. Each public
 * loader forwards to a private worker, and the first value that cannot be set stops loading with
 * LoadXmlPropertyException, leaving the values set before it in place.
 */
package com.dornelia.quickclick.utils.xml;

import java.util.Properties;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 将 XML 节点的属性、子节点和 property 元素加载到 JavaBean 或 Properties 中
 */
public final class XmlConfigUtils {

	public static final void loadAttributies(XmlNode xmlNode, Object javaBean)
			throws LoadXmlPropertyException {
		XmlConfigUtils.localLoadAttributies(xmlNode, javaBean, null);
	}

	public static final void loadAttributies(XmlNode xmlNode,
			Object javaBean, String existedNodeName)
			throws LoadXmlPropertyException {
		// A single name is wrapped so that only that name is skipped. A null name yields a
		// one-element array holding null, which matches no non-null name, unlike the null array
		// passed by the two-argument form.
		String[] existedNodeNames = { existedNodeName };
		XmlConfigUtils.localLoadAttributies(xmlNode, javaBean,
				existedNodeNames);
	}

	public static final void loadAttributies(XmlNode xmlNode,
			Object javaBean, String[] existedNodeNames)
			throws LoadXmlPropertyException {
		XmlConfigUtils.localLoadAttributies(xmlNode, javaBean,
				existedNodeNames);
	}

	public static final void loadChildNodes(XmlNode xmlNode, Object javaBean)
			throws LoadXmlPropertyException {
		XmlConfigUtils.localLoadChildNodes(xmlNode, javaBean, null);
	}

	public static final void loadChildNodes(XmlNode xmlNode,
			Object javaBean, String existedNodeName)
			throws LoadXmlPropertyException {
		String[] existedNodeNames = { existedNodeName };
		XmlConfigUtils.localLoadChildNodes(xmlNode, javaBean,
				existedNodeNames);
	}

	public static final void loadChildNodes(XmlNode xmlNode,
			Object javaBean, String[] existedNodeNames)
			throws LoadXmlPropertyException {
		XmlConfigUtils.localLoadChildNodes(xmlNode, javaBean,
				existedNodeNames);
	}

	public final static void loadChildProperties(XmlNode xmlNode, Object javaBean)
			throws LoadXmlPropertyException {
		// The relative path property selects property elements under this node. Each value
		// attribute is a string that BeanUtils converts to the bean property's type, so
		// name="port" value="80" sets an int port to 80.
		XmlNode[] propertyXmlNodes = xmlNode.getNodesByXPath("property");
		for (int i = 0; i < propertyXmlNodes.length; i++) {
			XmlNode propertyXmlNode = propertyXmlNodes[i];
			String key = propertyXmlNode.getAttribute("name");
			try {
				String value = propertyXmlNode.getAttribute("value");
				BeanUtils.setProperty(javaBean, key, value);
			} catch (Exception e) {
				throw new LoadXmlPropertyException(
						"Can not load XML node \"" + key
								+ "\" automatically!");
			}
		}
	}

	public final static void loadChildProperties(XmlNode xmlNode,
			Properties properties) throws LoadXmlPropertyException {
		XmlNode[] propertyXmlNodes = xmlNode.getNodesByXPath("property");
		for (int i = 0; i < propertyXmlNodes.length; i++) {
			XmlNode propertyXmlNode = propertyXmlNodes[i];
			String key = propertyXmlNode.getAttribute("name");
			try {
				String value = propertyXmlNode.getAttribute("value");
				// If getAttribute returns null for a missing name or value, Properties throws
				// NullPointerException, which surfaces here as LoadXmlPropertyException.
				properties.setProperty(key, value);
			} catch (Exception e) {
				throw new LoadXmlPropertyException(
						"Can not load XML node \"" + key
								+ "\" automatically!");
			}
		}
	}

	/**
	 * Decides whether a name is in the exclusion list. A null list excludes nothing, and once a
	 * list is given a null name is always treated as excluded. Otherwise names are compared with
	 * equals, stopping at the first match.
	 */
	private static boolean checkAttributeExist(String[] existedName,
			String name) {
		if (existedName == null) {
			return false;
		} else if (name == null) {
			return true;
		} else {
			boolean isExists = false;
			for (int i = 0; i < existedName.length; i++) {
				if (name.equals(existedName[i])) {
					isExists = true;
					break;
				}
			}
			return isExists;
		}
	}

	private static void localLoadAttributies(XmlNode xmlNode,
			Object javaBean, String[] existedAttributeNames)
			throws LoadXmlPropertyException {
		// For <db host="x" timeout="30"/> with the exclusion list {"host"}, host is skipped and
		// setProperty(bean, "timeout", "30") runs. Any exception from setProperty ends the loop.
		String[] attributeNames = xmlNode.getAttributeNames();
		for (int i = 0; i < attributeNames.length; i++) {
			String attriName = attributeNames[i];
			if (!XmlConfigUtils.checkAttributeExist(existedAttributeNames,
					attriName)) {
				try {
					BeanUtils.setProperty(javaBean, attriName,
							xmlNode.getAttribute(attriName));
				} catch (Exception e) {
					// Only this loader prints the stack trace before rethrowing; the other loaders
					// report just the name.
					e.printStackTrace();
					throw new LoadXmlPropertyException(
							"Can not load XML node \"" + attriName
									+ "\" automatically!");
				}
			}
		}
	}

	private static void localLoadChildNodes(XmlNode xmlNode,
			Object javaBean, String[] existedNodeNames)
			throws LoadXmlPropertyException {
		// Each child's element name is the target property and its text content is the value, so
		// <timeout>30</timeout> sets timeout from "30". Repeated child names each call
		// setProperty, so the last one's content wins.
		XmlNode[] childrennXmlNodes = xmlNode.getChildren();
		for (int i = 0; i < childrennXmlNodes.length; i++) {
			XmlNode tempXmlNode = childrennXmlNodes[i];
			String nodeName = tempXmlNode.getName();
			if (!XmlConfigUtils.checkAttributeExist(existedNodeNames,
					nodeName)) {
				try {
					BeanUtils.setProperty(javaBean, nodeName,
							tempXmlNode.getContent());
				} catch (Exception e) {
					throw new LoadXmlPropertyException(
							"Can not load XML node \"" + nodeName
									+ "\" automatically!");
				}
			}
		}
	}

}
