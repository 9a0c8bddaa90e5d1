/*
 * Handles queries of type SQL, which must carry exactly one QuerySQL entry. Its where and sort
 * text is applied in a way chosen by the dataset's class. A SqlDataset gets its placeholders
 * replaced through QLUtils, and an AutoSqlDataset gets a match rule and a sort rule. Any other
 * dataset gets a QL object stored in its properties.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.AutoSqlDataset;
import com.dornelia.quickclick.data.db.SortRule;
import com.dornelia.quickclick.data.db.SqlDataset;

import java.util.List;

import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QuerySQL;

public class SQLQueryBuilder implements QueryBuilder {

    public boolean shouldExecute(Dataset dataset, 
                          Query query) {
        // The match ignores case, and a null type gives false.
        return "SQL".equalsIgnoreCase(query.getType()); //$NON-NLS-1$
    }
    
    public void execute(Dataset dataset,
                        Query query) {
        // The query is stored before validation, so the property is set even when the checks below
        // throw.
        dataset.properties().setValue("query.model", query);
        String whereClause = null;
        String orderByClause = null;
        List querySQLs = query.getSqls();
        if (querySQLs == null || querySQLs.isEmpty()) {
            throw new IllegalArgumentException("No [QuerySQL] found.");
        }
        else {
            if (querySQLs.size() > 1) {
                throw new IllegalArgumentException("More than one [QuerySQL] found.");
            }
            QuerySQL querySQL = (QuerySQL)querySQLs.get(0);
            whereClause = querySQL.getWhereClause();
            orderByClause = querySQL.getSortClause();
            // SqlDataset is tested first, so a dataset matching both types takes the placeholder
            // path.
            if (dataset instanceof SqlDataset) {
                applyToSqlDataset((SqlDataset)dataset, whereClause, orderByClause);
            }
            else if (dataset instanceof AutoSqlDataset) {
                applyToAutoSqlDataset((AutoSqlDataset) dataset, whereClause, orderByClause);
            }
            else {
                applyToDataset(dataset, whereClause, orderByClause);
            }
        }
    }

    private void applyToSqlDataset(SqlDataset dataset, String whereClause, String orderByClause) {
        QLUtils.replaceClauses(dataset, whereClause, orderByClause);
    }
    
    /**
     * Null clauses add no rule. The sort rule gets a fixed placeholder field name and carries the
     * order-by text as its SQL.
     */
    private void applyToAutoSqlDataset(AutoSqlDataset dataset, String whereClause, String orderByClause) {
        if (whereClause != null) {
            dataset.addSqlMatchRule(whereClause);
        }
        if (orderByClause != null) {
            SortRule sortRule = dataset.addSortRule("#MockSortField");
            sortRule.setSql(orderByClause);
        }
    }
    
    /**
     * Null clauses leave the matching buffer empty.
     */
    private void applyToDataset(Dataset dataset, String whereClause, String orderByClause) {
        final String QUERY_QL_PROPERTY = "query.ql";
        QL ql = new QL();
        if (whereClause != null) {
            ql.getWhereClause().append(whereClause);
        }
        if (orderByClause != null) {
            ql.getOrderByClause().append(orderByClause);
        }
        dataset.properties().setValue(QUERY_QL_PROPERTY, ql);
    }
}
