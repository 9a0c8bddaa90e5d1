/*
 * Handles queries of type STANDARD by copying each query parameter into the dataset's parameter
 * set under its name.
 */
package org.evnoto.framework.query.builder;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.utils.variant.DataType;

import java.util.Iterator;
import java.util.List;

import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QueryParameter;

public class StandardQueryBuilder implements QueryBuilder {

    public boolean shouldExecute(Dataset dataset, 
                                 Query query) {
        // The match ignores case, and a null type gives false.
        return "STANDARD".equalsIgnoreCase(query.getType());
    }
    
    public void execute(Dataset dataset,
                        Query query) {
        ParameterSet parameters = dataset.parameters();
        List queryParameters = query.getParameters();
        // For each parameter, the type name is turned into a type code through DataType and set
        // before the value, which is always passed as a string.
        for (Iterator it = queryParameters.iterator(); it.hasNext();) {
            QueryParameter parameter = (QueryParameter) it.next();
            String name = parameter.getParamName();
            parameters.setDataType(name,
                                   DataType.nameToType(parameter.getParamType()));
            parameters.setString(name, parameter.getParamValue());
        }
    }
}
