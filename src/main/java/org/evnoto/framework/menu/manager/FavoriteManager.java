/*
 * Hibernate DAO for Favorite entities: reads a user's favourites in sortOrder, saves new ones at
 * the end of that user's list, and updates or deletes them.
 */
package org.evnoto.framework.menu.manager;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.menu.domain.Favorite;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class FavoriteManager extends HibernateDaoSupport {

    public List getFavoritiesOfUser(String userId) throws Exception{
        List items = null;
        //取出收藏项
        if(userId == null){
            // HQL "userId=:userId" never matches a null, so favourites without a user need their
            // own "is null" query.
            items = getHibernateTemplate().find("from Favorite where userId is null order by sortOrder");
        }else{
            items = getHibernateTemplate().findByNamedParam("from Favorite where userId=:userId order by sortOrder","userId",userId);
        }
        return items;
    }
    
    public void saveFavorite(Favorite favorite){
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        
        // The prefix is completed as "... where userId is null" or "... where userId=?", so the
        // maximum is taken only within the same user's favourites.
        String hql = "select max(sortOrder) from Favorite where userId";
        Iterator it;
        String userId = favorite.getUserId();
        if(userId == null){
            it = hibernateTemplate.iterate(hql + " is null");
        }else{
            it = hibernateTemplate.iterate(hql + "=?", userId);
        }        
        // E.g. existing orders 1 to 3 give the new favourite 4; with no favourites for the user,
        // max is null and it gets 1.
        if(it.hasNext()){
            Integer i = (Integer)it.next();
            if(i != null){
                favorite.setSortOrder(i.intValue() + 1);
            }else{
                favorite.setSortOrder(1);
            }
        }
        
        getHibernateTemplate().save(favorite);
    }
    public void updateFavorite(Favorite favorite) {
        getHibernateTemplate().update(favorite);
    }

    public void deleteFavorite(Favorite favorite) {
        
        getHibernateTemplate().delete(favorite);
    }
    public void deleteFavorite(String id){
        HibernateTemplate hibernateTemplate = getHibernateTemplate();
        // An unknown id makes get return null, so deleting a missing favourite does nothing.
        Favorite favorite = (Favorite)hibernateTemplate.get(Favorite.class,id);
        if(favorite != null){
            hibernateTemplate.delete(favorite);
        }
    }
}
