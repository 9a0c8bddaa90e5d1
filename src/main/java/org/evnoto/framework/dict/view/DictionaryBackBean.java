/*
 * Back-end handler for the dictionary maintenance screens. The two query methods read filter and
 * paging parameters from a DataSet and fill it with field sets or fields from DictionaryManager.
 * The two save methods apply the deleted, modified and new records of a submitted dataset to the
 * database.
 */
package org.evnoto.framework.dict.view;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.dict.domain.Field;
import org.evnoto.framework.dict.domain.FieldSet;
import org.evnoto.framework.dict.manager.DictionaryManager;
import org.evnoto.view.DataSet;
import org.evnoto.view.Page;

/**
 * 字段字典管理类
 */
public class DictionaryBackBean {
	private DictionaryManager dictionaryManager;
	
	public void setDictionaryManager(DictionaryManager dictionaryManager) {
		this.dictionaryManager = dictionaryManager;
	}

	/**
	 * 获取字段集对象
	 * @param dataSet DataSet封装对象
	 * @throws Exception
	 * @param 输入参数
	 * 	name            字段集名称
	 * 	title           字段集中文名称
	 *  pageIndex       当前页号
	 *  pageSize        每页数量
	 * @param 返回参数
	 * 	records			字段集记录集
	 *  recordCount     总记录数量
	 */
	public void getFieldSets(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String name = (String) params.get("name");
		String title = (String) params.get("title");
		int pageIndex = dataSet.getPageIndex();
		int pageSize = dataSet.getPageSize();
		
		// pageIndex is 1-based, so it is turned into a 0-based row offset; for pageIndex 3 and
		// pageSize 20 the query starts at row 40.
		Page page = dictionaryManager.getFieldSets(name, title, 
				(pageIndex - 1) * pageSize, pageSize);
		dataSet.addRecords(page.getList());
		dataSet.setRecordCount(page.getTotalCount());
	}
	
	/**
	 * 获取字段集中的字段列表
	 * @param dataSet DataSet封装对象
	 * @throws Exception
	 * @param 输入参数
	 * 	setId			字段集编号，如果存在上级字段集信息可以为null
	 *  setName         上级字段集名称
	 * 	name            字段名称，可以为空
	 * 	label           字段中文说明，可以为空
	 * @param 返回参数
	 * 	records	字段集记录集
	 */
	public void getFields(DataSet dataSet) throws Exception {
		Map params = (Map) dataSet.getParameters();
		String setId = (String) params.get("setId");
		String setName = (String) params.get("setName");
		String name = (String) params.get("name");
		// The label filter is carried in a variable named title and passed on as the label
		// criterion.
		String title = (String) params.get("label");
		// When no set id is given, the parent set's name is resolved to its id. If no set with
		// that name exists, the id keeps its incoming value: a null id adds no records, while an
		// empty string is queried as it stands.
		if (StringUtils.isEmpty(setId)) {
			FieldSet fieldSet = dictionaryManager.getFieldSet(setName);
			if (fieldSet != null) {
				setId = fieldSet.getId();
			}
		}
		if (setId != null) {
			List fields = dictionaryManager.getFields(setId, name, title);
			dataSet.addRecords(fields);
		}
	}
	
	/**
	 * 执行字段集列表提交
	 * @param dataSetMap   Dataset封装对象集合
	 * @param parameter
	 * @return
	 * @throws Exception
	 */
	public Object saveFieldSets(Map dataSetMap, Object parameter) throws Exception {
		// The dataset must be registered under the key datasetFieldSet. Its records are applied
		// deletions first, then updates, then inserts, each cast to FieldSet and handed to the
		// manager one at a time.
		DataSet dataset = (DataSet) dataSetMap.get("datasetFieldSet");
		
		// 记录状态：300 删除，200 修改，100 新增
		Iterator it = dataset.getRecords(DataSet.DELETED).iterator();
		while (it.hasNext()) {
			FieldSet fieldSet = (FieldSet) it.next();
			dictionaryManager.deleteFieldSet(fieldSet);
		}
		it = dataset.getRecords(DataSet.MODIFIED).iterator();
		while (it.hasNext()) {
			FieldSet fieldSet = (FieldSet) it.next();
			dictionaryManager.updateFieldSet(fieldSet);
		}
		it = dataset.getRecords(DataSet.NEW).iterator();
		while (it.hasNext()) {
			FieldSet fieldSet = (FieldSet) it.next();
			dictionaryManager.saveFieldSet(fieldSet);
		}
		return null;
	}
	
	/**
	 * 执行字段列表提交
	 * @param dataSetMap   Dataset封装对象集合
	 * @param parameter
	 * @return
	 * @throws Exception
	 */
	public Object saveFields(Map dataSetMap, Object parameter) throws Exception {
		// Uses the same three-pass order as saveFieldSets, applied to Field records under the key
		// datasetField; the method always returns null.
		DataSet dataset = (DataSet) dataSetMap.get("datasetField");
		
		// 记录状态：300 删除，200 修改，100 新增
		Iterator it = dataset.getRecords(DataSet.DELETED).iterator();
		while (it.hasNext()) {
			Field field = (Field) it.next();
			dictionaryManager.deleteField(field);
		}
		it = dataset.getRecords(DataSet.MODIFIED).iterator();
		while (it.hasNext()) {
			Field field = (Field) it.next();
			dictionaryManager.updateField(field);
		}
		it = dataset.getRecords(DataSet.NEW).iterator();
		while (it.hasNext()) {
			Field field = (Field) it.next();
			dictionaryManager.saveField(field);
		}
		return null;
	}

}
