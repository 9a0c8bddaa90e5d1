/*
 * Saves the edits made in the query maintenance panel. Deleted, modified and new query records
 * from "datasetQuery" are applied in that order, and then the category's default query is set from
 * the request parameters.
 */
package org.evnoto.framework.query.view;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.evnoto.framework.query.domain.Query;
import org.evnoto.view.DataSet;

public class QueryMaintainBackBean extends QueryBackBeanSupport{

    /**
     * 保存查询维护面板中的查询，并设定默认查询
     */
    public Object saveQueries(Map datasetMap, Object parameter) throws Exception {

        // 删除已经删除的Query
        DataSet datasetQuery = (DataSet)datasetMap.get("datasetQuery");
        // Deletions run before updates and inserts, each taken from the dataset's record states.
        Collection deleteds = datasetQuery.getRecords(DataSet.DELETED);
        for (Iterator iter=deleteds.iterator(); iter.hasNext();) {
            Query query = (Query)iter.next();
            queryManager.deleteQuery(query);
        }

        // 执行已经更改过的Query
        Collection updateds = datasetQuery.getRecords(DataSet.MODIFIED);
        for (Iterator iter=updateds.iterator(); iter.hasNext();) {
            Query query = (Query)iter.next();
            queryManager.updateQuery(query);
        }

        // 插入新Query
        Collection adds = datasetQuery.getRecords(DataSet.NEW);
        for (Iterator iter=adds.iterator(); iter.hasNext();) {
            Query query = (Query)iter.next();
            queryManager.createQuery(query);
        }

        Map params = (Map)parameter;
        String category = (String)params.get("category");
        String defaultQueryId = (String)params.get("defaultQueryId");
        String defaultType = (String)params.get("defaultType");

        // defaultType is the default mode: "category" sets the shared default, "user" the current
        // account's default, and any other value clears both.
        setDefaultQuery(category, defaultQueryId, defaultType);

        return null;
    }

}
