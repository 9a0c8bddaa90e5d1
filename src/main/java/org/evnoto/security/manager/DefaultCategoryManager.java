package org.evnoto.security.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.evnoto.security.domain.ResCategory;
import org.evnoto.security.domain.Resource;
import org.evnoto.security.domain.ResourceCategory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.util.Assert;

/**
 * Implemented class of the {@link CategoryManager}.
 */
public class DefaultCategoryManager extends HibernateDaoSupport implements
		CategoryManager {

	public ResourceCategory getCategory(String id) {
		return (ResourceCategory) getHibernateTemplate().get(
				ResourceCategory.class, id);
	}

	public void saveCategory(ResourceCategory category) {
		// 已有编号的目录已经保存过 (CategoryAccessor 由菜单生成时先查找已有的目录), 不再新增一行
		if (category.getId() == null) {
			getHibernateTemplate().save(category);
		}
	}

	public void updateCategory(ResourceCategory category) {
		getHibernateTemplate().update(category);
	}

	public void deleteCategory(ResourceCategory category) {
		getHibernateTemplate().delete(category);
	}

	/**
	 * @param parentId 
	 * @return list of all child Categorys parent/parentId, ordered by sortOrder
	 */
	public List getCategorys(final String parentId) {
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(ResourceCategory.class);
		// A blank parentId, meaning null, empty or whitespace only, selects first-level categories
		// whose parentId is null.
		if (StringUtils.isBlank(parentId)) {
			detachedCriteria.add(Restrictions.isNull("parentId"));
		} else {
			detachedCriteria.add(Restrictions.eq("parentId", parentId));
		}
		detachedCriteria.addOrder(Order.asc("sortOrder"));
		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}

	/**
	 * get resources directly assigned to the category with the categoryId.
	 * @param categoryId
	 * @return the resources, or an empty list if the category does not exist
	 */
	public List getResources(final String categoryId) {
		// A null id fails here. An unknown id gives an empty list instead.
		Assert.notNull(categoryId, "categoryId must be set");
		ResourceCategory category = getCategory(categoryId);
		if (category != null) {
			// The result keeps the order of the category's ResCategory links.
			List resCategorys = category.getResCategorys();
			List rescs = new ArrayList();
			for (int i = 0; i < resCategorys.size(); i++) {
				ResCategory resCategory = (ResCategory) resCategorys.get(i);
				rescs.add(resCategory.getResource());
			}
			return rescs;
		} else {
			// Collections.EMPTY_LIST is immutable, so callers must not add to the returned list.
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * get uncategoried resources.
	 */
	public List getCategoryUnknownResources() {
		// This HQL selects resources whose resCategorys collection has no elements, meaning they
		// are not linked to any category.
		String sql = "from " + Resource.class.getName() + " res where not exists elements(res."
				+ "resCategorys)";
		List datas = getHibernateTemplate().find(sql);
		if (datas.size() > 0) {
			return datas;
		} else {
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * get the ResCategory linking the given category and resource
	 * @param categoryId
	 * @param resourceId
	 * @return the first matching ResCategory, or null if none
	 */
	public ResCategory getResCategory(final String categoryId,
			final String resourceId) {
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(ResCategory.class);
		detachedCriteria.add(Restrictions.eq("category.id", categoryId));
		detachedCriteria.add(Restrictions.eq("resource.id", resourceId));
		List datas = getHibernateTemplate().findByCriteria(detachedCriteria);
		// Only the first row is returned if several links exist for the same pair.
		if (datas.size() > 0) {
			return (ResCategory) datas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * get category by meta1 under the parentId
	 * 
	 * @param parentId
	 * 		meta1's parent
	 * @param meta1
	 */
	public ResourceCategory getCategoryByMeta1(final String parentId, final String meta1) {
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(ResourceCategory.class);
		// meta1 is compared with eq, so a null meta1 matches no rows rather than null columns.
		detachedCriteria.add(Restrictions.eq("meta1", meta1));
		if (StringUtils.isBlank(parentId)) {
			detachedCriteria.add(Restrictions.isNull("parentId"));
		} else {
			detachedCriteria.add(Restrictions.eq("parentId", parentId));
		}
		List datas = getHibernateTemplate().findByCriteria(detachedCriteria);
		if (datas.size() > 0) {
			return (ResourceCategory) datas.get(0);
		} else {
			return null;
		}
	}

	/**
	 * get ResourceCategory by the name 
	 * 
	 * @param parentId
	 * 		category's parent
	 * @param name
	 */
	public ResourceCategory getCategoryByName(String parentId, String name) {
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(ResourceCategory.class);
		detachedCriteria.add(Restrictions.eq("name", name));
		if (StringUtils.isBlank(parentId)) {
			detachedCriteria.add(Restrictions.isNull("parentId"));
		} else {
			detachedCriteria.add(Restrictions.eq("parentId", parentId));
		}
		List datas = getHibernateTemplate().findByCriteria(detachedCriteria);
		if (datas.size() > 0) {
			return (ResourceCategory) datas.get(0);
		} else {
			return null;
		}
	}

	public void deleteResCategory(ResCategory category) {
		getHibernateTemplate().delete(category);
	}

	public void saveResCategory(ResCategory resCategory) {
		getHibernateTemplate().save(resCategory);
	}

	/**
	 * delete the ResCategory linking the given category and resource
	 * 
	 * @param cetegoryId
	 * @param resourceId
	 */
	public void deleteResCategory(final String cetegoryId, final String resourceId) {
		// Only the first matching link is deleted. Any duplicates stay in place.
		ResCategory roleResc = getResCategory(cetegoryId, resourceId);
		if (roleResc != null) {
			getHibernateTemplate().delete(roleResc);
		}
	}
}
