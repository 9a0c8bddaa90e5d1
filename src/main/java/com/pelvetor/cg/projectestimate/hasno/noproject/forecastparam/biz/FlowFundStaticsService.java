/*
 * Fills the Year0 column of the no-project working-capital input rows from the previous year's
 * working-capital statistics. initData loads the target rows and decides whether existing values
 * may be overwritten. It then picks the year before the project's current year.
 * DatasetFormulaComputer evaluates each row's Formula against the statistics dataset, and the rows
 * are saved to ee_CommonDataInput. Without forcing, when Year0 data already exists, formulas
 * containing an equals sign are blanked before the computation.
 */
package com.pelvetor.cg.projectestimate.hasno.noproject.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;

public class FlowFundStaticsService {

    public void initData(String planGuid, String paramType, String softType, String calcGuid, boolean lForce) throws Exception {
        CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
        Dataset dsDes = commonDataInputDao.getData(planGuid,"260",paramType, softType,calcGuid,"1", "");
        Record recDes;
        String formula;
        int desRecCount = DatasetHelper.getDatasetRowsCount(dsDes);

        //未强制时，只有没有任何Year0数据才重新设定各值
        if (lForce == false) {
            lForce = true;
            for (int i = 0; i < desRecCount; i++) {
                recDes = DatasetHelper.getRecord(dsDes, i);
                // Only a strictly positive Year0 counts as existing data. Zero or negative values
                // leave lForce true, so an all-zero or empty table is always filled.
                if (recDes.getDouble("Year0") >0) {
                    lForce = false;
                    break;
                }
            }
        }

        // Formula is made non-updatable before the blanking step below edits it, so that in-memory
        // blanking is not written back by saveDataset.
        DBField fFormula = (DBField) dsDes.getField("Formula");
        fFormula.setUpdatable(false);

        if (false == lForce) { //已有数据，则清除含等号的公式值
            for (int i = 0; i < desRecCount;i++) {
                recDes = DatasetHelper.getRecord(dsDes, i);
                formula = recDes.getString("Formula");
                // Null formulas and formulas without '=' are left untouched.
                if (formula == null || formula.indexOf("=") < 0) continue;

                recDes.setValue("Formula", "");
            }
        }
        //求现在项目年份的上一年
        String  sStartYearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
        // This fixed fallback is used as is when the year-month string has fewer than four
        // characters; only a parsed year gets one subtracted. Example: "201503" gives "2015", then
        // "2014". A non-numeric prefix makes Integer.valueOf throw NumberFormatException.
        String year = "2011";
        if (sStartYearMonth.length() > 3) {
            year = sStartYearMonth.substring(0, 4);
            int nYear = Integer.valueOf(year);
            year = String.valueOf(nYear-1);
        }

        //统计表
        EsCommonDataInputDAO esCommonDataInputDao = new EsCommonDataInputDAO();
        // Loads statistics for the chosen year; the source column name below is built from the
        // same year, e.g. data_2014.
        Dataset dsSource = esCommonDataInputDao.getStatisticData("", 15, "", year, planGuid);

        DatasetFormulaComputer computer = new DatasetFormulaComputer();
        computer.setDebug(true);
        computer.setForce(true);

        // Target rows are matched to source rows by Name against ProjectName, and target Year0 is
        // related to the year's data column in the source.
        computer.addTargetDataset("无项目流动资金统计表", "Name", dsDes);
        computer.addSourceDataset("流动资金统计表", "ProjectName", dsSource);
        computer.setDataRelation("无项目流动资金统计表", "Year0", "流动资金统计表", "data_" + year);

        // Evaluates each target row's Formula into Year0 with force on; the whole target dataset
        // is then saved, keyed by ID.
        computer.compute("无项目流动资金统计表", "Year0", "Formula");

        DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
    }




}
