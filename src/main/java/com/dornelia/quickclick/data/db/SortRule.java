/*
 * Describes one sort column: an origin field, an optional table, a descending flag, an enabled
 * flag and a free SQL text.
 */
package com.dornelia.quickclick.data.db;

public class SortRule
{
	private boolean enabled;
	private boolean descent;
	private String table;
	private String originField;
	private String sql;

	/**
	 * New rules start enabled and ascending, with descent false; the three-argument constructor
	 * chains here, so its rules are enabled too.
	 */
	public SortRule(String originField)
	{
		this.originField = originField;
		this.enabled     = true;
	}
	
	public SortRule(String table, String originField, boolean descent)
	{
		this(originField);
		
		this.table   = table;
		this.descent = descent;
	}	
	
	public boolean isEnabled()
	{
		return this.enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	public String getTable()
	{
		return this.table;
	}
	
	public void setTable(String table)
	{
		this.table = table;
	}	
	
	public String getOriginField()
	{
		return this.originField;
	}
	
	public void setOriginField(String originField)
	{
		this.originField = originField;
	}
	
	public boolean isDescent()
	{
		return this.descent;
	}
	
	public String getSql()
	{
		return this.sql;
	}
	
	public void setDescent(boolean descent)
	{
		this.descent = descent;
	}
	
	public void setSql(String sql)
	{
		this.sql = sql;
	}
}
