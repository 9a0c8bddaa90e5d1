/*
 * Hibernate data access for stored queries and their categories, built on Spring's
 * HibernateDaoSupport so each method works through the HibernateTemplate from the session factory
 * set on it. Categories can be listed whole, paged or filtered by substring. The paged forms run a
 * row count and then an entity fetch on the same criteria. A user's default query is resolved from
 * their per-user category row, with the category's default as the fallback. Deleting a query
 * clears defaults that point at it and removes its parameter, where, sort and SQL rows first.
 */
package org.evnoto.framework.query.manager;

import java.util.Iterator;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QueryCategory;
import org.evnoto.framework.query.domain.QueryParameter;
import org.evnoto.framework.query.domain.QuerySQL;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryTemplateField;
import org.evnoto.framework.query.domain.QueryUserCategory;
import org.evnoto.framework.query.domain.QueryWhere;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class QueryManager extends HibernateDaoSupport {
	// 提供获取QueryCategory的方法
	public List getCategories() {
		return getHibernateTemplate().find(
				"from QueryCategory");
	}

	/**
	 * Runs two queries on one DetachedCriteria. A rowCount projection first fills the page total;
	 * then the projection is cleared and the same criteria fetches rows from zero-based
	 * startIndex, at most maxResult of them. For example, startIndex 20 and maxResult 10 returns
	 * rows 20 to 29.
	 */
	public Page getCategories(int startIndex, int maxResult) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		Page page = new Page();
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(QueryCategory.class);
		detachedCriteria.setProjection(Projections.rowCount());
		List result = hibernateTemplate.findByCriteria(detachedCriteria);
		// When the count query returns no row, setTotalCount is never called and the total keeps
		// whatever value Page starts with.
		if (!result.isEmpty()) {
			int count = ((Integer) result.get(0)).intValue();
			page.setTotalCount(count);
		}
		// Without clearing the projection, the second fetch would return the count again instead
		// of QueryCategory rows.
		detachedCriteria.setProjection(null);
		List list = hibernateTemplate.findByCriteria(detachedCriteria, startIndex,
				maxResult);
		page.setList(list);
		return page;
	}

	/**
	 * Unpaged substring match: the argument is wrapped in % on both sides, so "abc" matches any
	 * category containing abc. A % or _ inside the argument still acts as a wildcard, and a null
	 * argument becomes the literal pattern "%null%".
	 */
	public List findCategories(String category) {
		return getHibernateTemplate().findByNamedParam(
				"from QueryCategory c where c.category like :category",
				"category", "%" + category + "%");
	}

	/**
	 * Uses the same count-then-fetch paging as getCategories(int, int), with MatchMode.ANYWHERE
	 * giving the same %value% pattern as findCategories(String).
	 */
	public Page findCategories(String category, int startIndex, int maxResult) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		Page page = new Page();
		DetachedCriteria detachedCriteria = DetachedCriteria
				.forClass(QueryCategory.class);
		detachedCriteria.add(Restrictions.like("category", category,
				MatchMode.ANYWHERE));
		detachedCriteria.setProjection(Projections.rowCount());
		List result = hibernateTemplate.findByCriteria(detachedCriteria);
		if (!result.isEmpty()) {
			int count = ((Integer) result.get(0)).intValue();
			page.setTotalCount(count);
		}
		detachedCriteria.setProjection(null);
		List list=hibernateTemplate.findByCriteria(detachedCriteria, startIndex, maxResult);
		page.setList(list);
		return page;

	}

	/**
	 * The category string is the identifier passed to get, which returns null when no row has it.
	 */
	public QueryCategory getCategory(String category) {
		return (QueryCategory) getHibernateTemplate().get(QueryCategory.class,
				category);
	}

	public void saveOrUpdateCategory(QueryCategory category) {
		getHibernateTemplate().saveOrUpdate(category);
	}

	public void deleteCategory(QueryCategory category) {
		getHibernateTemplate().delete(category);
	}

	/**
	 * Returns the user's own queries in the category plus the ones with a null userId, ordered by
	 * queryName. A null userId argument matches only the shared ones, because = null is never
	 * true.
	 */
	public List getQueriesOfUser(String category, String userId) {
		return getHibernateTemplate()
				.findByNamedParam(
						"from Query q where q.category = :category and (q.userId = :userId or q.userId is null) order by q.queryName",
						new String[] { "category", "userId" },
						new Object[] { category, userId });
	}

	/**
	 * The per-user default wins. The category default is used only when there is no per-user row
	 * or its defaultQueryId is null. For example, a user row with a null default and a category
	 * default "q1" gives "q1"; with no category row either, the result is null.
	 */
	public String getDefaultQueryOfUser(String category, String userId) {
		String queryId = null;
		List list = getHibernateTemplate()
				.findByNamedParam(
						"from QueryUserCategory c where c.category.category = :category and c.userId = :userId",
						new String[] { "category", "userId" },
						new Object[] { category, userId });
		if (!list.isEmpty()) {
			// If several rows exist for the same user and category, only the first one returned is
			// used.
			QueryUserCategory quc = (QueryUserCategory) list.iterator().next();
			queryId = quc.getDefaultQueryId();
		}
		if (queryId == null) {
			list = getHibernateTemplate().findByNamedParam(
					"from QueryCategory c where c.category = :category",
					"category", category);
			if (!list.isEmpty()) {
				QueryCategory qc = (QueryCategory) list.iterator().next();
				queryId = qc.getDefaultQueryId();
			}
		}
		return queryId;
	}

	/**
	 * Returns the first matching row or null, with no fallback to the category, unlike
	 * getDefaultQueryOfUser.
	 */
	public QueryUserCategory getUserCategory(String category, String userId) {
		List list = getHibernateTemplate().findByNamedParam(
				"from QueryUserCategory c where "
						+ "c.category.category = :category and c.userId = :userId",
				new String[] { "category", "userId" },
				new Object[] { category, userId });
		if (list.isEmpty())
			return null;
		return (QueryUserCategory) list.get(0);
	}

	public Query getQuery(String queryId) {
		return (Query) getHibernateTemplate().get(Query.class, queryId);
	}

	/**
	 * Each child lookup matches on query.id, so an unknown or null id yields an empty list.
	 */
	public List getQueryParameters(String queryId) {
		return getHibernateTemplate().findByNamedParam(
				"from QueryParameter p where p.query.id = :queryId", "queryId",
				queryId);
	}

	public List getQueryWheres(String queryId) {
		return getHibernateTemplate().findByNamedParam(
				"from QueryWhere w where w.query.id = :queryId", "queryId",
				queryId);
	}

	public List getQuerySorts(String queryId) {
		return getHibernateTemplate().findByNamedParam(
				"from QuerySort s where s.query.id = :queryId", "queryId",
				queryId);
	}

	public List getQuerySqls(String queryId) {
		return getHibernateTemplate().findByNamedParam(
				"from QuerySQL s where s.query.id = :queryId", "queryId",
				queryId);
	}

	/**
	 * save always inserts. The update-style methods use saveOrUpdate, which inserts an object
	 * Hibernate sees as transient and updates one it sees as persistent.
	 */
	public void createQueryCategory(QueryCategory queryCategory) {
		getHibernateTemplate().save(queryCategory);
	}

	public void deleteQueryCategory(QueryCategory queryCategory) {
		getHibernateTemplate().delete(queryCategory);
	}

	public void saveOrUpdateUserCategory(QueryUserCategory userCategory) {
		getHibernateTemplate().saveOrUpdate(userCategory);
	}

	public void createQuery(Query query) {
		getHibernateTemplate().save(query);
	}

	public void updateQuery(Query query) {
		getHibernateTemplate().saveOrUpdate(query);
	}

	/**
	 * Order matters: user and category defaults pointing at this query are cleared first, then child rows go
	 * before the query itself. Bulk HQL deletes skip cascades and the session cache, so already
	 * loaded children are not evicted.
	 */
	public void deleteQuery(Query query) {
		HibernateTemplate hibernateTemplate = getHibernateTemplate();
		String queryId = query.getId();
		// User-level defaults are loaded and updated one at a time through the session, so the
		// instances loaded here carry the cleared value.
		List userCategories = getHibernateTemplate().find(
				"from QueryUserCategory c where c.defaultQueryId = ?",
				queryId);
		for (Iterator it = userCategories.iterator(); it.hasNext();) {
			QueryUserCategory userCategory = (QueryUserCategory) it.next();
			userCategory.setDefaultQueryId(null);
			hibernateTemplate.update(userCategory);
		}
		// Category defaults are cleared with a single statement instead, so a QueryCategory
		// already held in this session keeps its old defaultQueryId in memory.
		hibernateTemplate.bulkUpdate(
				"update QueryCategory c set c.defaultQueryId = null where c.defaultQueryId = ?",
				queryId);
		// Only parameter, where, sort and SQL rows are removed; QueryTemplateField rows are not
		// touched by this method.
		hibernateTemplate.bulkUpdate(
				"delete from QueryParameter p where p.query.id = ?", queryId);
		hibernateTemplate.bulkUpdate(
				"delete from QueryWhere w where w.query.id = ?", queryId);
		hibernateTemplate.bulkUpdate(
				"delete from QuerySort s where s.query.id = ?", queryId);
		hibernateTemplate.bulkUpdate(
				"delete from QuerySQL s where s.query.id = ?", queryId);
		// Unlike the bulk statements above, this delete goes through the session, so any cascade
		// mapped on Query applies here.
		hibernateTemplate.delete(query);
	}

	/**
	 * Each create, update and delete wrapper below passes one entity straight to the template,
	 * with the same save versus saveOrUpdate split as createQuery and updateQuery.
	 */
	public void createQueryParameter(QueryParameter parameter) {
		getHibernateTemplate().save(parameter);
	}

	public void updateQueryParameter(QueryParameter parameter) {
		getHibernateTemplate().saveOrUpdate(parameter);
	}

	public void deleteQueryParameter(QueryParameter parameter) {
		getHibernateTemplate().delete(parameter);
	}

	public void createQueryWhere(QueryWhere where) {
		getHibernateTemplate().save(where);
	}

	public void updateQueryWhere(QueryWhere where) {
		getHibernateTemplate().saveOrUpdate(where);
	}

	public void deleteQueryWhere(QueryWhere where) {
		getHibernateTemplate().delete(where);
	}

	public void createQuerySort(QuerySort sort) {
		getHibernateTemplate().save(sort);
	}

	public void updateQuerySort(QuerySort sort) {
		getHibernateTemplate().saveOrUpdate(sort);
	}

	public void deleteQuerySort(QuerySort sort) {
		getHibernateTemplate().delete(sort);
	}

	public void createQuerySQL(QuerySQL sql) {
		getHibernateTemplate().save(sql);
	}

	public void updateQuerySQL(QuerySQL sql) {
		getHibernateTemplate().saveOrUpdate(sql);
	}

	public void deleteQuerySQL(QuerySQL sql) {
		getHibernateTemplate().delete(sql);
	}

	public void createQueryTemplateField(QueryTemplateField field) {
		getHibernateTemplate().save(field);
	}

	public void updateQueryTemplateField(QueryTemplateField field) {
		getHibernateTemplate().saveOrUpdate(field);
	}

	public void deleteQueryTemplateField(QueryTemplateField field) {
		getHibernateTemplate().delete(field);
	}
}
