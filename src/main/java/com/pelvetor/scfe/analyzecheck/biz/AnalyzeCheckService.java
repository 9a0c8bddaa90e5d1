/*
 * Builds and recomputes analysis-check sheets for one file. initRecord seeds the rows. computeData
 * loads the target dataset for a data type and binds it to source datasets such as finance
 * statements, statistics, product sales and other check sheets through DatasetFormulaComputer. It
 * evaluates formulas column by column and then saves the target to es_SmallCorp_CommonData keyed
 * by ID. Some types read what other types last saved (105 reads 101, 103 and 104; 106 reads 105;
 * 107 reads 103), so computing those first keeps their inputs current. computeEstimate matches
 * rule conditions to write Demo results, and copyData clones one file's rows of a type into
 * another file.
 */
package com.pelvetor.scfe.analyzecheck.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.Expression;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.template.biz.BsModuleDataSmallCorpService;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.statisticdata.dao.ProductMaterialDao;

import java.util.Hashtable;

/**
 * Holds no fields; every method creates its own DAOs and services, so nothing is shared between
 * calls.
 */
public class AnalyzeCheckService {
	/**
	 * 初始化记录
	 * @param fileGuid 档案GUID
	 * @param softType 软件类型
	 * @param dataType 数据类型
	 * @param clientType 客户类型
	 * @param productGuid 产品GUID
	 * @return 数据类型为212时返回1，否则返回初始化结果
	 * @throws Exception
	 */
	public int initRecord(String fileGuid, String softType, String dataType, String clientType, String productGuid) throws Exception
	{
		AnalyzeCheckDao dao = new AnalyzeCheckDao();
		// Type 212 takes a separate product-data initialisation whose outcome is not returned, so
		// callers always get 1 for it.
		if(dataType.equals("212"))
		{
			dao.initProductData(fileGuid, softType, dataType, clientType);
			return 1;
		}
		
		// Every other type returns whatever the DAO's initRecord reports.
		return dao.initRecord(fileGuid, softType, dataType, clientType, productGuid);
	}
	
