/*
 * Builds and runs one SQL statement against a named data source, either from raw SQL text or
 * generated as SELECT, INSERT, UPDATE or DELETE from a table name plus the parameters in its
 * ParameterSet. Callers set the SQL first and fill parameters() afterwards, because every setSql
 * call runs close(), which clears the parameters. On execute, query or queryForList the SQL is
 * rebuilt, a PreparedStatement is prepared on a connection from the current transaction and reused
 * while the generated text stays the same, and the parameters are bound. String values are
 * converted between the data source charset and the JVM file encoding when the two differ.
 */
package com.dornelia.quickclick.data.db;

import com.dornelia.quickclick.common.TransactionManager;
import com.dornelia.quickclick.common.ds.ConnectionHelper;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.dialect.Dialect;
import com.dornelia.quickclick.data.db.utils.StatementHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/*DML statement*/
public class DBStatement
{
    /**
     * A parameter whose string value equals this marker turns its WHERE condition into IS NULL
     * instead of an equality on a bound placeholder.
     */
    public final String NULL_VALUE = "$null";	

	/**
	 * Null, so a statement set from raw SQL has no DML type and getSql falls through to the stored
	 * raw text.
	 */
	public final static String UNKNOWN = null;
	public final static String SELECT  = "SELECT";
    public final static String INSERT  = "INSERT";    
    public final static String UPDATE  = "UPDATE";    
    public final static String DELETE  = "DELETE";  
    
    protected String dataSourceName;
    

    
    private Dialect dialect;
    private String fullSql;
    private ParameterSet parameterSet = new ParameterSet();

    private String DMLType;
    private String tableName;
    /**
     * Comma-separated key field names for the WHERE clause; when null, every parameter becomes a
     * condition instead.
     */
    private String whereParam;

	private Connection connection;
	private PreparedStatement preparedStatement;
    private StatementHelper statementHelper;
    /**
     * SQL text that preparedStatement was prepared from, compared with the freshly built SQL to
     * decide whether the open statement can be reused.
     */
    private String tempSql;  
    
    private String charSet;
    private String encoding = System.getProperty("file.encoding");	
	/**
	 * True only when both charSet and encoding are non-empty and differ; e.g. charSet ISO-8859-1
	 * with encoding UTF-8 gives true, and then bound values and read columns are converted.
	 */
	private boolean fileEncodingNotEqualsCharSet;

    
    public DBStatement()
    {
    	
    }
    
    public DBStatement(String sql)
    {
    	setSql(sql);
    }
    
    public DBStatement(String dataSourceName, String sql)
    {
    	setDataSource(dataSourceName);
    	setSql(sql);
    }    
    
    public void setCharSet(String newCharSet)
    {
        charSet = newCharSet;
		fileEncodingNotEqualsCharSet = StringHelper.isNotEmpty(charSet) 
			&& StringHelper.isNotEmpty(encoding) && !charSet.equals(encoding);        
    }
    
    protected String doGetCharSet()
    {	
	   this.setCharSet(ConnectionHelper.getCharSet(dataSourceName));
	   
	   return this.charSet;
    } 

    public Dialect getDialect()
    {
      return this.dialect;  	
    }
    
    public void setDialect(Dialect newDialect)
    {
        dialect = newDialect;
    }   
        
    protected Dialect doGetDialect()
    {
	   this.setDialect(ConnectionHelper.getDialect(this.dataSourceName));

	   return this.dialect;
    }      
    
    public void setDataSource(String dataSourceName)
	{
    	// Dialect and charset belong to the data source of the prepared statement, so the source
    	// can only change before preparing or after close().
    	if (this.preparedStatement != null) throw new IllegalStateException("Can not set \"dataSource\" at this time!");
		
		this.dataSourceName = dataSourceName;
		
		doGetDialect();
		doGetCharSet();
	}
    
    public String getDataSource()
	{
		return this.dataSourceName;
	}
    
    public void setSql(String DMLType, String tableName)
    {
    	setSql(DMLType, tableName, UNKNOWN);
    }
    
    public void setSql(String DMLType, String tableName, String whereParam)
    {
       // Runs before validation, so even a rejected call clears the parameters and releases any
       // prepared statement.
       close();
       
       if (tableName == null) throw new IllegalArgumentException("\"table\" can not be empty!");

       // An UPDATE needs key fields to split the parameters into SET columns and WHERE conditions.
       if (UPDATE.equalsIgnoreCase(DMLType) && whereParam == null)
    		   throw new IllegalArgumentException("\"keyFields\" can not be empty for UPDATE statement!");

       this.DMLType  = DMLType;
       this.tableName = tableName;
       this.whereParam = whereParam;
       this.fullSql = UNKNOWN;
    }
    
    public void setSql(String fullSql)
    {
       close();
       
       this.DMLType = UNKNOWN;
       this.tableName = UNKNOWN;
       this.whereParam = UNKNOWN;
       this.fullSql = fullSql;
    }    
    
