/*
 * Serializable holder for one query category. QueryManager.getCategory looks it up by the category
 * value, and its defaultQueryId is the fallback when a user has no default of their own.
 */
package org.evnoto.framework.query.domain;

import java.io.Serializable;
import java.util.List;

public class QueryCategory implements Serializable {
	private static final long serialVersionUID = 7131994921697941744L;

	private String category;

	private String defaultQueryId;

	/**
	 * Raw List with no element type, so callers must cast each element they read.
	 */
	private List templateFields;

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDefaultQueryId() {
		return defaultQueryId;
	}

	public void setDefaultQueryId(String defaultQueryId) {
		this.defaultQueryId = defaultQueryId;
	}

	public List getTemplateFields() {
		return templateFields;
	}

	public void setTemplateFields(List templateFields) {
		this.templateFields = templateFields;
	}

}
