/*
 * Loads the ee_Cost_FinishedProduct rows of one file and saves an edited dataset back keyed on ID.
 * It also deletes a finished product together with its consume rows.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;

//产成品列表
public class CostFinishedProductDAO {
    public SqlDataset getFinishedProductData(String fileGuid) throws Exception {
        String sql = " select * from ee_Cost_FinishedProduct where FileGUID = :FileGUID ";
        ParameterSet ps = new ParameterSet();
        ps.setValue("FileGUID", fileGuid);
        return DBHelper.runSqlReturnDataset(sql, ps);
    }

    public void saveFinishedProductData(SqlDataset dataset) throws Exception {
        DatasetHelper.saveDataset(dataset, "ee_Cost_FinishedProduct", "ID");
    }

    /**
     * Consume rows go first, through CostFinishedProductConsumeDAO, which matches their
     * FinishedProductGuid against this product's strGUID, so no consume row is left pointing at a
     * deleted product.
     */
    public void deleteFinishedProduct(String strGuid) throws Exception {
        CostFinishedProductConsumeDAO finishedProductConsumeDAO = new CostFinishedProductConsumeDAO();
        finishedProductConsumeDAO.deleteFinishedProductConsume(strGuid);
        String sql = " delete from ee_Cost_FinishedProduct " +
                " where strGUID = :StrGUID ";
        ParameterSet ps = new ParameterSet();
        ps.setString("StrGUID", strGuid);
        DBHelper.runSql(sql, ps);
    }
}
