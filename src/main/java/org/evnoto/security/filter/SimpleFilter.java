/*
 * Registers and enforces permissions for a single control with no child elements. initCategory
 * makes one category from the node's id and type attributes. initResources then registers one
 * resource per configured property, named view.id.property. initControl builds the same strings
 * from the runtime view prefix and control id. It writes the failure value for each property the
 * user fails. Both entry points call initProperties first, which converts the configured strings
 * to PropertiesInfo in place once per instance.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.Control;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.util.SecuritySupports;

public class SimpleFilter implements CategoryFilter,ControlFilter {

	private FilterAccessor filterAccessor;

	/**
	 * Property name mapped to its configuration. It holds strings until initProperties runs and
	 * PropertiesInfo afterwards.
	 */
	private Map properties;
	private boolean inited;

	// each configured value is "successValue,failureValue,label"
	private synchronized void initProperties(){
		// Without this guard a second pass would cast PropertiesInfo to String and throw. A value
		// with fewer than three comma parts throws ArrayIndexOutOfBoundsException.
		if(!this.inited){
			Iterator it = properties.keySet().iterator();
			while(it.hasNext()){
				String key = (String)it.next();
				String value = (String)properties.get(key);
				String[] propertiesValues = value.split(",");
				PropertiesInfo propertiesInfo = new PropertiesInfo();
				propertiesInfo.setAuthSuccessValue(propertiesValues[0]);
				propertiesInfo.setAuthFailureValue(propertiesValues[1]);
				propertiesInfo.setAuthLabel(propertiesValues[2]);
				properties.put(key, propertiesInfo);
			}
			this.inited = true;
		}
	}

	public ResourceCategory initCategory(XmlNode node,ResourceCategory parent,ResourceCategory viewCategory,boolean async) throws Exception{
		String id = node.getAttribute("id");
		String type = node.getAttribute("type");
		ResourceCategory category = new ResourceCategory();
		category.setName(id);
		category.setLabel(id);
		category.setCategoryType(type);
		category.setParentId(parent.getId());
		category.setViewString(viewCategory.getViewString());
		// The category returned by the accessor replaces the local one and is used for resource
		// registration.
		category = this.filterAccessor.asyncCategory(category,async);

		// Must run before initResources, which casts map values to PropertiesInfo.
		this.initProperties();
		this.initResources(viewCategory, category);
		return category;
	}

	private void initResources(ResourceCategory parent,ResourceCategory category) throws Exception{
		Iterator it = properties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)properties.get(key);

			// The view string comes from the category, copied from the view category above. View
			// "main", id "save" and key "enabled" give "main.save.enabled".
			String resString = category.getViewString() +"."+category.getName() + "." + key;
			this.filterAccessor.initResource(category, resString, propertiesInfo.getAuthLabel());
		}
	}

	public FilterAccessor getFilterAccessor() {
		return filterAccessor;
	}

	public void setFilterAccessor(FilterAccessor filterAccessor) {
		this.filterAccessor = filterAccessor;
	}

	public void initControl(Object object,String viewPrefix) throws Exception {
		this.initProperties();
		// The object must be a Control, since its id forms part of each resource string.
		Control control = (Control)object;
		Iterator it = properties.keySet().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			PropertiesInfo propertiesInfo = (PropertiesInfo)properties.get(key);
			String authFailureValue = propertiesInfo.getAuthFailureValue();
			String resString = viewPrefix + "." + control.getId() + "." + key;
			boolean authenticationed = SecuritySupports.authentication(resString);
			// A denied check writes the failure value through BeanUtils. A granted one leaves the
			// property as it is.
			if(!authenticationed){
				BeanUtils.setProperty(object,key,authFailureValue);
			}
		}

	}

	public Map getProperties() {
		return properties;
	}

	public void setProperties(Map properties) {
		this.properties = properties;
	}
	
}
