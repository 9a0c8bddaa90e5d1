/*
 * Base for view controls: it keeps the owning view model, the id, a few common properties and a
 * map of event handlers keyed by name. init copies the XML node's attributes onto this object
 * through XmlConfigUtils and turns each Events/Event child into an EventHandler. applyRoleConfig
 * later evaluates the view model's role expressions against this control. The handler map is
 * created lazily in eventHandlers(), and every handler accessor goes through that method.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.EventHandler;
import com.dornelia.quickclick.view.ViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.jexl.Expression;
import org.apache.commons.jexl.ExpressionFactory;
import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;

/**
 * 
 * AbstractControl公共功能实现
 */
public abstract class AbstractControl implements Control {

	protected ViewModel viewModel;
	protected String id;
	private Map<String, EventHandler> eventHandlers;

	private boolean isIgnored;
	private String tag;
	private String label;

	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}

	public AbstractControl(ViewModel viewModel, String id){
		this.viewModel = viewModel;
		this.id = id;
	}
	public ViewModel getViewModel() {
		return viewModel;
	}
	public String getId() {
		return id;
	}

	public void init(QuickClickContext context, XmlNode viewNode) throws Exception{

		// A null node leaves the control with only its constructor values.
		if (viewNode == null) return;

		// id is excluded, so the id given to the constructor is kept.
		XmlConfigUtils.loadAttributies(viewNode, this, context, new String[]{"id"});

		XmlNode[] nodes = viewNode.getNodesByXPath("Events/Event");
		for (int i = 0; i < nodes.length; i++) {
			XmlNode node = nodes[i];
			String script = XmlConfigUtils.getNodeContent(node,context);

			// Handlers are keyed by name, so a later Event with the same name replaces an earlier
			// one.
			EventHandler eventHandler = new EventHandler(node.getAttribute("name"), script);
			this.addEventHandler(eventHandler);
		}
	}

	public void applyRoleConfig() throws Exception{
		List roleConfigs = viewModel.getRoleConfigs(this);
		// A null or empty list means there is nothing to apply.
		if (roleConfigs == null) return;
		int count = roleConfigs.size();
		if (count == 0) return;

		//创建表达式计算环境，将本对象以id为名传进去，会在roleconfig中使用
		JexlContext jc = JexlHelper.createContext();

        Map<String,AbstractControl> m = new HashMap<String,AbstractControl>();
        // Expressions reach this control through its id; for a control with id "grid1", the
        // variable grid1 refers to this object.
        m.put(this.id, this);
        jc.setVars(m);
        
        //依次计算roleconfig中的表达式，以调用相应的设置方法
		for (int i = 0; i < count; i++) {
			// Each entry must be a String expression; entries run in list order, so a later one
			// can override the effect of an earlier one.
			Expression e = ExpressionFactory.createExpression((String)roleConfigs.get(i));
			e.evaluate(jc);
		}
	}

	public boolean isIgnored() {
		return isIgnored;
	}
	public void setIgnored(boolean isIgnored) {
		this.isIgnored = isIgnored;
	}

	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}


	public void addEventHandler(EventHandler eventHandler) {
		this.eventHandlers().put(eventHandler.getName(), eventHandler);
	}
	public EventHandler getEventHandler(String eventName) {
		return this.eventHandlers().get(eventName);
	}
	public void removeEventHandler(String eventName) {
		this.eventHandlers().remove(eventName);
	}
	/**
	 * Creates the map on first access, so controls without handlers never allocate one.
	 */
	public Map<String, EventHandler> eventHandlers() {
		if (eventHandlers == null) {
			eventHandlers = new HashMap<String, EventHandler>();
		}
		return eventHandlers;
	}

}
