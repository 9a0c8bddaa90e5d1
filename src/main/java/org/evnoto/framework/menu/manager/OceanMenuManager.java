/*
 * Hibernate implementation of MenuManager in which a null parent id stands for root items: the
 * query selects items whose parentItemId is null, and saving puts the item after the last sibling
 * under the same parent.
 */
package org.evnoto.framework.menu.manager;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.menu.domain.MenuItem;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class OceanMenuManager extends HibernateDaoSupport implements MenuManager {

    public List getItems(String parentItemId) throws Exception {
        List items = null;
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        // A null parent cannot be matched with "=:parentItemId", hence the separate "is null"
        // query.
        if(parentItemId == null){
            items = hibernateTemplate.find("from MenuItem where parentItemId is null order by sortOrder");
        }else{
            items = hibernateTemplate.findByNamedParam("from MenuItem where parentItemId=:parentItemId order by sortOrder","parentItemId",parentItemId);
        }
        return items;
    }
    public MenuItem getItem(String itemId) throws Exception{
        // Returns null when no item has this id.
        return (MenuItem)getHibernateTemplate().get(MenuItem.class,itemId);
    }
    public void saveItem(MenuItem item) throws Exception{
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        String hql = "select max(sortOrder) from MenuItem where parentItemId";
        Iterator it;
        String parentItemId = item.getParentItemId();
        if(parentItemId == null){
            it = hibernateTemplate.iterate(hql + " is null");
        }else{
            it = hibernateTemplate.iterate(hql + "=?", parentItemId);
        }        
        // E.g. siblings ordered 1 to 5 give the new item 6; a parent with no children gives a null
        // max and order 1.
        if(it.hasNext()){
            Integer i = (Integer)it.next();
            if(i != null){
                item.setSortOrder(i.intValue() + 1);
            }else{
                item.setSortOrder(1);
            }
        }
        // The item is saved only after sortOrder is set, so the stored row carries its final
        // position.
        hibernateTemplate.save(item);
    }
    public void updateItem(MenuItem item) throws Exception {
        getHibernateTemplate().update(item);
    }

    public void deleteItem(MenuItem item) throws Exception {
        getHibernateTemplate().delete(item);
    }
}
