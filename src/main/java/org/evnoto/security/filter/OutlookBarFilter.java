/*
 * Registers and enforces permissions for an OutlookBar control and its groups. The bar and each
 * group get one resource per configured property. initCategory walks the bar's XML node and
 * creates a category for the bar and one for each child element, with the bar as parent. Each
 * group category gets its resources from initGroupResource. Resource strings take the form
 * view.barId.property and view.barId.groupName.property. initControl rebuilds the same strings
 * from the runtime view prefix and bar id. For each string the user fails, it writes the
 * configured failure value onto the bar or group. Both entry points call initProperties first.
 * That call turns the configured string values into PropertiesInfo objects in place, once per
 * filter instance.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.OutlookBar;

import com.dornelia.quickclick.view.control.OutlookBarGroup;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class OutlookBarFilter implements CategoryFilter,ControlFilter { 
	private static final String CATEGORY_OUTLOOKBAR = "OutlookBar";
	private static final String CATEGORY_OUTLOOKBAR_GROUP = "Group";

	private FilterAccessor filterAccessor;

	/**
	 * Set once initProperties has converted both maps; after that their values are PropertiesInfo,
	 * not String.
	 */
	private boolean inited;
	/**
	 * Property name mapped to its configuration, applied to the bar itself. It arrives holding
	 * strings and holds PropertiesInfo after initProperties.
	 */
	private Map outlookBarProperties;
	/**
	 * The same kind of map, applied to each group of the bar.
	 */
	private Map groupProperties;

	// each configured value is "successValue,failureValue,label"
	private synchronized void initProperties(){
		// The guard is required because a second pass would cast PropertiesInfo values to String
		// and throw ClassCastException. The method is synchronized so that concurrent first calls
		// convert the maps only once.
		if(!this.inited){
			Iterator it = outlookBarProperties.keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				String value = (String)outlookBarProperties.get(key);
				// "true,false,Visible" splits into success "true", failure "false" and label
				// "Visible". A value with fewer than three parts throws
				// ArrayIndexOutOfBoundsException.
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				// Replaces the value under a key that already exists, so the map must accept put.
				outlookBarProperties.put(key, propertiesInfo);
			}
			
			Iterator itGroup = groupProperties.keySet().iterator();
			while(itGroup.hasNext()){
				String key = (String)itGroup.next();
				String value = (String)groupProperties.get(key);
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				groupProperties.put(key, propertiesInfo);
			}
			this.inited = true;
		}
	}

	public ResourceCategory initCategory(XmlNode node,ResourceCategory parentCategory,ResourceCategory viewCategory,boolean async) throws Exception{
		String id = node.getAttribute("id");
		///add a outlookbar category
		ResourceCategory outlookBarCategory = new ResourceCategory();
		outlookBarCategory.setName(id);
		outlookBarCategory.setLabel(id);
		outlookBarCategory.setCategoryType(CATEGORY_OUTLOOKBAR);
		outlookBarCategory.setParentId(parentCategory.getId());
		outlookBarCategory.setViewString(viewCategory.getViewString());
		// The returned category replaces the local one, so later getId and getName calls read the
		// accessor's result.
		outlookBarCategory = this.filterAccessor.asyncCategory(outlookBarCategory,async);
		
		this.initProperties();
		

		Iterator it = outlookBarProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)outlookBarProperties.get(key);
			// With view "main", id "bar1" and key "visible", this gives "main.bar1.visible".
			// initControl must build the same string for the check to find the resource.
			String resString = viewCategory.getViewString() + "." + id + "." + key;
			this.filterAccessor.initResource(outlookBarCategory, resString, propertiesInfo.getAuthLabel());
		}

		
		// Each child node is treated as a group. Its name attribute becomes the category name, and
		// its element name becomes the category type.
		XmlNode[] groupsArr = node.getChildren();
		for(int j=0;j<groupsArr.length;j++){
			XmlNode groupNode = groupsArr[j];
			String groupname = groupNode.getAttribute("name");
			String grouptype = groupNode.getName();
			String grouplabel = "";
			// Only children named Group, in any letter case, have their label read and run through
			// expression translation. Other children keep an empty label and fall back to their
			// name.
			if(CATEGORY_OUTLOOKBAR_GROUP.equalsIgnoreCase(grouptype)){
				grouplabel = groupNode.getAttribute("label");
				grouplabel =(String) ExprHelper.translate(grouplabel,QuickClickContext .getContext());
			}
			
			ResourceCategory tabCategory = new ResourceCategory();
			tabCategory.setName(groupname);
			tabCategory.setLabel(StringHelper.isEmpty(grouplabel)?groupname:grouplabel);
			tabCategory.setCategoryType(grouptype);
			tabCategory.setParentId(outlookBarCategory.getId());
			tabCategory.setViewString(viewCategory.getViewString());
			tabCategory = this.filterAccessor.asyncCategory(tabCategory,async);
			 
			// The bar category is passed so that its name, the bar id, becomes part of the group
			// resource strings.
			this.initGroupResource(outlookBarCategory, tabCategory);
		}
		
		return outlookBarCategory;
	}

	public void initControl(Object object,String viewPrefix) throws Exception {
		this.initProperties();
		// The object must be an OutlookBar, or the cast throws.
		OutlookBar outlookbar = (OutlookBar)object;
		
		Iterator it = outlookBarProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)outlookBarProperties.get(key);
			String authFailureValue = propertiesInfo.getAuthFailureValue();
			String resString = viewPrefix + "." + outlookbar.getId() + "." + key;
			boolean authenticationed = SecuritySupports.authentication(resString);
			// A denied check writes the failure value. A granted one writes nothing, so the
			// property keeps its current value.
			if(!authenticationed){
				// BeanUtils converts the string to the property's type. An unknown property or a
				// failed conversion throws, and FilterUtils rethrows that.
				BeanUtils.setProperty(object,key,authFailureValue);
			}
		}
		
		for(int i=0;i<outlookbar.getGroupCount();i++){
			OutlookBarGroup group = outlookbar.getGroup(i);
			Iterator propertiesIt = groupProperties.keySet().iterator();
			while(propertiesIt.hasNext()){
				String key = (String)propertiesIt.next();
				PropertiesInfo propertiesInfo = (PropertiesInfo)groupProperties.get(key);
				String authFailureValue = propertiesInfo.getAuthFailureValue();
				// With prefix "main", bar "bar1", group "g1" and key "visible", this checks
				// "main.bar1.g1.visible".
				String resString = viewPrefix + "." + outlookbar.getId() + "." + group.getName() + "." + key;
				boolean authenticationed = SecuritySupports.authentication(resString);
				if(!authenticationed){
					BeanUtils.setProperty(group,key,authFailureValue);
				}
			}
		}
	}

	/**
	 * Builds view.barName.groupName.property for one group. The view string used is the group's
	 * own, which initCategory copied from the view category.
	 */
	private void initGroupResource(ResourceCategory parent,ResourceCategory category) throws Exception{
		Iterator groupit = groupProperties.keySet().iterator();
		while(groupit.hasNext()){
			String key = (String)groupit.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)groupProperties.get(key);

			String resString = category.getViewString() +"."+ parent.getName() + "." +category.getName() + "." + key;
			this.filterAccessor.initResource(category, resString, propertiesInfo.getAuthLabel());
		}
	}

	public FilterAccessor getFilterAccessor() {
		return filterAccessor;
	}

	public void setFilterAccessor(FilterAccessor filterAccessor) {
		this.filterAccessor = filterAccessor;
	}

	public Map getGroupProperties() {
		return groupProperties;
	}

	public void setGroupProperties(Map groupProperties) {
		this.groupProperties = groupProperties;
	}

	public Map getOutlookBarProperties() {
		return outlookBarProperties;
	}

	public void setOutlookBarProperties(Map outlookbarProperties) {
		this.outlookBarProperties = outlookbarProperties;
	}
}
