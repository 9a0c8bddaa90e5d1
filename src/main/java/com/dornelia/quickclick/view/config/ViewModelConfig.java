/*
 * Holds one view's parsed XML configuration and indexes its Dataset and Control nodes by their id
 * attribute. The constructor first compiles the expressions in the whole tree, then walks
 * "Datasets/Dataset" and "Controls/Control" into two keyed lists that the getters read. It also
 * raises a performance-logger instance count, which finalize lowers again. ViewModelConfigManager
 * builds these objects from a loaded document.
 */
package com.dornelia.quickclick.view.config;

import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.common.monitor.PerformanceLogger;
import com.dornelia.quickclick.utils.ClassHelper;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.util.List;

/**
 * view全局配置信息。
 * 加载xml中node时，会先对其中的表达式进行编译。
 */
public class ViewModelConfig {

	private String name;
	private XmlNode root;
	/**
	 * Maps each Dataset node's id attribute to that node; controlNodes does the same for Control
	 * nodes.
	 */
	private ObjectCollection datasetNodes;
	private ObjectCollection controlNodes;
	/**
	 * Set only after the count has been raised, so finalize lowers the count only for objects
	 * whose constructor got that far.
	 */
	private boolean counted;
	/**
	 * The Class object is created on first use and then shared by every instance for both count
	 * calls.
	 */
	static Class viewModelConfigClass;
	
	public ViewModelConfig(String name, XmlNode root) {
		this.name = name;
		this.root = root;

		datasetNodes = new ObjectList();
		controlNodes = new ObjectList();
		
		//加载前编译所有表达式。
		XmlConfigUtils.compileExprs(root);
		
		//按id索引dataset和control的配置节点
		XmlNode[] nodes = root.getNodesByXPath("Datasets/Dataset");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			Object key = node.getAttribute("id");
			datasetNodes.add(key, node);
		}

		nodes = root.getNodesByXPath("Controls/Control");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			String key = node.getAttribute("id");
			controlNodes.add(key, node);
		}
		
		// The ternary fills the static field the first time and reuses it afterwards.
		PerformanceLogger.increaseInstanceCount(viewModelConfigClass == null
				? (viewModelConfigClass = ClassHelper.createClass("com.dornelia.quickclick.view.config.ViewModelConfig"))
				: viewModelConfigClass);
		counted = true;
	}

	protected void finalize() throws Throwable {
		if (counted) PerformanceLogger.decreaseInstanceCount(viewModelConfigClass == null
				? (viewModelConfigClass = ClassHelper.createClass("com.dornelia.quickclick.view.config.ViewModelConfig"))
				: viewModelConfigClass);
    	super.finalize();
    }

	public String getName() {
		return name;
	}
	public XmlNode getRoot() {
		return root;
	}
	public XmlNode getDatasetNode(String name) {
		return (XmlNode) datasetNodes.get(name);
	}
	public XmlNode getControlNode(String name) {
		return (XmlNode) controlNodes.get(name);
	}
	/**
	 * Returns only the ids; pass one to getDatasetNode to get its node.
	 */
	public List datasetNodes(){
		return datasetNodes.keyList();
	}
	public List controlNodes() {
		return controlNodes.keyList();
	}
	
	
}
