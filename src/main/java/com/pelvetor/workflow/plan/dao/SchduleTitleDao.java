/*
 * Maintains the header rows in plan_SchduleTitle, each identified by a strGuid that newData
 * generates and returns. Other plan tables refer to a title through that GUID, and all lookups,
 * updates and deletes here match on it with named parameters.
 */
package com.pelvetor.workflow.plan.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class SchduleTitleDao {
    /**
     * CreateTime and Status are bound as strings, so the caller supplies them already formatted;
     * the new GUID is returned for use as SchduleTitleGuid in the other plan tables.
     */
    public String newData(String catalogGuid, String title, String description, String templateGuid,  String creator, String createTime, String status) throws Exception {
        String sql = "insert into plan_SchduleTitle(CatalogGuid,Title,Description,TemplateGuid,Creator,CreateTime,Status,StrGuid) " +
                "values (:CatalogGuid,:Title,:Description,:TemplateGuid,:Creator,:CreateTime,:Status,:StrGuid)";
        ParameterSet ps = new ParameterSet();
        ps.setString("CatalogGuid", catalogGuid);
        ps.setString("Title", title);
        ps.setString("Description", description);
        ps.setString("TemplateGuid", templateGuid);
        ps.setString("Creator", creator);
        ps.setString("CreateTime", createTime);
        ps.setString("Status", status);
        String guid=StringHelper.getGUID();
        ps.setString("StrGuid", guid);

        DBHelper.runSql(sql, ps);

        return guid;
    }

    /**
     * Only Title, Description and TemplateGuid change; catalog, creator, creation time and status
     * keep their stored values.
     */
    public void updateData(String schduleTitleGuid,String title, String description, String templateGuid) throws Exception {
        String sql = "update plan_SchduleTitle set Title=:Title,Description=:Description,TemplateGuid=:TemplateGuid where strGUID=:StrGuid";
        ParameterSet ps=new ParameterSet();
        ps.setString("Title",title);
        ps.setString("Description",description);
        ps.setString("TemplateGuid",templateGuid);
        ps.setString("StrGuid",schduleTitleGuid);
        DBHelper.runSql(sql, ps);
    }

    /**
     * Removes only the title row; the audit, detail and version rows that refer to it have their
     * own deleteData methods keyed by the same GUID.
     */
    public void deleteData(String schduleTitleGuid) throws Exception {
        String sql = "delete from plan_SchduleTitle where strGuid = :SchduleTitleGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        DBHelper.runSql(sql, ps);
    }

    public SqlDataset getData(String schduleTitleGuid) throws Exception {
        String sql = "select * from plan_SchduleTitle where strGuid=:SchduleTitleGuid";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    /**
     * Writes back a dataset read through getData, using ID as the key column.
     */
    public void saveData(SqlDataset dataset) throws Exception {
        DatasetHelper.saveDataset(dataset, "plan_SchduleTitle", "ID");
    }
}
