package org.evnoto.security.view;

import java.util.Map;

/**
 * Grid row for one category and one role: the category's fields plus its resources as three
 * aligned lists.
 */
public class Permission {

	private String id;
	private String name;
	private String label;
	private String descn;
	private String parentId;
	private String viewString;
	private String categoryType;
	private int subItemCount;
	/**
	 * resourceIds, resourceLabels and resourceFlags are parallel comma-joined lists. The n-th
	 * entry of each describes the same resource, and a flag is "1" when the role passes the check
	 * for it, else "0". Example: ids "a,b" with flags "1,0" marks only a.
	 */
	private String resourceIds;

	private String resourceLabels;

	private String resourceFlags;

	private Map resources;
	
	/**
	 * @return Returns the resources.
	 */
	public Map getResources() {
		return resources;
	}
	
	/**
	 * @param resources The resources to set.
	 */
	public void setResources(Map resources) {
		this.resources = resources;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	public String getParentId() {
		return parentId;
	}
	
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return Returns the descn.
	 */
	public String getDescn() {
		return descn;
	}
	
	/**
	 * @param descn The descn to set.
	 */
	public void setDescn(String descn) {
		this.descn = descn;
	}
	
	public String getViewString() {
		return viewString;
	}
	
	public void setViewString(String view) {
		this.viewString = view;
	}
	
	public String getCategoryType() {
		return categoryType;
	}
	
	public void setCategoryType(String viewControlType) {
		this.categoryType = viewControlType;
	}

	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * @param label The label to set.
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return Returns the resourceFlags.
	 */
	public String getResourceFlags() {
		return resourceFlags;
	}
	
	/**
	 * @param resoruceFlags The resourceFlags to set.
	 */
	public void setResourceFlags(String resoruceFlags) {
		this.resourceFlags = resoruceFlags;
	}
	
	/**
	 * @return Returns the resourceIds.
	 */
	public String getResourceIds() {
		return resourceIds;
	}
	
	/**
	 * @param resourceIds The resourceIds to set.
	 */
	public void setResourceIds(String resourceIds) {
		this.resourceIds = resourceIds;
	}

	public int getSubItemCount() {
		return subItemCount;
	}
	
	public void setSubItemCount(int subItems) {
		subItemCount = subItems;
	}
	
	/**
	 * @return Returns the resourceLabels.
	 */
	public String getResourceLabels() {
		return resourceLabels;
	}
	
	/**
	 * @param resoruceLabels The resourceLabels to set.
	 */
	public void setResourceLabels(String resoruceLabels) {
		this.resourceLabels = resoruceLabels;
	}
	
}
