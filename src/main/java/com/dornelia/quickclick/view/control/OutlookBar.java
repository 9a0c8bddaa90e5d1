/*
 * Holds an outlook-style bar made of named groups, built from an XML configuration node. init runs
 * the parent initialization first, then walks the node's child elements. It makes a menu group for
 * each "MenuGroup" element and a default group for each "Group" element, registers it, and then
 * loads the element's other attributes into it. Groups are kept in an ObjectList keyed by name, so
 * they can be read back by index or by name.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.collection.ObjectCollection;
import com.dornelia.quickclick.utils.collection.ObjectList;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

public class OutlookBar extends PlaceableControl implements Visible {
	private String menu;
	/**
	 * A plain name string that nothing here checks against the registered groups.
	 */
	private String currentGroup;
	private ObjectCollection groups=new ObjectList();
	private boolean  isAnimated=true;
	public OutlookBar(ViewModel viewModel,String name){
		super(viewModel,name);
	}
	public String getMenu(){
		return this.menu;
	}
	public void setMenu(String menu){
		this.menu=menu;
	}
	public boolean isAnimated(){
		return this.isAnimated;
	}
	public void setAnimated(boolean flag){
		this.isAnimated=flag;
	}
	/**
	 * The back reference is set before the group is stored, so any group that comes out of the
	 * collection already knows its bar.
	 */
	public void addGroup(OutlookBarGroup group){
		group.setOutlookBar(this);
		this.groups.add(group.getName(), group);
	}
	public int getGroupCount(){
		return this.groups.size();
	}
	public OutlookBarGroup getGroup(int index){
		return (OutlookBarGroup)this.groups.get(index);
	}
	public OutlookBarGroup getGroup(String name){
		return (OutlookBarGroup)this.groups.get(name);
	}
	public ObjectCollection getGroups(){
		return this.groups;
	}
	
	/**
	 * Returns after the parent initialization when node is null, which leaves the group list
	 * unchanged.
	 */
	public void init(QuickClickContext context,XmlNode node)throws Exception{
		super.init(context, node);
		if (node==null) return;
		//load outlook bar groups.
		XmlNode[] nodes=node.getChildren();
		for(int i=0;i<nodes.length;i++){
			XmlNode groupNode=nodes[i];
			String name=groupNode.getAttribute("name");
			String type=groupNode.getName();
			
			OutlookBarGroup group=null;
			if ("MenuGroup".equals(type)) {
				group=new MenuOutlookBarGroup(name);
			}else if ("Group".equals(type)){
				group=new DefaultOutlookBarGroup(name);
			}else{
				// Children with any other element name are skipped silently and never registered.
				continue;
			}
			// The group is registered before its attributes are loaded; the name attribute was
			// already used by the constructor and is passed to loadAttributies as a separate
			// argument.
			addGroup(group);
			XmlConfigUtils.loadAttributies(groupNode, group, context, "name");
		}
	}
	public String getCurrentGroup() {
		return currentGroup;
	}
	public void setCurrentGroup(String currentGroup) {
		this.currentGroup = currentGroup;
	}
}
