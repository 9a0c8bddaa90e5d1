/*
 * Links one User to one Role as a serializable bean with its own id; it holds both objects
 * directly, unlike a grant that keeps only a role id.
 */
package org.evnoto.security.domain;

import java.io.Serializable;

/**
 * Grant of a role to a user.
 */
public class UserRole implements Serializable {
    private static final long serialVersionUID = 394134952230696396L;

    private String id;
    private User user;
    private Role role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
