package org.evnoto.framework.dict.manager;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.evnoto.framework.dict.domain.Field;
import org.evnoto.framework.dict.domain.FieldSet;
import org.evnoto.framework.util.HibernateDaoUtils;
import org.evnoto.view.Page;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * 字段字典管理类，用于访问字段字典数据库
 */
public class DictionaryManager extends HibernateDaoSupport {
	
	/**
	 * 根据字段集名称获取字段集信息
	 * @param name 字段集名称
	 * @return 字段集信息，如果未找到则返回null
	 * @throws Exception
	 */
	public FieldSet getFieldSet(String name) throws Exception {
		FieldSet fieldSet = null;
		// If several field sets share a name, only the first returned row is used. Returns null
		// when none match.
		List list = getHibernateTemplate().findByNamedParam("from FieldSet where name = :name", "name", name);
		if (list.size() > 0) {
			fieldSet = (FieldSet) list.get(0);
		}
		
		return fieldSet;
	}
	
	/**
	 * 获取所有字段集列表
	 * @return 字段集列表
	 * @throws Exception
	 */
	public List getFieldSets() throws Exception {
		return getHibernateTemplate().find("from FieldSet");
	}
	
	/**
	 * 根据分页数据获取字段集列表
	 * @param startIndex 起始位置
	 * @param maxResult	 最大返回结果数量
	 * @return 字段集分页对象
	 * @throws Exception
	 */
	public Page getFieldSets(int startIndex, int maxResult) throws Exception {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(FieldSet.class);
		// startIndex is a zero-based row offset and maxResult is the page size.
		return HibernateDaoUtils.getPage(getHibernateTemplate(), 
				detachedCriteria, startIndex, maxResult);
	}
	
	/**
	 * 根据条件过滤字段集并分页
	 * @param name 字段集名称的过滤内容
	 * @param title 字段集中文名称的过滤内容
	 * @param startIndex 起始位置
	 * @param maxResult 最大返回结果数量
	 * @return 字段集分页对象
	 * @throws Exception
	 */
	public Page getFieldSets(String name, String title, 
			int startIndex, int maxResult) throws Exception {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(FieldSet.class);
		// A null or empty filter adds no restriction. MatchMode.ANYWHERE matches the value as a
		// substring, like %name%.
		if (StringUtils.isNotEmpty(name)) {
			detachedCriteria.add(Restrictions.like("name", name, MatchMode.ANYWHERE));
		}
		if (StringUtils.isNotEmpty(title)) {
			detachedCriteria.add(Restrictions.like("title", title, MatchMode.ANYWHERE));
		}
		
		return HibernateDaoUtils.getPage(getHibernateTemplate(), 
				detachedCriteria, startIndex, maxResult);
	}
	
	/**
	 * 删除字段集及其下属字段列表
	 * @param fieldSet
	 */
	public void deleteFieldSet(FieldSet fieldSet) {
		getHibernateTemplate().delete(fieldSet);
	}
	
	/**
	 * 更新字段集信息及其下属字段列表
	 * @param fieldSet
	 */
	public void updateFieldSet(FieldSet fieldSet) {
		// HibernateTemplate.update reattaches a detached object by its id.
		getHibernateTemplate().update(fieldSet);
	}
	
	/**
	 * 保存字段集信息及其下属字段列表
	 * @param fieldSet
	 */
	public void saveFieldSet(FieldSet fieldSet) {
		// save inserts a new row and assigns the identifier.
		getHibernateTemplate().save(fieldSet);
	}
	
	/**
	 * 获取字段集中的字段信息
	 * @param fieldSetName  字段集名称
	 * @param fieldName     字段名称
	 * @return 字段信息，如果未找到返回null
	 * @throws Exception
	 */
	public Field getField(String fieldSetName, String fieldName) throws Exception {
		Field field = null;
		// The join limits the field-name match to fields of the named set. The same field name in
		// another set is never returned.
		List list = getHibernateTemplate().findByNamedParam("select f from FieldSet s inner join s.fields f where s.name = :fieldSetName and f.name = :fieldName", 
				new String[]{"fieldSetName", "fieldName"}, 
				new String[]{fieldSetName, fieldName});
		if (list.size() > 0) {
			field = (Field) list.get(0);
		}
		
		return field;
	}
	
	/**
	 * 获取字段集中字段的列表
	 * @param setId     字段集内部编号
	 * @param name      字段名称，可以为空
	 * @param label		字段说明，可以为空
	 * @return 字段列表
	 * @throws Exception
	 */
	public List getFields(String setId, String name, String label)
		throws Exception {
		DetachedCriteria detachedCriteria = DetachedCriteria.forClass(Field.class);
		// The setId condition is always applied, even when null or empty. Only name and label are
		// optional.
		detachedCriteria.add(Restrictions.eq("setId", setId));
		if (StringUtils.isNotEmpty(name)) {
			detachedCriteria.add(Restrictions.like("name", name, MatchMode.ANYWHERE));
		}
		if (StringUtils.isNotEmpty(label)) {
			detachedCriteria.add(Restrictions.like("label", label, MatchMode.ANYWHERE));
		}
		// Fields come back in ascending sortOrder, which the listener relies on when it walks them
		// in order.
		detachedCriteria.addOrder(Order.asc("sortOrder"));
		
		return getHibernateTemplate().findByCriteria(detachedCriteria);
	}
	
	/**
	 * 删除字段集中的字段信息
	 * @param field
	 */
	public void deleteField(Field field) {
		getHibernateTemplate().delete(field);
	}
	
	/**
	 * 更新字段集中的字段信息
	 * @param field
	 */
	public void updateField(Field field) {
		getHibernateTemplate().update(field);
	}
	
	/**
	 * 保存字段集中的字段信息
	 * @param field
	 */
	public void saveField(Field field) {
		getHibernateTemplate().save(field);
	}
}
