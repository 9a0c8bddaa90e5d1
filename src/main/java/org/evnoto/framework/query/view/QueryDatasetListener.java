/*
 * Before a dataset loads, turns request parameters into a Query and lets the first matching
 * QueryBuilder apply it to the dataset. "__queryId" names a stored query. Otherwise "__queryType"
 * with "__whereClause" and "__sortClause" describe a temporary DYNA or SQL query, whose DYNA
 * clauses are split on "^" into fixed-size groups of fields. STANDARD queries are applied to the
 * dataset as passed, and other types to the dataset inside any DatasetWrapper. queryManager and
 * queryBuilders must be injected before use.
 */
package org.evnoto.framework.query.view;

import com.dornelia.quickclick.data.AbstractDatasetListener;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.view.data.DatasetWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.builder.QueryBuilder;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySQL;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryWhere;
import org.evnoto.framework.query.manager.QueryManager;

public class QueryDatasetListener extends AbstractDatasetListener {
	/**
	 * Ends each field of a packed DYNA clause, the last field included.
	 */
	private static final String SEPARATOR = "^";

	private QueryManager queryManager;

	/**
	 * Builders are tried in list order, and only the first that accepts the query runs.
	 */
	private List queryBuilders;

	public void setQueryManager(QueryManager queryManager) {
		this.queryManager = queryManager;
	}

	public void setQueryBuilders(List queryBuilders) {
		this.queryBuilders = queryBuilders;
	}

	@Override
	public boolean beforeLoadData(Dataset dataset) throws Exception {
		ParameterSet parameters = dataset.parameters();

		// No matching parameters give a null query, and the dataset then loads unfiltered.
		Query query = parseQuery(parameters);
		if (query != null) {
			Dataset realDataset;
			if (dataset instanceof DatasetWrapper){
				realDataset = ((DatasetWrapper)dataset).getWrappedDataset();
			} else {
				realDataset = dataset;
			}

			// STANDARD queries get the dataset as passed, possibly the wrapper; every other type
			// gets the wrapped inner dataset.
			applyQuery("STANDARD".equalsIgnoreCase(query.getType()) ? dataset : realDataset, query);
		}

		return super.beforeLoadData(dataset);
	}

	protected void applyQuery(Dataset dataset, Query query) {
		// If no builder accepts the query, the dataset loads unchanged.
		for (Iterator iter=queryBuilders.iterator(); iter.hasNext();) {
			QueryBuilder builder = (QueryBuilder)iter.next();

			if (builder.shouldExecute(dataset, query)) {
				  builder.execute(dataset, query);
				  break;
			}
		}
	}

	/**
	 * Keeps only text that is followed by the separator, so trailing text is dropped and empty
	 * fields are kept; for example "a^^b^c" gives ["a", "", "b"].
	 */
	private String[] splitClause(String s){
		int slen = s.length();
		int reglen = SEPARATOR.length();
		int index, nextIndex;
		index = 0;
		String result;
		List stringList = new ArrayList();
		do{
			nextIndex = s.indexOf(SEPARATOR, index);
			if(nextIndex < 0) break;
			result = s.substring(index, nextIndex);
			stringList.add(result);
			index = nextIndex + reglen;
		}while(true);
		String array[] = new String[stringList.size()];
		return (String[])stringList.toArray(array);
	}

	protected Query parseQuery(ParameterSet parameters) {
		Query query = null;

		// A stored query id wins over the other parameters; the value "empty" gives no query at
		// all.
		String queryId = parameters.getString("__queryId");
		if (StringUtils.isNotEmpty(queryId)) {
			if (!"empty".equals(queryId)) {
				query = queryManager.getQuery(queryId);
			}

		} else {
			String type = parameters.getString("__queryType");
			if (StringUtils.isNotEmpty(type)) {
				String whereClause = parameters.getString("__whereClause");
				String sortClause = parameters.getString("__sortClause");
				if ("DYNA".equalsIgnoreCase(type)) {
					List wheres = new ArrayList();
					if(whereClause!= null){
						String sections[] = splitClause(whereClause);
						int i=0;
						// Each condition takes eight fields in the order read below; for example
						// 16 fields give two conditions.
						for(; i < sections.length-5;){
							String bracketBefore = sections[i++];
							String tableName = sections[i++];
							String fieldName = sections[i++];
							String fieldType  = sections[i++];
							String compareOp  = sections[i++];
							String compareValue  = sections[i++];
							String bracketAfter = sections[i++];
							String logicOp  = sections[i++];
							QueryWhere where = new QueryWhere();
							where.setBracketBefore(bracketBefore);
							where.setTableName(tableName);
							where.setFieldName(fieldName);
							where.setFieldType(fieldType);
							where.setCompareOp(compareOp);
							where.setCompareValue(compareValue);
							where.setBracketAfter(bracketAfter);
							where.setLogicOp(logicOp);
							wheres.add(where);
						}
					}
					List sorts = new ArrayList();
					if(sortClause != null){
						String sections[] = splitClause(sortClause);
						int i=0;
						// Each sort takes four fields, the fourth skipped; for example eight
						// fields give two sorts.
						for(; i < sections.length-1;){
							String tableName = sections[i++];
							String fieldName = sections[i++];
							String desc = sections[i++];
							i++; // 第四段不使用
							QuerySort sort = new QuerySort();
							sort.setTableName(tableName);
							sort.setFieldName(fieldName);
							// The desc field becomes true only for "true", "on" or "yes", ignoring
							// case.
							sort.setDesc(BooleanUtils.toBoolean(desc));
							sorts.add(sort);
						}
					}
					query = new Query();
					query.setWheres(wheres);
					query.setSorts(sorts);

				} else if ("SQL".equalsIgnoreCase(type)) {
					QuerySQL querySQL = new QuerySQL();
					querySQL.setWhereClause(whereClause);
					querySQL.setSortClause(sortClause);
					List sqls = new ArrayList();
					sqls.add(querySQL);
					query = new Query();
					query.setSqls(sqls);
				}

				// Any type other than DYNA or SQL leaves the query null, so no builder runs.
				if (query != null) {
					query.setType(type);
				}
			}
		}

		return query;
	}
}
