/*
 * Fills the income columns of the technical-economic indicator statistics for the two years before
 * the project's closing year. For each year it evaluates the Formula column of the loaded
 * statistic dataset against that year's profit statement and the quantity column for the same
 * year. The results go into the Data2_ column, and the dataset is then saved to
 * es_CommonDataInput_Software, keyed by ID.
 */
package com.pelvetor.scfe.statisticdata.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;

public class TechEconomicGuideService {
    public void initData(String fileGuid, String dataType, String softType) throws Exception {
        // 取年份
        String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
        int closingYear = 2009;
        // 2009 is used unless the year-month has at least five characters; if it does, the first
        // four are parsed as the year.
        if (yearMonth.length() >= 5) {
            closingYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
        }

        int[] arrYear = new int[] { closingYear - 1, closingYear - 2, closingYear - 3 };
        EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO();
        Dataset dsDes = esCommonDataInputDAO.getStatisticData("", Integer.valueOf(dataType).intValue(), "", arrYear[0] + "," + arrYear[1], fileGuid);

        // 利润
        for (int i = 0; i <= 1; i++) {
            DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
            datasetFormulaComputer.setDebug(true);
            datasetFormulaComputer.addTargetDataset("技术经济指标表收入", "ProjectName", dsDes);
            // 利润表
            Dataset dsSource = getFinanaceData(fileGuid, "2", arrYear[i], softType);
            datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
            datasetFormulaComputer.setDataRelation("技术经济指标表收入", "Data2_" + arrYear[i],"利润表", "Data");

            // 技术经济
            datasetFormulaComputer.addSourceDataset("技术经济指标表数量", "ProjectName", dsDes);
            datasetFormulaComputer.setDataRelation("技术经济指标表收入", "Data2_" + arrYear[i], "技术经济指标表数量", "Data_"+arrYear[i]);

            // 计算公式
            datasetFormulaComputer.compute("技术经济指标表收入", "Data2_" + arrYear[i], "Formula");
        }
        // 保存
        DatasetHelper.saveDataset((DBDataset) dsDes, "es_CommonDataInput_Software", "ID");
    }
    /**
     * Finance data is looked up by the December year-month of the given year: for 2017 the GUID is
     * fetched for "201712". Type "100" is read through FinanceDataService, and any other type goes
     * to CaClientFinanceDAO.
     */
    private Dataset getFinanaceData(String fileGuid, String financeType, int year, String softType)
	throws Exception {
	// 取得年月ID
	CaClientYearMonthDAO caClientYearMonthDAO=new CaClientYearMonthDAO();
	// Integer.valueOf throws NumberFormatException if softType is not numeric.
	caClientYearMonthDAO.setSoftType(Integer.valueOf(softType));
	String monthGuid=caClientYearMonthDAO.getYearMonthGuid(fileGuid,""+year+"12");
	if(financeType.equals("100")){
		FinanceDataService financeDataService=new FinanceDataService();
		financeDataService.setFileGUID(fileGuid);
		financeDataService.setSoftType(Integer.valueOf(softType));

		return financeDataService.getFinanceData(fileGuid, new String[]{monthGuid},
			                   Integer.valueOf(financeType));
	}else{
		CaClientFinanceDAO caClientFinanceDAO=new CaClientFinanceDAO();
		caClientFinanceDAO.setFileGUID(fileGuid);
		caClientFinanceDAO.setSoftType(Integer.valueOf(softType));
		return caClientFinanceDAO.getFinanceData(fileGuid, monthGuid,Integer.valueOf(financeType));
	}
    }
}
