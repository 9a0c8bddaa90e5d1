/*
 * Mirrors menu trees and view definitions into stored resource categories, and deletes category
 * trees together with their resources. loadMenu walks a menu from MenuManager depth-first and
 * turns each item into a ResourceCategory through copyMenuInfo. asyncMenuCategory then looks for a
 * stored record with the same parent id and menu id, updates it if found or saves the new one, and
 * ties the category to a url Resource for its view string. loadView reads the view's XML file and
 * hands each Dataset and Control node to FilterUtils under two group categories.
 */
package org.evnoto.security.view;

import com.dornelia.quickclick.common.fileloader.FileLoader;
import com.dornelia.quickclick.common.fileloader.FileLoaderFactory;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.xml.XmlDocument;
import com.dornelia.quickclick.utils.xml.XmlFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.menu.domain.MenuItem;
import org.evnoto.framework.menu.manager.MenuManager;
import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.filter.FilterUtils;
import org.evnoto.security.manager.CategoryManager;
import org.evnoto.security.manager.ResourceManager;

/**
 * Each manager and FilterUtils is set through its setter and used without null checks, so it must
 * be set before the methods that use it run.
 */
public class CategoryAccessor {
	private MenuManager menuManager;

	private FilterUtils filterUtils;

	private ResourceManager resourceManager;

	private CategoryManager categoryManager;

	/**
	 * @return the filterUtils
	 */
	public FilterUtils getFilterUtils() {
		return filterUtils;
	}

	/**
	 * @param filterUtils
	 *            the filterUtils to set
	 */
	public void setFilterUtils(FilterUtils filterUtils) {
		this.filterUtils = filterUtils;
	}

	/**
	 * @return the categoryManager
	 */
	public CategoryManager getCategoryManager() {
		return categoryManager;
	}

	/**
	 * @param categoryManager
	 *            the categoryManager to set
	 */
	public void setCategoryManager(CategoryManager categoryManager) {
		this.categoryManager = categoryManager;
	}

	/**
	 * @return the resourceManager
	 */
	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * @param resourceManager
	 *            the resourceManager to set
	 */
	public void setResourceManager(ResourceManager resourceManager) {
		this.resourceManager = resourceManager;
	}

	public MenuManager getMenuManager() {
		return menuManager;
	}

	public void setMenuManager(MenuManager menuManager) {
		this.menuManager = menuManager;
	}

	/**
	 * The category's id must be set, since its children are looked up by it as parent id.
	 */
	public void removeAllCategory(ResourceCategory category) throws Exception {
		// 先移除子目录
		this.removeChildCategorys(category.getId());
		// 最后移除自己
		this.removeCategory(category);
	}

	/**
	 * Post-order walk: for a chain A, B, C, removeAllCategory(A) deletes C, then B, then A.
	 */
	private void removeChildCategorys(String parentId) throws Exception {
		List list = categoryManager.getCategorys(parentId);
		for (int i = 0; i < list.size(); i++) {
			ResourceCategory subcategory = (ResourceCategory) list.get(i);
			this.removeChildCategorys(subcategory.getId());
			this.removeCategory(subcategory);
		}
	}

	/**
	 * Deletes each Resource reached through the category's ResCategory links before the category
	 * itself; the link list must not be null.
	 */
	private void removeCategory(ResourceCategory category) throws Exception {
		List list = category.getResCategorys();
		for (int i = 0; i < list.size(); i++) {
			ResCategory resCategory = (ResCategory) list.get(i);
			Resource resource = resCategory.getResource();
			resourceManager.deleteResource(resource);
		}
		categoryManager.deleteCategory(category);
	}

	/**
	 * <p>
	 * 加载菜单并生成资源目录
	 * </p>
	 * 
	 * @param categoryId
	 *            菜单根目录的父目录ID
	 * @param menuId
	 *            菜单节点ID
	 * @throws Exception
	 */
	public void loadMenu(String categoryId, String menuId) throws Exception {
		ResourceCategory root = new ResourceCategory();
		// With a menuId, a root category for that item is made under categoryId. With null, no
		// root is made and top-level categories get no parent id set here.
		if (menuId != null) {
			MenuItem menuItem = menuManager.getItem(menuId);
			copyMenuInfo(menuItem, root);
			if (categoryId != null) {
				root.setParentId(categoryId);
			}
			// asyncMenuCategory runs before the save so that, when a matching record is already
			// stored, root takes its id and parent and the children below attach to that stored
			// id.
			this.asyncMenuCategory(root);
			categoryManager.saveCategory(root);
		}
		List menuItemList = menuManager.getItems(menuId);
		for (int i = 0; i < menuItemList.size(); i++) {
			MenuItem menuItem = (MenuItem) menuItemList.get(i);
			// type 1 items are skipped
			if (menuItem.getType() != 1) {
				ResourceCategory category = new ResourceCategory();
				copyMenuInfo(menuItem, category);
				if (menuId != null) {
					category.setParentId(root.getId());
				}
				this.asyncMenuCategory(category);
				categoryManager.saveCategory(category);
				loadMenuItems(category, menuItem);
			}
		}
	}

