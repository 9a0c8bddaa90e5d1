/*
 * Serializable link bean joining one ResourceCategory to one Resource through object references.
 */
package org.evnoto.security.domain;

import java.io.Serializable;

/**
 * Membership of a resource in a category.
 */
public class ResCategory implements Serializable {
    private static final long serialVersionUID = 3751044010739969282L;

    private String id;
    private ResourceCategory category;
    /**
     * Setting either side does not update the other object's lists, such as Resource.resCategorys.
     */
    private Resource resource;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ResourceCategory getCategory() {
        return category;
    }

    public void setCategory(ResourceCategory category) {
        this.category = category;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }
}
