/*
 * Backs the query dialogs by reading query categories and per-user settings into a DataSet and
 * recording which query is a category's default. Every method goes through the shared
 * queryManager, which must be set through setQueryManager before any other call. The read methods
 * take the category name from the DataSet's "category" parameter, and the user-specific ones use
 * the current account id. setDefaultQuery is protected and is reached through subclasses when they
 * save queries.
 */
package org.evnoto.framework.query.view;

import java.util.Map;

import org.evnoto.framework.query.domain.QueryCategory;
import org.evnoto.framework.query.domain.QueryUserCategory;
import org.evnoto.framework.query.manager.QueryManager;
import org.evnoto.framework.security.SecurityUtils;
import org.evnoto.view.DataSet;

public class QueryBackBeanSupport {

    /**
     * Injected through setQueryManager and shared with subclasses, which use it directly for all
     * persistence.
     */
    protected QueryManager queryManager;

    public void setQueryManager(QueryManager queryManager) {
        this.queryManager = queryManager;
    }

    /**
     * 获得指定分类的QueryCategory, 转为dataset
     * @param dataset
     * @throws Exception
     */
    public void getCategory(DataSet dataset) throws Exception {
        // The category key comes from the parameters sent with the dataset, not from its records.
        Map params = (Map) dataset.getParameters();
        String category = (String) params.get("category");

        QueryCategory queryCategory = queryManager.getCategory(category);
        dataset.addRecord(queryCategory);
    }

    /**
     * 获得指定用户在指定分类下的QueryUserCategory, 转为dataset
     * @param dataset
     * @throws Exception
     */
    public void getUserCategory(DataSet dataset) throws Exception {
        String userId = SecurityUtils.getCurrentAccountId();

        Map params = (Map) dataset.getParameters();
        String category = (String) params.get("category");

        QueryUserCategory userCategory = queryManager.getUserCategory(category, userId);
        // A user with no settings for this category gets an empty dataset rather than a blank
        // record.
        if (userCategory != null) {
            dataset.addRecord(userCategory);
        }
    }

    /**
     * 获取该用户在指定category下的所有query，包含两部分：一是userId==null, 则表明对所有人均有效；二是userId==currentUser, 则表示只有当前用户可用的查询
     * @param dataset
     * @throws Exception
     */
    public void getQueries(DataSet dataset) throws Exception {
        String accountId = SecurityUtils.getCurrentAccountId();

        Map params = (Map) dataset.getParameters();
        String category = (String) params.get("category");

        // The manager returns both the shared queries (null userId) and this account's own queries
        // in one collection.
        dataset.addRecords(queryManager.getQueriesOfUser(category, accountId));
    }

    /**
     * 设定默认查询：包括设定该查询的全局默认查询和用户默认查询
     * @param category
     * @param defaultQueryId
     * @param defaultMode 取值category/user，"category"-设定全局默认查询，"user"设定用户默认查询
     */
    protected void setDefaultQuery(String category, String defaultQueryId, String defaultMode) {

        String accountId = SecurityUtils.getCurrentAccountId();  // 得到当前登录账号，用于设定查询的用户默认查询

        // 根据用户的选择，重新设置默认查询；设为用户默认查询时不改动全局默认查询
        QueryCategory qc = queryManager.getCategory(category);
        // If the user has no settings row yet, one is built here, linked to the category, and only
        // persisted by the save at the end.
        QueryUserCategory quc = queryManager.getUserCategory(category, accountId);
        if (quc == null) {
            quc = new QueryUserCategory();
            quc.setCategory(qc);
            quc.setUserId(accountId);
        }

        // For example, mode "category" with id Q sets the category default to Q and clears the
        // user's own default so the shared one applies. "user" touches only the user row, and any
        // other value, including null, clears both.
        if ("category".equals(defaultMode)) {  // 设为全局默认查询
            qc.setDefaultQueryId(defaultQueryId);
            quc.setDefaultQueryId(null);

        } else if ("user".equals(defaultMode)) {  // 设为用户默认查询，保留全局默认查询
            quc.setDefaultQueryId(defaultQueryId);
        } else {  // 清空"全局默认查询"与"用户默认查询"
            qc.setDefaultQueryId(null);
            quc.setDefaultQueryId(null);
        }

        // Both rows are saved in every branch, so a newly built user row is stored even when only
        // the category default changed.
        queryManager.saveOrUpdateCategory(qc);
        queryManager.saveOrUpdateUserCategory(quc);
    }
}
