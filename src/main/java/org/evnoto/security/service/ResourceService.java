/*
 * Hibernate-backed lookup of security resources. getAllResources returns every Resource row whose
 * resString property is set and skips rows where it is null.
 */
package org.evnoto.security.service;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.evnoto.security.domain.Resource;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 资源管理服务类
 */
public class ResourceService extends HibernateDaoSupport {

    /**
     * 取得所有资源
     */
    public List getAllResources() throws Exception{
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Resource.class);
        detachedCriteria.add(Restrictions.isNotNull("resString"));
        
        return getHibernateTemplate().findByCriteria(detachedCriteria);
    }

}
