/*
 * Stores links between a schedule title and audit entries in plan_SchduleAudit, each row keyed by
 * a generated strGuid. Rows are added one at a time with newData, read or rewritten as a dataset
 * per title, and removed in bulk by title, and every query filters on SchduleTitleGuid bound as a
 * named parameter.
 */
package com.pelvetor.workflow.plan.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SchduleAuditDao {
    public void deleteData(String schduleTitleGuid) throws Exception {
        String sql = "delete from plan_SchduleAudit where SchduleTitleGuid=:SchduleTitleGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        DBHelper.runSql(sql, ps);
    }

    /**
     * The GUID is generated here before the insert and returned, so the caller gets the new row's
     * key without reading it back.
     */
    public String newData(String schduleTitleGuid, String auditGuid) throws Exception {
        String strGuid = StringHelper.getGUID();
        String sql = "insert into plan_SchduleAudit(strGuid,SchduleTitleGuid,AuditGuid) values(:strGuid,:SchduleTitleGuid,:AuditGuid)";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        ps.setString("AuditGuid", auditGuid);
        ps.setString("strGuid", strGuid);
        DBHelper.runSql(sql, ps);

        return strGuid;
    }

    public void updateDate(String strGuid, String auditResult, String description, String meta) {

    }

    public SqlDataset getData(String schduleTitleGuid) throws Exception {
        String sql = "select * from plan_SchduleAudit where SchduleTitleGuid=:SchduleTitleGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    /**
     * Writes back the changes held in a dataset from getData, with ID given as the key column.
     */
    public void saveData(SqlDataset dataset) throws Exception {
        DatasetHelper.saveDataset(dataset, "plan_SchduleAudit", "ID");
    }
}