    private String getSqlFilter()
    {
    	StringBuffer sb = new StringBuffer();
    	// With no key fields every parameter, in index order, becomes a condition; e.g. id=5 and
    	// name=$null give WHERE id = :id AND name IS NULL, and zero parameters give an empty
    	// filter.
    	if (whereParam == UNKNOWN)
    	{
	       int count;	
	       
	       if ((count = parameterSet.count()) > 0) sb.append(" WHERE ");
     
	       for(int i=0;i<count;i++)
	       {
	          String name = parameterSet.indexToName(i);
	          
	          if (i > 0) sb.append(" AND");
	          if (NULL_VALUE.equals(parameterSet.getString(i)))
	          {
	        	  sb.append(" " + name + " IS NULL");  
	          }
	          else
	          {
	              sb.append(" " + name + " = :" + name);  
	          }
	       }
    	}
    	else
    	{
    	   sb.append(" WHERE ");	
    	   
    	   // Key fields become the conditions in listed order; StringUtils.split drops empty
    	   // tokens, so "id,,code" yields id and code.
    	   String[] fields = StringUtils.split(whereParam, ',');
    	   
	       for(int i=0;i<fields.length;i++)
	       {
	          String name = fields[i];
	          
	          if (i > 0) sb.append(" AND");
	          // The $null test here looks up the parameter by the field name.
	          if (NULL_VALUE.equals(parameterSet.getString(name)))
	          {
	        	  sb.append(" " + name + " IS NULL");  
	          }  
	          else
	          {	          
	             sb.append(" " + name + " = :" + name);  
	          }
	       }    	
    	}

       return sb.toString();
    }

    /**
     * Chooses the branch by DMLType ignoring case; any other type, including the null left by
     * setSql(fullSql), returns the stored raw SQL.
     */
    public String getSql()
    {
       StringBuffer sb = new StringBuffer();
       
       if (SELECT.equalsIgnoreCase(DMLType))
       {
    	   sb.append("SELECT * FROM " + tableName);
           
           sb.append(getSqlFilter());
       }
       else
       if (INSERT.equalsIgnoreCase(DMLType))
       {
           sb.append("INSERT INTO " + tableName);
           
    	   int count;
    	   // INSERT lists every parameter as a column and a matching named placeholder, e.g. id
    	   // and name give INSERT INTO t (id,name) VALUES (:id,:name).
    	   if ((count = parameterSet.count()) == 0) throw new IllegalStateException("Can not generate INSERT statement!\nNo parameter found!");
           
           sb.append(" (");
           
           for(int i=0;i<count;i++)
           {        
              Object name = parameterSet.indexToName(i);
              
              if (i > 0) sb.append(",");
                
              sb.append((String)name);        
           }
           
           sb.append(") VALUES (");           
           
           for(int i=0;i<count;i++)
           {        
        	  Object  name = parameterSet.indexToName(i);
              
              if (i > 0) sb.append(",");
                
              sb.append(":" + name);        
           }   
           
           sb.append(")");
       }
       else
       if (UPDATE.equalsIgnoreCase(DMLType))
       {
           sb.append("UPDATE " + tableName);
           
    	   int count;
    	   if ((count = parameterSet.count()) == 0) throw new IllegalStateException("Can not generate UPDATE statement!\nNo parameter found!");
    	    
           ArrayList<String> setFields = new ArrayList<String>();
           String[] whereFields = StringUtils.split(whereParam, ',');
           
           // Parameters not named exactly in the key fields become SET columns; e.g. parameters id
           // and name with key field id give UPDATE t SET name = :name WHERE id = :id.
           for(int i=0;i<count;i++)
           {        
        	  String name = parameterSet.indexToName(i);
              if (ArrayUtils.indexOf(whereFields, name) < 0)
               setFields.add(name);       	   
           }
           
    	   // Throws when every parameter is a key field, since the SET list would be empty.
    	   if ((count = setFields.size()) == 0) throw new IllegalStateException("Can not generate SET section for UPDATE statement!");
     
           sb.append(" SET");           
           
           for(int i=0;i<count;i++)
           {        
              String name = setFields.get(i);
              
              if (i > 0) sb.append(",");
                
              sb.append(" " + name + " = :" + name);        
           } 
           
           sb.append(getSqlFilter());
       }
       else
       if (DELETE.equalsIgnoreCase(DMLType))
       {       
           sb.append("DELETE FROM " + tableName);
           
           sb.append(getSqlFilter());           
       }
       else
       {
    	   sb.append(fullSql);
       }     
      
       return sb.toString();
    } 
    
	protected Connection getConnection() throws Exception
	{
		// The connection comes from the current transaction for this data source and is closed
		// again in close().
		Connection connection = TransactionManager.getTransaction().getConnection(dataSourceName);
		
		return connection;
	}   
  
