/*
 * Persistence helper shared by the filters: it upserts categories and resources through
 * CategoryManager and ResourceManager and links each resource to the category that registered it.
 * Categories are matched by parent id and name, and resources by their resource string, so running
 * registration again reuses existing rows instead of adding duplicates.
 */
package org.evnoto.security.filter;

import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.evnoto.security.manager.CategoryManager;
import org.evnoto.security.manager.ResourceManager;

public class FilterAccessor {

    public static final String CATEGORY_DIRECTORY = "Directory";
    public static final String CATEGORY_URL = "URL";
    public static final String CATEGORY_DATASETS = "Datasets";
    public static final String CATEGORY_CONTROLS = "Controls";
    
    private ResourceManager resourceManager;
    private CategoryManager categoryManager;

    /**
     * init resource ,if exists ,update it ,or save it
     */
    public Resource initResource(ResourceCategory category, String resString, String name)throws Exception {
        // The resource string is the lookup key, so registering the same string twice ends with
        // one row, whose name is the latest one passed.
        Resource resource = resourceManager.getResourceByResString(resString);
        if(resource==null){
            resource = new Resource();
            resource.setName(name);
            resource.setResString(resString);
            resource.setResType("control");
            // New resources start enabled, while updates leave the stored status flag as it is.
            resource.setStatusFlag(true);
            resourceManager.saveResource(resource);
        }else{
            resource.setName(name);
            resource.setResType("control");
            resourceManager.updateResource(resource);
        }
        // Runs in both branches, so a resource that already exists still gets linked to a category
        // that reaches it for the first time.
        initResourceCategory(category, resource);
        return resource;
    }
    
    /**
     * init relationship of category and resource
     */
    private void initResourceCategory(ResourceCategory category,
            Resource resource) {
        // A link is created only when none exists for this pair of category and resource ids; an
        // existing link is left untouched.
        ResCategory resCategory = categoryManager.getResCategory(category.getId(), resource.getId());
        if(resCategory==null){
            resCategory = new ResCategory();
            resCategory.setCategory(category);
            resCategory.setResource(resource);
            categoryManager.saveResCategory(resCategory);
        }
    }

    /**
     * update the stored category
     */
    public void updateCategory(ResourceCategory category) {
        categoryManager.updateCategory(category);
    }
    
    /**
     * init category ,if not exists ,save new category otherwise async attributes.
     * if async is true ,update the attributes of category otherwise return the stored category
     */
    public ResourceCategory asyncCategory(ResourceCategory category, boolean async){
        // The lookup uses the parent id plus the name, so callers must set both before calling.
        ResourceCategory storedCategory = categoryManager.getCategoryByName(category.getParentId(), category.getName());
        if(storedCategory==null){
            categoryManager.saveCategory(category);
            // The new object is returned as passed, but when a match exists the stored object
            // replaces the argument, so callers must use the return value.
            return category;
        }
        // With async false, the stored category comes back unchanged and the attributes of the
        // argument are discarded.
        if(async){
            mergeCategory(category, storedCategory);
            categoryManager.updateCategory(storedCategory);
        }
        return storedCategory;
    }

    /**
     * Copies every attribute except the name and parent id, which form the lookup key and already
     * match.
     */
    private void mergeCategory(ResourceCategory category,
            ResourceCategory storedCategory) {
        storedCategory.setDescn(category.getDescn());
        storedCategory.setLabel(category.getLabel());
        storedCategory.setMeta1(category.getMeta1());
        storedCategory.setMeta2(category.getMeta2());
        storedCategory.setMeta3(category.getMeta3());
        storedCategory.setViewString(category.getViewString());
        storedCategory.setCategoryType(category.getCategoryType());
    }

    public CategoryManager getCategoryManager() {
        return categoryManager;
    }

    public void setCategoryManager(CategoryManager categoryManager) {
        this.categoryManager = categoryManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

}
