package com.dornelia.quickclick.utils.xml;

public class XmlFactory {
}
