/*
 * Builds the where clause for the list query just before it loads. Each non-empty search parameter
 * adds one field condition joined with "and", and each like parameter is wrapped in % wildcards. A
 * dataset with a query.model property set is returned untouched.
 */
package com.pelvetor.cg.clientadmin.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.StringHelper;

import org.evnoto.framework.query.builder.QLUtils;

public class CaSmallCorpList_DsCaCorpDatasetListener extends AbstractDatasetListener {

	public CaSmallCorpList_DsCaCorpDatasetListener() {}
	
	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		
		//查询模型不为空，说明是从viewModel指定的查询模型中查询
		if( !dataset.properties().isNull( "query.model" )) {
			return true;
		}
		
		// The three arrays are parallel: index i gives the parameter name, column and operator.
		// They must keep the same length and order.
		String[] arrCondition = new String[] { "clientName","corporationPrincipal" }; //条件参数名称
		String[] arrFields = new String[] { "ClientName","CorporationPrincipal" }; //条件参数对应查询字段名称
		String[] arrOperator = new String[] { "like",  "like" };   //条件对应的比较运算符

		
		StringBuffer whereClause = new StringBuffer();
		ParameterSet params = dataset.parameters();
        for( int i = 0; i < arrCondition.length; i++ ) {
        	String value = params.getString( arrCondition[i] );
	        if( StringHelper.isNotEmpty( value )) {
				if( arrOperator[i].equals("like")) {
					// Rewrites the bound parameter in place, e.g. abc becomes %abc%, so the like
					// matches anywhere in the column.
					params.setString( arrCondition[i],  "%" + value + "%" );
				}
	        	if( whereClause.length() > 0 ) {
	        		whereClause.append( " and " );
	        	}
	        	// Values stay named parameters rather than SQL text. With both filled, the clause
	        	// reads ClientName like :clientName and CorporationPrincipal like
	        	// :corporationPrincipal.
	        	whereClause.append( arrFields[i] + " " + arrOperator[i] + " :" + arrCondition[i]);
	        }
        }
        
		// Runs even when no parameter is filled, passing an empty string as the where clause.
		QLUtils.replaceClauses((SqlDataset)dataset, whereClause.toString(), null );
		
		return true;
	}	
	
}
