/*
 * A DBDataset whose query is plain SQL text with an optional separate count query, either passed
 * in or read from the sql and countSql child nodes of its XML configuration.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.common.QuickClickContext;
import com.dornelia.quickclick.common.config.XmlConfigUtils;
import com.dornelia.quickclick.data.FieldFactory;
import com.dornelia.quickclick.utils.xml.XmlNode;

public class SqlDataset extends DBDataset
{
	private String sql;
	private String countSql;
    
    public SqlDataset()
    {
    	
    }  
    
    public SqlDataset(String sql)
    {
    	setSql(sql);
    }     
       
    public SqlDataset(String dataSource, String sql)
    {
    	setDataSource(dataSource);
    	setSql(sql);
    }   
    
	/**
	 * Runs the superclass init first; a missing child node leaves the current value, so SQL set by
	 * a constructor survives.
	 */
	public void init(QuickClickContext quickClickContext, XmlNode xmlNode) throws Exception  
	{
		super.init(quickClickContext, xmlNode); 
		
		XmlNode tempXmlNode = null;
		if ((tempXmlNode = xmlNode.getChild("sql"))!= null)
		{
			setSql(XmlConfigUtils.getNodeContent(
				tempXmlNode, quickClickContext));
		}
		
		if ((tempXmlNode = xmlNode.getChild("countSql"))!= null)
		{
			setCountSql(XmlConfigUtils.getNodeContent(
				tempXmlNode, quickClickContext));
		}		
	}  
	
    /**
     * Returns a new AutoDBFieldFactory on every call.
     */
    protected FieldFactory getFieldFactory()
    {
    	return new AutoDBFieldFactory();
    }	
	
	/**
	 * Ignores forCount and returns the same SQL in both cases; the count query comes from
	 * doGetCountSql instead.
	 */
	protected String doGetSql(boolean forCount)
	{
		return this.sql;
	}
	
	public String getSql()
	{
		return this.sql;
	}
	
	public void setSql(String sql)
	{
		this.sql = sql;
	} 
	
	protected String doGetCountSql()
	{
		return this.countSql;
	}	
	
	public String getCountSql()
	{
		return this.countSql;
	}
	
	public void setCountSql(String countSql)
	{
		this.countSql = countSql;
	}
}
