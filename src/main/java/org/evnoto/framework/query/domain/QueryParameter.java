/*
 * Serializable bean for one named, typed parameter value of a query, with direct accessors.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;

/**
 * Dataset parameter of a STANDARD query; paramType is a DataType name.
 */
public class QueryParameter implements Serializable {
	private static final long serialVersionUID = -188696789249587235L;

	private String id;
	/**
	 * Back-reference to the owning Query object; setting it does not add this parameter to that
	 * query's lists.
	 */
	private Query query;
	private String paramName;
	private String paramType;
	/**
	 * Held as text whatever paramType says; no parsing happens here.
	 */
	private String paramValue;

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

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getParamValue() {
		return paramValue;
	}

	public void setParamValue(String paramValue) {
		this.paramValue = paramValue;
	}
}
