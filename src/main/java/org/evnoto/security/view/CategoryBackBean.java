/*
 * Serves the category tree and resource editing requests of a view layer. Query methods take one
 * DataSet, read request parameters from it and add records to it. Update methods take a map of
 * named DataSets and a parameter map, then write through CategoryManager, ResourceManager and
 * CategoryAccessor. Two fixed id strings act as virtual nodes: the root key stands for the top of
 * the tree, which the code maps to a null parent. The unknown key stands for resources that belong
 * to no category. All three collaborators are injected through setters and must be set before any
 * request method runs.
 */
package org.evnoto.security.view;

import com.dornelia.quickclick.utils.StringHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.CategoryManager;
import org.evnoto.security.manager.ResourceManager;
import org.evnoto.view.DataSet;

public class CategoryBackBean {

	
	/**
	 * Fixed id of the virtual top node; isTopNode matches it ignoring case, and queries turn it
	 * into a null parent id.
	 */
	private static final String CATEGORY_ROOT_KEYS="3c6266d289f24c19bfef992c946a9b9a";
	
	/**
	 * Fixed id of the virtual node that lists resources without a category; it is compared with
	 * equals, so unlike the root key its case must match exactly.
	 */
	private static final String CATEGORY_UNKNOWN_KEYS="83b5ce1236244984a4dc54358078e63f";
	/**
	 * 顶级根目录名称
	 */
	private static final String ROOT = "$root";
	
	private CategoryManager categoryManager;

	/**
	 * Receives the recursive removal, menu loading and view loading calls made below.
	 */
	private CategoryAccessor categoryAccessor;
	
	private ResourceManager resourceManager;

	public CategoryAccessor getCategoryAccessor() {
		return categoryAccessor;
	}

