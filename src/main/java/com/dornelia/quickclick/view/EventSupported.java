/*
 * Contract for objects that hold client event handlers keyed by event name.
 */
package com.dornelia.quickclick.view;

import java.util.Map;

/**
 * 支持客户端事件的对象。事件处理器按事件名保存，同名的后者覆盖前者。
 */
public interface EventSupported {

	public void addEventHandler(EventHandler eventHandler);

	public EventHandler getEventHandler(String eventName);

	public void removeEventHandler(String eventName);

	/**
	 * 返回事件名到EventHandler的Map，不返回null
	 */
	public Map eventHandlers();
}
