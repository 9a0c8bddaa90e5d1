/*
 * Creates, copies and removes detail rows of plan_SchduleDetail, each row belonging to one
 * schedule version through SchduleVersionGuid. A version is filled either from a template's
 * plan_TemplateDetail rows or from a previous version. In the second case rows are moved,
 * duplicated and then linked back through LastSchduleDetailGuid. Reads return rows ordered by Sort
 * then ID, the order that this linking depends on.
 */
package com.pelvetor.workflow.plan.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SchduleDetailDao {

    /**
     * Only template columns are copied: plan and actual dates, Operator and strGuid are left out,
     * Status is fixed to 1, and TemplateDetailGuid records the template row's strGuid.
     */
    public void copyDataFromTemplate(String schduleVersionGuid, String templateGuid) throws Exception {
        String sql = "insert into plan_SchduleDetail " +
                "(SchduleVersionGuid,Sort,Code,ManageNode,Period,PreWorkingProcedure,WorkSystem,TaskType,Department,[Position],ExecuteFunction,SearchInfo,FeeEstimate,PhaseResult,FeedbackAddress,TemplateDetailGuid,Status) " +
                "select " + StringHelper.sqlStr(schduleVersionGuid) + ",Sort,Code," +
                "ManageNode,Period,PreWorkingProcedure,WorkSystem,TaskType,Department," +
                "[Position],ExecuteFunction,SearchInfo,FeeEstimate,PhaseResult,FeedbackAddress,strGuid,1 as Status " +
                "from plan_TemplateDetail where TitleGuid=" + StringHelper.sqlStr(templateGuid);
        DBHelper.runSql(sql);
    }

    /**
     * The existing rows are moved to the new version, so they keep their IDs and strGuids there,
     * and fresh copies are inserted under the previous version; for example, if version A holds
     * three rows and the new version is B, the three rows move to B and A receives three new rows.
     */
    public void copyDataFromPrevVersion(String schduleVersionGuid, String prevSchduleVersionGuid) throws Exception {
        String sql = "update plan_SchduleDetail set SchduleVersionGuid=" + StringHelper.sqlStr(schduleVersionGuid) + " where SchduleVersionGuid=" + StringHelper.sqlStr(prevSchduleVersionGuid);
        DBHelper.runSql(sql);

        sql = "insert into plan_SchduleDetail " +
                "(SchduleVersionGuid,Sort,Code,ManageNode,Period,PreWorkingProcedure,WorkSystem,PlanBeginDate,PlanEndDate,TaskType,FactBeginDate,FactEndDate,Status,Department,[Position],Operator,ExecuteFunction,SearchInfo,FeeEstimate,PhaseResult,FeedbackAddress,TemplateDetailGuid,LastSchduleDetailGuid) " +
                "select " + StringHelper.sqlStr(prevSchduleVersionGuid) + ",Sort,Code," +
                "ManageNode,Period,PreWorkingProcedure,WorkSystem,PlanBeginDate,PlanEndDate" +
                ",TaskType,FactBeginDate,FactEndDate,Status,Department," +
                "[Position],Operator,ExecuteFunction,SearchInfo,FeeEstimate,PhaseResult," +
                "FeedbackAddress,TemplateDetailGuid,LastSchduleDetailGuid " +
                "from plan_SchduleDetail where SchduleVersionGuid=" + StringHelper.sqlStr(schduleVersionGuid);
        DBHelper.runSql(sql);

        // The copies got no strGuid from the insert, so the previous version's id and strGuid
        // columns are passed to the helper along with the table and key names.
        sql = "select id,strGuid from plan_SchduleDetail where SchduleVersionGuid=" + StringHelper.sqlStr(prevSchduleVersionGuid);
        DatasetHelper.saveDatasetGuid(sql, "plan_SchduleDetail", "ID", "strGuid");

        Dataset dsSource = getData(prevSchduleVersionGuid);
        SqlDataset dsTarget = getData(schduleVersionGuid);
        dsSource.moveFirst();
        dsTarget.moveFirst();

        // Rows are paired by position in Sort, ID order, so a target row takes the strGuid of the
        // previous version's row at the same place; this relies on both sets holding the same rows
        // in the same order.
        while (!dsTarget.isLast()) {
            dsTarget.setString("LastSchduleDetailGuid", dsSource.getString("strGuid"));

            dsSource.moveNext();
            dsTarget.moveNext();
        }

        this.saveData(dsTarget);
    }

    public void newData() {

    }

    /**
     * Takes a title GUID and finds its versions through plan_SchduleVersion, so it must run before
     * those version rows are deleted or nothing matches.
     */
    public void deleteData(String schduleTitleGuid) throws Exception {
        String sql = "delete from plan_SchduleDetail where SchduleVersionGuid in (Select strGuid from plan_SchduleVersion where SchduleTitleGuid=:SchduleTitleGuid)";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        DBHelper.runSql(sql, ps);
    }

    public SqlDataset getData(String schduleVersionGuid) throws Exception {
        String sql = "select * from plan_SchduleDetail where SchduleVersionGuid=:SchduleVersionGuid order by Sort,ID";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleVersionGuid", schduleVersionGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    public void saveData(SqlDataset dsSchduleDetail) throws Exception {
        DatasetHelper.saveDataset(dsSchduleDetail, "plan_SchduleDetail", "ID");
    }


}
