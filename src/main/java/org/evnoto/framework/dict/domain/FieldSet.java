/*
 * Named, titled set of field definitions, held as a raw List.
 */
package org.evnoto.framework.dict.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Named set of field definitions, its fields in sortOrder.
 */
public class FieldSet implements Serializable {
	private static final long serialVersionUID = 1199088285494579376L;

	private String id;
	private String name;
	private String title;
	/**
	 * A raw List, empty by default. It holds whatever is added and does no sorting, so any
	 * ordering by sortOrder has to be present in the list it is given.
	 */
	private List fields = new ArrayList(0);

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List getFields() {
		return fields;
	}

	public void setFields(List fields) {
		this.fields = fields;
	}
}
