/*
 * Sums ee_CommonDataInput rows for one file, type and period into grouped totals, with one sum
 * column per year up to the project's compute year. It then rewrites Code and Sort of the grouped
 * rows, so that truncated codes ending in a dot are numbered in order.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.ParameterSet;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantSet;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;

/**
 * 合计Dao层
 */
public class CostTotalDao {
    //按大类的合计表
    public Dataset getTotalProductSumData(String fileGuid, String dataType,
                                          String softType, String computeType,
                                          String inputType, String period)
            throws Exception {
        int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
        // Codes are grouped on their first 6 characters, or on their first 4 when inputType is
        // "3". Rows sharing that prefix, the Sort prefix, ProductCode and Name add up into one
        // row.
        String codelLen = "6";

        //3表示按大类
        if (inputType.equals("3")) {
            codelLen = "4";
        }
        String sql = "select left(Sort,5) as Sort,left(Code," + codelLen + ") as Code,ProductCode,Name,sum(Total) as Total";

        // One sum per year column; e.g. computeYear 2 gives Total0, Total1 and Total2 beside
        // Total.
        for (int i = 0; i <= computeYear; i++) {
            sql += ",sum(Year" + i + ") as Total" + i;
        }
        sql += " from ee_CommonDataInput " +
                " where FileGuid=:FileGuid and DataType=:DataType and SoftType=:SoftType " +
                " and ComputeType=:ComputeType and InputType=:InputType";

        // 期间为0且数据类型为7时取其他期间
        if (period.equals("0") && dataType.equals("7")) {
            sql += " and Period<>:Period ";
        } else {
            sql += " and Period=:Period ";
        }
        sql += " group by left(Sort,5),left(Code," + codelLen + "),ProductCode,Name order by Sort,ProductCode";
        ParameterSet ps = new ParameterSet();
        VariantSet vs = new VariantSet();
        vs.setString("FileGuid", fileGuid);
        vs.setString("DataType", dataType);
        vs.setString("SoftType", softType);
        vs.setString("ComputeType", computeType);
        vs.setString("InputType", inputType);
        vs.setString("Period", period);
        // The values are gathered in a VariantSet and assigned to the ParameterSet in one step.
        ps.assign(vs);
        Dataset dsDes = DBHelper.runSqlReturnDataset(sql, ps);

        Record recFrom;
        int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
        String currentCode;
        String t_Code;
        String currentSort;
        int index = 0;
        // Runs in the query's Sort, ProductCode order. Each run of codes ending in "." is numbered
        // from 1, and any other code resets the count; e.g. "12", "12.", "12." become "12" with
        // Sort+"00", "12.1" with Sort+"01" and "12.2" with Sort+"02".
        for (int i = 0; i < recordCount; i++) {
            recFrom = DatasetHelper.getRecord(dsDes, i);
            currentCode = recFrom.getString("Code");
            currentSort = recFrom.getString("Sort");
            t_Code = currentCode.substring(currentCode.length() - 1);
            if (t_Code.equals(".")) {
                index++;
                recFrom.set("Code", currentCode + index);
                recFrom.set("Sort", currentSort + StringHelper.padLeft(index, 2, '0'));
            } else {
                recFrom.set("Sort", currentSort + "00");
                index = 0;
            }
        }
        return dsDes;
    }
}
