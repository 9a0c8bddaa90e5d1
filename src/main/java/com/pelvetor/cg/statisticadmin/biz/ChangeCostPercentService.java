/*
 * Derives cost-change figures for each row of a statistics dataset loaded through
 * EsCommonDataInputDAO, then saves that dataset to es_CommonDataInput_Software keyed on ID. Row 0
 * supplies the reference values, and the loops write results into the Data2_2006 to Data2_2008
 * columns of the other rows. The second and third variants also run DatasetFormulaComputer passes
 * that pull totals from the type-7 dataset. Each later pass reads columns filled by an earlier
 * step.
 */
package com.pelvetor.cg.statisticadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;

public class ChangeCostPercentService {
	/**
	 * 初始化成本变更比例的统计数值
	 * @param strFileGuid
	 * @param strDataType
	 * @param strSoftType
	 * @param strProductGuid
	 * @param strYears
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public void initChangeCostPercentData(String strFileGuid, String strDataType, String strSoftType, String strProductGuid, String strYears) throws NumberFormatException, Exception{
		double[] dblInvest = new double[3];
		// The years are split before 2006–2010 are appended, so arYear holds only the caller's
		// years. It needs at least two entries.
		String[] arYear = strYears.split(",");
		
		EsCommonDataInputDAO dao = new EsCommonDataInputDAO();	
		strYears = strYears + ",2006,2007,2008,2009,2010";
		Dataset dsDes = dao.getStatisticData("", Integer.valueOf(strDataType).intValue(), strProductGuid, strYears, strFileGuid);
		int desRecordCounts = DatasetHelper.getDatasetRowsCount(dsDes);
		
		Dataset ds = new CostProductDAO().getProductInfoInCostStatistic(strProductGuid);
		// Row 0 is used only when the product has a cost-statistic record. Otherwise all three
		// reference values stay 0.
		if ((DatasetHelper.getDatasetRowsCount(ds) > 0) && (desRecordCounts > 0)){
			Record r = DatasetHelper.getRecord(dsDes, 0);		
			dblInvest[0] = r.getDouble("Data_" + arYear[0]);			
			dblInvest[1] = r.getDouble("Data_" + arYear[1]);			
			
			r.setValue("Data2_2006", DatasetHelper.getRecord(ds, 0).getValue("Productivity"));
			dblInvest[2] = r.getDouble("Data2_2006");
		}
		
		// This skips row 0, which holds the reference values, and the last two rows. With fewer
		// than four rows, no row is computed.
		for (int i=1; i<desRecordCounts - 2; i++){
			Record r = DatasetHelper.getRecord(dsDes, i);
			double dblLastTwoYear = r.getDouble("Data_" + arYear[0]);
			double dblLastOneYear = r.getDouble("Data_" + arYear[1]);
			//计算任务数量/生产率
			int dot = 12;
			// For example, with references 50, 60 and 100 (ratios 0.5 and 0.6) and row values 200
			// and 230, the result is (230·0.5 − 200·0.4)/(0.6 − 0.5) = 350.
			double dblReachYear = MathHelper.computeDiv(
					(dblLastOneYear * (1-MathHelper.computeDiv(dblInvest[0], dblInvest[2], dot)))
					- (dblLastTwoYear * (1 - MathHelper.computeDiv(dblInvest[1], dblInvest[2], dot))), 
					 MathHelper.computeDiv(dblInvest[1],dblInvest[2], dot) - MathHelper.computeDiv(dblInvest[0], dblInvest[2], dot),
					dot);
			//去年成本 *（1－去年任务量/生产率）――前年成本*（1-前年任务量/生产率）/（去年任务量/生产率－前年任务量/生产率）
			r.setValue("Data2_2006", MathHelper.round(dblReachYear, 2));
			//凑整
			//计算成本变更比例 ， 成本变更比例 =（去年成本-前年成本）/(去年成本*(1-去年任务量/生产率)-前年成本*（1-前年任务量/生产率))	
			double dblPercent = MathHelper.computeDiv(
					((dblLastOneYear - dblLastTwoYear) * 100),
					(dblLastOneYear * (1-MathHelper.computeDiv(dblInvest[0], dblInvest[2], 8)))
					- dblLastTwoYear * (1 - MathHelper.computeDiv(dblInvest[1], dblInvest[2], 8))
					);
			//%作单位？ 不超过100
			dblPercent = Math.min(dblPercent, 100);
			//保留8位小数
			r.setValue("Data2_2007", MathHelper.round(dblPercent, 8));
		}
						
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_CommonDataInput_Software", "ID");
	}
	
	/**
	 * 新的计算成本变更比例方法
	 * @param strFileGuid
	 * @param strDataType
	 * @param strSoftType
	 * @param strYears
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public void initChangeCostPercentData2(String strFileGuid, String strDataType
			, String strSoftType, String strYears) throws NumberFormatException, Exception{
		String strAddYears = strYears; 
		// Only years not already found as substrings are added. For example, "2008,2009" becomes
		// "2008,2009,2006,2007,2010".
		for(int i = 2006; i <= 2010; i++)
			if (strYears.indexOf(String.valueOf(i)) == -1)
				strAddYears = strAddYears + "," + i;
			
		String[] arYear = strYears.split(",");
		EsCommonDataInputDAO dao = new EsCommonDataInputDAO();	
		Dataset dsDes = dao.getStatisticData("", Integer.valueOf(strDataType).intValue(), "", strAddYears, strFileGuid);
		String strColName = "";
		// Five passes, each with a fresh computer and row index i−1. Passes 1 and 2 pull the two
		// year totals from the type-7 dataset, and passes 3 and 4 copy them into Data2_2006 and
		// Data2_2007. Pass 5 then combines those two columns into Data2_2008, so the order
		// matters.
		for (int i=1; i<= 5; i++){
			DatasetFormulaComputer computer = new DatasetFormulaComputer();
			computer.setDebug(true);
			computer.setForce(true);
			computer.addTargetDataset("成本占收入比例", "ProjectName", dsDes);
			if (i< 3){
				Dataset dsSource = dao.getStatisticData("", 7, "", strYears, strFileGuid);
				computer.addSourceDataset("总成本费用统计表", "ProjectName", dsSource);
				computer.setDataRelation("成本占收入比例", "Data_" + arYear[i-1], "总成本费用统计表", "Data_" + arYear[i-1]);
				strColName = "Data_"  + arYear[i-1];
			}else{
				if(i ==3){
					computer.addSourceDataset("前年成本", "ProjectName", dsDes);
					computer.setDataRelation("成本占收入比例", "Data2_2006", "前年成本","Data_" + arYear[0]);
					strColName = "Data2_2006";
				}
				if(i ==4){
					computer.addSourceDataset("去年成本", "ProjectName", dsDes);
					computer.setDataRelation("成本占收入比例", "Data2_2007", "去年成本", "Data_" + arYear[1]);
					strColName = "Data2_2007";
				}
				if(i ==5){
					computer.addSourceDataset("前年成本占收入比例", "ProjectName", dsDes);
					computer.setDataRelation("成本占收入比例", "Data2_2008", "前年成本占收入比例", "Data2_2006");
					computer.addSourceDataset("去年成本占收入比例", "ProjectName", dsDes);
					computer.setDataRelation("成本占收入比例", "Data2_2008", "去年成本占收入比例", "Data2_2007");
					strColName = "Data2_2008";
				}
			}
			computer.analyzeFormula(dsDes, i-1);
			computer.compute("成本占收入比例", strColName, "TempFormula", 8);	
			
		}
		
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_CommonDataInput_Software", "ID");
	}
	
	/**
	 * 初始化成本变更比例的统计数值
	 * @param strFileGuid
	 * @param strDataType
	 * @param strSoftType
	 * @param strYears
	 * @throws NumberFormatException
	 * @throws Exception
	 */
	public void initChangeCostPercentData3(String strFileGuid, String strDataType, String strSoftType, String strYears) throws NumberFormatException, Exception{
		double[] dblInvest = new double[2];
		String[] arYear = strYears.split(",");
		
		EsCommonDataInputDAO dao = new EsCommonDataInputDAO();	
		strYears = strYears + ",2006,2007,2008,2009,2010";
		Dataset dsDes = dao.getStatisticData("", Integer.valueOf(strDataType).intValue(), "", strYears, strFileGuid);
		int desRecordCounts = DatasetHelper.getDatasetRowsCount(dsDes);
				
		if (desRecordCounts > 0){
			Record r = DatasetHelper.getRecord(dsDes, 0);		
			dblInvest[0] = r.getDouble("Data_" + arYear[0]);			
			dblInvest[1] = r.getDouble("Data_" + arYear[1]);						
		}
		
		// For example, with references 50 and 60 and row values 200 and 230, this gives
		// 60·30·100/(230·10) ≈ 78.26086957 before it is clamped to the range 0–100.
		for (int i=1; i<desRecordCounts - 2; i++){
			Record r = DatasetHelper.getRecord(dsDes, i);
			double dblLastTwoYear = r.getDouble("Data_" + arYear[0]);
			double dblLastOneYear = r.getDouble("Data_" + arYear[1]);
			double dblPercent = MathHelper.computeDiv(
					(dblInvest[1] * (dblLastOneYear - dblLastTwoYear) * 100),
					dblLastOneYear *  (dblInvest[1] - dblInvest[0]),
					8);
			dblPercent = Math.max(dblPercent, 0);
			//%作单位？ 控制在0-100
			dblPercent = Math.min(dblPercent, 100);
						
			//保留8位小数
			r.setValue("Data2_2007", MathHelper.round(dblPercent, 8));
		}
		
		String strColName = "";
		// These two passes read the Data2_2007 percentages written by the loop above, so that loop
		// has to run first. Here the type-7 source is queried with the widened year list.
		for (int i=1; i<= 2; i++){
			DatasetFormulaComputer computer = new DatasetFormulaComputer();
			computer.setDebug(true);
			computer.setForce(true);
			
			computer.addTargetDataset("成本占收入比例", "ProjectName", dsDes);
			Dataset dsSource = dao.getStatisticData("", 7, "", strYears, strFileGuid);
			computer.addSourceDataset("总成本费用统计表", "ProjectName", dsSource);
			computer.setDataRelation("成本占收入比例", "Data_" + arYear[i-1], "总成本费用统计表", "Data_" + arYear[i-1]);
			strColName = "Data_"  + arYear[i-1];
			
			computer.addSourceDataset("总成本可变比例", "ProjectName", dsDes);
			computer.setDataRelation("成本占收入比例", "Data_" + arYear[i-1], "总成本可变比例", "Data2_2007");
			computer.analyzeFormula(dsDes, i-1);
			computer.compute("成本占收入比例", strColName, "TempFormula", 8);	
			
		}
		
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_CommonDataInput_Software", "ID");
	}
	
	/**
	 * Unlike the init methods, this passes the caller's year list unchanged and saves nothing.
	 */
	public Dataset getData(String strFileGuid, String strDataType, String strSoftType, String strYears, String strProductGuid) throws NumberFormatException, Exception{				
		EsCommonDataInputDAO dao = new EsCommonDataInputDAO();	
		Dataset dsDes = dao.getStatisticData("", Integer.valueOf(strDataType).intValue(), strProductGuid, strYears, strFileGuid);
		return dsDes;
	}
}
