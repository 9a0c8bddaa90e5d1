/*
 * Back bean behind the screen that maintains query categories and their template fields. It lists
 * categories a page at a time, optionally filtered by a category string, and lists the template
 * fields of one category. It saves the edited records of a client dataset in three passes:
 * deleted, modified, then new. Every operation goes through the injected QueryManager.
 */
package org.evnoto.framework.query.view;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.domain.QueryCategory;
import org.evnoto.framework.query.domain.QueryTemplateField;
import org.evnoto.framework.query.manager.QueryManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

public class QueryTemplateMaintainBackBean {
	/**
	 * Injected through setQueryManager; every method dereferences it, so it must be set before
	 * use.
	 */
	protected QueryManager queryManager;

	public QueryTemplateMaintainBackBean() {}
	
	/**
	 * @param queryManager The queryManager to set.
	 */
	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}
	
	/**
	 * 获取查询类别列表
	 * @param dataSet
	 */
	public void getCategories(DataSet dataSet) throws Exception {
		Map params = (Map)dataSet.getParameters();
		
		// The page index is treated as 1-based. For example, pageIndex 3 with pageSize 20 gives a
		// start offset of (3-1)*20 = 40.
		int pageIndex = dataSet.getPageIndex();
		int pageSize = dataSet.getPageSize();
		
		String category = (String)params.get("category");
		
		Page page;
		// A null or empty "category" lists all categories; any other value goes to findCategories
		// as a filter.
		if (StringUtils.isEmpty(category))
			page = queryManager.getCategories((pageIndex - 1)*pageSize, pageSize);
		else {
			page = queryManager.findCategories(category, (pageIndex - 1)*pageSize, pageSize);
		}
		
		dataSet.addRecords(page.getList());
		// Uses the total count rather than the page size, so the client can work out the number of
		// pages.
		dataSet.setRecordCount(page.getTotalCount());
	}
	
	/**
	 * 查询类别相关的字段模板
	 * @param dataSet
	 */
	public void getTemplateFields(DataSet dataSet) throws Exception {
		Map params = (Map)dataSet.getParameters();
		
		String category = (String)params.get("category");		
		// The category returned by getCategory is dereferenced directly, so an unknown category id
		// fails in the next line.
		QueryCategory queryCategory = queryManager.getCategory(category);
		
		dataSet.addRecords(queryCategory.getTemplateFields());		
	}
	
	public Object saveCategories(Map datasetMap, Object parameter) throws Exception {
		// Expects the client datasets under the key "datasetCategory"; records are cast to
		// QueryCategory.
		DataSet datasetCategory = (DataSet)datasetMap.get("datasetCategory");
		
		// 300: deleted, 200: modified, 100: new records
		for (Iterator it = datasetCategory.getRecords(DataSet.DELETED).iterator(); it.hasNext();) {
			QueryCategory category = (QueryCategory)it.next();
			queryManager.deleteCategory(category);
		}		
		// Modified and new categories both go through saveOrUpdateCategory; deletions are handled
		// before either.
		for (Iterator it = datasetCategory.getRecords(DataSet.MODIFIED).iterator(); it.hasNext();) {
			QueryCategory category = (QueryCategory)it.next();
			queryManager.saveOrUpdateCategory(category);
		}
		for (Iterator it = datasetCategory.getRecords(DataSet.NEW).iterator(); it.hasNext();) {
			QueryCategory category = (QueryCategory)it.next();
			queryManager.saveOrUpdateCategory(category);
		}		
		
		// Nothing is returned to the caller; the saves are the only effect.
		return null;
	}
	
	public Object saveTemplateFields(Map datasetMap, Object parameter) throws Exception {
		// The parameter must be a Map holding "category"; the category is looked up once and
		// attached to every field below.
		Map params = (Map)parameter;
		String category = (String)params.get("category");		
		QueryCategory queryCategory = queryManager.getCategory(category);
		
		DataSet datasetField = (DataSet)datasetMap.get("datasetField");
		
		for (Iterator it = datasetField.getRecords(DataSet.DELETED).iterator(); it.hasNext();) {
			QueryTemplateField field = (QueryTemplateField)it.next();
			// The owning category is set even on deleted fields before they are passed to
			// deleteQueryTemplateField.
			field.setQueryCategory(queryCategory);
			queryManager.deleteQueryTemplateField(field);
		}
		for (Iterator it = datasetField.getRecords(DataSet.MODIFIED).iterator(); it.hasNext();) {
			QueryTemplateField field = (QueryTemplateField)it.next();
			field.setQueryCategory(queryCategory);
			queryManager.updateQueryTemplateField(field);
		}
		// New fields get their category set before createQueryTemplateField, after all deletes and
		// updates have run.
		for (Iterator it = datasetField.getRecords(DataSet.NEW).iterator(); it.hasNext();) {
			QueryTemplateField field = (QueryTemplateField)it.next();
			field.setQueryCategory(queryCategory);			
			queryManager.createQueryTemplateField(field);
		}		
		
		return null;
	}	
}
