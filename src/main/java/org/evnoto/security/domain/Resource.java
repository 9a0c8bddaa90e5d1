package org.evnoto.security.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Secured resource: resType is url, method or control, resString the URL, method or control path;
 * statusFlag is switched by changeStatus.
 */
public class Resource implements Serializable {
    private static final long serialVersionUID = 711114162623479250L;

    private String id;
    private String name;
    private String resType;
    private String resString;
    private String descn;
    private Integer sortOrder;
    private boolean statusFlag;
    private List roleRess = new ArrayList(0);
    private List resCategorys = new ArrayList(0);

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

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getResString() {
        return resString;
    }

    public void setResString(String resString) {
        this.resString = resString;
    }

    public String getDescn() {
        return descn;
    }

    public void setDescn(String descn) {
        this.descn = descn;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public List getRoleRess() {
        return roleRess;
    }

    public void setRoleRess(List roleRess) {
        this.roleRess = roleRess;
    }

    public List getResCategorys() {
        return resCategorys;
    }

    public void setResCategorys(List resCategorys) {
        this.resCategorys = resCategorys;
    }

    /**
     * Equal when the ids are equal (List.contains and remove rely on it); without an id only
     * the same instance is equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Resource && id != null && id.equals(((Resource) o).getId());
    }

    /**
     * The same for every instance: the id is given on save, while the object is a key of the
     * records of a DataSet (UpdateRPCHandler looks it up again after the resolver saved it).
     */
    public int hashCode() {
        return Resource.class.getName().hashCode();
    }
}
