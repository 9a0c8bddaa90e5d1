package com.dornelia.quickclick.utils.xml;

public interface XmlNode {
}
