/*
 * Reads and saves plan_SchduleExecute rows for one schedule title as a dataset; changes made to
 * the result of getDataBySchduleTitleGuid are written back through saveData with ID as the key
 * column.
 */
package com.pelvetor.workflow.plan.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

public class SchduleExecuteDao {
    public SqlDataset getDataBySchduleTitleGuid(String schduleTitleGuid) throws Exception {
        String sql = "SELECT * FROM plan_SchduleExecute WHERE (SchduleTitleGuid = :SchduleTitleGuid)";
        ParameterSet ps = new ParameterSet();
        ps.setString("SchduleTitleGuid", schduleTitleGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    public void saveData(SqlDataset dsSchduleExecute) throws Exception {
        DatasetHelper.saveDataset(dsSchduleExecute,"plan_SchduleExecute","ID");
    }

}
