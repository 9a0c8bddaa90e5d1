/*
 * Holds one node of a resource category tree as a serializable bean: parentId links it to its
 * parent, resourceCategorys holds the child categories and resCategorys the links to its
 * resources. Each property is a plain field with a getter and setter and no checks. Nothing here
 * keeps parentId, subItemCount and the two lists in agreement, so whoever fills the node must set
 * them consistently.
 */
package org.evnoto.security.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Node of the resource category tree (parentId null at the top); its children are resourceCategorys
 * and its resources are reached through resCategorys.
 */
public class ResourceCategory implements Serializable {
    /**
     * Fixed value, so instances serialized by one build still deserialize after the class is
     * recompiled.
     */
    private static final long serialVersionUID = -3579342391329297531L;

    private String id;
    private String name;
    private String label;
    private String descn;
    private String parentId;
    private String viewString;
    private String categoryType;
    /**
     * Stored as given; it is not recounted from resourceCategorys or resCategorys when those lists
     * change.
     */
    private int subItemCount;
    /**
     * Only stored here; no code in this class sorts by it.
     */
    private int sortOrder;
    private String meta1;
    private String meta2;
    private String meta3;
    /**
     * Both lists start as empty ArrayLists, so the getters return a non-null list until a setter
     * replaces it. The setters store the passed list itself, null included.
     */
    private List resCategorys = new ArrayList(0);
    private List resourceCategorys = new ArrayList(0);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescn() {
        return descn;
    }

    public void setDescn(String descn) {
        this.descn = descn;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getViewString() {
        return viewString;
    }

    public void setViewString(String viewString) {
        this.viewString = viewString;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public int getSubItemCount() {
        return subItemCount;
    }

    public void setSubItemCount(int subItemCount) {
        this.subItemCount = subItemCount;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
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

    public List getResCategorys() {
        return resCategorys;
    }

    public void setResCategorys(List resCategorys) {
        this.resCategorys = resCategorys;
    }

    public List getResourceCategorys() {
        return resourceCategorys;
    }

    public void setResourceCategorys(List resourceCategorys) {
        this.resourceCategorys = resourceCategorys;
    }
}
