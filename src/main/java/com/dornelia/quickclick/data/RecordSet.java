/*
 * Keeps records in insertion order as a doubly linked chain of RecordWrapper nodes, plus a map
 * from each Record to its node so removal needs no walk. insertRecord appends at the tail, stamps
 * the node with the current pageIndex and adds that page to the loaded-pages set. removeRecord
 * relinks the neighbours and drops the map entry, and clear detaches every node. A record belongs
 * to at most one set: insert refuses a record that already has an owner, and remove requires this
 * set to be the owner. Page index, page count and possible count are plain values that callers
 * set.
 */
package com.dornelia.quickclick.data;

import com.dornelia.quickclick.utils.QuickClickRuntimeException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * 记录集合
 * 
 * @see Dataset
 * @see Record
 * 
 */
public class RecordSet implements Serializable {

	private RecordWrapper firstWrapper;

	private RecordWrapper lastWrapper;

	private int size;

	/**
	 * Keyed by Record, so lookups rely on Record's equals and hashCode.
	 */
	private Map recordSets;

	private int pageIndex;

	private int pageCount;

	/**
	 * Ascending page numbers, held as Integer in a TreeSet, of pages that received at least one
	 * record since the last clear.
	 */
	private Set pages;

	private int possibleCount;

	public RecordSet() {
		recordSets = new HashMap();
		pageIndex = 1;
		pageCount = 1;
		pages = new TreeSet();
		possibleCount = 0;
	}

	public RecordWrapper getFirstWrapper() {
		return firstWrapper;
	}

	/**
	 * Precondition: the set is not empty; with no first wrapper this call dereferences null.
	 */
	public Record getFirst() {
		return getFirstWrapper().getRecord();
	}

	public RecordWrapper getLastWrapper() {
		return lastWrapper;
	}

	public Record getLast() {
		return getLastWrapper().getRecord();
	}

	/**
	 * An out-of-range index returns null rather than throwing; on an empty set index 0 also falls
	 * through to the size check and returns null.
	 */
	public Record getRecord(int index) {
		if (index < 0) {
			return null;
		} else if (index == 0 && size > 0) {
			return getFirst();
		} else if (index >= size) {
			return null;
		} else if (index == size - 1) {
			return getLast();
		} else {
			int limit = (int) Math.floor(size);
			// Example: with size 5, index 3 passes the earlier checks, and the loop advances three
			// times from the first wrapper.
			if (index < limit) {
				RecordWrapper cur = getFirstWrapper();
				for (int i = 0; i++ < index;) {
					cur = cur.getNext();
				}
				return cur.getRecord();
			} else {
				RecordWrapper cur = getLastWrapper();
				for (int i = size - 1; i-- > index;) {
					cur = cur.getPrev();
				}
				return cur.getRecord();
			}
		}
	}

	public RecordWrapper findWrapper(Record record) {
		if (record != null) {
			return (RecordWrapper) recordSets.get(record);
		} else {
			return null;
		}
	}

	public RecordWrapper insertRecord(Record record) {
		// Ownership is checked before any linking, so a rejected record leaves this set unchanged;
		// a null record fails here with NullPointerException.
		if (record.getRecordSet() != null) {
			throw new QuickClickRuntimeException("Record has already belong to a RecordSet!");
		}
		RecordWrapper wp = new RecordWrapper(record);
		// The node keeps the page that was current at insertion, not any later one.
		wp.setPageIndex(pageIndex);
		if (lastWrapper != null) {
			lastWrapper.wrapNextRecord(wp);
		}
		// When the set is empty lastWrapper is null, so the new node gets no predecessor and also
		// becomes firstWrapper below.
		wp.wrapPrevRecord(lastWrapper);
		lastWrapper = wp;
		if (firstWrapper == null) {
			firstWrapper = wp;
		}
		record.setRecordSet(this);
		recordSets.put(record, wp);
		size++;
		Integer pageKey = new Integer(getPageIndex());
		if (!pages.contains(pageKey)) {
			pages.add(pageKey);
		}
		return wp;
	}

	public void removeRecord(Record record) {
		if (record == null) {
			throw new NullPointerException();
		} else if (record.getRecordSet() != this) {
			throw new QuickClickRuntimeException("Record does not belong to this RecordSet!");
		}
		RecordWrapper wrapper = findWrapper(record);
		if (wrapper == null) {
			throw new QuickClickRuntimeException("RecordWapper not found!");
		} else {
			RecordWrapper prev = wrapper.getPrev();
			RecordWrapper next = wrapper.getNext();
			// A null neighbour means the node sat at an end, so the head or tail pointer moves
			// instead of a neighbour link.
			if (prev == null) {
				firstWrapper = next;
			} else {
				prev.wrapNextRecord(next);
			}
			if (next == null) {
				lastWrapper = prev;
			} else {
				next.wrapPrevRecord(prev);
			}
			record.setRecordSet(null);
			size--;
			recordSets.remove(record);
			return;
		}
	}

	public void clear() {
		RecordWrapper cur = firstWrapper;
		while (cur != null) {
			RecordWrapper prev = cur;
			// The next node is read before the links are nulled; otherwise the walk would stop
			// after the first node.
			cur = cur.getNext();
			prev.wrapPrevRecord(null);
			prev.wrapNextRecord(null);
			prev.getRecord().setRecordSet(null);
		}
		firstWrapper = null;
		lastWrapper = null;
		recordSets.clear();
		// Unlike removeRecord, clear also forgets the loaded pages; pageIndex, pageCount and
		// possibleCount keep their values.
		pages.clear();
		size = 0;
	}

	public int size() {
		return size;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPossibleCount() {
		return possibleCount;
	}

	public void setPossibleCount(int possibleCount) {
		this.possibleCount = possibleCount;
	}

	public Set loadedPages() {
		return pages;
	}

	public boolean isPageLoaded(int index) {
		return pages.contains(new Integer(index));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("size:").append(String.valueOf(size)).append(", ");
		sb.append("possibleCount:").append(String.valueOf(possibleCount)).append(", ");
		sb.append("pageIndex:").append(String.valueOf(pageIndex)).append(", ");
		sb.append("pageCount:").append(String.valueOf(pageCount));
		sb.append("}");
		return sb.toString();
	}
}