	/**
	 * The menu id goes to meta1, which asyncMenuCategory matches on. A blank label falls back to
	 * the id. An empty path gives a Directory whose view string is the id, otherwise a URL whose
	 * view string is the path. For example, id "sys" with label "" and no path gives name, label
	 * and view string "sys".
	 */
	private void copyMenuInfo(MenuItem menuItem, ResourceCategory category) {
		String id = menuItem.getId();
		String label = menuItem.getLabel();
		String desc = menuItem.getDescription();
		String path = menuItem.getPath();
		if (StringUtils.isBlank(label)) {
			label = id;
		}

		category.setMeta1(id);
		category.setName(label);
		category.setLabel(label);
		category.setDescn(desc);
		if (StringHelper.isEmpty(path)) {
			category.setCategoryType("Directory");
			category.setViewString(id);
		} else {
			category.setCategoryType("URL");
			category.setViewString(path);
		}
	}

	private void loadMenuItems(ResourceCategory parent, MenuItem parentItem)
			throws Exception {
		List menuItemList = parentItem.getSubItems();
		// A null sub-item list ends the recursion through the loop condition.
		for (int i = 0; menuItemList != null && i < menuItemList.size(); i++) {
			MenuItem menuItem = (MenuItem) menuItemList.get(i);
			if (menuItem.getType() != 1) {
				ResourceCategory category = new ResourceCategory();
				copyMenuInfo(menuItem, category);
				category.setParentId(parent.getId());
				this.asyncMenuCategory(category);
				categoryManager.saveCategory(category);
				loadMenuItems(category, menuItem);
			}
		}
	}

	/**
	 * Copies descriptive fields only; the stored record keeps its id, parent id and category type.
	 */
	private void mergeCategory(ResourceCategory destCategory,
			ResourceCategory srcCategory) {
		destCategory.setName(srcCategory.getName());
		destCategory.setLabel(srcCategory.getLabel());
		destCategory.setDescn(srcCategory.getDescn());
		destCategory.setMeta1(srcCategory.getMeta1());
		destCategory.setMeta2(srcCategory.getMeta2());
		destCategory.setMeta3(srcCategory.getMeta3());
		destCategory.setViewString(srcCategory.getViewString());
	}

	/**
	 * A new category is saved and given its view resource. A stored one is updated from the
	 * incoming values and its resource synced. Its id and parent id are then copied back so the
	 * caller's later save and its children use the stored identity.
	 */
	private void asyncMenuCategory(ResourceCategory category) throws Exception {
		ResourceCategory storedCategory = categoryManager.getCategoryByMeta1(
				category.getParentId(), category.getMeta1());
		if (storedCategory == null) {
			categoryManager.saveCategory(category);
			if (this.needAsyncViewResource(category.getCategoryType())) {
				this.asyncViewResource(category, true);
			}
		} else {
			this.mergeCategory(storedCategory, category);
			categoryManager.updateCategory(storedCategory);
			if (this.needAsyncViewResource(category.getCategoryType())) {
				this.asyncViewResource(storedCategory, true);
			}
			category.setId(storedCategory.getId());
			category.setParentId(storedCategory.getParentId());
		}
	}

