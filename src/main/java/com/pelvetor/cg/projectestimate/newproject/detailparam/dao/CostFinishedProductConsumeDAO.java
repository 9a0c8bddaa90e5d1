/*
 * Reads, saves and deletes rows of ee_Cost_FinishedProductConsume through DBHelper with named
 * parameters, and saves through DatasetHelper keyed on ID. Rows are looked up by
 * FinishedProductGUID, optionally narrowed to one ProductDataGUID, or by ProductDataGUID alone.
 * CostFinishedProductDAO calls the delete method before it removes the parent product row.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

//产成品消耗量Tab
public class CostFinishedProductConsumeDAO {
    public SqlDataset getFinishedProductConsumeData(String finishedProductGuid, String productDataGuid)
            throws Exception {
        String sql = " select * from ee_Cost_FinishedProductConsume " +
                " where FinishedProductGUID = :FinishedProductGUID ";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FinishedProductGUID", finishedProductGuid);
        // An empty productDataGuid skips the extra filter and returns every consume row of the
        // finished product. A null one throws here, because length() is called on it.
        if (productDataGuid.length() > 0) {
            sql += " AND ProductDataGUID = :ProductDataGUID ";
            ps.setValue("ProductDataGUID", productDataGuid);
        }
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    /**
     * Unlike the two-argument overload, this one is keyed only on ProductDataGUID and leaves out
     * rows whose Account is zero or negative.
     */
    public SqlDataset getFinishedProductConsumeData(String productDataGuid) throws Exception {
        String sql = " select * from ee_Cost_FinishedProductConsume " +
                " where ProductDataGUID = :ProductDataGUID AND Account > 0 ";
        ParameterSet ps = new ParameterSet();
        sql += " AND ProductDataGUID = :ProductDataGUID ";
        ps.setValue("ProductDataGUID", productDataGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    public void saveFinishedProductConsumeData(SqlDataset dataset) throws Exception {
        DatasetHelper.saveDataset(dataset, "ee_Cost_FinishedProductConsume", "ID");
    }

    public void deleteFinishedProductConsume(String finishedProductGuid) throws Exception {
        String sql = " delete from ee_Cost_FinishedProductConsume " +
                " where FinishedProductGuid = :FinishedProductGuid";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FinishedProductGUID", finishedProductGuid);
        DBHelper.runSql(sql, ps);
    }
}
