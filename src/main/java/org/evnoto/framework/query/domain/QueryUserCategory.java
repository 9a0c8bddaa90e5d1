/*
 * Serializable per-user setting for one category, recording which query that user gets by default.
 * QueryManager reads this before the category's own default, and deleteQuery clears it when that
 * query is removed.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

public class QueryUserCategory implements Serializable {
	private static final long serialVersionUID = 6444127348540853029L;

	private String userId;

	private QueryCategory category;

	private String defaultQueryId;

	public QueryCategory getCategory() {
		return category;
	}

	public void setCategory(QueryCategory category) {
		this.category = category;
	}

	public String getDefaultQueryId() {
		return defaultQueryId;
	}

	public void setDefaultQueryId(String defaultQueryId) {
		this.defaultQueryId = defaultQueryId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
