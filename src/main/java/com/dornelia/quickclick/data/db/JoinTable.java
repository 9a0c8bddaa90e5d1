/*
 * Holds the description of one table join: its name, the origin table (initially the same as the
 * name), a source table, key fields on both sides and a join mode string that starts as
 * LEFT_OUTER_JOIN.
 */
package com.dornelia.quickclick.data.db;

public class JoinTable
{
	public final static String LEFT_OUTER_JOIN  = "left_outer_join";
	public final static String RIGHT_OUTER_JOIN = "right_outer_join";
	public final static String INNER_JOIN       = "inner_join";
	public final static String SELECT_EXPRESSION = "select_expression";

    private String name;
    private String originTable;
    private String sourceTable;
    private String keyFields;
    private String sourceKeyFields;
    private String joinMode;
    
    public JoinTable(String name)
    {
    	joinMode = LEFT_OUTER_JOIN;
    	
    	this.name = name;
        this.originTable = name;
    }
    
    public String getName()
    {
    	return this.name;
    }
    
    public String getOriginTable()
    {
    	return this.originTable;
    }
    
    public void setOriginTable(String originTable)
    {
    	this.originTable = originTable;
    }
    
    public String getSourceTable()
    {
    	return this.sourceTable;
    }
    
    public void setSourceTable(String sourceTable)
    {
    	this.sourceTable = sourceTable;
    }
    
    public String getKeyFields()
    {
    	return this.keyFields;
    }
    
    public void setKeyFields(String keyFields)
    {
    	// The first call made while source key fields are still null copies keyFields into them;
    	// once they are set, later calls leave them alone, so only setSourceKeyFields can change
    	// them after that.
    	this.keyFields = keyFields;
    	if (this.sourceKeyFields != null) return;
    	
    	this.sourceKeyFields = keyFields;
    }
    
    public String getSourceKeyFields()
    {
    	return this.sourceKeyFields;
    }
    
    public String getJoinMode()
    {
    	return this.joinMode;
    }
    
    public void setSourceKeyFields(String sourceKeyFields)
    {
    	this.sourceKeyFields = sourceKeyFields;
    }
    
    public void setJoinMode(String joinMode)
    {
    	this.joinMode = joinMode;
    }
}
