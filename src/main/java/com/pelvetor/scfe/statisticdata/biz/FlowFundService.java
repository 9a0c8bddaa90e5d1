/*
 * Computes the flow-fund statistic values for the two years before the project's closing year and
 * saves them. It loads the statistic dataset for both years once. For each year it then builds a
 * formula computer that maps that year's column to the balance sheet, the industry parameters and,
 * for the later year, the earlier year's column, and evaluates the formulas. Finally it saves the
 * shared dataset to es_CommonDataInput_Software, keyed by ID.
 */
package com.pelvetor.scfe.statisticdata.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;

public class FlowFundService {
    public void initData(String fileGuid, String dataType, String softType) throws Exception {
        // 取年份
        String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
        int closingYear = 2009;
        // The year-month needs at least five characters before its first four are read as the
        // year; otherwise 2009 is used.
        if (yearMonth.length() >= 5) {
            closingYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
        }

        // For "201806" the years are 2017, 2016 and 2015; only the first two are loaded and
        // computed.
        int[] arrYear = new int[] { closingYear - 1, closingYear - 2, closingYear - 3 };
        EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
        // Integer.valueOf throws NumberFormatException if dataType is not numeric.
        Dataset dsDes = esCommonDataInputDAO.getStatisticData("", Integer.valueOf(dataType).intValue(), "", arrYear[0] + "," + arrYear[1], fileGuid);

        // The loop goes from the older year (i=1) to the newer (i=0). When the newer year reads
        // the previous year's column from dsDes, that column has already been computed.
        for (int i = 1; i >= 0; i--) {
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            datasetFormulaComputer.setDebug(true);
            datasetFormulaComputer.addTargetDataset("流动资金统计", "ProjectName", dsDes);
            // 资产负债表
            Dataset dsSource = getFinanaceData(fileGuid, "1", arrYear[i], softType);
            datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsSource);
            datasetFormulaComputer.setDataRelation("流动资金统计", "Data_" + arrYear[i], "资产负债表",
                    "Data");

            // 上年流动资金统计
            if (i == 0) {
                datasetFormulaComputer.addSourceDataset("上年流动资金统计表", "ProjectName", dsDes);
                datasetFormulaComputer.setDataRelation("流动资金统计", "Data_" + arrYear[i], "上年流动资金统计表", "Data_" + arrYear[i + 1]);
            }

            // 行业参数
            dsSource = new AnalyzeCheckDao().getData(fileGuid, softType, "100", "");
            datasetFormulaComputer.addSourceDataset("行业参数", "ProjectName", dsSource);
            datasetFormulaComputer.setDataRelation("流动资金统计", "Data_" + arrYear[i],"行业参数" ,"Data_1");

            // 计算公式
            datasetFormulaComputer.analyzeFormula(dsDes, i);
            datasetFormulaComputer.compute("流动资金统计", "Data_" + arrYear[i], "TempFormula");

        }
        // 保存
        DatasetHelper.saveDataset((DBDataset) dsDes, "es_CommonDataInput_Software", "ID");
    }
    private Dataset getFinanaceData(String fileGuid, String financeType, int year, String softType)
	throws Exception {
	FinanceDataService financeDataService=new FinanceDataService();
	return financeDataService.getFinanaceData(fileGuid, financeType, year, softType);
    }
}
