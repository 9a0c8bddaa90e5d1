/*
 * Routes two jobs to per-type filters kept in controlsMap, and uses a default filter for any type
 * with no entry: building resource categories from view XML, and restricting live control objects.
 * initCategory looks up the lowercased type string it is given. initControl works out the key from
 * the control object itself, through a class-name-to-type table built once from the shared control
 * factory. Both methods first check the skip flags, which can bypass filtering for Command and
 * DropDown controls. A map entry is cast to CategoryFilter on one path and to ControlFilter on the
 * other, so an entry used on both paths must implement both. Spring calls afterPropertiesSet once
 * the setters have run, and it fails fast if any collaborator except the skip flags is missing.
 */
package org.evnoto.security.filter;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlNode;
import com.dornelia.quickclick.view.control.command.Command;
import com.dornelia.quickclick.view.control.dropdown.DropDown;
import com.dornelia.quickclick.view.control.impl.DefaultControlFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.evnoto.security.domain.ResourceCategory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class FilterUtils implements InitializingBean {

	private Log logger = LogFactory.getLog(this.getClass());
	/***
	 * Category Filter
	 */
	private CategoryFilter defaultCategoryFilter;
	/***
	 * Controls Filter
	 */
	private ControlFilter defaultControlFilter;
	/***
	 * Controls Map
	 */
	private Map controlsMap;
	/***
	 * Filter manager
	 */
	private FilterAccessor filterAccessor;
	
	/***
	 * skip authentication of Command objects; default false.
	 */
	private boolean defaultSkipCommand  = false;
	
	/***
	 * skip authentication of DropDown objects; default false.
	 */
	private boolean defaultSkipDropDown  = false;
	/**
	 * Shared by every instance; created on first use by getControlFactory.
	 */
	private static DefaultControlFactory controlFactory;
	/**
	 * Reverse lookup from control class name to type key, filled once by getControlTypes and then
	 * shared by every instance.
	 */
	private static volatile Map controlTypes;

	public void afterPropertiesSet() throws Exception {
		Assert.notNull(this.filterAccessor,"An FilterAccessor is required");
		Assert.notNull(this.controlsMap,"An ControlsMap is required");
		Assert.notNull(this.defaultControlFilter,"An DefaultControlFilter is required");
		Assert.notNull(this.defaultCategoryFilter,"An DefaultCategoryFilter is required");
	}


	/***
	 * Use Category Filter,initial category resource.
	 * 
	 * @param type
	 * @param node
	 * @param parentCategory
	 * @param viewCategory
	 * @param async
	 * @return
	 * @throws Exception
	 */
	
	public ResourceCategory initCategory(String type,XmlNode node,ResourceCategory parentCategory,ResourceCategory viewCategory,boolean async) throws Exception{
		// The match is a case-insensitive substring, so any type containing "command", such as
		// "ImageCommand", returns null and gets no category.
		if(defaultSkipCommand && type.toLowerCase().indexOf("command")>=0){
			return null;
		}
		if(defaultSkipDropDown && type.toLowerCase().indexOf("dropdown")>0){
			return null;
		}
		// The lookup key is lowercased, so controlsMap keys must be lowercase to match on this
		// path.
		ResourceCategory category = null;
		if(this.controlsMap.containsKey(type.toLowerCase())){
			CategoryFilter filter = (CategoryFilter)controlsMap.get(type.toLowerCase());
			category = filter.initCategory(node, parentCategory, viewCategory, async);
		}else{
			category = defaultCategoryFilter.initCategory(node, parentCategory, viewCategory, async);
		}
		return category;
	}

	/***
	 * Use Control Filter,hidden the control object.
	 * 
	 * @param object
	 * @param viewPrefix
	 */
	public void initControl(Object object,String viewPrefix){
		if(defaultSkipCommand && object instanceof Command){
			return;
		}
		if(defaultSkipDropDown && object instanceof DropDown){
			return;
		}
		try {
			// Null when the class is not in the factory's type table, which sends the control to
			// the default filter.
			String type = getTypeName(object);
			
			// This key comes from the factory table unchanged, not lowercased, so it must equal
			// the controlsMap key exactly.
			if(StringHelper.isNotEmpty(type) && this.controlsMap.containsKey(type)){
				ControlFilter filter = (ControlFilter)controlsMap.get(type);
				filter.initControl(object, viewPrefix);
			}else{
				defaultControlFilter.initControl(object, viewPrefix);
			}
		} catch (Exception e) {
			// Any exception from a filter, including a failed property write, is logged and
			// rethrown unchecked with the original as its cause.
			logger.debug("Control object - authentication not attempted msg:" + e.getMessage());
			// a restriction that could not be applied must not leave the control open
			throw new IllegalStateException("Control object - authentication not completed: " + e.getMessage(), e);
		}
	}
	
	private DefaultControlFactory getControlFactory(){
		if(controlFactory == null)
			controlFactory = new DefaultControlFactory();
		return controlFactory;
	}
	
	/**
	 * Builds the table only while it is still null, then reuses it.
	 */
	private Map getControlTypes(){
		if(controlTypes == null){
			Map map = new HashMap();
			try {
				// maps control class name to its type key
				Map types = getControlFactory().getControlTypes();
				Iterator it = types.keySet().iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					Class value = (Class)types.get(key);
					// The factory table is keyed by type key with Class values, and this inverts
					// it. An entry "button" mapped to class Foo becomes Foo's fully qualified name
					// mapped to "button".
					map.put(value.getName(), key);
				}
			} catch (ClassNotFoundException e) {
				logger.debug("ControlType - ClassNotFoundException :" +e.getMessage());
			}
			controlTypes = map;
		}
		return controlTypes;
	}
	
	private String getTypeName(Object control){
		// Dataset objects are keyed "dataset" without consulting the factory table.
		if(control instanceof Dataset){
			return "dataset";
		}else{
			// The match is on the exact runtime class name, so a subclass not listed in the
			// factory table is not matched through its parent.
			String key = control.getClass().getName();
			if(this.getControlTypes().containsKey(key)){
				return (String)this.getControlTypes().get(key);
			}
		}
		return null;
	}

	
	/***
	 * check category resource is async.
	 * 
	 * @param category
	 * @param async
	 * @return
	 * @throws Exception
	 */
	public ResourceCategory asyncCategory(ResourceCategory category,boolean async) throws Exception{
		// Passes straight through to the accessor; the category it returns is the one callers
		// should keep.
		return this.filterAccessor.asyncCategory(category,async);
	}
	
	public FilterAccessor getFilterAccessor() {
		return filterAccessor;
	}

	public void setFilterAccessor(FilterAccessor filterAccessor) {
		this.filterAccessor = filterAccessor;
	}

	public Map getControlsMap() {
		return controlsMap;
	}

	public void setControlsMap(Map controlsMap) {
		this.controlsMap = controlsMap;
	}


	public CategoryFilter getDefaultCategoryFilter() {
		return defaultCategoryFilter;
	}

	public void setDefaultCategoryFilter(CategoryFilter defaultFilter) {
		this.defaultCategoryFilter = defaultFilter;
	}


	public ControlFilter getDefaultControlFilter() {
		return defaultControlFilter;
	}

	public void setDefaultControlFilter(ControlFilter defaultControlFilter) {
		this.defaultControlFilter = defaultControlFilter;
	}

	public boolean isDefaultSkipCommand() {
		return defaultSkipCommand;
	}

	public void setDefaultSkipCommand(boolean defaultSkipCommand) {
		this.defaultSkipCommand = defaultSkipCommand;
	}


	public boolean isDefaultSkipDropDown() {
		return defaultSkipDropDown;
	}


	public void setDefaultSkipDropDown(boolean defaultSkipDropDown) {
		this.defaultSkipDropDown = defaultSkipDropDown;
	}
}
