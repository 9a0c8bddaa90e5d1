/*
 * Looks up client events by class name and event name. The events are loaded lazily, once per
 * class loader, into a map built from two events.xml files. The built-in resource is read first
 * and the configured file second. Because both write into the same map, a duplicate key from the
 * configured file replaces the built-in entry. A failure in either load is logged and loading
 * continues, so the map may end up partial or empty. It is still cached and never reloaded.
 */
package com.dornelia.quickclick.view;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.common.log.Log;
import com.dornelia.quickclick.utils.xml.XmlBuilder;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;

/**
 * 客户端事件配置：每个类（控件类、ViewDataset、ViewModel）支持的事件及事件函数的参数。
 * 先读取本包中的events.xml，再读取配置目录中的events.xml（同名事件覆盖前者）。
 * 格式：/events/element[@clazz]/event[@name,@parameters]
 */
public final class EventConfig {
	/**
	 * key: 类名 + ":" + 事件名
	 */
	private static Map events;

	private EventConfig() {
	}

	/**
	 * Synchronized so that concurrent first calls build the map only once. The field is assigned
	 * only after both files are processed.
	 */
	private synchronized static Map getEvents() {
		if (events == null) {
			Map map = new Hashtable();
			XmlBuilder b = XmlFactory.createXmlBuilder();
			//1.load default events from components
			try {
				InputStream is = EventConfig.class
						.getResourceAsStream("events.xml");
				XmlDocument d;
				try {
					d = b.buildDocument(is);
				} finally {
					// The stream is closed even when parsing fails; the error then reaches the
					// catch below.
					is.close();
				}
				loadEvents(d, map);
			} catch (Exception e) {
				Log.error((Object) e);
			}
			//2.load events from configs
			try {
				FileLoader fc = FileLoaderFactory.createConfigLoader();
				fc.setFile("events.xml");
				InputStream is = fc.getInputStream();
				XmlDocument d;
				try {
					d = b.buildDocument(is);
				} finally {
					is.close();
				}
				loadEvents(d, map);
			} catch (FileNotFoundException fnfe) {
				//no config file, keep the defaults
			} catch (Exception e) {
				Log.error((Object) e);
			}
			events = map;
		}
		return events;
	}

	/**
	 * A missing parameters attribute is stored as an empty string, e.g. the key "Button:onClick"
	 * with parameters "".
	 */
	private static void loadEvents(XmlDocument d, Map map) {
		XmlNode[] elements = d.getNodesByXPath("/events/element");
		for (int i = 0; i < elements.length; i++) {
			String clazz = elements[i].getAttribute("clazz");
			XmlNode[] nodes = elements[i].getNodesByXPath("event");
			for (int j = 0; j < nodes.length; j++) {
				String name = nodes[j].getAttribute("name");
				String parameters = nodes[j].getAttribute("parameters");
				map.put(clazz + ":" + name, new Event(name,
						parameters == null ? "" : parameters));
			}
		}
	}

	/**
	 * 取得类className支持的事件eventName，不支持时返回null（不查找父类）
	 */
	public static Event getEvent(String className, String eventName) {
		return (Event) getEvents().get(className + ":" + eventName);
	}
}
