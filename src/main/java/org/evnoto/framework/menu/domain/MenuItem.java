/*
 * Serializable bean for one menu entry, with no behaviour beyond its accessors: each getter
 * returns its field and each setter overwrites it without checks, defaults or copying, so null
 * strings and any int value pass through unchanged. Items link into a tree only through
 * parentItemId strings and the subItems list, and nothing here keeps the two consistent.
 */
package org.evnoto.framework.menu.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Stored menu item (table MMT_MENU_ITEMS); parentItemId is '' for the root item, type 0 is an item and
 * any other type a separator. subItems is not stored: DiligentMenuHelper fills it.
 */
public class MenuItem implements Serializable {
	/**
	 * Fixed serialization id; changing it makes Java reject streams written with the old value.
	 */
	private static final long serialVersionUID = -1828705471851041823L;

	private String id;
	private String parentItemId;
	/**
	 * Plain int with no range check; a new instance starts at 0, like the other int fields, while
	 * the boolean flags start false.
	 */
	private int type;
	private String label;
	private String icon;
	private String disableIcon;
	private boolean visible;
	private boolean enabled;
	private String path;
	/**
	 * Kept separately from subItems: setting one does not update the other, so the count can
	 * differ from the list size.
	 */
	private int subItemCount;
	private String description;
	private String relationPath;
	private String meta1;
	private String meta2;
	private String meta3;
	private int sortOrder;
	/**
	 * Raw List with no element type enforced; the getter hands out the same instance, so a
	 * caller's changes to it show in this item.
	 */
	private List subItems;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDisableIcon() {
		return disableIcon;
	}

	public void setDisableIcon(String disableIcon) {
		this.disableIcon = disableIcon;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getSubItemCount() {
		return subItemCount;
	}

	public void setSubItemCount(int subItemCount) {
		this.subItemCount = subItemCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRelationPath() {
		return relationPath;
	}

	public void setRelationPath(String relationPath) {
		this.relationPath = relationPath;
	}

	public String getMeta1() {
		return meta1;
	}

	public void setMeta1(String meta1) {
		this.meta1 = meta1;
	}

	public String getMeta2() {
		return meta2;
	}

	public void setMeta2(String meta2) {
		this.meta2 = meta2;
	}

	public String getMeta3() {
		return meta3;
	}

	public void setMeta3(String meta3) {
		this.meta3 = meta3;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public List getSubItems() {
		return subItems;
	}

	public void setSubItems(List subItems) {
		this.subItems = subItems;
	}
}
