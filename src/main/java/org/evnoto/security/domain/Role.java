package org.evnoto.security.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Role whose name carries the ROLE_ prefix, e.g. ROLE_ADMIN; the name is the granted authority.
 */
public class Role implements Serializable {
    private static final long serialVersionUID = -626376982279257487L;

    private String id;
    private String name;
    private String descn;
    private List userRoles = new ArrayList(0);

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

    public String getDescn() {
        return descn;
    }

    public void setDescn(String descn) {
        this.descn = descn;
    }

    public List getUserRoles() {
        return userRoles;
    }

    public void setUserRoles(List userRoles) {
        this.userRoles = userRoles;
    }

    /**
     * Equal when the ids are equal (List.contains and remove rely on it); without an id only
     * the same instance is equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof Role && id != null && id.equals(((Role) o).getId());
    }

    /**
     * The same for every instance: the id is given on save, while the object is a key of the
     * records of a DataSet (UpdateRPCHandler looks it up again after the resolver saved it).
     */
    public int hashCode() {
        return Role.class.getName().hashCode();
    }
}
