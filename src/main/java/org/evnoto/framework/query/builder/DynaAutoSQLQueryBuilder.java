/*
 * Applies a "DYNA" query to an AutoSqlDataset by adding match rules and sort rules instead of
 * writing clause text. Each where entry becomes a BaseMatchRule with its own numbered parameter,
 * and bracket strings are turned into numeric nesting levels carried from one entry to the next.
 * OR joins are added as separate rules, and sort entries become SortRules in list order.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.common.rtexpr.CompiledText;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.BaseMatchRule;
import com.dornelia.quickclick.data.db.SortRule;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryWhere;

/**
 * Dynamic query builder based on Jexl expression. 
 * The dataset must be {@link AutoSqlDataset} instance.
 *
 */
public class DynaAutoSQLQueryBuilder extends AbstractDynaQueryBuilder{
	
	public boolean shouldExecute(Dataset dataset, Query query){
		// Both conditions must hold, so a DYNA query on any other dataset type is left to other
		// builders.
		if("DYNA".equalsIgnoreCase(query.getType()) && dataset instanceof AutoSqlDataset){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void internalExecute(Dataset dataset, Query query){
		AutoSqlDataset asDataset = (AutoSqlDataset)dataset;
		
		// where clause
		buildMatchRules(asDataset, query);
		
		// order by clause
		buildSortRules(asDataset, query);
	}
	
	protected void buildMatchRules(AutoSqlDataset dataset, Query query){
		// Nesting starts at level 2; each entry's brackets raise or lower it, and the updated
		// level is passed on to the next entry.
		int level = 2;
		
		List wheres = query.getWheres();
		
		for(Iterator it = wheres.iterator(); it.hasNext(); ){
			QueryWhere where = (QueryWhere)it.next();
			
			Object compareValue = where.getCompareValue();
	        CompiledText compiledText = CompiledText.compile((String) compareValue);
	        if (compiledText != null) {
	            compareValue = this.evaluateExpression(compiledText);
	        }
			level = buildMatchRule(dataset, where, compareValue, level);
			
			//logic operator if has more; AND entries get no logic operator rule
			if ("OR".equalsIgnoreCase(where.getLogicOp()) && it.hasNext()){
				// The OR rule takes the level left after the entry's closing brackets, so it sits
				// at the nesting depth between the two conditions.
				dataset.addAndOrMatchRule(where.getLogicOp()).setLevel(level);
			}
		}
	}
	
	/**
	 * @return the bracket level;
	 */
	protected int buildMatchRule(AutoSqlDataset dataset, QueryWhere where, Object compareValue, int level){
		String compareOp = where.getCompareOp();
		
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
		}else if("like-free".equals(compareOp)){
			compareOp = "like";
		}
		
		//Build where clause section
		String fieldName = where.getFieldName();
        
        // The suffix is one more than the current number of match rules, so a condition on
        // "status" added after two rules gets the parameter "status__3".
        String paramName = fieldName + "__" + (dataset.matchRules().size() + 1);
       
        //Add matching rule
        BaseMatchRule rule = dataset.addBaseMatchRule(fieldName, compareOp, 
        		":" + paramName);
        
        String table = where.getTableName();
        if(StringUtils.isEmpty(table)){
        	// The dataset is never null here, so a missing table is always looked up from the
        	// dataset's fields.
        	table = getTableOfField(dataset, fieldName);
        }
        rule.setTable(table);
        
        //Add bracket support
        String bracketBefore = where.getBracketBefore();
        String bracketAfter = where.getBracketAfter();
        
        // An opening bracket string raises the level by its length before the rule is placed:
        // starting at 2, "((" puts the rule at level 4.
        if(StringUtils.isNotEmpty(bracketBefore)){
        	level = level + bracketBefore.length();
        	rule.setLevel(level);
        }
        if(StringUtils.isNotEmpty(bracketAfter)){
        	// Closing brackets lower the level only after the rule is placed, so a "(" ... ")"
        	// entry starting at 2 puts the rule at 3 and returns 2.
        	rule.setLevel(level);
        	level = level - bracketAfter.length();
        }else{
        	rule.setLevel(level);
        }
        
        //specially tackle the string parameter
        if(compareValue instanceof String){
			dataset.parameters().setString(paramName, (String)compareValue);
		}else{
			dataset.parameters().setValue(paramName, compareValue);
		}
        
        return level;
	}
	
	private void buildSortRules(AutoSqlDataset dataset, Query query){
		List sorts = query.getSorts();
		
		for(Iterator it = sorts.iterator(); it.hasNext(); ){
			QuerySort sort = (QuerySort)it.next();
			
			String fieldName = sort.getFieldName();
			// Sort rules are added in list order, so the first sort entry is the primary sort key.
			SortRule sortRule = dataset.addSortRule(fieldName);
			sortRule.setDescent(sort.isDesc());
            
            String table = sort.getTableName();
            if(StringUtils.isEmpty(table)){
            	table = getTableOfField(dataset, fieldName);
            }
            sortRule.setTable(table);
		}
	}
}
