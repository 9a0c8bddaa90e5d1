/*
 * Keeps records in an ordered list and, alongside it, a wrapper per record holding its state, old
 * record and detail datasets. Records are looked up in the wrapper map by the record object
 * itself, so its equals and hashCode decide identity. Filtered reads walk the wrappers in
 * insertion order. Paging fields are stored as given and never computed.
 */
package org.evnoto.view.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.evnoto.view.DataSet;
import org.evnoto.view.RecordWrapper;

public class DataSetImpl implements DataSet {

	/**
	 * Backing list returned by getRecords(); a record added twice appears twice here.
	 */
	private List<Object> records = new ArrayList<Object>();

	/**
	 * The LinkedHashMap keeps insertion order for filtered reads. Re-adding an equal record
	 * replaces its wrapper, which resets its state to UNCHANGE.
	 */
	private Map<Object, RecordWrapper> wrapperMap = new LinkedHashMap<Object, RecordWrapper>();

	private int pageCount;
	
	private int pageSize;
	
	private int pageIndex = 1;

	private int recordCount;
	
	private Object parameters;

	private Object properties;

	public RecordWrapper addRecord(Object record) throws Exception {
		RecordWrapper wrapper = new RecordWrapper(record);
		records.add(record);
		wrapperMap.put(record, wrapper);
		return wrapper;
	}

	public void addRecords(Collection records) throws Exception {
		Iterator iter = records.iterator();
		while (iter.hasNext()) {
			this.addRecord(iter.next());
		}
	}

	public void bindOldRecord(Object record, Object oldRecord) throws Exception {
		// The record must have been added first; unlike getOldRecord, there is no null check, so
		// an unknown record fails here.
		RecordWrapper wrapper = wrapperMap.get(record);
		wrapper.setOldRecord(oldRecord);
	}

	public Object getOldRecord(Object record) {
		RecordWrapper wrapper = wrapperMap.get(record);
		if (wrapper != null) {
			return wrapper.getOldRecord();
		} else {
			return null;
		}
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public int getPageIndex() {
		return this.pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	public Object getParameters() {
		return this.parameters;
	}

	public int getRecordCount() {
		return this.recordCount;
	}

	public Collection getRecords() {
		// Returns the internal list itself, including DELETED records; adding to it directly
		// creates no wrapper.
		return this.records;
	}


	public Collection getRecords(int type) {
		if (type == DataSet.ALL) {
			return this.getRecords();
		}
		// VISIBLE keeps every record whose state is not DELETED.
		if (type == DataSet.VISIBLE) {
			List<Object> ls = new ArrayList<Object>();
			Collection wrappers = wrapperMap.values();
			Iterator iter = wrappers.iterator();
			while (iter.hasNext()) {
				RecordWrapper wrapper = (RecordWrapper) iter.next();
				if (wrapper.getState() != DataSet.DELETED) {
					ls.add(wrapper.getRecord());
				}
			}
			return ls;
		} else {
			List<Object> ls = new ArrayList<Object>();
			Collection wrappers = wrapperMap.values();
			Iterator iter = wrappers.iterator();
			while (iter.hasNext()) {
				RecordWrapper wrapper = (RecordWrapper) iter.next();
				boolean filtered = false;
				// CHANGED is a threshold: any state strictly above 20 is included. Any other type
				// must equal the state exactly, so NEW returns only records in state 100.
				if (type == DataSet.CHANGED) {
					if (wrapper.getState() > type) {
						filtered = true;
					}
				} else if (wrapper.getState() == type) {
					filtered = true;
				}
				if (filtered) {
					ls.add(wrapper.getRecord());
				}
			}
			return ls;
		}
	}

	public int getRecordState(Object record) {
		RecordWrapper wrapper = wrapperMap.get(record);
		if (wrapper != null) {
			return wrapper.getState();
		}
		// Records never added report UNKNOWN rather than throwing.
		return DataSet.UNKNOWN;
	}

	public DataSet getDetailDataSet(Object record, String detailDataSetId) {
		RecordWrapper wrapper = wrapperMap.get(record);
		if (wrapper != null) {
			return wrapper.getDetailDataSet(detailDataSetId);
		}
		return null;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setParameters(Object parameters) {
		this.parameters = parameters;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public void setRecordState(Object record, int state) {
	   // Same precondition as bindOldRecord: an unknown record has no wrapper to update.
	   RecordWrapper wrapper = this.getRecordWrapper(record);
	   wrapper.setState(state);
	}


	public RecordWrapper getRecordWrapper(Object record) {
		return wrapperMap.get(record);
	}

	public Object getProperties() {
		return properties;
	}

	public void setProperties(Object properties) {
		this.properties = properties;
	}
}
