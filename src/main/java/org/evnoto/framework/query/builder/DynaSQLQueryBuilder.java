package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.data.db.SqlDataset;

import org.evnoto.framework.query.domain.Query;

/**
 * Dynamic query builder based on Jexl expression. 
 * The dataset must be {@link SqlDataset} instance.
 * It uses the QL class to build the match and sort clause.
 *
 */
public class DynaSQLQueryBuilder extends AbstractDynaQLQueryBuilder{
	
	public boolean shouldExecute(Dataset dataset, Query query){
		if("DYNA".equalsIgnoreCase(query.getType()) && dataset instanceof SqlDataset){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void internalExecute(Dataset dataset, Query query){
		//build QL
		QL ql = buildQL(dataset, query);
		
		String whereClause = ql.getWhereClause().toString();
        String orderByClause = ql.getOrderByClause().toString();
        
        //where clause & order by clause
        QLUtils.replaceClauses((SqlDataset)dataset, whereClause, orderByClause);
        	
        //set the parameter value
        initParameters(ql, dataset.parameters());
	}
	
	@Override
	protected String getTableOfField(Dataset dataset, String fieldName){
		SqlDataset sqlDataset = (SqlDataset)dataset;
    	String table = sqlDataset.getOriginTable();
    
		Field field = sqlDataset.getField(fieldName);
		if(field != null && field instanceof DBField){
			DBField dbField = (DBField)field;
			table = dbField.getTable();
		}
    
        return table;
	}; 
}
