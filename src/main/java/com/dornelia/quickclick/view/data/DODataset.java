/*
 * Fills a view dataset from Java objects stored in a context attribute and writes changes back to
 * that attribute on update. doFromDO accepts a List, Set or array, taking one page of at most
 * pageSize elements. Any other object becomes a single record. With paging on, doFromDO also sets
 * the page count from the total number of elements. Fields come from the dataset's object class
 * whenever the structure is loaded.
 */
package com.dornelia.quickclick.view.data;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.Setting;
import com.dornelia.quickclick.data.DOSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.view.ViewModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * {@link DODataset} store the memory objects of java class, taken from a
 * context attribute.
 *
 */
public class DODataset extends AbstractViewDataset{

	/**
	 * Key of the context attribute; when empty, doLoad loads no data and doUpdate writes nothing
	 * back before delegating upward.
	 */
	private String contextAttribute;
	private boolean isSupportsPaging;

	/**
	 * Create a <code>DODataset</code> which belongs to view model.
	 * 
	 * @param viewModel
	 *            - view model
	 * @param id
	 *            - The identity of {@link DODataset}
	 */
	public DODataset(ViewModel viewModel, String id) {
		super(viewModel, id);
	}

	public String getType() {
		return "DO";
	}
	
	@Override
	public int fromDO(Object obj)  throws Exception{
		int i;
		i = super.fromDO(obj);
		return i;
	}

	@Override
	protected int doFromDO(Object dataObject) throws Exception {
		if(dataObject == null)
			return 0;
		int offset = 0;
		int pageSize = 0;
		// With paging, a non-positive page size falls back to the configured maximum. Example:
		// pageSize 10, pageIndex 3 gives offset 20. Without paging, reading starts at 0 and stops
		// at the configured maximum.
		if(isSupportsPaging()){
			pageSize = getPageSize();
			if(pageSize <= 0){
				pageSize = Setting.getInt("data.maxRecordCountInDataset", 2000);
			}
			offset = pageSize * (getPageIndex() - 1);
			if(offset <= 0)
				offset = 0;
		}else{
			pageSize = Setting.getInt("data.maxRecordCountInDataset", 2000);
		}
		int retval = 0;
		int totalCount = -1;
		if(dataObject instanceof List){
			List datas = (List)dataObject;
			totalCount = datas.size();
			int max = offset + pageSize;
			if(max > totalCount)
				max = totalCount;
			// Example: a 25-element list with offset 20 clips max from 30 to 25 and loads 5
			// records; an offset past the end loads none.
			for(int i = offset; i < max; i++) {
			    Object obj = datas.get(i);
			    fromSingleDO(obj, true);
			    retval++;
			}
		}else if(dataObject instanceof Set){
			Set datas = (Set)dataObject;
			int i = 0;
			int max = offset + pageSize;
			// Sets have no index, so the whole set is walked to count the total while only
			// positions offset to max - 1 are loaded.
			for(Iterator it = datas.iterator();it.hasNext(); ){
				Object obj = it.next();
				if(i >= offset && i < max){
					fromSingleDO(obj, true);
					retval++;
				}
				i++;
			}
			totalCount = i;
		}else if(dataObject.getClass().isArray()){
			Object[] datas = (Object[])dataObject;
			totalCount = datas.length;
			int max = offset + pageSize;
			if(max > totalCount)
				max = totalCount;
			for(int i = offset; i < max; i++){
				Object obj = datas[i];
				fromSingleDO(obj, true);
				retval++;
			}
		}else{
			fromSingleDO(dataObject, true);
			retval++;
		}
		if(isSupportsPaging()){
			if(totalCount >= 0){
				pageSize = getPageSize();
				if(pageSize <= 0){
					pageSize = Setting.getInt("data.maxRecordCountInDataset", 2000);
				}
				// Ceiling division: totalCount 25 with pageSize 10 gives 24 / 10 + 1 = 3. An empty
				// collection gives 0 + 1 = 1. A single plain object leaves totalCount at -1, so
				// the page count is left unchanged.
				int pageCount = (totalCount - 1) / pageSize + 1;
				setPageCount(pageCount);
			}
		}
		return retval;
	}

	@Override
	protected void doLoad(boolean loadStructure, boolean loadData) throws Exception{
		Object obj;
		if(loadStructure)
			createFieldsFromObjectClazz();
		// Fields are created even when no data is loaded.
		if(!loadData || StringHelper.isEmpty(contextAttribute))
			return;
		QuickClickContext context;
		context = QuickClickContext.getContext();
		obj = context.getAttribute(contextAttribute);
		fromDO(obj);
	}

	@Override
	public void doUpdate() throws Exception{
		QuickClickContext context;
		Object obj;
		if(StringHelper.isNotEmpty(contextAttribute)){
			context = QuickClickContext.getContext();
			obj = context.getAttribute(contextAttribute);
			if(obj != null){
				if(obj instanceof Collection){
					toDO((Collection)obj);
				}
				if(obj instanceof DOSet){
					DOSet doSet = (DOSet)obj;
					RecordIterator it = recordIterator();
					// Visibility is widened to all records so each one is handed to the DOSet with
					// its state, together with the object built from its old record.
					it.setVisibility(FILTER_ALL);
					while(it.hasNext()){
						Record rec = it.nextRecord();
						Object rawObj = toSingleDO(rec);
						doSet.addDO(rawObj, rec.getState());
						Record oldRec = (Record)getOldRecord(rec);
						doSet.setOldDO(rawObj, toSingleDO(oldRec));
					}
				}else if(!(obj instanceof Collection)){
					toSingleDO(obj);
				}
			}
		}
		// Runs after the write-back, so the detail datasets are updated once this dataset's
		// objects have been stored.
		super.doUpdate();
	}

	public String getContextAttribute() {
		return contextAttribute;
	}

	/**
	 * Set the key of context attribute where memory data of this dataset store at.
	 * 
	 * @param contextAttribute - the key of context attribute
	 */
	public void setContextAttribute(String contextAttribute) {
		this.contextAttribute = contextAttribute;
	}

	public boolean isSupportsPaging() {
		return isSupportsPaging;
	}

	public void setSupportsPaging(boolean isSupportsPaging) {
		this.isSupportsPaging = isSupportsPaging;
	}
}
