/*
 * shouldExecute reports whether an implementation handles a query; execute applies that query to
 * the given dataset.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.Dataset;

import org.evnoto.framework.query.domain.Query;

public interface QueryBuilder {

    boolean shouldExecute(Dataset dataset, 
                          Query query);
    
    void execute(Dataset dataset,
                 Query query);
}
