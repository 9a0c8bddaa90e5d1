/*
 * One node of RecordSet's doubly linked chain: it holds a record, links to its neighbours and the
 * page it was inserted under. The link setters are package-private and final, so only classes in
 * this package, such as RecordSet, can relink nodes.
 */
package com.dornelia.quickclick.data;

import java.io.Serializable;

/**
 * 记录包装，因为Record记录的前后关系管理和Field是类似的，也是保存于Dataset和RecordSet中。
 * 但是Record的顺序跟着其应用程序的使用需求而变化，其顺序变化不应该对Field产生影响。
 * <p>
 * 为了保持Field和Record的本质区别，决定将Record的管理分离出去。
 * 
 * @see RecordSet
 * @see Dataset
 * @see Record
 * 
 */
public class RecordWrapper implements Serializable {

	private RecordWrapper prevRecord;

	private RecordWrapper nextRecord;

	private Record record;

	private int pageIndex;

	public RecordWrapper(Record record) {
		this.record = record;
		// Starts at page 1, matching RecordSet's initial pageIndex, until insertRecord stamps the
		// set's current page.
		pageIndex = 1;
	}

	public RecordWrapper getPrev() {
		return prevRecord;
	}

	final void wrapPrevRecord(RecordWrapper prev) {
		prevRecord = prev;
	}

	public RecordWrapper getNext() {
		return nextRecord;
	}

	final void wrapNextRecord(RecordWrapper next) {
		nextRecord = next;
	}

	public Record getRecord() {
		return record;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
