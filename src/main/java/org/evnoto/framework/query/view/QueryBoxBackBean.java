/*
 * Serves the main query box dialog, whose read methods each take one key ("category" or "queryId")
 * from a DataSet's parameters and add the matching template fields, parameters, conditions, sorts
 * or SQL rows. The two save entry points, replaceQuery and replaceQueryQuickly, either store a new
 * query (creating its category on demand and then setting the default) or keep an existing one.
 * Both then hand the query to doReplaceQueryChildren to write its child rows. replaceQuery writes
 * parameters, conditions, sorts and SQL, while replaceQueryQuickly writes only parameters from the
 * "$"-prefixed dataset.
 */
package org.evnoto.framework.query.view;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.evnoto.framework.query.domain.Query;
import org.evnoto.framework.query.domain.QueryCategory;
import org.evnoto.framework.query.domain.QueryParameter;
import org.evnoto.framework.query.domain.QuerySQL;
import org.evnoto.framework.query.domain.QuerySort;
import org.evnoto.framework.query.domain.QueryWhere;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.view.DataSet;

public class QueryBoxBackBean extends QueryBackBeanSupport{

    /**
     * 读取指定category的模板字段列表
     * @param dataset
     * @throws Exception
     */
    public void getColumns(DataSet dataset) throws Exception {
        // An unknown category leaves the dataset empty instead of failing.
        Map params = (Map) dataset.getParameters();
        String category = (String) params.get("category");

        QueryCategory queryCategory = queryManager.getCategory(category);

        if (queryCategory != null) {
            dataset.addRecords(queryCategory.getTemplateFields());
        }
    }

    /**
     * 读取指定查询的查询参数
     * @param dataset
     * @throws Exception
     */
    public void getQueryParameters(DataSet dataset) throws Exception {
        Map params = (Map) dataset.getParameters();
        String queryId = (String) params.get("queryId");

        // A null or empty queryId adds nothing, so a dialog with no query selected gets an empty
        // list; the next three readers follow the same rule.
        if (StringUtils.isNotEmpty(queryId)) {
            dataset.addRecords(queryManager.getQueryParameters(queryId));
        }
    }

    /**
     * 读取指定查询的查询条件
     * @param dataset
     * @throws Exception
     */
    public void getQueryWheres(DataSet dataset) throws Exception {
        Map params = (Map) dataset.getParameters();
        String queryId = (String) params.get("queryId");

        if (StringUtils.isNotEmpty(queryId)) {
            dataset.addRecords(queryManager.getQueryWheres(queryId));
        }
    }

    /**
     * 读取指定查询的排序子句
     * @param dataset
     * @throws Exception
     */
    public void getQuerySorts(DataSet dataset) throws Exception {
        Map params = (Map) dataset.getParameters();
        String queryId = (String) params.get("queryId");

        if (StringUtils.isNotEmpty(queryId)) {
            dataset.addRecords(queryManager.getQuerySorts(queryId));
        }
    }

    /**
     * 读取指定查询的SQL语句
     * @param dataset
     * @throws Exception
     */
    public void getQuerySqls(DataSet dataset) throws Exception {
        Map params = (Map) dataset.getParameters();
        String queryId = (String) params.get("queryId");

        if (StringUtils.isNotEmpty(queryId)) {
            dataset.addRecords(queryManager.getQuerySqls(queryId));
        }
    }

