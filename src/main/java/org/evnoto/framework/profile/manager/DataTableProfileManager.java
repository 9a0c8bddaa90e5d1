/*
 * Reads and writes DataTable profile rows through Spring's HibernateTemplate, keyed on table name
 * and owning user. getDataTable resolves a single row for a table name and owner. Both
 * findDataTables overloads build criteria, sort ascending by tableName, and page the result
 * through HibernateDaoUtils.getOrderedPage. The save, update and delete methods hand the entity
 * directly to Hibernate.
 */
package org.evnoto.framework.profile.manager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.evnoto.framework.profile.domain.DataTable;
import org.evnoto.framework.util.HibernateDaoUtils;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class DataTableProfileManager extends HibernateDaoSupport {

    /**
     * A null userId selects only the row with no owner, not rows of any owner, while a non-null id
     * must match exactly. The first matching row is returned, or null when the query finds
     * nothing.
     */
    public DataTable getDataTable(String userId, String profileKey) {
        List list = null;
        if (userId != null) {
            list = getHibernateTemplate().findByNamedParam(
                    "from DataTable d where d.userId = :userId and d.tableName = :tableName ", 
                    new String[]{"userId", "tableName"}, 
                    new Object[]{userId, profileKey});
        } else {
            list = getHibernateTemplate().findByNamedParam(
                    "from DataTable d where d.userId is null and d.tableName = :tableName ",
                    "tableName", 
                    profileKey);
        }
        
        DataTable dataTable = null;
        if (!list.isEmpty()) {
            dataTable = (DataTable)list.get(0);
        }
        return dataTable;       
    }

    /**
     * The sort order is not added to the criteria but travels in a separate list, handed to
     * getOrderedPage along with the criteria and paging bounds.
     */
    public Page findDataTables(int startIndex, int maxResult) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DataTable.class);
        List<Object> orders = new ArrayList<Object>();
        orders.add(Order.asc("tableName"));        
        return HibernateDaoUtils.getOrderedPage(getHibernateTemplate(),
                detachedCriteria, orders, startIndex, maxResult);
    }

    /**
     * A null or empty filter adds no restriction. A non-empty filter matches anywhere in the
     * value, so tableName "user" keeps "appuserTable". Results are ordered by tableName, so page
     * boundaries follow that order.
     */
    public Page findDataTables(String tableName, String userId, int startIndex, int maxResult) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(DataTable.class);
        
        if (StringUtils.isNotEmpty(tableName)) {
            detachedCriteria.add(Restrictions.like("tableName", tableName, MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(userId)) {
            detachedCriteria.add(Restrictions.like("userId", userId, MatchMode.ANYWHERE));
        }
        
        List<Object> orders = new ArrayList<Object>();
        orders.add(Order.asc("tableName"));
        return HibernateDaoUtils.getOrderedPage(getHibernateTemplate(), detachedCriteria, orders, startIndex, maxResult);
    }    

    public void saveDataTable(DataTable dataTable) {
        getHibernateTemplate().save(dataTable);        
    }

    public void updateDataTable(DataTable dataTable) {
        getHibernateTemplate().update(dataTable);             
    }

    public void deleteDataTable(DataTable dataTable) {
        getHibernateTemplate().delete(dataTable);        
    }

}