	public void setCategoryAccessor(CategoryAccessor categoryAccessor) {
		this.categoryAccessor = categoryAccessor;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public CategoryManager getCategoryManager() {
		return categoryManager;
	}

	public void setCategoryManager(CategoryManager categoryManager) {
		this.categoryManager = categoryManager;
	}

	/**
	 * Loads the child categories of the given parent; the root key loads the top-level categories.
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getCategorys(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String parentId = (String) params.get("parentId");
		// The root key loads the categories whose parent is null; a null, empty or whitespace
		// parentId adds no records at all.
		if (isTopNode(parentId)){
			List categorys = categoryManager.getCategorys(null);
			dataSet.addRecords(categorys);
		}else if (!StringUtils.isBlank(parentId)){
			List categorys = categoryManager.getCategorys(parentId);
			dataSet.addRecords(categorys);
		}
	}
	
	/**
	 * Adds the two virtual nodes, root first and unknown second, both typed "Directory" and named
	 * "topNode"; their ids are exactly the keys that getCategorys and getResources recognise.
	 */
	public void getTopCategorys(DataSet dataSet) throws Exception {
		ResourceCategory category = new ResourceCategory();
		category.setId(CATEGORY_ROOT_KEYS);
		category.setName("topNode");
		category.setLabel("<\u74a7\u52ec\u7c2e\u9429\ue1bc\u7d8d>");
		category.setCategoryType("Directory");
		dataSet.addRecord(category);
		
		// A second object is created so that the two records stay distinct; resetting the first
		// object would change the record already added.
		category = new ResourceCategory();
		category.setId(CATEGORY_UNKNOWN_KEYS);
		category.setName("topNode");
		category.setLabel("<\u93c8\ue044\u578e\u7eeb\u660f\u796b\u5a67\ufffd>");
		category.setCategoryType("Directory");
		dataSet.addRecord(category);
		
	}

	/**
	 * Loads the resources of the given category; the unknown key loads resources without a category.
	 * 
	 * @param dataSet
	 * @throws Exception
	 */
	public void getResources(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String categoryId = (String) params.get("categoryId");

		// The unknown key is checked first and returns early, so it never reaches the per-category
		// query below.
		if (CATEGORY_UNKNOWN_KEYS.equals(categoryId)){
			List rescs = categoryManager.getCategoryUnknownResources();
			dataSet.addRecords(rescs);
		    return;
		}
		// The root key yields no records here, and so do null, empty or whitespace ids.
		if (!isTopNode(categoryId) && StringUtils.isNotEmpty(categoryId) && StringUtils.isNotBlank(categoryId) ){
			List rescs = categoryManager.getResources(categoryId);
			dataSet.addRecords(rescs);
		}
	}

	private boolean isTopNode(String categoryId){
		// Returns false for null, because equalsIgnoreCase(null) is false.
		return CATEGORY_ROOT_KEYS.equalsIgnoreCase(categoryId);
	}
	
	
	public void getCategory(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String categoryId = (String) params.get("categoryId");
		// Adds at most one record; an id that loads no category leaves the DataSet empty rather
		// than adding null.
		if (StringHelper.isNotEmpty(categoryId)) {
			ResourceCategory category = categoryManager.getCategory(categoryId);
			if (category != null)
				dataSet.addRecord(category);
		}
	}

	
	public Object removeCategory(Map dataSetMap, Object parameter) throws Exception {
		// Delegates to removeAllCategory, so only the first record of "datasetCategory" is
		// removed.
		return removeAllCategory(dataSetMap , parameter);
	}
	
	public Object saveCategory(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetCategory");
		// Only the first record is saved, and an empty DataSet makes no call.
		Iterator it = dataSet.getRecords().iterator();
		if (it.hasNext()) {
			ResourceCategory category = (ResourceCategory) it.next();
			categoryManager.saveCategory(category);
		}
		return null;
	}
	
	
	
	public Object updateCategory(Map dataSetMap, Object parameter) throws Exception {
		// Reads "datasetCategoryDetail" rather than "datasetCategory"; only its first record is
		// updated.
		DataSet dataSet = (DataSet) dataSetMap.get("datasetCategoryDetail");
		Iterator it = dataSet.getRecords().iterator();
		if (it.hasNext()) {
			ResourceCategory category =(ResourceCategory) it.next();
			categoryManager.updateCategory(category);
		}
		return null;
	}
	
	
	public Object removeAllCategory(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetCategory");
		Iterator it = dataSet.getRecords().iterator();
		if (it.hasNext()) {
			ResourceCategory category = (ResourceCategory) it.next();
			// For the virtual root, each top-level category is passed to the accessor in turn and
			// the method returns; otherwise the one category is handled below.
			if (isTopNode(category.getId())){
				List categorys = categoryManager.getCategorys(null);
			    for (int i = 0 ; i < categorys.size() ; i ++){
			    	ResourceCategory castegory =(ResourceCategory)categorys.get(i);
				    categoryAccessor.removeAllCategory(castegory);
			    }
			    return null;
			}
			
			// Reloads the category by id, so the accessor receives the stored entity rather than
			// the record sent by the client.
			ResourceCategory categoryStored = categoryManager.getCategory(category.getId());
			categoryAccessor.removeAllCategory(categoryStored);
		}
		return null;
	}
	
	public Object removeAllSelectedCategory(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetCategory");
		Iterator it = dataSet.getRecords().iterator();
		// Unlike removeAllCategory, this walks every record; records with a blank id are skipped,
		// and each removed record is marked DELETED in the DataSet.
		while (it.hasNext()) {
			ResourceCategory category = (ResourceCategory) it.next();
			if (StringUtils.isNotBlank(category.getId())) {
				removeCategory(category);
				dataSet.setRecordState(category, DataSet.DELETED);
			}
		}
		return null;
	}

	/**
	 * Applies the same root-or-single branching as removeAllCategory to one category.
	 */
	private void removeCategory(ResourceCategory category) throws Exception{
		if (isTopNode(category.getId())){
			List categorys = categoryManager.getCategorys(null);
		    for (int i = 0 ; i < categorys.size() ; i ++){
		    	ResourceCategory castegory =(ResourceCategory)categorys.get(i);
			    categoryAccessor.removeAllCategory(castegory);
		    }
			return;
		}
		
		ResourceCategory categoryStored = categoryManager.getCategory(category.getId());
		categoryAccessor.removeAllCategory(categoryStored);
	}
	

	public Object insertResource(Map dataSetMap, Object parameter) throws Exception {
		Resource resource = null;
		DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
		Iterator it = dataSet.getRecords().iterator();
		
		if (it.hasNext()) {
			resource = (Resource) it.next();
		}
		
		if (resource != null){
			// The resource is saved before it is linked, so it exists when the ResCategory link is
			// stored.
			resourceManager.saveResource(resource);
			
			Map map = (Map) parameter;
			String categoryId = (String) map.get("categoryId");
			
			// A blank categoryId, or an id that loads no category, leaves the resource without a
			// link; the unknown key returns before any link is made.
			if (StringUtils.isNotBlank(categoryId)){
				
				if (CATEGORY_UNKNOWN_KEYS.equals(categoryId)){
					resourceManager.saveResource(resource);
					return null;
			    }
				
				ResourceCategory category = categoryManager.getCategory(categoryId);
				if (category != null){
					// A ResCategory joins one category to one resource.
					ResCategory resCategory = new ResCategory();
					resCategory.setCategory(category);
					resCategory.setResource(resource);
					categoryManager.saveResCategory(resCategory);
				}
			}
		}
		
		return null;
	}
	
	
	public Object updateResource(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
		Iterator it = dataSet.getRecords().iterator();
		// Only the first record is updated.
		if (it.hasNext()) {
			Resource resource =(Resource) it.next();
			resourceManager.updateResource(resource);
		}
		return null;
	}
	
	public Object deleteResource(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
		Iterator it = dataSet.getRecords().iterator();
		if (it.hasNext()) {
			Resource resource =(Resource) it.next();
			
			// Deletes the stored instance looked up by id, then marks the client's record DELETED.
			Resource rescTemp = resourceManager.getResource(resource.getId());
			resourceManager.deleteResource(rescTemp);
			dataSet.setRecordState(resource, DataSet.DELETED);
		}
		return null;
	}
	
	
	
	
	public Object deleteAllResource(Map dataSetMap, Object parameter) throws Exception {
		DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
		Iterator it = dataSet.getRecords().iterator();
		// Same steps as deleteResource, applied to every record instead of only the first.
		while (it.hasNext()) {
			Resource resource = (Resource) it.next();
			Resource rescTemp = resourceManager.getResource(resource.getId());
			resourceManager.deleteResource(rescTemp);
			dataSet.setRecordState(resource, DataSet.DELETED);
		}
		return null;
	}
	
	public Object saveByMenu(Object parameter) throws Exception {
		Map map = (Map) parameter;
		
		String menuId = (String) map.get("menuId");
		String categoryId = (String) map.get("categoryId");
		
		// Both sentinels become null before loadMenu: menuId "$root" in any case and the root
		// category key. For example, menuId "$ROOT" with the root key calls loadMenu(null, null).
		if (ROOT.equalsIgnoreCase(menuId)){
			menuId = null;
		}
		if (isTopNode(categoryId)){
			categoryId = null;
		}
		
		categoryAccessor.loadMenu(categoryId, menuId);
		return null;
	}
	
	public Object saveByView(Map dataSetMap, Object parameters) throws Exception {
		Map map = (Map) parameters;
		
		DataSet dataSet = (DataSet) dataSetMap.get("datasetCategoryDetail");
		Iterator it = dataSet.getRecords().iterator();
		if (it.hasNext()) {
			ResourceCategory category = (ResourceCategory) it.next();
			String viewString = category.getViewString();
		    // async is true only when the parameter is exactly "true"; "TRUE" or a missing value
		    // gives false.
		    String asyncStr = (String)map.get("async");
		    boolean async = false;
		    if (StringHelper.isNotEmpty(asyncStr) && "true".equals(asyncStr)){
		    	async = true;
		    }
			
			// A category without a view string stops the call with an exception before loadView
			// runs.
			if (StringHelper.isEmpty(viewString))
				throw new Exception("\u8e47\u5474\u300f\u93b8\u56e7\u757e\u7459\u55d7\u6d58\u59af\u2033\u7037\u93b5\u5d88\u5158\u9352\u6fc6\ue78a\u9356\ufffd!");
			categoryAccessor.loadView(category, async);
		}
		return null;
	}
	
	
	public Object changeCategoryOfResource(Map dataSetMap, Object parameter) throws Exception{
		Resource resource = null;
		DataSet dataSet = (DataSet) dataSetMap.get("datasetResource");
		Iterator it = dataSet.getRecords().iterator();
		
		// Walks every record of "datasetResource". For each one, an existing link to the old
		// category is deleted, and that same ResCategory object, now pointed at the new category,
		// is saved. With no old link a new one is created.
		while (it.hasNext()){
			resource = (Resource) it.next();
			
			Map map = (Map) parameter;
			String oldCategoryId = (String) map.get("oldCategoryId");
			String newCategoryId = (String) map.get("newCategoryId");
			
			// A blank newCategoryId, or one that loads no category, leaves the resource unchanged
			// and unmarked.
			if (StringUtils.isNotBlank(newCategoryId)){
				
				ResourceCategory newCategory = categoryManager.getCategory(newCategoryId);
				if (newCategory != null){
					ResCategory resCategory = categoryManager.getResCategory(oldCategoryId, resource.getId());
					if (resCategory != null)
						categoryManager.deleteResCategory(resCategory);
					else
						resCategory = new ResCategory();
					resCategory.setCategory(newCategory);
					resCategory.setResource(resource);
					categoryManager.saveResCategory(resCategory);
					
					// Only moved resources are marked DELETED in this DataSet.
					dataSet.setRecordState(resource, DataSet.DELETED);
				}
				
			}
		}
		return null;
	}
	
	
	
	
	
	// Places the category before the sibling nextId (or last) and renumbers the following siblings.
	public Object changeCategoryPosition(Map dataSetMap, Object parameter) throws Exception{		
		Map params = (Map) parameter;
		String nextId = (String) params.get("nextId");
		DataSet dataSet = ((DataSet) dataSetMap.get("datasetCategoryDetail"));
		// Takes the first record without a check; an empty DataSet throws NoSuchElementException.
		ResourceCategory category = (ResourceCategory) dataSet.getRecords().iterator().next();
		
		// The category is persisted first and then saved again at the end with its final
		// sortOrder.
		categoryManager.updateCategory(category);
		
		String categoryId = category.getId();
		
		boolean nextTypeFound = false;
		int lastSortOrder = 0;
		
		// The moved category itself is skipped, and the loop relies on siblings arriving in
		// sortOrder. Example: A1 B2 C3 D4, moving X before C: lastSortOrder reaches 2 at B, X gets
		// 3, C gets 4, D gets 5.
		List children = categoryManager.getCategorys(category.getParentId());
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			ResourceCategory child = (ResourceCategory) iter.next();
			if(child.getId().equals(categoryId))
				continue;
			if (child.getId().equals(nextId)){
				lastSortOrder = lastSortOrder + 1;
				category.setSortOrder(lastSortOrder);
				nextTypeFound = true;
			}
			
			if (nextTypeFound) {
				// Only a sibling whose order would collide is renumbered and saved. If C moves to
				// 4 while D is already at 6, D keeps 6, and lastSortOrder stays 4 for the siblings
				// after it.
				if (lastSortOrder >= child.getSortOrder()) {
					lastSortOrder = lastSortOrder + 1;
					child.setSortOrder(lastSortOrder);
				    categoryManager.updateCategory(child);
				}
			}else
				lastSortOrder = child.getSortOrder();
		}
		
		// If nextId is null or not a sibling, the category goes after the last sibling's
		// sortOrder; with no siblings it becomes 1.
		if(!nextTypeFound){
			lastSortOrder = lastSortOrder + 1;
			category.setSortOrder(lastSortOrder);
		}
		categoryManager.updateCategory(category);
		return null;
	}
	
	
	
}
