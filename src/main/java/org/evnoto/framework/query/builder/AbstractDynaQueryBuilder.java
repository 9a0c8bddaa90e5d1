/*
 * Provides the shared parts of the dynamic query builders: evaluating compare-value expressions
 * with Jexl, resolving which table a field belongs to, and an execute entry point. execute records
 * the query on the dataset under "query.model" and then hands off to the subclass's
 * internalExecute.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Field;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;

import org.apache.commons.jexl.JexlContext;
import org.apache.commons.jexl.JexlHelper;
import org.evnoto.framework.query.domain.Query;

/**
 * Dynamic query builder based on Jexl expression. There's two
 * subclasses: {@link AbstractDynaQLQueryBuilder}, {@link DynaAutoSQLQueryBuilder}
 *
 */
public abstract class AbstractDynaQueryBuilder implements QueryBuilder{

	protected Object evaluateExpression(CompiledText compiledText){
		Object value = null;
		
        // Any failure during evaluation is rethrown as IllegalStateException, so a bad expression
        // stops building the whole query.
        try {
            JexlContext ctx = JexlHelper.createContext();
            value = compiledText.translate(ctx);
        } catch (Exception e) {
            throw new IllegalStateException("Failed to evaluate expression", e);
        }
        
        return value;
	}
	
	/**
	 * Returns null for any dataset that is not a DBDataset. For a DBDataset the origin table is
	 * the default, replaced by the field's own table when the field is a DBField.
	 */
	protected String getTableOfField(Dataset dataset, String fieldName){
		String table = null;
        
        if(dataset instanceof DBDataset){
        	DBDataset dbDataset = (DBDataset)dataset;
        	table = dbDataset.getOriginTable();
        
			Field field = dbDataset.getField(fieldName);
			if(field != null && field instanceof DBField){
				DBField dbField = (DBField)field;
				table = dbField.getTable();
			}
        }
        
        return table;
	};
	
	public void execute(Dataset dataset, Query query){
    	// The query is stored before internalExecute runs, so subclass code can already read it
    	// from the dataset properties.
    	dataset.properties().setValue("query.model", query);
    	
    	internalExecute(dataset, query);
    }
    
    protected abstract void internalExecute(Dataset dataset, Query query);
}
