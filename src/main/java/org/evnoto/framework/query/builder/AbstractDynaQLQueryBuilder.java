/*
 * Turns a Query's where and sort entries into the text and parameters of a QL object: buildQL
 * fills the where clause first and then the order-by clause. Each where entry's compare value may
 * be an expression, evaluated through evaluateExpression, before being converted to the field's
 * data type and stored as a named parameter. Field names get a table prefix, either given
 * explicitly or found through getTableOfField. initParameters later copies the collected parameter
 * values and types into a ParameterSet.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.variant.DataType;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryWhere;

/**
 * Dynamic query builder that builds the where and order by clauses into a {@link QL}.
 */
public abstract class AbstractDynaQLQueryBuilder extends  AbstractDynaQueryBuilder{
	
	protected QL buildQL(Dataset dataset, Query query){
		QL ql = new QL();
		
		buildWhereClause(ql, dataset, query);
		buildOrderByClause(ql, dataset, query);
		
		return ql;
	}
	
	protected void buildWhereClause(QL ql, Dataset dataset,  Query query){
		StringBuffer whereClause = ql.getWhereClause();
		
		List wheres = query.getWheres();
		
		// Entries are appended in list order with their raw bracket strings, so the query author
		// controls grouping. Each entry's own logic operator joins it to the next entry: A(op
		// AND), B yields "A AND \nB", and the last entry's operator is never written.
		for(Iterator it = wheres.iterator(); it.hasNext(); ){
			QueryWhere where = (QueryWhere)it.next();
			
			Object compareValue = where.getCompareValue();
	        // The stored value is cast to String for compilation; when compile returns a
	        // CompiledText, the evaluated result replaces the literal.
	        CompiledText compiledText = CompiledText.compile((String) compareValue);
	        if (compiledText != null) {
	            compareValue = this.evaluateExpression(compiledText);
	        }
	        
			//bracket before
			whereClause.append(where.getBracketBefore());
			
			//where section
			buildWhereClauseSection(ql, dataset, where, compareValue);
			
			//bracket after
			whereClause.append(where.getBracketAfter());
			
			//logic operator if has more
			if (it.hasNext()){
				whereClause.append(' ').append(where.getLogicOp()).append(' ').append('\n');
			}
		}
	}
	
	protected void buildWhereClauseSection(QL ql, Dataset dataset, QueryWhere where, Object compareValue){
		String compareOp = where.getCompareOp();
		
		// Plain "like" keeps its operator and gets wildcards on both sides; the variants are
		// rewritten to "like". For example "like-start" with "ab" becomes like "ab%".
		if("like".equals(compareOp)){
			//like %...%
			compareValue = '%' + String.valueOf(compareValue) + '%';
		}else if("like-start".equals(compareOp)){
			//like ...%
			compareOp = "like";
			compareValue = String.valueOf(compareValue) + '%';
		}else if("like-end".equals(compareOp)){
			//like %...
			compareOp = "like";
			compareValue = '%' + String.valueOf(compareValue);
		}
		
		StringBuffer whereClause = ql.getWhereClause();
		
		//Build where clause section
		String fieldName = where.getFieldName();
        
        String table = where.getTableName();
        // A table derived from the dataset is used only when no explicit table is given; with a
        // null dataset, such as from buildQL(Query), the field stays unqualified.
        if(StringUtils.isEmpty(table) && dataset != null){
        	table = getTableOfField(dataset, fieldName);
        }
        if(StringUtils.isNotEmpty(table)){
    		whereClause.append(table).append(".");
        }
        
        //convert the value to the field's data type
        String fieldType = where.getFieldType();
        // The conversion runs after any wildcards have been added, and its result is the value
        // stored as the parameter.
        compareValue = VariantHelper.translate(DataType.nameToType(fieldType), compareValue);
        
        //for sub class
        getWhereClauseSection(ql, whereClause, fieldName, fieldType, compareOp, compareValue);
	}
	
	protected void getWhereClauseSection(QL ql, StringBuffer whereClause, String fieldName, String fieldType, String compareOp, Object compareValue){
		whereClause.append(fieldName);
        
        whereClause.append(' ').append(compareOp).append(' ');
        
        // Parameter names are made unique within one QL: field "o.name" gives "o_name", a second
        // condition on it gives "o_name_1", and a third gives "o_name_2".
        String parameterName = getParameterName(fieldName);
        String baseParameterName = parameterName;
        int suffix = 1;
        while (ql.getParameters().containsKey(parameterName)) {
            parameterName = baseParameterName + '_' + suffix++;
        }
        whereClause.append(getParameterSection(parameterName));
        
        // The value and the data type are stored under the same name, which is what initParameters
        // relies on to pair them.
        ql.getParameters().put(parameterName, compareValue);
        ql.getDataTypes().put(parameterName, fieldType);
	}
	
	protected String getParameterName(String fieldName){
		return fieldName.replace('.', '_');
	}
	
	protected String getParameterSection(String fieldName){
		return ':' + fieldName;
	}
	
	protected void buildOrderByClause(QL ql, Dataset dataset, Query query){
		StringBuffer orderByClause = ql.getOrderByClause();
		
		List sorts = query.getSorts();
		
		// Sort fields are joined with a bare comma; only descending sorts get a keyword, so
		// ascending order relies on the database default.
		for(Iterator it = sorts.iterator(); it.hasNext(); ){
			QuerySort sort = (QuerySort)it.next();
			
			//Build order by clause section
			String fieldName = sort.getFieldName();
			
			String table = sort.getTableName();
			if(StringUtils.isEmpty(table) && dataset != null){
				table = getTableOfField(dataset, fieldName);
			}
			if(StringUtils.isNotEmpty(table)){
				orderByClause.append(table).append(".");
			}
            
            orderByClause.append(fieldName);
            if (sort.isDesc()) {
            	orderByClause.append(" DESC");
            }
            
			if(it.hasNext()){
				orderByClause.append(',');
			}
		}
	}
	
	/**
	 * Copies every collected parameter into the ParameterSet, setting each one's data type before
	 * its value.
	 */
	public void initParameters(QL ql, ParameterSet parameters){
		Map params = ql.getParameters();
		Map dataTypes = ql.getDataTypes();
		
		for(Iterator iter = params.entrySet().iterator();iter.hasNext();){
			Map.Entry entry = (Map.Entry)iter.next();
			String paramName = (String)entry.getKey();
			
			//set datatype
			parameters.setDataType(paramName, (String)dataTypes.get(paramName));
			
			//set value
			parameters.setValue(paramName, entry.getValue());
		}
	}
	
}
