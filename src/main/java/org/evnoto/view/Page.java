package org.evnoto.view;

import java.util.List;

/**
 * One page of a paged query: the rows of the page and the count of all matching rows.
 */
public class Page {
	private List list;

	private int totalCount;

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
