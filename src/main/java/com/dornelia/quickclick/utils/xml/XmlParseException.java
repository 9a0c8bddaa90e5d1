package com.dornelia.quickclick.utils.xml;

public class XmlParseException extends Exception {
}
