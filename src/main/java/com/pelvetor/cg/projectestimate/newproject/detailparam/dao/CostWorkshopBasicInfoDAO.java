/*
 * Reads every ee_Cost_WorkshopBasicInfo row of one file through a bound FileGUID parameter.
 * CostProductDataDAO uses these rows to size each workshop's product rows from ProductCategory.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;

// 车间基本信息Tab
public class CostWorkshopBasicInfoDAO {
    public SqlDataset getWorkshopBasicInfo(String fileGuid) throws Exception {
        String sql = " select * from ee_Cost_WorkshopBasicInfo" +
                " where FileGUID = :FileGUID ";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FileGUID", fileGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }
}
