package org.evnoto.security.domain;

import java.io.Serializable;

/**
 * Grant of a resource to a role; the role is held by its id only.
 */
public class RoleRes implements Serializable {
    private static final long serialVersionUID = -925805703847129626L;

    private String id;
    private String roleId;
    private Resource resource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