    /**
     * Builds the SQL again on every run, because parameter names and $null values change the
     * generated text.
     */
    private void initJobBeforeQueryExecute() throws Exception
    {
    	String sql;
    	
    	if (StringHelper.isEmpty(sql = getSql())) throw new IllegalArgumentException("\"sql\" can not be empty!");
    	
	    if (preparedStatement != null)
	    {
		   if (!sql.equals(tempSql))
		   {
			  // close() clears the parameters, so they are saved around it; without this the
			  // values set for this run would be lost before binding.
			  ParameterSet savedParameters = parameterSet;
			  parameterSet = new ParameterSet();
			  close();
			  parameterSet = savedParameters;
		   }
		   else
		   {
		      // Same text as last prepared: the open statement and connection are reused.
		      return;
		   }
	    }
	    
	    // No dialect means no data source was set; setDataSource(null) looks up dialect and
	    // charset for a null name, and since preparedStatement is null here it does not throw.
	    if (dialect == null)
	    {
	    	setDataSource(null);
	    }
        
	    connection = getConnection();
	    
    	statementHelper = new StatementHelper(sql, dialect);
        preparedStatement = statementHelper.getPreparedStatement(connection);
        tempSql = sql;
    }    
    
    public int execute() throws Exception
    {
    	initJobBeforeQueryExecute();
        
        // The two encodings are passed only when they differ; otherwise both arguments are null.
        statementHelper.resolveParameters(preparedStatement, parameterSet, 
    		fileEncodingNotEqualsCharSet ? encoding : null, 
    		fileEncodingNotEqualsCharSet ? charSet : null);

        return preparedStatement.executeUpdate();
    }
    
	private VariantSet caseInsensitiveVariantSet(ResultSet resultSet, ResultSetMetaData metaData) 
		throws SQLException, UnsupportedEncodingException
	{
		// Reads every column as a string by its metadata name (JDBC columns count from 1) and
		// converts it from the data source charset to the file encoding when flagged; null values
		// pass unchanged.
		CaseInsensitiveVariantSet result = new CaseInsensitiveVariantSet();
		
		int columnCount = metaData.getColumnCount();
		for(int i=0;i<columnCount;i++)
		{
			String columnName = metaData.getColumnName(i+1);
			
			String value = resultSet.getString(columnName);
			if (this.fileEncodingNotEqualsCharSet && value != null)
				value = StringHelper.translate(value, this.charSet, this.encoding);
			result.setString(columnName, value);
		}
		
		return result;
	}
    
    public VariantSet query() throws Exception
    {
    	initJobBeforeQueryExecute();
        
        statementHelper.resolveParameters(preparedStatement, parameterSet, 
    		fileEncodingNotEqualsCharSet ? encoding : null, 
    		fileEncodingNotEqualsCharSet ? charSet : null);
        
        ResultSet resultSet = preparedStatement.executeQuery();
        
	    try
	    {
	       // Returns only the first row, or null when there is none; further rows are ignored.
	       if (!resultSet.next()) return null;
	    
	       ResultSetMetaData metaData = resultSet.getMetaData();
	       
		   VariantSet variantSet = caseInsensitiveVariantSet(resultSet, metaData);
	
		   return variantSet;
	    }
	    finally
	    {
	       resultSet.close();
	    }
    }  
    
    public List queryForList() throws Exception
    {
    	initJobBeforeQueryExecute();
        
        statementHelper.resolveParameters(preparedStatement, parameterSet, 
    		fileEncodingNotEqualsCharSet ? encoding : null, 
    		fileEncodingNotEqualsCharSet ? charSet : null);
        
        ResultSet resultSet = preparedStatement.executeQuery();
        
	    try
	    {
	       ResultSetMetaData metaData = resultSet.getMetaData();
	       
	       ArrayList list = new ArrayList();
	       
	       // Builds one case-insensitive VariantSet per row; no rows give an empty list, not null.
	       while (resultSet.next())
	       {
	    	   list.add(caseInsensitiveVariantSet(resultSet, metaData));
	       }

		   return list;
	    }
	    finally
	    {
	       resultSet.close();
	    }
    }    
    
    public ParameterSet parameters()
    {
      return parameterSet;
    }
    
    public void close()
 	{
    	// Parameters and tempSql are reset even when nothing is prepared.
    	parameterSet.clear();
    	
 		tempSql = null;
 		
 		if (preparedStatement == null) return;
 		
 		try
		{
 		   preparedStatement.close();
 		   // The statement is closed before its connection.
 		   connection.close();
		}
 		catch(SQLException ex)
		{
		   ex.printStackTrace();
		}
 		finally
 		{
 		   // Nulled even after a failure, so the next run prepares afresh.
 		   preparedStatement = null;
 		   connection = null;
 		}
 	}
}