    /**
     * 该方法置于前台访问主查询对话框中"另存为"按钮时的处理。根据用户的选择，一方面保存相关查询的数据，并在必要时更新查询分类、更新默认查询
     * @param datasetMap
     * @param parameter
     * @return
     * @throws Exception
     */
    public Object replaceQuery(Map datasetMap, Object parameter) throws Exception {
        // The parameter is a Map of string values; BooleanUtils.toBoolean treats "true", "on" and
        // "yes" (any case) as true and null or anything else as false.
        Map params = (Map)parameter;

        String category = (String)params.get("category"); // 新查询所属的分类(QueryCategory#category)
        boolean overwrite = BooleanUtils.toBoolean((String)params.get("overwrite"));  // 是否覆盖当前这个query

        Query query = null; // 要保存的查询主记录
        // Only the first record is used. When overwriting, this record is passed unchanged to the
        // child writer, so its id decides which stored children are replaced.
        DataSet datasetQuery = (DataSet)datasetMap.get("datasetQuery");
        Collection collection = datasetQuery.getRecords();
        if (!collection.isEmpty()) {
            query = (Query)collection.iterator().next();  // 对于query来说，必须有且仅有一条记录
        }

        // Overwrite skips this whole block: the query row, its category and the defaults are left
        // as they are, and only child rows are rewritten.
        if (!overwrite) { // 另存为新查询
            boolean global = BooleanUtils.toBoolean((String)params.get("global"));  // 是否为全局查询（userId==null)
            String defaultMode = (String)params.get("defaultMode");  // 默认查询方式 (null,category,user: 表示无默认查询，设为全局默认查询，设为用户默认查询)

            // 如果指定的分类不存在，则先创建对应的QueryCategory记录
            QueryCategory queryCategory = queryManager.getCategory(category);
            // The category row must exist before the query refers to it and before setDefaultQuery
            // loads it.
            if (queryCategory == null) {
                queryCategory = new QueryCategory();
                queryCategory.setCategory(category);

                queryManager.createQueryCategory(queryCategory);
            }

            String accountId = null;  // 新用户查询的用户id；
            // A global query keeps userId null, so it is returned to every user by getQueries;
            // otherwise it belongs only to the current account.
            if (!global) { // 如果不是全局查询，则取当前登录人为用户查询的用户id;  否则 userId==null
                accountId = SecurityUtils.getCurrentAccountId();
            }

            // These fields are set before createQuery so the stored row carries the chosen
            // category and owner rather than the values sent from the dialog.
            query.setCategory(category);
            query.setUserId(accountId);

            // 插入新查询
            queryManager.createQuery(query);

            // 设定相关用户默认查询
            setDefaultQuery(category, query.getId(), defaultMode);  // 用于设置前，query必须已经存在，故置于新query插入后执行；

        }

        // 设定相关查询子表
        doReplaceQueryChildren(datasetMap, query, overwrite,
                "datasetParameter", "datasetWhere", "datasetSort", "datasetSQL");

        // Always returns null; all results are written through the manager.
        return null;
    }

    /**
     * 该方法置于前台访问主查询对话框中"增加查询"按钮时的处理。基本同replaceQuery。
     * 根据用户的选择，一方面保存相关查询的数据，并在必要时更新查询分类、更新默认查询
     * @param datasetMap
     * @param parameter
     * @return
     * @throws Exception
     */
    public Object replaceQueryQuickly(Map datasetMap, Object parameter) throws Exception {
        Map params = (Map)parameter;

        String category = (String)params.get("category"); // 新查询所属的分类(QueryCategory#category)

        boolean overwrite = BooleanUtils.toBoolean((String)params.get("overwrite"));  // 是否覆盖当前这个query

        Query query = null; // 要保存的查询主记录

        // Here the query is loaded by the "queryId" parameter and the dataset's query record is
        // not read, so the main row cannot be changed in this mode.
        if (overwrite) { // 覆盖当前查询，这种方式不能修改query主数据，只能保留子数据
            String queryId = (String)params.get("queryId");
            query = queryManager.getQuery(queryId);

        } else { // 用另外一个新查询框定的数据存为新查询
            // The type comes from a parameter because the quick dialog lets the user choose it
            // when adding a query.
            String queryType = (String)params.get("queryType");  // 查询框新增查询时必须选定查询类型
            boolean global = BooleanUtils.toBoolean((String)params.get("global"));  // 是否为全局查询（userId==null)
            String defaultMode = (String)params.get("defaultMode");  // 默认查询方式 (null,category,user: 表示无默认查询，设为全局默认查询，设为用户默认查询)

            // The quick dialog uses "$"-prefixed dataset ids, unlike the ids read in replaceQuery.
            DataSet datasetQuery = (DataSet)datasetMap.get("$datasetQuery");
            Collection collection = datasetQuery.getRecords();
            if (!collection.isEmpty()) {
                query = (Query)collection.iterator().next();  // 对于query来说，必须有且仅有一条记录
            }

            String accountId = null;  // 新用户查询的用户id；
            if (!global) { // 如果不是全局查询，则取当前登录人为用户查询的用户id;
                accountId = SecurityUtils.getCurrentAccountId();
            }

            query.setCategory(category);
            query.setType(queryType);
            query.setUserId(accountId);

            // 如果指定的分类不存在，则先创建对应的QueryCategory记录
            QueryCategory queryCategory = queryManager.getCategory(category);
            // The category is checked after the query fields are set but still before createQuery
            // and setDefaultQuery, which need it.
            if (queryCategory == null) {
                queryCategory = new QueryCategory();
                queryCategory.setCategory(category);

                queryManager.createQueryCategory(queryCategory);
            }

            queryManager.createQuery(query);

            // 设定相关用户默认查询
            setDefaultQuery(category, query.getId(), defaultMode);  // 用于设置前，query必须已经存在，故置于新query插入后执行；

        }

        // 设定相关查询的子表：只能设定QueryParameter
        doReplaceQueryChildren(datasetMap, query, overwrite, "$datasetQueryParameter", null, null, null);

        // Always returns null. Only parameter rows are rewritten afterwards, because null ids are
        // passed for conditions, sorts and SQL.
        return null;
    }

