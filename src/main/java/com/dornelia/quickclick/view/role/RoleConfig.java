/*
 * Holds one role's expression lists per component, built up by repeated addComponentConfig calls
 * and read back by component id.
 */
package com.dornelia.quickclick.view.role;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个视图中某个角色的配置：组件id到JEXL表达式列表的映射。
 * 组件的表达式以组件id为变量名访问组件，视图模型本身的配置以"ViewModel"为组件id。
 */
public class RoleConfig {
	private String name;
	private Map componentConfigs = new HashMap();

	public RoleConfig(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 追加组件的一条表达式
	 */
	public void addComponentConfig(String componentId, String expression) {
		// The list for a component is created on its first add. Expressions therefore keep their
		// insertion order, and duplicates are kept.
		List list = (List) componentConfigs.get(componentId);
		if (list == null) {
			list = new ArrayList();
			componentConfigs.put(componentId, list);
		}
		list.add(expression);
	}

	/**
	 * @return 组件的表达式列表，未配置时返回null
	 */
	public List getComponentConfig(String componentId) {
		// Returns the stored list itself, so any change the caller makes alters this
		// configuration.
		return (List) componentConfigs.get(componentId);
	}
}
