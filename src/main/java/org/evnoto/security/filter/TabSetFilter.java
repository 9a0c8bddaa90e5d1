/*
 * Registers and enforces permissions for a TabSet control and its tabs. The tab set and each tab
 * get one resource per configured property. initCategory creates a category for the tab set and
 * one for each child element of its node, with the tab set as parent. Each tab category gets its
 * resources from initTabResource. Resource strings take the form view.tabsetId.property and
 * view.tabsetId.tabName.property. initControl rebuilds the same strings from the runtime view
 * prefix and tab set id. It writes the failure value onto the tab set or tab wherever the check is
 * denied. Both entry points call initProperties first, which converts both configured maps from
 * strings to PropertiesInfo in place once per instance.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.rtexpr.ExprHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.tabset.TabElement;
import com.dornelia.quickclick.view.control.tabset.TabSet;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class TabSetFilter implements CategoryFilter,ControlFilter {
	
	private final static String CATEGORY_TABSET = "TabSet";

	private FilterAccessor filterAccessor;

	private boolean inited;
	/**
	 * Property name mapped to its configuration, applied to the tab set itself. It holds strings
	 * until initProperties runs.
	 */
	private Map tabsetProperties;
	/**
	 * The same kind of map, applied to every tab.
	 */
	private Map tabProperties;

	// each configured value is "successValue,failureValue,label"
	private synchronized void initProperties(){
		// Without this guard a second pass would cast PropertiesInfo to String and throw. The
		// method is synchronized so that concurrent first calls convert the maps only once.
		if(!this.inited){
			Iterator it = tabsetProperties.keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				String value = (String)tabsetProperties.get(key);
				// "true,false,Visible" gives success "true", failure "false" and label "Visible".
				// Fewer than three parts throws ArrayIndexOutOfBoundsException.
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				tabsetProperties.put(key, propertiesInfo);
			}
			
			Iterator itGroup = tabProperties.keySet().iterator();
			while(itGroup.hasNext()){
				String key = (String)itGroup.next();
				String value = (String)tabProperties.get(key);
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				tabProperties.put(key, propertiesInfo);
			}
			this.inited = true;
		}
	}

	public ResourceCategory initCategory(XmlNode node,ResourceCategory parentCategory,ResourceCategory viewCategory,boolean async) throws Exception{
		String id = node.getAttribute("id");
		/***add a tabset category*/
		ResourceCategory tabsetCategory = new ResourceCategory();
		tabsetCategory.setName(id);
		tabsetCategory.setLabel(id);
		tabsetCategory.setCategoryType(CATEGORY_TABSET);
		tabsetCategory.setParentId(parentCategory.getId());
		tabsetCategory.setViewString(viewCategory.getViewString());
		// The returned category replaces the local one, so the tab categories take their parent id
		// from the accessor's result.
		tabsetCategory = this.filterAccessor.asyncCategory(tabsetCategory,async);

		this.initProperties();
		

		Iterator it = tabsetProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)tabsetProperties.get(key);
			// View "main", id "tabs1" and key "visible" give "main.tabs1.visible". This must match
			// the string that initControl builds.
			String resString = viewCategory.getViewString() + "." + id + "." + key;
			this.filterAccessor.initResource(tabsetCategory, resString, propertiesInfo.getAuthLabel());
		}

		XmlNode[] tabsetsArr = node.getChildren();
		for(int j=0;j<tabsetsArr.length;j++){
			XmlNode tabNode = tabsetsArr[j];
			String tabname = tabNode.getAttribute("name");
			String tablabel = tabNode.getAttribute("label");
			String tabType = tabNode.getName();
			// Unlike OutlookBarFilter, this translates every child's label whatever its element
			// name. An empty result makes the label fall back to the tab name.
			tablabel =(String) ExprHelper.translate(tablabel,QuickClickContext.getContext());
			
			ResourceCategory tabCategory = new ResourceCategory();
			tabCategory.setName(tabname);
			tabCategory.setLabel(StringHelper.isEmpty(tablabel)?tabname:tablabel);
			tabCategory.setCategoryType(tabType);
			tabCategory.setParentId(tabsetCategory.getId());
			tabCategory.setViewString(viewCategory.getViewString());
			tabCategory = this.filterAccessor.asyncCategory(tabCategory,async);

			// The tab set category is passed so that its name, the tab set id, becomes part of
			// each tab's resource strings.
			this.initTabResource(tabsetCategory, tabCategory);
		}
		return tabsetCategory;
	}

	public void initControl(Object object,String viewPrefix) throws Exception {
		this.initProperties();
		// The object must be a TabSet, or the cast throws.
		TabSet tabset = (TabSet)object;
		Iterator it = tabsetProperties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)tabsetProperties.get(key);
			String authFailureValue = propertiesInfo.getAuthFailureValue();
			String resString = viewPrefix + "." + tabset.getId() + "." + key;
			boolean authenticationed = SecuritySupports.authentication(resString);
			// Only a denied check changes the control, and BeanUtils converts the failure string
			// to the property's type.
			if(!authenticationed){
				BeanUtils.setProperty(object,key,authFailureValue);
			}
		}

		for(int i=0;i<tabset.getTabCount();i++){
			TabElement tab = tabset.getTab(i);
			Iterator propertiesIt = tabProperties.keySet().iterator();
			while(propertiesIt.hasNext()){
				String key = (String)propertiesIt.next();
				PropertiesInfo propertiesInfo = (PropertiesInfo)tabProperties.get(key);
				String authFailureValue = propertiesInfo.getAuthFailureValue();
				// With prefix "main", tab set "tabs1", tab "t2" and key "visible", this checks
				// "main.tabs1.t2.visible".
				String resString = viewPrefix + "." + tabset.getId() + "." + tab.getName() + "." + key;
				boolean authenticationed = SecuritySupports.authentication(resString);
				if(!authenticationed){
					BeanUtils.setProperty(tab,key,authFailureValue);
				}
			}
		}
	}

	/**
	 * Builds view.tabsetName.tabName.property from the tab category's own view string, which
	 * initCategory copied from the view category.
	 */
	private void initTabResource(ResourceCategory parent,ResourceCategory category) throws Exception{
		Iterator groupit = tabProperties.keySet().iterator();
		while(groupit.hasNext()){
			String key = (String)groupit.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)tabProperties.get(key);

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

	public Map getTabProperties() {
		return tabProperties;
	}

	public void setTabProperties(Map tabProperties) {
		this.tabProperties = tabProperties;
	}

	public Map getTabsetProperties() {
		return tabsetProperties;
	}

	public void setTabsetProperties(Map tabsetProperties) {
		this.tabsetProperties = tabsetProperties;
	}
}
