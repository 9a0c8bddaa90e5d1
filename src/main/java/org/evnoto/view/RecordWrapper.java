package org.evnoto.view;

import java.util.HashMap;
import java.util.Map;

public class RecordWrapper {

	private Object record;

	private int state = DataSet.UNCHANGE;

	private Object oldRecord;

	private Object originData;

	private Map detailDataSet;

	/**
	 * @param record
	 */
	public RecordWrapper(Object record) {
		this.record = record;
	}

	/**
	 * @return the oldRecord
	 */
	public Object getOldRecord() {
		return oldRecord;
	}

	/**
	 * @param oldRecord
	 *            the oldRecord to set
	 */
	public void setOldRecord(Object oldRecord) {
		this.oldRecord = oldRecord;
	}

	/**
	 * @return the record
	 */
	public Object getRecord() {
		return record;
	}

	/**
	 * @param record
	 *            the record to set
	 */
	public void setRecord(Object record) {
		this.record = record;
	}

	/**
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * @return the originData
	 */
	public Object getOriginData() {
		return originData;
	}

	/**
	 * @param originData
	 *            the originData to set
	 */
	public void setOriginData(Object originData) {
		this.originData = originData;
	}

	public void addDetailDataSet(String detailDataSetId, DataSet dataSet) {
		if (detailDataSet == null) {
			detailDataSet = new HashMap();
		}
		detailDataSet.put(detailDataSetId, dataSet);
	}

	public void removeDetailDataSet(String detailDataSetId) {
		if (detailDataSet != null) {
			detailDataSet.remove(detailDataSetId);
		}
	}

	public DataSet getDetailDataSet(String detailDataSetId) {
		if (detailDataSet != null) {
			return (DataSet) detailDataSet.get(detailDataSetId);
		}
		return null;
	}

	public Map getDetailDataSetMap() {
		return detailDataSet;
	}
}