    /**
     * 由replaceQuery, replaceQueryQuickly 共同实现的子方法：保存相关表的数据
     * @param datasetMap
     * @param query  父表(Query)的记录
     * @param overwrite  是否覆盖当前查询
     * @param datasetParameterId QueryParameter所在表的dataset id; null表示该数据集不存在，则不设定QueryParameter;
     * @param datasetWhereId
     * @param datasetSortId
     * @param datasetSQLId
     */
    private void doReplaceQueryChildren(Map datasetMap, Query query, boolean overwrite,
            String datasetParameterId, String datasetWhereId, String datasetSortId, String datasetSQLId) throws Exception {

        // A null id skips this child type, and so does an id that has no dataset in the map.
        if (datasetParameterId != null) {
            DataSet datasetParameter = (DataSet)datasetMap.get(datasetParameterId);
            if (datasetParameter != null) {
                // 设定相关参数, 写入新的queryId
                Collection collection = datasetParameter.getRecords();
                // Every record, in any state, is pointed at the parent query before saving, so
                // inserted rows belong to the new or current query.
                for (Iterator iter=collection.iterator(); iter.hasNext();) {
                    QueryParameter parameter = (QueryParameter)iter.next();
                    parameter.setQuery(query);
                }

                // Parameters are replaced wholesale. For example, three stored parameters and two
                // visible rows end as exactly those two rows, each newly created.
                if (overwrite) { // 如果是覆盖当前查询,删除到原先QueryParameter
                    Collection queryParameters = queryManager.getQueryParameters(query.getId());
                    for (Iterator iter=queryParameters.iterator(); iter.hasNext();) {
                        QueryParameter parameter = (QueryParameter)iter.next();
                        queryManager.deleteQueryParameter(parameter);
                    }
                }

                // 插入QueryParameter
                Collection addRecords = datasetParameter.getRecords(DataSet.VISIBLE);
                for (Iterator iter=addRecords.iterator(); iter.hasNext();) {
                    QueryParameter parameter = (QueryParameter)iter.next();
                    queryManager.createQueryParameter(parameter);
                }
            }
        }

        // Conditions are merged record by record when overwriting and all copied when saving as
        // new, since a new query has no stored rows to update.
        if (datasetWhereId != null) {
            DataSet datasetWhere = (DataSet)datasetMap.get(datasetWhereId);
            if (datasetWhere != null) {
                Collection collection = datasetWhere.getRecords();
                for (Iterator iter=collection.iterator(); iter.hasNext();) {
                    QueryWhere where = (QueryWhere)iter.next();
                    where.setQuery(query);
                }

                // Deletions run first, then updates, then inserts, each taken from the dataset's
                // own record states.
                if (overwrite) {
                    // 删除已经删除的QueryWhere
                    Collection deleteds = datasetWhere.getRecords(DataSet.DELETED);
                    for (Iterator iter=deleteds.iterator(); iter.hasNext();) {
                        QueryWhere where = (QueryWhere)iter.next();
                        queryManager.deleteQueryWhere(where);
                    }

                    // 执行已经更改过的QueryWhere
                    Collection updateds = datasetWhere.getRecords(DataSet.MODIFIED);
                    for (Iterator iter=updateds.iterator(); iter.hasNext();) {
                        QueryWhere where = (QueryWhere)iter.next();
                        queryManager.updateQueryWhere(where);
                    }

                    // 插入新QueryWhere
                    Collection adds = datasetWhere.getRecords(DataSet.NEW);
                    for (Iterator iter=adds.iterator(); iter.hasNext();) {
                        QueryWhere where = (QueryWhere)iter.next();
                        queryManager.createQueryWhere(where);
                    }

                } else { // 另存为方式，只插入QueryWhere
                    // VISIBLE takes every shown row whatever its state, so unchanged conditions
                    // from the source query are copied too.
                    Collection adds = datasetWhere.getRecords(DataSet.VISIBLE);
                    for (Iterator iter=adds.iterator(); iter.hasNext();) {
                        QueryWhere where = (QueryWhere)iter.next();
                        queryManager.createQueryWhere(where);
                    }
                }
            }
        }

        // Sorts use the same overwrite-merge or copy-all rule as conditions.
        if (datasetSortId != null) {
            DataSet datasetSort = (DataSet)datasetMap.get(datasetSortId);
            if (datasetSort != null) {
                Collection collection = datasetSort.getRecords();
                for (Iterator iter=collection.iterator(); iter.hasNext();) {
                    QuerySort sort = (QuerySort)iter.next();
                    sort.setQuery(query);
                }

                if (overwrite) {
                    // 删除已经删除的QuerySort
                    Collection deleteds = datasetSort.getRecords(DataSet.DELETED);
                    for (Iterator iter=deleteds.iterator(); iter.hasNext();) {
                        QuerySort sort = (QuerySort)iter.next();
                        queryManager.deleteQuerySort(sort);
                    }

                    // 执行已经更改过的QuerySort
                    Collection updateds = datasetSort.getRecords(DataSet.MODIFIED);
                    for (Iterator iter=updateds.iterator(); iter.hasNext();) {
                        QuerySort sort = (QuerySort)iter.next();
                        queryManager.updateQuerySort(sort);
                    }

                    // 插入新QuerySort
                    Collection adds = datasetSort.getRecords(DataSet.NEW);
                    for (Iterator iter=adds.iterator(); iter.hasNext();) {
                        QuerySort sort = (QuerySort)iter.next();
                        queryManager.createQuerySort(sort);
                    }

                } else { // 另存为方式，只插入QuerySort
                    Collection adds = datasetSort.getRecords(DataSet.VISIBLE);
                    for (Iterator iter=adds.iterator(); iter.hasNext();) {
                        QuerySort sort = (QuerySort)iter.next();
                        queryManager.createQuerySort(sort);
                    }
                }
            }
        }

        // SQL rows are replaced wholesale, like parameters: all stored rows of the query are
        // deleted and then every visible row is created.
        if (datasetSQLId != null) {
            DataSet datasetSQL = (DataSet)datasetMap.get(datasetSQLId);
            if (datasetSQL != null) {
                Collection collection = datasetSQL.getRecords();
                for (Iterator iter=collection.iterator(); iter.hasNext();) {
                    QuerySQL sql = (QuerySQL)iter.next();
                    sql.setQuery(query);
                }

                if (overwrite) { // 如果是覆盖当前查询,删除到原先QuerySQL
                    // query.getId() must be set here, which holds for a query loaded or just
                    // created by the callers.
                    Collection querySQLs = queryManager.getQuerySqls(query.getId());
                    for (Iterator iter=querySQLs.iterator(); iter.hasNext();) {
                        QuerySQL querySQL = (QuerySQL)iter.next();
                        queryManager.deleteQuerySQL(querySQL);
                    }
                }

                // 插入QuerySQL
                Collection addRecords = datasetSQL.getRecords(DataSet.VISIBLE);
                for (Iterator iter=addRecords.iterator(); iter.hasNext();) {
                    QuerySQL sql = (QuerySQL)iter.next();
                    queryManager.createQuerySQL(sql);
                }
            }
        }
    }
}
