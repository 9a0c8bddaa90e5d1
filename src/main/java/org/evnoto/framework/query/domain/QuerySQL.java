/*
 * Serializable bean holding a where clause and a sort clause string for a query, stored exactly as
 * set.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

/**
 * Where and order-by clauses of a SQL query.
 */
public class QuerySQL implements Serializable {
	private static final long serialVersionUID = -4387360886965814354L;

	private String id;
	/**
	 * Back-reference only; setting it does not add this entry to the query's sqls list.
	 */
	private Query query;
	private String whereClause;
	private String sortClause;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getSortClause() {
		return sortClause;
	}

	public void setSortClause(String sortClause) {
		this.sortClause = sortClause;
	}
}
