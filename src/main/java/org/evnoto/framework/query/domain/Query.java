/*
 * Serializable bean for a saved query, holding its identity fields plus four raw lists of related
 * entries, each returned by reference from its getter.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Saved query of a category (userId null: shared); type is STANDARD, DYNA or SQL and picks which of
 * the lists the builders read.
 */
public class Query implements Serializable {
	private static final long serialVersionUID = -392088403248036862L;

	private String id;
	private String queryName;
	private String category;
	private String userId;
	/**
	 * Plain string; the setter accepts any value, and nothing here clears or checks the lists that
	 * do not match it.
	 */
	private String type;
	/**
	 * Raw Lists with no element type enforced; the setters keep the caller's instances, so adding
	 * to a returned list changes this query.
	 */
	private List parameters;
	private List wheres;
	private List sorts;
	private List sqls;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List getParameters() {
		return parameters;
	}

	public void setParameters(List parameters) {
		this.parameters = parameters;
	}

	public List getWheres() {
		return wheres;
	}

	public void setWheres(List wheres) {
		this.wheres = wheres;
	}

	public List getSorts() {
		return sorts;
	}

	public void setSorts(List sorts) {
		this.sorts = sorts;
	}

	public List getSqls() {
		return sqls;
	}

	public void setSqls(List sqls) {
		this.sqls = sqls;
	}
}
