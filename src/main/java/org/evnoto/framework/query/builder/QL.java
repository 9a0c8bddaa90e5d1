/*
 * Holds the parts of a generated query: where and order-by text in mutable buffers, plus one map
 * for parameter values and one for data types, all created empty.
 */
package org.evnoto.framework.query.builder;

import java.util.HashMap;
import java.util.Map;

public class QL {

    private StringBuffer whereClause;
    
    private StringBuffer orderByClause;
    
    private Map parameters;
    
    private Map dataTypes;

    public QL() {
        whereClause = new StringBuffer();
        orderByClause = new StringBuffer();
        parameters = new HashMap();
        dataTypes = new HashMap();
    }

    /**
     * Returns the live buffer, so callers build the clause by appending to it directly.
     */
    public StringBuffer getWhereClause() {
        return whereClause;
    }

    public StringBuffer getOrderByClause() {
        return orderByClause;
    }

    public Map getParameters() {
        return parameters;
    }

    public Map getDataTypes() {
        return dataTypes;
    }

    public String getWhereClauseString() {
        return whereClause.toString();
    }

    public String getOrderByClauseString() {
        return orderByClause.toString();
    }

    /**
     * Names come out in the HashMap's iteration order, not insertion order.
     */
    public String[] getParameterNames() {
        String[] names = new String[parameters.size()];
        parameters.keySet().toArray(names);
        return names;
    }

    public Object[] getParameterValues() {
        return parameters.values().toArray();
    }
}