	/**
	 * 计算数据
	 * @param fileGuid 档案GUID
	 * @param softType 软件类型
	 * @param dataType 数据类型
	 * @param clientType 客户类型1
	 * @param desClientType 客户类型2
	 * @throws Exception
	 */
	public void computeData(String fileGuid, String softType, String dataType, String clientType, String desClientType) throws Exception
	{
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		// The fallback year is kept when the year-month string is shorter than five characters;
		// otherwise the first four characters are parsed.
		int currentYear = 2009;
		if(yearMonth.length() >= 5)
			currentYear = NumberHelper.string2Int(yearMonth.substring(0, 4));
		// Holds the three years before the base year. For example, "201306" gives 2013 and {2012,
		// 2011, 2010}. Index i pairs with target column Data_(i+1), so Data_1 is always the latest
		// year.
		int[] arrYear = new int[]{currentYear - 1, currentYear - 2, currentYear - 3};
		
		AnalyzeCheckDao dao = new AnalyzeCheckDao();
		// dsDes is the single target that every branch writes into and the only dataset saved at
		// the end; desClientType selects which client-type rows are loaded.
		Dataset dsDes = dao.getData(fileGuid, softType, dataType, desClientType);
		
		if(dataType.equals("100"))	//行业参数
		{
			// One pass: compute fills Data_1 of each row from its Formula column, with rows keyed
			// by ProjectName.
			DatasetFormulaComputer computer = new DatasetFormulaComputer();
			computer.setDebug(false);
			computer.setForce(true);
			computer.addTargetDataset("行业参数", "ProjectName", dsDes);
			computer.compute("行业参数", "Data_1", "Formula");
		}
		else if(dataType.equals("102"))	//报表钩稽关系验证
		{
			// Runs i = 1 and then 0, so Data_2 (two years back) is filled before Data_1. Each pass
			// builds a new computer, so sources bound for one year are not carried to the next.
			for(int i = 1; i >= 0; i--)
			{
				DatasetFormulaComputer computer = new DatasetFormulaComputer();
				computer.setDebug(true);
				computer.setForce(true);
				
				computer.addTargetDataset("报表钩稽关系验证", "ProjectName", dsDes);
				Dataset dsSource = getFinanaceData(fileGuid, "2", arrYear[i], softType);	//利润表
				computer.addSourceDataset("利润表", "ProjectName", dsSource);
				computer.setDataRelation("报表钩稽关系验证", "Data_" + (i + 1), "利润表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "1", arrYear[i], softType);	//资产负债表
				computer.addSourceDataset("资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("报表钩稽关系验证", "Data_" + (i + 1), "资产负债表", "Data");
				
				// The prior-year balance sheet uses arrYear[i] - 1. With base 2013 and i = 1 that
				// is 2010, one year beyond arrYear.
				dsSource = getFinanaceData(fileGuid, "1", arrYear[i] - 1, softType);	//资产负债表
				computer.addSourceDataset("上年资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("报表钩稽关系验证", "Data_" + (i + 1), "上年资产负债表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "3", arrYear[i], softType);	//现金流量表
				computer.addSourceDataset("现金流量表", "ProjectName", dsSource);
				computer.setDataRelation("报表钩稽关系验证", "Data_" + (i + 1), "现金流量表", "Data");
				
				computer.compute("报表钩稽关系验证", "Data_" + (i + 1), "Formula");
				
				// Both Demo columns are re-estimated after every pass, so after the final pass
				// Demo_2 and Demo_1 both reflect the finished Data values.
				computeEstimate(dsDes, dataType, softType, 2, "");
				computeEstimate(dsDes, dataType, softType, 1, "");
			}
		}
		else if(dataType.equals("103"))	//债务结构分析
		{
			// Three passes fill Data_3 down to Data_1, one per prior year. Each pass also reads
			// the saved industry parameters (type 100, empty client type) as column Data_1.
			for(int i = 2; i >= 0; i--)
			{
				DatasetFormulaComputer computer = new DatasetFormulaComputer();
				computer.setDebug(true);
				computer.setForce(true);
				
				computer.addTargetDataset("债务结构分析表", "ProjectName", dsDes);
				Dataset dsSource = getFinanaceData(fileGuid, "1", arrYear[i], softType);	//资产负债表
				computer.addSourceDataset("资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("债务结构分析表", "Data_" + (i + 1), "资产负债表", "Data");
				
				dsSource = dao.getData(fileGuid, softType, "100", "");
				computer.addSourceDataset("行业参数", "ProjectName", dsSource);
				computer.setDataRelation("债务结构分析表", "Data_" + (i + 1), "行业参数", "Data_1");
				
				computer.compute("债务结构分析表", "Data_" + (i + 1), "Formula");
				
				System.out.println("************************************************************************");
			}
		}
		else if(dataType.equals("104"))	//统计指标验证
		{
			// Client type 1 takes the product-output path instead of the formula path.
			if(!desClientType.equals("1"))
			{
				EsCommonDataInputDAO dao2 = new EsCommonDataInputDAO();
				
				// One statistic query of kind 13 covers both prior years; its values sit in
				// columns named Data2_<year>.
				Dataset dsGuide = dao2.getStatisticData("", 13, "", arrYear[0] + "," + arrYear[1], fileGuid);
				
				for(int i = 1; i <= 4; i++)
				{
					DatasetFormulaComputer computer = new DatasetFormulaComputer();
					computer.setDebug(false);
					computer.setForce(true);
					
					computer.addTargetDataset("技术经济指标验证", "ProjectName", dsDes);
					
					// Odd columns (1, 3) use the latest year: guide column Data2_<arrYear[0]>
					// together with dsDes's own Data_1 and Data_3. Even columns (2, 4) use the
					// year before, with Data_2 and Data_4. dsDes is both the target and two named
					// sources.
					if(i == 1 || i == 3)
					{
						computer.addSourceDataset("技术经济指标表", "ProjectName", dsGuide);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "技术经济指标表", "Data2_" + arrYear[0]);
						
						computer.addSourceDataset("统计指标", "ProjectName", dsDes);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "统计指标", "Data_1");
						computer.addSourceDataset("行业指标", "ProjectName", dsDes);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "行业指标", "Data_3");
					}
					if(i == 2 || i == 4)
					{
						computer.addSourceDataset("技术经济指标表", "ProjectName", dsGuide);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "技术经济指标表", "Data2_" + arrYear[1]);
						
						computer.addSourceDataset("统计指标", "ProjectName", dsDes);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "统计指标", "Data_2");
						computer.addSourceDataset("行业指标", "ProjectName", dsDes);
						computer.setDataRelation("技术经济指标验证", "Data_" + i, "行业指标", "Data_4");
					}
					
					//计算临时公式字段
					computer.analyzeFormula(dsDes, i - 1);
					
					// Evaluates TempFormula rather than Formula, so it has to run after the
					// analyzeFormula call above, which works on column index i - 1 (0 to 3).
					computer.compute("技术经济指标验证", "Data_" + i, "TempFormula");
					
					System.out.println("************************************************************************");
				}
			}
			else
			{
				// Years go in as "latest,previous", for example "2012,2011"; computeProductOuput
				// maps them to year slots 1 and 2.
				computeProductOuput(dsDes, fileGuid, softType, arrYear[0] + "," + arrYear[1]);
			}
		}
		else if(dataType.equals("105"))	//分析验证表
		{
			// Uses the same two-pass order as type 102. currentYear - i - 1 equals arrYear[i], so
			// product sales are matched on the Data_<year> column of the same year.
			for(int i = 1; i >= 0; i--)
			{
				DatasetFormulaComputer computer = new DatasetFormulaComputer();
				computer.setDebug(true);
				computer.setForce(true);
				
				computer.addTargetDataset("分析验证表", "ProjectName", dsDes);
				Dataset dsSource = getFinanaceData(fileGuid, "3", arrYear[i], softType);	//现金流量表
				computer.addSourceDataset("现金流量表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "现金流量表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "2", arrYear[i], softType);	//利润表
				computer.addSourceDataset("利润表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "利润表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "1", arrYear[i], softType);	//资产负债表
				computer.addSourceDataset("资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "资产负债表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "1", arrYear[i] - 1, softType);	//资产负债表
				computer.addSourceDataset("上年资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "上年资产负债表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "100", arrYear[i], softType);	//增值税纳税申报表
				computer.addSourceDataset("增值税纳税申报表", "ProjectName", dsSource);
				// The type-100 finance data binds its Total0 column, while the other finance
				// sources bind Data.
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "增值税纳税申报表", "Total0");
				
				dsSource = getFinanaceData(fileGuid, "102", arrYear[i], softType);	//地税申报表
				computer.addSourceDataset("地税申报表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "地税申报表", "Data");
				
				dsSource = getProductSellData(fileGuid, softType, String.valueOf(currentYear - i - 1));	//产品经营状况表
				computer.addSourceDataset("产品经营状况表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "产品经营状况表", "Data_" + (currentYear - i - 1));
				
				// The saved type-104 sheet is bound twice: as Data_(i+3), the material-check
				// output, and as Data_(i+1), the statistical output. This matches the columns
				// computeProductOuput writes.
				dsSource = dao.getData(fileGuid, softType, "104", "");	//产量验证表
				computer.addSourceDataset("产量验证表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "产量验证表", "Data_" + (i + 3));
				
				//产量统计表
				computer.addSourceDataset("产量统计表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "产量统计表", "Data_" + (i + 1));
				
				dsSource = dao.getData(fileGuid, softType, "101", "");	//验证记录表
				computer.addSourceDataset("验证记录表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "验证记录表", "Data_" + (i + 1));
				
				dsSource = dao.getData(fileGuid, softType, "103", "");	//债务结构分析表
				computer.addSourceDataset("债务结构分析表", "ProjectName", dsSource);
				// The debt-structure sheet is bound three times at offsets i+1, i+2 and i+3,
				// standing for the year, the year before and the one before that.
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "债务结构分析表", "Data_" + (i + 1));
				
				computer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "上年债务结构分析表", "Data_" + (i + 2));
				
				computer.addSourceDataset("前年债务结构分析表", "ProjectName", dsSource);
				computer.setDataRelation("分析验证表", "Data_" + (i + 1), "前年债务结构分析表", "Data_" + (i + 3));
				
				
				computer.compute("分析验证表", "Data_" + (i + 1), "Formula");
				
				System.out.println("************************************************************************");
			}
		}
		else if(dataType.equals("106"))	//统计数据真实性评价表
		{
			DatasetFormulaComputer computer = new DatasetFormulaComputer();
			computer.setDebug(false);
			computer.setForce(true);
			
			computer.addTargetDataset("统计数据真实性评价表", "ProjectName", dsDes);
			
			// Reads type 105 with this call's clientType, not desClientType, and uses only its
			// Data_1 column.
			Dataset dsSource = dao.getData(fileGuid, softType, "105", clientType);
			computer.addSourceDataset("分析验证表", "ProjectName", dsSource);
			computer.setDataRelation("统计数据真实性评价表", "Data_1", "分析验证表", "Data_1");
			
			computer.compute("统计数据真实性评价表", "Data_1", "Formula");
			
			// Estimates run after the formula pass, so they judge the Data_1 just computed.
			computeEstimate(dsDes, dataType, softType, 1, desClientType);
		}
		else if(dataType.equals("107"))	//现状评价指标汇总表
		{
			for(int i = 1; i >= 0; i--)
			{
				DatasetFormulaComputer computer = new DatasetFormulaComputer();
				computer.setDebug(true);
				computer.setForce(true);
				computer.addTargetDataset("现状评价指标汇总表", "ProjectName", dsDes);
				
				Dataset dsSource = getFinanaceData(fileGuid, "2", arrYear[i], softType);	//利润表
				computer.addSourceDataset("利润表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "利润表", "Data");
				
				dsSource = getFinanaceData(fileGuid, "1", arrYear[i], softType);	//资产负债表
				computer.addSourceDataset("资产负债表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "资产负债表", "Data");
				
				EsCommonDataInputDAO dao2 = new EsCommonDataInputDAO();
				
				// Statistic kind 7 is queried for a single year, so its column is Data_<year>.
				dsSource = dao2.getStatisticData("", 7, "", String.valueOf(currentYear - i - 1), fileGuid);	//总成本费用统计表
				computer.addSourceDataset("总成本费用统计表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "总成本费用统计表", "Data_" + (currentYear - i - 1));
				
				dsSource = getFinanaceData(fileGuid, "103", arrYear[i], softType);	//长期借款还本付息表
				computer.addSourceDataset("长期借款还本付息表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "长期借款还本付息表", "Data");
				
				dsSource = getProductSellData(fileGuid, softType, String.valueOf(currentYear - i - 1));	//产品经营状况表
				computer.addSourceDataset("产品经营状况表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "产品经营状况表", "Data_" + (currentYear - i - 1));
				
				// Only the Data_1 pass binds dsDes's own Data_2 as the prior year, which is why
				// the loop computes Data_2 first.
				if(i < 1)	//上年现状评价指标汇总表
				{
					computer.addSourceDataset("上年现状评价指标汇总表", "ProjectName", dsDes);
					computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "上年现状评价指标汇总表", "Data_" + (i + 2));
				}
				
				dsSource = dao.getData(fileGuid, softType, "103", "");	//债务结构分析表
				computer.addSourceDataset("债务结构分析表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "债务结构分析表", "Data_" + (i + 1));
				
				computer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
				computer.setDataRelation("现状评价指标汇总表", "Data_" + (i + 1), "上年债务结构分析表", "Data_" + (i + 2));
				
				computer.compute("现状评价指标汇总表", "Data_" + (i + 1), "Formula");
				
				System.out.println("************************************************************************");
			}
		}
		//保存
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_SmallCorp_CommonData", "ID");
	}

	/**
	 * For each product in the cost statistics, writes statistical output into Data_1 and Data_2
	 * and a material-derived output into Data_3 and Data_4 of its dsDes row. Rows are keyed by
	 * RelationGuid and created when absent. Yearly totals go to the row whose Sort is 99999.
	 * Product and year indexes are 1-based, so slot 0 of every array stays unused.
	 */
	private void computeProductOuput(Dataset dsDes, String fileGuid, String softType, String years) throws Exception {
		EsCommonDataInputDAO dao = new EsCommonDataInputDAO();
		ProductMaterialDao dao2 = new ProductMaterialDao();
		
		Dataset dsProduct = new CostProductDAO().getProductInfoInCostStatistic(fileGuid, softType);
		int productCount = DatasetHelper.getDatasetRowsCount(dsProduct);
		
		// arrYear[t - 1] maps slot t = 1 to the first listed year and t = 2 to the second.
		String[] arrYear = years.split(",");
		double[] statisticTotal = new double[3];
		double[] checkTotal = new double[3];
		double[][] statisticOutput = new double[productCount + 1][3];
		double[][] unCheckOutputPercent = new double[productCount + 1][3];
		double[][] checkOutput = new double[productCount + 1][3];
		
		for(int t = 1; t <= 2; t++)
		{
			statisticTotal[t] = 0;
			checkTotal[t] = 0;
			for(int i = 1; i <= productCount; i++)
			{
				Record recProduct = DatasetHelper.getRecord(dsProduct, i - 1);
				String productGuid = recProduct.getEmptyString("strGuid");
				String productName = recProduct.getEmptyString("Name");
				
				// All years are queried, but only the first row is read; a product with no row
				// keeps 0.
				Dataset dsCost = dao.getStatisticData("", 6, productGuid, years, fileGuid);
				if(DatasetHelper.getDatasetRowsCount(dsCost) > 0)
				{
					Record recCost = DatasetHelper.getRecord(dsCost, 0);
					statisticOutput[i][t] = recCost.getDouble("Data_" + arrYear[t - 1]);
				}
				
				//原材料验证计算的产量
				unCheckOutputPercent[i][t] = 0;
				checkOutput[i][t] = 0;
				
				Dataset dsMaterial = dao2.getData(fileGuid, productGuid);
				// For each material, output is YearUse_t / UnitUse_t, and the largest value
				// becomes the check output. For example, 400/2 = 200 and 900/3 = 300 give 300.
				// Because the running value starts at 0, zero or negative results leave 0.
				for(int j = 1; j <= DatasetHelper.getDatasetRowsCount(dsMaterial); j++)
				{
					Record recMaterial = DatasetHelper.getRecord(dsMaterial, j - 1);
					double yearOutput = recMaterial.getDouble("YearUse_" + t);
					double unitOutput = recMaterial.getDouble("UnitUse_" + t);
					double calculateOutput = MathHelper.computeDiv(yearOutput, unitOutput);
					if(unCheckOutputPercent[i][t] < calculateOutput)
					{
						unCheckOutputPercent[i][t] = calculateOutput;
						checkOutput[i][t] = calculateOutput;
					}
				}
				
				//记入合计
				statisticTotal[t] += statisticOutput[i][t];
				//原材料验证合计
				checkTotal[t] += checkOutput[i][t];
				
				// Matching on the product GUID lets reruns update existing rows. New rows get the
				// file, DataType 104, the soft type and client type "1".
				Record recordDes = dsDes.find("RelationGuid", productGuid);
				if (recordDes == null) {
					recordDes = dsDes.insertRecord();
					recordDes.setValue("RelationGuid", productGuid);
					recordDes.setValue("FileGuid", fileGuid);
					recordDes.setValue("DataType", 104);
					recordDes.setValue("SoftType", softType);
					recordDes.setValue("ClientTypeGuid", "1");
				}
				
				// Code, name and Sort are written only on the first year pass; Code and Sort
				// follow the product order.
				if(t == 1)
				{
					recordDes.setValue("Code", i);
					recordDes.setValue("ProjectName", productName);
					recordDes.setValue("Sort", i);
				}
				
				recordDes.setValue("Data_" + t, statisticOutput[i][t]);//记入产量统计
				recordDes.setValue("Data_" + (2 + t), checkOutput[i][t]);//原材料验证计算产量
			}
			
			//赋值合计
			Record recordDes = dsDes.find("Sort", 99999);
			// Totals are written only to an existing row with Sort 99999. No such row is created
			// here, so without it the totals are not stored.
			if(recordDes != null)
			{
				recordDes.setValue("Data_" + t, statisticTotal[t]);
				recordDes.setValue("Data_" + (2 + t), checkTotal[t]);
			}
		}
	}

	//获取产品经营状况表原始统计取数 - 大类
	private Dataset getProductSellData(String fileGuid, String softType, String years) throws Exception
	{
		CostProductDAO dao = new CostProductDAO();
		Dataset[] dsData = new Dataset[5];
		// Loads five product sets, one per category code i * 100000 (100000 to 500000); set i
		// pairs with category row i.
		for(int i = 1; i <= 5; i++)
		{
			dsData[i - 1] = dao.getProductInfoInSellStatus(fileGuid, softType, i * 100000);
		}
		
		Dataset dsDes = dao.getBigCatalogProductInfoInSellStatus(fileGuid, softType);
		
		String[] arrYear = years.split(",");
		
		// Sums are filled only when there are exactly five category rows. Row i then gets, for
		// each listed year, the sum of Data_<year> over set i. Otherwise the category rows are
		// returned unchanged.
		if(DatasetHelper.getDatasetRowsCount(dsDes) == dsData.length)
		{
			for(int i = 0; i < dsData.length; i++)
			{
				for(int j = 0; j < arrYear.length; j++)
				{
					double total = 0;
					for(int k = 0; k < DatasetHelper.getDatasetRowsCount(dsData[i]); k++)
					{
						total = total + DatasetHelper.getRecord(dsData[i], k).getDouble("Data_" + arrYear[j]);
					}
					
					DatasetHelper.getRecord(dsDes, i).setValue("Data_" + arrYear[j], total);
				}
			}
		}
		
		return dsDes;
	}
	
	//获取财务数据
	private Dataset getFinanaceData(String fileGuid, String financeType, int year, String softType) throws Exception
	{
		return new FinanceDataService().getFinanaceData(fileGuid, financeType, year, softType);
	}
	
	/**
	 * For every dsDes row, takes the rules whose Code matches, in source order. The first rule
	 * whose condition evaluates to true writes its Result into Demo_<fieldIndex>. If no rule
	 * matches, that Demo column is left as it was.
	 */
	public void computeEstimate(Dataset dsDes, String dataType, String softType, int fieldIndex, String clientType) throws Exception {
		BsModuleDataSmallCorpService service = new BsModuleDataSmallCorpService();
		Dataset dsSource = service.getData(softType, dataType, clientType);
		
		int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		for(int i = 0; i < recordCount; i++)
		{
			Record recDes = DatasetHelper.getRecord(dsDes, i);
			String code = recDes.getEmptyString("Code");
			
			Record[] records = dsSource.findAll("Code", code);
			for(int j = 0; j < records.length; j++)
			{
				String condition = records[j].getEmptyString("Condition");
				for(int k = 0; k < recordCount; k++)
				{
					Record recCondition = DatasetHelper.getRecord(dsDes, k);
					// Each row's ProjectName text is replaced by that row's Data_<fieldIndex>
					// value as a raw substring, in row order. For example, "A>B" with A = 5 and B
					// = 3 becomes "5>3".
					condition = condition.replace(recCondition.getEmptyString("ProjectName"), recCondition.getEmptyString("Data_" + fieldIndex));
				}
				
				System.out.println(condition);
				
				// The result's text goes through parseBoolean, so anything other than "true" (any
				// case) counts as false.
				if(Boolean.parseBoolean(Expression.computeExpression(condition).toString()))
				{
					recDes.setValue("Demo_" + fieldIndex, records[j].getEmptyString("Result"));
					// Stops at the first matching rule, so earlier rules take precedence.
					break;
				}
			}
		}
	}
	
	
	/**
	 * 初始化报表基础信息
	 * @param fileGuid 档案GUID
	 * @param softType 软件类型
	 * @param dataType 数据类型
	 * @throws Exception 
	 */
	public void initReportBasicInfo(String fileGuid, String softType, String dataType) throws Exception
	{
		AnalyzeCheckDao dao = new AnalyzeCheckDao();
		dao.initReportBasicInfo(fileGuid, softType, dataType);
	}
	
	/**
	 * 多个案例间的数据拷贝
	 * @param sourceFileGuid 档案GUID
	 * @param targetFileGuid 档案GUID
	 * @param softType 软件类型
	 * @param dataType 数据类型
	 */
	public void copyData(String sourceFileGuid,String targetFileGuid,String softType,String dataType) throws Exception
	{
		AnalyzeCheckDao dao = new AnalyzeCheckDao();
		// Loads all rows of the type for both files with empty client-type filters.
		Dataset dsSource = dao.getData(sourceFileGuid, softType, dataType, "","");
		SqlDataset dsTarget = dao.getData(targetFileGuid, softType, dataType, "","");
		Hashtable<String, Object> htSpecialValues = new Hashtable<String, Object>();
		// The target file GUID is passed under the lower-case key fileguid, so copied rows carry
		// the target file rather than the source.
		htSpecialValues.put("FileGUID".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(dsSource, dsTarget, "es_SmallCorp_CommonData", "ID", "strGUID", htSpecialValues,null);
	}
}
