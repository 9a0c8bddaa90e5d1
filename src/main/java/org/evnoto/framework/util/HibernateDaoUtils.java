package org.evnoto.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.time.DateUtils;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Paging and filter helpers shared by the managers.
 */
public abstract class HibernateDaoUtils {

	/**
	 * Counts the rows of the criteria, then fetches maxResult rows from the zero-based startIndex
	 * (maxResult 0: all rows).
	 */
	public static Page getPage(HibernateTemplate hibernateTemplate, DetachedCriteria detachedCriteria,
			int startIndex, int maxResult) {
		return getOrderedPage(hibernateTemplate, detachedCriteria, null, startIndex, maxResult);
	}

	/**
	 * As getPage, the rows sorted by the given Orders; they are added after the count, which
	 * would not accept them.
	 */
	public static Page getOrderedPage(HibernateTemplate hibernateTemplate, DetachedCriteria detachedCriteria,
			List orders, int startIndex, int maxResult) {
		Page page = new Page();
		// The same criteria serve both queries: the count runs first and the projection is
		// cleared before the row query. The result transformer is left as it is, so an aliased
		// criteria returns its rows as arrays.
		detachedCriteria.setProjection(Projections.rowCount());
		List list = hibernateTemplate.findByCriteria(detachedCriteria);
		if (!list.isEmpty()) {
			page.setTotalCount(((Number) list.get(0)).intValue());
		}
		detachedCriteria.setProjection(null);
		if (orders != null) {
			for (Iterator it = orders.iterator(); it.hasNext();) {
				detachedCriteria.addOrder((Order) it.next());
			}
		}
		page.setList(hibernateTemplate.findByCriteria(detachedCriteria, startIndex, maxResult));
		return page;
	}

	/**
	 * Filter text of a string column: the value contains the text.
	 */
	public static Criterion createStringCriteria(String propertyName, String filter) {
		return Restrictions.like(propertyName, filter, MatchMode.ANYWHERE);
	}

	/**
	 * Filter text of a date column (yyyy-MM-dd): the value lies on that day.
	 */
	public static Criterion createDateCriteria(String propertyName, String filter) {
		Date day;
		try {
			day = new SimpleDateFormat("yyyy-MM-dd").parse(filter.trim());
		}
		catch (ParseException e) {
			throw new IllegalArgumentException("Not a date (yyyy-MM-dd): " + filter);
		}
		return Restrictions.and(Restrictions.ge(propertyName, day), Restrictions.lt(propertyName, DateUtils.addDays(day, 1)));
	}

	/**
	 * Filter text of a boolean column: true, yes or on select true values, any other text false ones.
	 */
	public static Criterion createBooleanCriteria(String propertyName, String filter) {
		return Restrictions.eq(propertyName, Boolean.valueOf(BooleanUtils.toBoolean(filter.trim())));
	}
}
