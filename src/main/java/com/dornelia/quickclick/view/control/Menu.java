/*
 * Menu control that keeps its items under an internal root MenuItem named "root". init loads the
 * common attributes, then loadItems walks the node's children recursively, turning MenuItem
 * elements into nested items and MenuItemSeperator elements into separators. findItem later walks
 * that tree by a path of names.
 */
package com.dornelia.quickclick.view.control;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.utils.xml.LoadXmlPropertyException;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.ViewModel;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Menu extends AbstractControl implements MenuItemContainer {

	private String popupContainer;
	private String target;
	
	private MenuItem items = new MenuItem("root");
	
	public Menu(ViewModel viewModel, String id) {
		super(viewModel, id);
	}
	
	public void init(QuickClickContext context, XmlNode viewNode) throws Exception{
		super.init(context, viewNode);
		
		// The parent already returns early on null, but this check is what keeps loadItems from
		// running on a null node.
		if(viewNode == null) return;

		loadItems(context, viewNode, items);
	}
	
	protected void loadItems(QuickClickContext context,XmlNode node, MenuItem parent) throws LoadXmlPropertyException{
		XmlNode[] childNodes = node.getChildren();
		for (int i = 0; i < childNodes.length; i++) {
			XmlNode childNode = childNodes[i];
			// Children with other names, such as the Events element read by the parent, are
			// skipped.
			if("MenuItemSeperator".equals(childNode.getName())){
				parent.addSeperator();
			}else if("MenuItem".equals(childNode.getName())){
				// The name is read first to create the item, then excluded from the attribute copy
				// so it is not set again.
				String name = XmlConfigUtils.getNodeAttribute(childNode, "name", context);
				MenuItem item = parent.addItem(name);
				XmlConfigUtils.loadAttributies(childNode,item,context,"name");
				
				// Recursion depth follows the XML nesting of MenuItem elements.
				loadItems(context, childNode, item);
			}
		}
		
	}
	
	
	public void addItem(MenuItem menuItem) {
		items.addItem(menuItem);
	}
	public MenuItem addItem(String name) {
		return addItem(name, name);
	}
	public MenuItem addItem(String name, String caption) {
		return items.addItem(name, caption);
	}
	public void addSeperator() {
		items.addSeperator();
	}
	public List getItems() {
		return items.getItems();
	}
	public MenuItem getItem(String name) {
		return items.getItem(name);
	}
	public MenuItem findItem(String path){
		// Splits on '/', '\' or '.', so "file/open" and "file.open" find the same item; an empty
		// path gives no names and returns null.
		String[] names = StringUtils.split(path, "/\\.");
		
		if(names.length > 0){
			MenuItem item = items;
			for(int i = 0;i < names.length; i++){
				// A name missing along the path leaves item null and stops the walk, so null is
				// returned.
				if(item == null) break;
				item = item.getItem(names[i]);
			}
			return item;
		}else{
			return null;
		}
	}
	public String getPopupContainer() {
		return popupContainer;
	}
	public void setPopupContainer(String popupContainer) {
		this.popupContainer = popupContainer;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	
	

}
