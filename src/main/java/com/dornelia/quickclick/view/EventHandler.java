/*
 * Pairs an event name with its script text; the name is fixed and the script can be replaced.
 */
package com.dornelia.quickclick.view;

/**
 * 客户端事件处理器：事件名与对应的JavaScript脚本
 */
public class EventHandler {
	private String name;
	private String script;

	public EventHandler(String name, String script) {
		this.name = name;
		this.script = script;
	}

	public String getName() {
		return name;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}
}
