/*
 * Looks up, with one SQL join, the RelationGuid of the sales-info row linked to a given
 * cost-product row.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.dao;

import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class ReachYearCostDao {

    /**
     * 按销售情况的产品编号取关系序号
     * @param sysGuid
     * @return 对应销售情况的单位产品编号
     * @throws Exception
     */
    public String getProductSellInfoRelationGuid(String sysGuid) throws Exception {
        String sql;

        // Joins cost product b to sales info a where b.RelationGuid = a.strGuid, filtered on
        // b.strGuid.
        sql = " select a.RelationGuid from ee_ProductSellInfo a, ee_Cost_ProductInfo b  " +
                " where b.RelationGuid=a.strGuid and b.strGuid=" + StringHelper.sqlStr(sysGuid);
        return DBHelper.runSqlReturnString(sql);
    }

}
