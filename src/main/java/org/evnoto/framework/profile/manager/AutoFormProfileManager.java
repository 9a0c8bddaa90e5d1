/*
 * Looks up, pages through and persists AutoForm records using Spring's HibernateTemplate.
 * getAutoForm returns one form layout for a form name and owner, and uses the row with no owner
 * when no user id is given. The two findAutoForms overloads build Hibernate criteria and pass them
 * with the paging arguments to HibernateDaoUtils.getPage. The remaining methods pass the entity
 * straight to save, update or delete.
 */
package org.evnoto.framework.profile.manager;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;
import org.evnoto.framework.profile.domain.AutoForm;
import org.evnoto.framework.util.HibernateDaoUtils;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AutoFormProfileManager extends HibernateDaoSupport {

    /**
     * A null userId matches only rows whose userId is null, not every owner. Any non-null value,
     * even an empty string, is bound as an exact match. When several rows match, the first one in
     * the query result is returned, and when none match the result is null.
     */
    public AutoForm getAutoForm(String userId, String profileKey) {
        List list = null;
        if (userId != null) {
            list = getHibernateTemplate().findByNamedParam(
                            "from AutoForm f where f.userId = :userId and f.formName = :formName", 
                            new String[]{"userId", "formName"}, 
                            new Object[]{userId, profileKey});
        } else {
            list = getHibernateTemplate().findByNamedParam(
                    "from AutoForm f where f.formName = :formName and f.userId is null",
                    "formName", 
                    profileKey);
        }
        
        AutoForm autoForm = null;
        if (!list.isEmpty()) {
            autoForm = (AutoForm)list.get(0);
        }
        return autoForm;
    }

    public Page findAutoForms(int startIndex, int maxResult) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(AutoForm.class);
        return HibernateDaoUtils.getPage(getHibernateTemplate(), detachedCriteria, startIndex, maxResult);
    }

    /**
     * A null or empty filter adds no restriction, so passing both empty behaves like the
     * unfiltered overload. A non-empty filter is a substring match, e.g. profileKey "order" keeps
     * formName "salesorderForm".
     */
    public Page findAutoForms(String profileKey, String userId, int startIndex, int maxResult) {
        DetachedCriteria detachedCriteria = DetachedCriteria.forClass(AutoForm.class);
        
        if (StringUtils.isNotEmpty(profileKey)) {
            detachedCriteria.add(Restrictions.like("formName", profileKey, MatchMode.ANYWHERE));
        }

        if (StringUtils.isNotEmpty(userId)) {
            detachedCriteria.add(Restrictions.like("userId", userId, MatchMode.ANYWHERE));
        }
        
        return HibernateDaoUtils.getPage(getHibernateTemplate(), detachedCriteria, startIndex, maxResult);
    }

    public void saveAutoForm(AutoForm autoForm) {
        getHibernateTemplate().save(autoForm);
    }

    public void updateAutoForm(AutoForm autoForm) {
        getHibernateTemplate().update(autoForm);
    }

    public void deleteAutoForm(AutoForm autoForm) {
        getHibernateTemplate().delete(autoForm);
    }

}
