package org.evnoto.security.manager;

import java.util.List;

import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.ResourceCategory;

/**
 * Interface of the category manager
 * 
 * Resource category may be a tree structure.
 */
public interface CategoryManager {
	// for category
	public abstract ResourceCategory getCategory(String id);
	
	/**
	 * @param parentId
	 * @return all categorys under the parent Id.
	 * 	if parentId etc. null or belank then get all first level categorys. 
	 */
	public abstract List getCategorys(final String parentId);
	
	/**
	 * In DefaultCategoryManager a blank parentId restricts the search to first-level categories.
	 * The first match is returned, or null if none.
	 */
	public abstract ResourceCategory getCategoryByMeta1(final String parentId, final String meta1);
	
	/**
	 * Same rules as getCategoryByMeta1, but matched on the exact name.
	 */
	public abstract ResourceCategory getCategoryByName(final String parentId, final String name);

	public abstract void saveCategory(ResourceCategory category);

	public abstract void updateCategory(ResourceCategory category);

	public abstract void deleteCategory(ResourceCategory category);

	// for rescategory
	public abstract List getResources(final String categoryId);

	/**
	 * get categoryless resources
	 */
	public abstract List getCategoryUnknownResources();

	/**
	 * In DefaultCategoryManager this returns null when the category and resource are not linked.
	 */
	public abstract ResCategory getResCategory(final String cetegoryId, final String resourceId);

	public abstract void saveResCategory(ResCategory rescCategory);

	public abstract void deleteResCategory(ResCategory rescCategory);

	/**
	 * In DefaultCategoryManager nothing happens when no link exists.
	 */
	public abstract void deleteResCategory(final String cetegoryId, final String resourceId);
}