	/**
	 * Each category built by copyMenuInfo is URL or Directory, so on the menu paths here this
	 * returns true.
	 */
	private boolean needAsyncViewResource(String categoryType) {
		if ("URL".equals(categoryType) || "Directory".equals(categoryType)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Finds the linked Resource whose resString equals the category's view string, renames it to
	 * the label and updates it. Without a match, a new active url Resource is saved. For example,
	 * view string "a.b" with links to resources "x" and "a.b" updates the second and stops.
	 */
	private void asyncViewResource(ResourceCategory category, boolean async)
			throws Exception {
		boolean findFlag = false;
		Resource resource = null;
		List resCategorys = category.getResCategorys();
		for (int i = 0; i < resCategorys.size(); i++) {
			ResCategory resCategory = (ResCategory) resCategorys.get(i);
			resource = resCategory.getResource();
			String resString = category.getViewString();
			// A linked resource with a null resString throws NullPointerException here.
			if (!resource.getResString().equals(resString)) {
				continue;
			} else {
				findFlag = true;
				resource.setName(category.getLabel());
				resource.setResType("url");
				resourceManager.updateResource(resource);
				break;
			}
		}
		if (!findFlag) {
			resource = new Resource();
			resource.setName(category.getLabel());
			resource.setResType("url");
			resource.setResString(category.getViewString());
			resource.setStatusFlag(true);
			resourceManager.saveResource(resource);
		}
		// The link is looked up by both ids, which are only there after the saves above; a missing
		// link is created and saved.
		ResCategory resCategory = categoryManager.getResCategory(category
				.getId(), resource.getId());
		if (resCategory == null) {
			resCategory = new ResCategory();
			resCategory.setCategory(category);
			resCategory.setResource(resource);
			categoryManager.saveResCategory(resCategory);
		}
	}

	/**
	 * Exceptions from reading or processing the view file reach the caller unchanged.
	 */
	public void loadView(ResourceCategory viewCategory, boolean async)
			throws Exception {
		XmlDocument doc = null;
		try {
			doc = this.getConfigDocument(viewCategory.getViewString());
			this.doInitViewControls(doc, viewCategory, async);
		} catch (Exception e) {
			throw e;
		}
	}

	private XmlDocument getConfigDocument(String resourceString)
			throws Exception {
		// Turns a dotted name into a path, so "org.app.UserView" becomes
		// "org/app/UserView.view.xml". The stream is closed in finally even when parsing fails.
		String viewPath = StringUtils.replace(resourceString, ".", "/");
		FileLoader loader = FileLoaderFactory.createSourceLoader();
		loader.setFile(viewPath + ".view.xml");
		InputStream in = loader.getInputStream();
		try {
			return XmlFactory.createXmlBuilder()
					.buildDocument(in);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	private void doInitViewControls(XmlDocument doc,
			ResourceCategory viewCategory, boolean async) throws Exception {
		XmlNode root = doc.getRootNode();
		// datasets node
		viewCategory.setSubItemCount(2);
		ResourceCategory dsRootCategory = new ResourceCategory();
		dsRootCategory.setName("Datasets");
		dsRootCategory.setLabel("Datasets");
		dsRootCategory.setCategoryType("Datasets");
		dsRootCategory.setParentId(viewCategory.getId());
		dsRootCategory.setViewString(viewCategory.getViewString());
		// The result of asyncCategory replaces the local object, because the Dataset categories
		// below attach to the instance it returns.
		dsRootCategory = filterUtils.asyncCategory(dsRootCategory, async);
		XmlNode dsRoot = root.getNodeByXPath("Datasets");
		XmlNode[] datasets = dsRoot.getNodesByXPath("Dataset");
		// Each Dataset element is handled as type "Dataset", while each Control element below
		// passes its own type attribute.
		for (int i = 0; i < datasets.length; i++) {
			XmlNode dsNode = datasets[i];
			filterUtils.initCategory("Dataset", dsNode, dsRootCategory,
					viewCategory, async);
		}

		// Controls node
		ResourceCategory controlRootCategory = new ResourceCategory();
		controlRootCategory.setName("Controls");
		controlRootCategory.setLabel("\u7f01\u52ea\u6b22\u95c6\u55d7\u608e");
		controlRootCategory.setCategoryType("Controls");
		controlRootCategory.setParentId(viewCategory.getId());
		controlRootCategory.setViewString(viewCategory.getViewString());
		controlRootCategory = filterUtils.asyncCategory(controlRootCategory,
				async);

		XmlNode controlsRoot = root.getNodeByXPath("Controls");
		XmlNode[] controls = controlsRoot.getNodesByXPath("Control");
		for (int i = 0; i < controls.length; i++) {
			XmlNode controlNode = controls[i];
			String type = controlNode.getAttribute("type");
			filterUtils.initCategory(type, controlNode, controlRootCategory,
					viewCategory, async);
		}
	}
}
