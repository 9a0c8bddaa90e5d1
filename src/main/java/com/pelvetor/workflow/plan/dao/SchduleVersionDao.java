/*
 * Manages plan_SchduleVersion rows, the versions under one schedule title; each gets a generated
 * strGuid that detail rows reference as SchduleVersionGuid. New versions start with Status '1'.
 * Lookups work either by title, returning all of its versions in ID order, or by a single version
 * GUID.
 */
package com.pelvetor.workflow.plan.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SchduleVersionDao {

    public String newData(String schduleTitleGuid, String description) throws Exception {
        // Status is fixed to '1' in the SQL text rather than passed as a parameter.
        String sql = "insert into plan_SchduleVersion(strGuid,SchduleTitleGuid,Description,Status) values(:strGuid,:SchduleTitleGuid,:Description,'1')";
        String guid = StringHelper.getGUID();
        ParameterSet ps = new ParameterSet();
        ps.setString("strGuid", guid);
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        ps.setString("Description", description);
        DBHelper.runSql(sql, ps);

        return guid;
    }

    /**
     * Matches on SchduleTitleGuid, so the description is set on every version of the title, not on
     * one.
     */
    public void updateData(String schduleTitleGuid, String description) throws Exception {
        String sql = "update plan_SchduleVersion set Description=:Description where SchduleTitleGuid=:SchduleTitleGuid";
        ParameterSet ps=new ParameterSet();
        ps.setString("SchduleTitleGuid",schduleTitleGuid);
        ps.setString("Description",description);
        DBHelper.runSql(sql,ps);
    }

    /**
     * Detail rows are found through these rows, so SchduleDetailDao.deleteData should run first
     * for the same title.
     */
    public void deleteData(String schduleTitleGuid) throws Exception {
        String sql = "delete from plan_SchduleVersion where SchduleTitleGuid=:SchduleTitleGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        DBHelper.runSql(sql, ps);
    }

    public SqlDataset getData(String schduleTitleGuid) throws Exception {
        String sql = "select * from plan_SchduleVersion where SchduleTitleGuid=:SchduleTitleGuid order by ID";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    /**
     * Looks up by the version's own strGuid, the value newData returned, rather than by title.
     */
    public SqlDataset getDataByVersionGuid(String schduleVersionGuid) throws Exception {
        String sql = "select * from plan_SchduleVersion where strGuid=:SchduleVersionGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleVersionGuid", schduleVersionGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }



    public void saveData(SqlDataset dsSchduleVersion) throws Exception {
        DatasetHelper.saveDataset(dsSchduleVersion,"plan_SchduleVersion","ID");
    }
}
