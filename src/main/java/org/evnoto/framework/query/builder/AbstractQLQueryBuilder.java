/*
 * Builds a QL object for "DYNA" or "SQL" queries and stores it in the dataset properties under
 * "query.ql" rather than changing the dataset's statement, leaving it to later code to read. DYNA
 * queries reuse the inherited where and order-by generation; SQL queries copy the where and sort
 * text of exactly one QuerySQL. buildQL(Query) allows building without a dataset, in which case
 * fields are only qualified when a table is given explicitly.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.Dataset;

import java.util.List;

import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySQL;

/**
 * Query builder that stores the built {@link QL} in the dataset properties.
 *
 */
public class AbstractQLQueryBuilder extends AbstractDynaQLQueryBuilder{
	
	public boolean shouldExecute(Dataset dataset, Query query){
		String type = query.getType();
		// Accepts any dataset; only the query type, compared case-insensitively, decides.
		if("DYNA".equalsIgnoreCase(type) || "SQL".equalsIgnoreCase(type)){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void internalExecute(Dataset dataset, Query query){
		//set query model
		dataset.properties().setValue("query.model", query);
		
		//build QL
		QL ql = buildQL(dataset, query);
		dataset.properties().setValue("query.ql", ql);
	}
    
    public QL buildQL(Query query){
    	return buildQL(null, query);
    }
    
    @Override
    protected QL buildQL(Dataset dataset, Query query){
    	QL ql = new QL();
    	
    	//where clause & order by clause
		String type = query.getType();
		if("DYNA".equalsIgnoreCase(type)){
			buildWhereClause(ql, dataset, query);
			
			// order by clause
			buildOrderByClause(ql, dataset, query);
		}else if("SQL".equalsIgnoreCase(type)){
			List querySQLs = query.getSqls();
			// An SQL query must carry exactly one QuerySQL; zero or several are rejected. Its
			// clause text is copied as is, so no parameters are added to the QL.
			if(querySQLs == null || querySQLs.isEmpty())
				throw new IllegalArgumentException("No [QuerySQL] found.");
			
			if(querySQLs.size() > 1)
				throw new IllegalArgumentException("More than one [QuerySQL] found.");
			
			QuerySQL querySQL = (QuerySQL)querySQLs.get(0);
			ql.getWhereClause().append(querySQL.getWhereClause());
			ql.getOrderByClause().append(querySQL.getSortClause());
		}
		
    	// For a type other than DYNA or SQL the returned QL has empty clauses.
    	return ql;
    }
}
