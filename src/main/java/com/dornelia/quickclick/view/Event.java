/*
 * Immutable pair of event name and the parameter list text of its client function.
 */
package com.dornelia.quickclick.view;

/**
 * 客户端事件的定义：事件名与事件函数的参数表（如 "dataset, record"）
 */
public class Event {
	private String name;
	private String parameters;

	public Event(String name, String parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	public String getParameters() {
		return parameters;
	}
}
