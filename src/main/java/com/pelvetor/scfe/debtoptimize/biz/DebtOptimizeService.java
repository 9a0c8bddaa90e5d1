/*
 * Fills one stored estimate or optimization table for a file and saves it. The `dataType` argument
 * picks the table. `computeData` loads that table as `dsDes`. For most types it then builds a
 * `DatasetFormulaComputer` with `dsDes` as the target. Previously saved analysis tables, financial
 * statements, rate tables and statistic data are added as named sources, each linked to a target
 * column by `setDataRelation`. Formulas are then evaluated into one or more `Data_n` columns of
 * `dsDes`. Multi-column types run from the oldest column to the newest, so later passes can read
 * the columns `dsDes` received in earlier passes. Types 203 (client type "1"), 207 and 212 also
 * write to `dsDes` directly, and type 212 uses no formula computer at all. When the method gets
 * past its early returns, it saves `dsDes` back to `es_SmallCorp_CommonData` keyed by ID. Later
 * types read what earlier types saved (207 reads 202 through 206), so the types must be computed
 * in dependency order.
 */
package com.pelvetor.scfe.debtoptimize.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.statisticadmin.biz.ClientTypeHelper;
import com.pelvetor.cg.statisticadmin.dao.CostProductDAO;
import com.pelvetor.cg.statisticadmin.dao.EsCommonDataInputDAO;
import com.pelvetor.cg.template.dao.BaseRatePercentDAO;
import com.pelvetor.scfe.analyzecheck.biz.AnalyzeCheckService;
import com.pelvetor.scfe.analyzecheck.dao.AnalyzeCheckDao;
import com.pelvetor.scfe.statisticdata.biz.TurnOverDaysService;

import java.text.DecimalFormat;
import java.util.Date;

/**
 * Holds no fields: every call creates its own DAOs and formula computers, so nothing carries over
 * between calls except the rows each call saves.
 */
public class DebtOptimizeService {
	/**
	 * Recomputes the target table in place and saves it. `desClientType` and `productGuid` select
	 * the target rows. `clientType` selects most source tables and switches some branches. A
	 * `dataType` with no matching branch leaves `dsDes` unchanged, but it is still saved.
	 */
	public void computeData(String fileGuid, String softType, String dataType,String clientType,String desClientType,String productGuid) throws Exception {
		// The project period is expected as six characters, year then month. For example, "201203"
		// gives `currentYear` 2012 and `currentMonth` "03"; any other length stops the method
		// before anything is loaded or saved.
		String yearMonth = FileInfoHelper.getProjectCurrentYearMonth(softType);
		if(yearMonth.length() != 6){
			return;
		}
		
		int currentYear = 2009;
		if(yearMonth.length() >= 5){
			currentYear = NumberHelper.string2Int(yearMonth.substring(0,4));
		}
		// Holds the three preceding years, newest first; for 2012 this is {2011, 2010, 2009}.
		int[] arrYear = {currentYear-1,currentYear-2,currentYear-3};
		
		// Keeps the leading zero, so that concatenation with a year yields a six-character period
		// such as "201103".
		String currentMonth = yearMonth.substring(4,6);
		
		AnalyzeCheckDao analyzeCheckDao = new AnalyzeCheckDao();		
		// The target is loaded once and is changed in place by every branch; the same object is
		// what gets saved at the end.
		Dataset dsDes = analyzeCheckDao.getData(fileGuid, softType, dataType,desClientType,productGuid);
		// An empty target means nothing is computed and nothing is saved.
		if(dsDes.recordSet().size() == 0){
			return;
		}
		
		// Shared by branches 203, 211 and 212, which read category 6 statistic data through it.
		EsCommonDataInputDAO esCommonDataInputDAO = new EsCommonDataInputDAO(); 
		
		if(dataType.equals("201")){	//预测参数
			// Every relation below names datasets by the exact strings given to
			// `addTargetDataset`/`addSourceDataset`, so a renamed dataset must be renamed in all
			// its `setDataRelation` calls within the same computer.
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(false);
			datasetFormulaComputer.setForce(true);
			
			// The second argument names the column that identifies rows in that dataset; it is
			// `ProjectName` almost everywhere, and `YearMonths` or `Demo_1` where noted.
			datasetFormulaComputer.addTargetDataset("本期预测参数", "ProjectName",dsDes);
			
			//上年现状评价指标汇总表
			Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "107","");
			// Maps target column `Data_1` to source column `Data_1`; most financial statements
			// expose a single `Data` column instead.
			datasetFormulaComputer.addSourceDataset("上年现状评价指标汇总表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "上年现状评价指标汇总表", "Data_1");
			
			// Passes the full year-month, so `getFinanaceData` receives it as a number such as
			// 201203.
			dsSource = this.getFinanaceData(fileGuid, "2", String.valueOf(yearMonth), softType);
			//本年利润表
			datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "利润表", "Data");
			
			//上年利润表
			dsSource = this.getFinanaceData(fileGuid, "2", arrYear[0]+"12", softType);
			datasetFormulaComputer.addSourceDataset("上年利润表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "上年利润表", "Data");
			
			//前年利润表
			dsSource = this.getFinanaceData(fileGuid, "2", arrYear[1]+"12", softType);
			datasetFormulaComputer.addSourceDataset("前年利润表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "前年利润表", "Data");
			
			//上年同期利润表
			dsSource = this.getFinanaceData(fileGuid, "2", arrYear[0]+currentMonth, softType);
			datasetFormulaComputer.addSourceDataset("上年同期利润表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "上年同期利润表", "Data");
			
			//贷款利率表
			BaseRatePercentDAO baseRatePercentDAO = new BaseRatePercentDAO();
			// Builds a date such as "2012/03/1", the first day of the project month, for looking
			// up the applicable loan rates.
			Date currentDate = DateUtils.convertStringToDate(currentYear+"/"+currentMonth+"/1");
			dsSource = baseRatePercentDAO.getBaseRatePercent(currentDate);
			// The rate table is linked by its `YearMonths` column rather than by `ProjectName`.
			datasetFormulaComputer.addSourceDataset("贷款利率表", "YearMonths", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "贷款利率表", "Data");
			
			//行业参数
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "100","");
			datasetFormulaComputer.addSourceDataset("行业参数", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("本期预测参数", "Data_1", "行业参数", "Data_1");
			// `analyzeFormula` is called before `compute`, which reads formulas from the
			// `TempFormula` column. The second argument is 0 here and the pass index in looping
			// branches. Branches 206, 207, 208 and 210 skip this step and compute from the
			// `Formula` column.
			datasetFormulaComputer.analyzeFormula(dsDes,0);
			datasetFormulaComputer.compute("本期预测参数", "Data_1", "TempFormula");		
		}
		else if(dataType.equals("202")){//本期流动资金估算表
			//循环3次
			
			//本年经营成本费用估算表
			Dataset dsTotalCost = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
			
			// Passes i = 2, 1, 0 fill `Data_3`, `Data_2`, `Data_1` in that order. Each pass with i
			// < 2 reads the column `dsDes` received in the previous pass, so reversing the loop
			// would make those passes read values that are not yet computed.
			for(int i=2;i>=0;i--){
				// A fresh computer per pass keeps sources and relations of one pass from leaking
				// into the next.
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
				
				datasetFormulaComputer.addTargetDataset("本期流动资金估算表", "ProjectName",dsDes);
				
				Dataset dsSource;
				
				if(i == 0){
					// Only the current-year column (`Data_1`) is computed from the forecast
					// parameters, cost tables, turnover days and profit statement.
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
					datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1),
							"本年预测参数", "Data_" + String.valueOf(i+1));
					
					datasetFormulaComputer.addSourceDataset("本年经营成本估算表", "ProjectName", dsTotalCost);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1),
							"本年经营成本估算表", "Data_1");
					
					datasetFormulaComputer.addSourceDataset("上年经营成本估算表", "ProjectName", dsTotalCost);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1),
							"上年经营成本估算表", "Data_2");
					
					TurnOverDaysService turnOverDaysService = new TurnOverDaysService();
					String clientTypeGuid = ClientTypeHelper.getClientTypeGuid(desClientType);
					// Turnover-day data are fetched with the GUID derived from the target's client
					// type, not from `clientType`, and are read from column `Data2_2009`.
					Dataset dsZZTS = turnOverDaysService.getData(fileGuid, softType,"12", clientTypeGuid);
					datasetFormulaComputer.addSourceDataset("流动资金估算参数", "ProjectName", dsZZTS);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1),
							"流动资金估算参数", "Data2_2009");
					
					
					//本年利润表
					dsSource = this.getFinanaceData(fileGuid, "2", String.valueOf(arrYear[0]), softType);
					datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "利润表", "Data");
				}
				

				// Loaded in every pass. For i > 0 it is registered under two names, reading source
				// column `Data_i` under the first and `Data_(i+1)` under the second.
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
				//103-债务结构分析表
				if(i > 0){
					datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsSource);
					// For i = 2, target `Data_3` reads column `Data_2`; for i = 1, target `Data_2`
					// reads `Data_1`.
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "债务结构分析表", "Data_" + i );
					
					// 前两年: 该年利润表的收入与成本, 本年预测参数的周转次数
					Dataset dsYear = this.getFinanaceData(fileGuid, "2", String.valueOf(currentYear-i), softType);
					datasetFormulaComputer.addSourceDataset("利润表", "ProjectName", dsYear);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "利润表", "Data");
					// Every historical pass reads the same current-year forecast column `Data_1`.
					dsYear = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
					datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsYear);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "本年预测参数", "Data_1");
				}
				// Registered in all three passes, always reading the column with the same number
				// as the target column.
				datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "上年债务结构分析表", "Data_" + String.valueOf(i+1));
				
				// For i = 1 the target `Data_2` reads `dsDes` column `Data_3`, and for i = 0
				// `Data_1` reads `Data_2`, both filled by the previous pass; i = 2 has no older
				// column to read.
				if(i < 2){
					datasetFormulaComputer.addSourceDataset("上年本期流动资金估算表", "ProjectName", dsDes);
					datasetFormulaComputer.setDataRelation("本期流动资金估算表", "Data_" + String.valueOf(i+1), "上年本期流动资金估算表", "Data_" + String.valueOf(i+2));
				}
				datasetFormulaComputer.analyzeFormula(dsDes,i);
				datasetFormulaComputer.compute("本期流动资金估算表", "Data_" + String.valueOf(i+1), "TempFormula");	
				System.out.println("************************************************************");
			}										
			
		}
		else if(dataType.equals("203")){//本期总成本费用估算表
			// Client type "1" first sums the per-product cost tables (type 211) into `dsDes` and
			// then runs a single current-year computation. Other client types run a three-pass
			// loop like type 202.
			if(clientType.equals("1")){

				//明细的数目
				int desRecordCount = DatasetHelper.getDatasetRowsCount(dsDes);
				
				CostProductDAO costProductDAO = new CostProductDAO();
				// Lists the cost products whose per-product tables are summed below.
				Dataset dsCostProduct = costProductDAO.getProductInfoInCostStatistic(fileGuid, softType);
				int costProductCount = DatasetHelper.getDatasetRowsCount(dsCostProduct);
				
				// Set to the first product whose table has the same row count as the target. That
				// product's values overwrite `dsDes` and later matching products are added. If no
				// product matches, `dsDes` keeps the values it was loaded with.
				int firstIndex = -1;
				for(int j = 0;j < costProductCount;j++){
					
					String tempGuid = DatasetHelper.getRecord(dsCostProduct, j).getString("strGuid");
					// Each product's table is loaded by the target client type plus that product's
					// `strGuid`.
					Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "211",desClientType,tempGuid);
					int costRecordCount = DatasetHelper.getDatasetRowsCount(dsSource);
					
					// Rows are paired by position, not by `ProjectName`, so a table of a different
					// length is skipped entirely instead of being added to the wrong rows.
					if(desRecordCount!=costRecordCount){
						continue;
					}
					if(firstIndex < 0){
						firstIndex = j;
					}

					// Example: two matching products with `Data_1` of 10 and 5 in the same row
					// leave 15 in that row of `dsDes`; columns `Data_1` to `Data_3` are handled
					// together, so no outer year loop is needed.
					for(int i = 0;i < costRecordCount;i++){
						
						//得到相应行
						Record recDes = DatasetHelper.getRecord(dsDes,i);
						Record recSource = DatasetHelper.getRecord(dsSource,i);
						
						//对每一列循环，这样各年循环就不用了，否则就不知道当前第几年的数据
						for(int k = 1;k <= 3;k++){
							//如果是第一个产品，则直接赋当前的值
							if(j == firstIndex){
								// Overwriting with the first product discards whatever the loaded
								// table held, so totals saved by an earlier run are not counted
								// twice.
								recDes.setValue("Data_" + k, recSource.getDouble("Data_" + k));
							}else{
								double tempValue = recDes.getDouble("Data_" + k);
								tempValue += recSource.getDouble("Data_" + k);
								recDes.setValue("Data_" + k, tempValue);
							}
						}
						
					}
					
				}

			
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
				
				datasetFormulaComputer.addTargetDataset("本期总成本费用估算表", "ProjectName",dsDes);
				
				//上年债务结构分析表
				Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
				datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName",dsSource);
				datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1), "上年债务结构分析表", "Data_1");

				//本年流动资金估算表
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
				datasetFormulaComputer.addSourceDataset("本年流动资金估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_"+String.valueOf(1), "本年流动资金估算表", "Data_1");
				
				//本年预测参数
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
				datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1),"本年预测参数", "Data_1");
				
				//本年长期借款还本付息表
				dsSource = this.getFinanaceData(fileGuid, "103", String.valueOf(currentYear), softType);
				datasetFormulaComputer.addSourceDataset("本年长期借款还本付息表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1), "本年长期借款还本付息表", "Data");

				datasetFormulaComputer.analyzeFormula(dsDes,0);
				datasetFormulaComputer.compute("本期总成本费用估算表", "Data_"+String.valueOf(1), "TempFormula");	
				

				//固定成本加上财务费用后重新计算
				Record record = dsDes.find("ProjectName", "财务费用");
				if(record != null){
					double total = record.getDouble("Data_1");
					record = dsDes.find("ProjectName", "固定成本");
					if(record != null){
						record.setValue("Data_1", total + record.getDouble("Data_1"));
					}
				}
				// Reuses the computer and the formulas analyzed before the first compute.
				datasetFormulaComputer.compute("本期总成本费用估算表", "Data_"+String.valueOf(1), "TempFormula");	
				
				
				System.out.println("************************************************************");	
				
			}

			else{
				// Three passes fill `Data_3`, `Data_2`, then `Data_1`, the last reading the column
				// filled just before it.
				for(int i=2;i>=0;i--){
					DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
					datasetFormulaComputer.setDebug(false);
					datasetFormulaComputer.setForce(true);
					
					datasetFormulaComputer.addTargetDataset("本期总成本费用估算表", "ProjectName",dsDes);
					
					//如果是前两年
					if(i > 0){
						
						//得到已核定的信息
						Dataset dsSource = esCommonDataInputDAO.getStatisticData("",6,"",String.valueOf(currentYear-i),fileGuid);
						datasetFormulaComputer.addSourceDataset("总成本费用统计表", "ProjectName", dsSource);
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(i+1), "总成本费用统计表", "Data_"+String.valueOf(currentYear-i));			
					}
					if(i == 0){
						//上年本期总成本费用估算表
						datasetFormulaComputer.addSourceDataset("上年本期总成本费用估算表", "ProjectName", dsDes);
						// Reads `Data_2` of `dsDes`, computed in the i = 1 pass.
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(i+1),"上年本期总成本费用估算表", "Data_" +String.valueOf(i+2));
						
						//预测参数
						Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
						datasetFormulaComputer.addSourceDataset("本期预测参数", "ProjectName", dsSource);
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(i+1),"本期预测参数", "Data_" +String.valueOf(i+1));
						
						//成本费用估算占比
						Dataset dsFinaceData = esCommonDataInputDAO.getStatisticData("",6,"","2010",fileGuid);
						datasetFormulaComputer.addSourceDataset("本期总成本费用估算占比表", "ProjectName", dsFinaceData);
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(i+1),"本期总成本费用估算占比表", "Data2_2010");
						
						
						//得到债务结构分析表的信息
						dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
						datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
						// Uses the literal column 1, which equals `i+1` here because this block
						// runs only when i is 0.
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1), "上年债务结构分析表", "Data_1");		
						
						
						//本年流动资金估算表
						dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
						datasetFormulaComputer.addSourceDataset("本年流动资金估算表", "ProjectName", dsSource);
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_"+String.valueOf(1), "本年流动资金估算表", "Data_1");
						//本年长期借款还本付息表
						dsSource = this.getFinanaceData(fileGuid, "103", String.valueOf(currentYear), softType);
						datasetFormulaComputer.addSourceDataset("本年长期借款还本付息表", "ProjectName", dsSource);
						datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1), "本年长期借款还本付息表", "Data");
						
						
						// Client type "3" registers the same 2010 statistic data under a second
						// name and registers `dsDes` again under the name already used above, both
						// for column `Data_1`.
						if(clientType.equals("3")){
							//成本可变比例
							dsFinaceData = esCommonDataInputDAO.getStatisticData("",6,"",String.valueOf(2010),fileGuid);
							datasetFormulaComputer.addSourceDataset("成本可变比例", "ProjectName", dsFinaceData);
							datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(1), "成本可变比例", "Data2_2010");
							
							datasetFormulaComputer.addSourceDataset("上年本期总成本费用估算表", "ProjectName", dsDes);
							datasetFormulaComputer.setDataRelation("本期总成本费用估算表", "Data_" +String.valueOf(i+1),"上年本期总成本费用估算表", "Data_2");
						}	
						
					}
					
					datasetFormulaComputer.analyzeFormula(dsDes,i);
					datasetFormulaComputer.compute("本期总成本费用估算表", "Data_"+String.valueOf(i+1), "TempFormula");	
					System.out.println("************************************************************");	
				}
			}
			
													
			
		}
		else if(dataType.equals("204")){//本期利润估算表
			// Only two passes: i = 2 fills `Data_2` and i = 1 fills `Data_1`, and `analyzeFormula`
			// gets i-1, so the indices are 1 and 0.
			for(int i=2;i>=1;i--){
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				// The only branch that turns on debug output of the formula computer.
				datasetFormulaComputer.setDebug(true);
				datasetFormulaComputer.setForce(true);
					
				datasetFormulaComputer.addTargetDataset("本期利润估算表", "ProjectName",dsDes);
				
				//本年预测参数
				Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
				datasetFormulaComputer.addSourceDataset("本期预测参数", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期利润估算表", "Data_"+String.valueOf(i), "本期预测参数", "Data_1");
				
				//上年利润表
				dsSource = this.getFinanaceData(fileGuid, "2", String.valueOf(currentYear-1), softType);
				datasetFormulaComputer.addSourceDataset("上年利润表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期利润估算表", "Data_"+String.valueOf(i), "上年利润表", "Data");
				
				//本期总成本费用估算表
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
				datasetFormulaComputer.addSourceDataset("本期总成本费用估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期利润估算表", "Data_"+String.valueOf(i), "本期总成本费用估算表", "Data_1");
				
				//上年资产负债表
				dsSource = this.getFinanaceData(fileGuid, "1", String.valueOf(currentYear-1), softType);
				datasetFormulaComputer.addSourceDataset("上年资产负债表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("本期利润估算表", "Data_"+String.valueOf(i), "上年资产负债表", "Data");
				
				//另一个相同表，得到默认值
				datasetFormulaComputer.addSourceDataset("本年默认值本期利润估算表", "ProjectName", dsDes);
				datasetFormulaComputer.setDataRelation("本期利润估算表", "Data_"+String.valueOf(i), "本年默认值本期利润估算表", "Data_2");

				datasetFormulaComputer.analyzeFormula(dsDes,i-1);
				datasetFormulaComputer.compute("本期利润估算表", "Data_"+String.valueOf(i), "TempFormula");	
			
				System.out.println("************************************************************");	
			}
			

			
		}
		else if(dataType.equals("205")){	//债务优化表（本年期初）
			// Same two-pass layout as type 204: `Data_2` first, then `Data_1`, which can read the
			// new `Data_2` through the self-reference below.
			for(int i=2;i>=1;i--){
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
					
				datasetFormulaComputer.addTargetDataset("债务优化表（本年期初）", "ProjectName",dsDes);
				
				// Both passes read column `Data_1` of the analysis table, whichever target column
				// is being filled.
				Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
				datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "上年债务结构分析表", "Data_1");
				
				//本期利润估算表
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "204","");
				datasetFormulaComputer.addSourceDataset("确认值本期利润估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "确认值本期利润估算表", "Data_1");
				
				//本年流动资金估算表
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
				datasetFormulaComputer.addSourceDataset("本年流动资金估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "本年流动资金估算表", "Data_1");
				
				//本年长期借款还本付息表
				dsSource = this.getFinanaceData(fileGuid, "103", String.valueOf(currentYear), softType);
				datasetFormulaComputer.addSourceDataset("长期借款还本付息表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "长期借款还本付息表", "Data");
				
				//本期总成本费用估算表
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
				datasetFormulaComputer.addSourceDataset("本期总成本费用估算表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "本期总成本费用估算表", "Data_1");
								
				//本年预测参数
				dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
				datasetFormulaComputer.addSourceDataset("本期预测参数", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "本期预测参数", "Data_1");
				
				// Links `dsDes` column `Data_2` as a source; in the second pass it holds the value
				// computed in the first.
				datasetFormulaComputer.addSourceDataset("上年债务优化表（本年期初）", "ProjectName", dsDes);
				datasetFormulaComputer.setDataRelation("债务优化表（本年期初）", "Data_"+String.valueOf(i), "上年债务优化表（本年期初）", "Data_2");
				

				datasetFormulaComputer.analyzeFormula(dsDes,i-1);
				datasetFormulaComputer.compute("债务优化表（本年期初）", "Data_"+String.valueOf(i), "TempFormula");	
			
				System.out.println("************************************************************");	
			}			
		}
		else if(dataType.equals("206")){	//资产负债表（结构分析后）
			// Fills `Data_2`, then `Data_1`. Each pass uses analysis table column `Data_i` and the
			// balance sheet of year `currentYear`-i, e.g. 2010 for `Data_2` in a 2012 project.
			for(int i=2;i>=1;i--){
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
					
				datasetFormulaComputer.addTargetDataset("资产负债表（结构分析后）", "ProjectName",dsDes);
				
				//债务结构分析表
				Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
				datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("资产负债表（结构分析后）", "Data_"+String.valueOf(i), "债务结构分析表", "Data_"+String.valueOf(i));
				
				//资产负债表
				dsSource = this.getFinanaceData(fileGuid, "1", String.valueOf(currentYear-i), softType);
				datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsSource);
				datasetFormulaComputer.setDataRelation("资产负债表（结构分析后）", "Data_"+String.valueOf(i), "资产负债表", "Data");

				// Computes directly from the `Formula` column with no `analyzeFormula` step.
				datasetFormulaComputer.compute("资产负债表（结构分析后）", "Data_"+String.valueOf(i), "Formula");
			
				System.out.println("************************************************************");	
			}			
		}
		else if(dataType.equals("207")){	//财务计划现金流量表（本年优化）
			
			// Writes `ProjectName` plus `Code` into `Demo_1` of every row, e.g. "X" and "1" give
			// "X1". The target is registered with `Demo_1` below, so this loop must run before the
			// computer is set up.
			int recordCount= DatasetHelper.getDatasetRowsCount(dsDes);
			for(int i=0;i<recordCount;i++){
				Record record = DatasetHelper.getRecord(dsDes, i);
				record.setValue("Demo_1", record.getString("ProjectName") + record.getString("Code"));
			}
			
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(false);
			datasetFormulaComputer.setForce(true);
				
			//根据Demo_1的值
			datasetFormulaComputer.addTargetDataset("财务计划现金流量表（本年优化）", "Demo_1",dsDes);
			
			//本期利润估算表
			Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "204","");
			datasetFormulaComputer.addSourceDataset("本期利润估算表", "ProjectName", dsSource);
			// The profit table (204) and debt optimization table (205) are read from column
			// `Data_2` here, while the other sources use `Data_1`.
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "本期利润估算表", "Data_2");
			
			
			//本期总成本费用估算表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
			datasetFormulaComputer.addSourceDataset("本期总成本费用估算表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "本期总成本费用估算表", "Data_1");
			
			//本期流动资金估算表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
			datasetFormulaComputer.addSourceDataset("本期流动资金估算表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "本期流动资金估算表", "Data_1");
			
			//债务优化表（本年期初）
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "205","");
			datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "债务优化表（本年期初）", "Data_2");
			
			//资产负债表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "206","");
			datasetFormulaComputer.addSourceDataset("资产负债表（结构分析后）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "资产负债表（结构分析后）", "Data_1");
			
			//债务结构分析表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
			datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("财务计划现金流量表（本年优化）", "Data_1", "上年债务结构分析表", "Data_1");	
				
			// Single computation into `Data_1` from the `Formula` column; all six source tables
			// must already have been computed and saved by earlier calls.
			datasetFormulaComputer.compute("财务计划现金流量表（本年优化）", "Data_1", "Formula");
				
			System.out.println("************************************************************");	
		}
		else if(dataType.equals("208")){ 	//资产负债表（优化后年末值）
			
			// Single pass into `Data_1` combining the already-saved types 202 through 207 with the
			// loan repayment statement for `currentYear`.
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(false);
			datasetFormulaComputer.setForce(true);
				
			datasetFormulaComputer.addTargetDataset("资产负债表（优化后年末值）", "ProjectName",dsDes);
			
			//本期流动资金估算表
			Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
			datasetFormulaComputer.addSourceDataset("本期流动资金估算表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "本期流动资金估算表", "Data_1");
			
			//财务计划现金流量表（本年优化）
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "207","");
			datasetFormulaComputer.addSourceDataset("财务计划现金流量表（本年优化）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "财务计划现金流量表（本年优化）", "Data_1");
			
			//资产负债表（结构分析后）
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "206","");
			datasetFormulaComputer.addSourceDataset("资产负债表（结构分析后）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "资产负债表（结构分析后）", "Data_1");
			
			//债务优化表（本年期初）
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "205","");
			datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "债务优化表（本年期初）", "Data_2");
			
			//本期利润估算表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "204","");
			datasetFormulaComputer.addSourceDataset("本期利润估算表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "本期利润估算表", "Data_2");
			
			//本期总成本费用估算表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
			datasetFormulaComputer.addSourceDataset("本期总成本费用估算表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "本期总成本费用估算表", "Data_1");
			
			//长期借款还本付息表
			dsSource = this.getFinanaceData(fileGuid, "103", String.valueOf(currentYear), softType);
			datasetFormulaComputer.addSourceDataset("长期借款还本付息表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("资产负债表（优化后年末值）", "Data_1", "长期借款还本付息表", "Data");
			
			datasetFormulaComputer.compute("资产负债表（优化后年末值）", "Data_1", "Formula");	
				
			System.out.println("************************************************************");	
		}
		else if(dataType.equals("209")){	//本期评价指标汇总表
			// Passes i = 2 and 1 copy history from table 107 (`Data_2` into `Data_3`, `Data_1`
			// into `Data_2`). Pass i = 0 computes the current column from the optimized tables.
			for(int i=2;i>=0;i--){
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
					
				datasetFormulaComputer.addTargetDataset("本期评价指标汇总表", "ProjectName",dsDes);
				
				
				if(i == 2 || i == 1){
					//现状评价指标汇总表
					Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "107","");
					datasetFormulaComputer.addSourceDataset("现状评价指标汇总表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_"+String.valueOf(i+1), "现状评价指标汇总表", "Data_"+String.valueOf(i));
				}
				else{
					//本年预测参数
					Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
					datasetFormulaComputer.addSourceDataset("本年预测参数", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "本年预测参数", "Data_1");
					
					//本期利润表
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "204","");
					datasetFormulaComputer.addSourceDataset("本期利润估算表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "本期利润估算表", "Data_2");

					//上年本年评价指标汇总表
					datasetFormulaComputer.addSourceDataset("上年本年评价指标汇总表", "ProjectName", dsDes);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "上年本年评价指标汇总表", "Data_2");

					//本期总成本费用估算表
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "203",clientType);
					datasetFormulaComputer.addSourceDataset("本期总成本费用估算表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "本期总成本费用估算表","Data_1");

					//流动资金估算表
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "202","");
					datasetFormulaComputer.addSourceDataset("流动资金估算表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "流动资金估算表","Data_1");

					//财务计划现金流量表（本年优化）
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "207","");
					datasetFormulaComputer.addSourceDataset("财务计划现金流量表（本年优化）", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "财务计划现金流量表（本年优化）","Data_1");
					
					//债务优化表（本年期初）
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "205","");
					datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "债务优化表（本年期初）","Data_2");
					
					//资产负债表（优化后年末值）
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "208","");
					datasetFormulaComputer.addSourceDataset("资产负债表（优化后年末值）", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "资产负债表（优化后年末值）", "Data_1");
					
					//债务结构分析表
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
					datasetFormulaComputer.addSourceDataset("债务结构分析表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期评价指标汇总表", "Data_1", "债务结构分析表","Data_1");
				}

				datasetFormulaComputer.analyzeFormula(dsDes,i);
				datasetFormulaComputer.compute("本期评价指标汇总表", "Data_"+String.valueOf(i+1), "TempFormula");	
			
				System.out.println("************************************************************");	
			}
		}
		else if(dataType.equals("210")){	//债务优化结论
			
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.setDebug(false);
			datasetFormulaComputer.setForce(true);
				
			datasetFormulaComputer.addTargetDataset("债务优化结论", "ProjectName",dsDes);
			
			
			Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "103","");
			datasetFormulaComputer.addSourceDataset("上年债务结构分析表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("债务优化结论", "Data_1", "上年债务结构分析表","Data_1");
			
			//债务优化表（本年期初）
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "205","");
			datasetFormulaComputer.addSourceDataset("债务优化表（本年期初）", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("债务优化结论", "Data_1", "债务优化表（本年期初）","Data_2");
			
			//本期评价指标汇总表
			dsSource = analyzeCheckDao.getData(fileGuid, softType, "209",clientType);
			// Reads the type 209 table stored for `clientType`, so 209 must be computed and saved
			// before 210.
			datasetFormulaComputer.addSourceDataset("本年评价指标汇总表", "ProjectName", dsSource);
			datasetFormulaComputer.setDataRelation("债务优化结论", "Data_1", "本年评价指标汇总表","Data_1");
			
			// Computes from the `Formula` column without `analyzeFormula`.
			datasetFormulaComputer.compute("债务优化结论", "Data_1", "Formula");				
				
			System.out.println("************************************************************");	
			
			AnalyzeCheckService analyzeCheckService = new AnalyzeCheckService();
			// Runs after the formulas, on the same in-memory `dsDes`, so whatever it changes there
			// is included in the save at the end.
			analyzeCheckService.computeEstimate(dsDes, dataType, softType ,1,"");
			
		}
		else if(dataType.equals("211")){	//本期产品成本费用估算表
			// Passes i = 2 and 1 fill history columns from product statistic data; pass i = 0
			// fills `Data_1` from forecast data.
			for(int i=2;i>=0;i--){
				DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
				datasetFormulaComputer.setDebug(false);
				datasetFormulaComputer.setForce(true);
					
				datasetFormulaComputer.addTargetDataset("本期产品成本费用估算表", "ProjectName",dsDes);
				
				if(i != 2 && i != 1){

					//得到可变的产品参数
					Dataset dsSourceCopy = esCommonDataInputDAO.getStatisticData("", 6, productGuid, "2006", fileGuid);
					datasetFormulaComputer.addSourceDataset("可变成本统计指标达产年", "ProjectName", dsSourceCopy);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "可变成本统计指标达产年", "Data2_2006");
					
					//得到可变的产品参数
					dsSourceCopy = esCommonDataInputDAO.getStatisticData("", 6, productGuid, "2010", fileGuid);
					datasetFormulaComputer.addSourceDataset("可变成本统计指标预测参数", "ProjectName", dsSourceCopy);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "可变成本统计指标预测参数", "Data2_2010");
					
					
					//本年预测
					Dataset dsSource = analyzeCheckDao.getData(fileGuid, softType, "201",clientType);
					datasetFormulaComputer.addSourceDataset("本年预测", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "本年预测", "Data_1");

					//成本估算负荷率
					dsSource = analyzeCheckDao.getData(fileGuid, softType, "212",desClientType,productGuid);
					// The first row of the type 212 table for this product gets `ProjectName`
					// "对应产品" so it is found under that fixed name. If that table has no first row,
					// the source is not added at all.
					Record record = DatasetHelper.getRecord(dsSource, 0);
					if(record !=  null){
						record.setValue("ProjectName", "对应产品");
						datasetFormulaComputer.addSourceDataset("成本估算负荷表", "ProjectName", dsSource);
						datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "成本估算负荷表", "Data_"+String.valueOf(i+1));
					}
				}
				else{					
					// Historical passes use that year's product statistics, e.g. column
					// `Data_2010` for i = 2 in a 2012 project. The same dataset is registered
					// under two names.
					Dataset dsSource = esCommonDataInputDAO.getStatisticData("", 6, productGuid, String.valueOf(currentYear-i),fileGuid);
					datasetFormulaComputer.addSourceDataset("产品成本费用统计表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "产品成本费用统计表", "Data_"+String.valueOf(currentYear-i));
					
					//产成表
					datasetFormulaComputer.addSourceDataset("产成表", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "产成表", "Data_"+String.valueOf(currentYear-i));
					
					//产成表比
					dsSource = esCommonDataInputDAO.getStatisticData("", 6, productGuid,"2010",fileGuid);
					datasetFormulaComputer.addSourceDataset("产成表比", "ProjectName", dsSource);
					datasetFormulaComputer.setDataRelation("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "产成表比", "Data2_2010");
				}
				datasetFormulaComputer.analyzeFormula(dsDes,i);
				datasetFormulaComputer.compute("本期产品成本费用估算表", "Data_"+String.valueOf(i+1), "TempFormula");	
			
				System.out.println("************************************************************");	
			}
		}
		else if(dataType.equals("212")){	//成本估算负荷率
			
			new CommonDataInput();
			String commonFilter = "FileGuid=" + StringHelper.sqlStr(fileGuid);
			// Column names for the three previous years, oldest first; for 2012 they are
			// `Data_2009`, `Data_2010` and `Data_2011`. Only indices 1 and 2 are selected and read
			// below.
			String[] arrYearField = {"Data_"+String.valueOf(currentYear-3),"Data_"+String.valueOf(currentYear-2),"Data_"+String.valueOf(currentYear-1)};
			// Selects the `Grade` column and the two most recent year columns of type 21 rows for
			// this file, ordered by `Sort`.
			String sql = CommonDataInput.getArraySql("es_CommonDataInput_Software", commonFilter + " and DataType=21", "Grade|" + arrYearField[1] + "|" + arrYearField[2], false,"","Sort");
			//得到相关的所有数据
			Dataset dsCPJYZK = DBHelper.runSqlReturnDataset(sql);
			
			// The rows are treated as five equal blocks, each holding one total row followed by
			// one row per product. For example, 20 rows give 20/5 - 1 = 3 products; integer
			// division drops any remainder rows.
			int productCount = DatasetHelper.getDatasetRowsCount(dsCPJYZK) / 5 - 1;	//去除一个总计列

			String filter = commonFilter + " and DataType=201 and ClientTypeGUID=" + StringHelper.sqlStr(clientType);
			// The forecast parameters of type 201 as a numeric array; only column 1 of one row is
			// read below.
			double[][] BQYCCS = CommonDataInput.getDataFromTableToArray("es_SmallCorp_CommonData", filter, "Data_1");
			int BQYCCS_RowIndex = 0;
			if(clientType.equals("2")){
				// Shifts the parameter row from 4 to 3 for client type "2".
				BQYCCS_RowIndex = -1;
			}
			
			//各产品负荷率
			double[][] productBalance = new double[productCount+1][4];
			//各产品总生产收益能力，年初
			double[] productSum = new double[productCount + 1];
			
			//各产品已实现收入
			double[][] productIncome = new double[productCount+1][4];
			
			//总的收入
			double[] incomeTotal = new double[4];
			
			//超负荷产能，生产能力-已实现收入
			double[][] overAbility = new double[productCount+1][4];
			//超负荷产能合计，生产能力-已实现收入
			double[] overAbilityTotal = new double[4];
			
			//本年新增量
			double[][] thisYearAdd = new double[productCount+1][4];
			double[] thisYearAddTotal = new double[4];
			
			//本年产品负荷提升率
			double[][] thisYearDiff = new double[productCount+1][4];
			
			new DecimalFormat("0.00000");
			
			//各产品收益能力
			for(int i = 1; i <= productCount;i++){	
				// Product i is row i of the first block and its price row i + (`productCount`+1) ×
				// 3. For example, with 3 products, product 1 uses rows 1 and 13; row 0 of each
				// block is never read.
				Record recProduct = DatasetHelper.getRecord(dsCPJYZK,i);
				Record recPrice = DatasetHelper.getRecord(dsCPJYZK,i+(productCount+1) * 3 );
				
				//生产收益能力
				productSum[i] = recProduct.getDouble(arrYearField[2]) * recPrice.getDouble(arrYearField[2]);
				if(recProduct.getEmptyString("Grade").equals("1") && recPrice.getEmptyString("Grade").equals("1")){
					productSum[i] = productSum[i] / 10000;
				}
				if(recProduct.getEmptyString("Grade").equals("万") && recPrice.getEmptyString("Grade").equals("1")){
				}
				else if(recProduct.getEmptyString("Grade").equals("1") && recPrice.getEmptyString("Grade").equals("万")){
					
				}
				else if(recProduct.getEmptyString("Grade").equals("万") && recPrice.getEmptyString("Grade").equals("万")){
					productSum[i] = productSum[i] * 10000;
				}

			
			}

			//赋值
			for(int t = 1;t <= 3;t++){
				for(int i = 1; i <= productCount;i++){
					// Income rows are in the fifth block, at i + (`productCount`+1) × 4; e.g. rows
					// 17 to 19 for 3 products.
					Record record =  DatasetHelper.getRecord(dsCPJYZK,i+(productCount+1) * 4 );
					//各产品收入
					if(t <= 2){
						//历史值
						productIncome[i][t] = record.getDouble(arrYearField[t]);
						//总收入
						incomeTotal[t] += productIncome[i][t];
						
						//超负荷量
						overAbility[i][t] = productSum[i] - productIncome[i][t];
						//总超负荷量
						overAbilityTotal[t] += overAbility[i][t];
						
						//负荷率
						productBalance[i][t] = MathHelper.computeDiv(productIncome[i][t] * 100, productSum[i]);
						
						
					}
					else if(t >= 3){
						//预测
						thisYearAddTotal[t] = incomeTotal[t-1] * BQYCCS[4 + BQYCCS_RowIndex][1] / 100;
						
						//总收入预测
						incomeTotal[t] = incomeTotal[t-1] * (1+BQYCCS[4 + BQYCCS_RowIndex][1])/100;
						
						// The increase is shared in proportion to each product's spare capacity
						// and capped at that capacity. For example, with a total increase of 20
						// and a spare share of 30/60, the share is 10. If last income is 90 and
						// capacity 95, then 100 ≥ 95, so only 5 is added.
						if(overAbilityTotal[t-1] > 0){
							//如果增长量+上年收益>生产收益能力，则直接取生产收益能力，如果没到达，应该取比例，而不是额
							if(thisYearAddTotal[t] * MathHelper.computeDiv(overAbility[i][t-1], overAbilityTotal[t-1]) + productIncome[i][t-1] < productSum[i]){
								thisYearAdd[i][t] = thisYearAddTotal[t] * MathHelper.computeDiv(overAbility[i][t-1], overAbilityTotal[t-1], 8);
							}
							else{
								thisYearAdd[i][t] = productSum[i] - productIncome[i][t-1];
							}
						}
						else{
							// With no total spare capacity last year, no product grows.
							thisYearAdd[i][t] = 0;
						}
						productIncome[i][t] = productIncome[i][t-1] + thisYearAdd[i][t];
						
						// The share of this year's income that is new, at 8 decimal places.
						thisYearDiff[i][t] = MathHelper.computeDiv(thisYearAdd[i][t], productIncome[i][t], 8);
	
						// The forecast load rate is capped at 100 even if income exceeds capacity.
						productBalance[i][t] = Math.min(MathHelper.computeDiv(productIncome[i][t]*100, productSum[i]),100);
						
						
						overAbility[i][t] = productSum[i] - productIncome[i][t];
						overAbilityTotal[t] += overAbility[i][t];
					}
				}	
			}
			
			
			//产品收益能力标准表
			CostProductDAO costProductDAO = new CostProductDAO();
			// Each cost product row names, through boolean columns `Field1` to `FieldN`, the
			// products it groups, along with its own capacity `ProductSum`.
			Dataset dsCostProduct = costProductDAO.getProductInfoInCostStatistic(fileGuid, softType);
			int costProductCount = DatasetHelper.getDatasetRowsCount(dsCostProduct);
			
			//检验产品的收益能力
			double[] checkCostProductSum = new double[costProductCount + 1];
			double[][] checkCostProductIncome = new double[costProductCount + 1][4];
			
			// For each cost product, the incomes of all products whose `Field<j>` flag is true are
			// summed. For example, `Field1` and `Field3` set gives `productIncome[1][t]` +
			// `productIncome[3][t]`.
			for(int i = 1; i <= costProductCount;i++){
				Record recCost = DatasetHelper.getRecord(dsCostProduct,i-1); 

				//得到产品生产能力
				checkCostProductSum[i] = recCost.getDouble("ProductSum");
			
				for(int t = 1;t <= 3;t++){
					checkCostProductIncome[i][t] = 0;
					
					//如果某产品的指定产品列是true，则加入该类总产品产量
					for(int j = 1;j <= productCount;j++){
						
						//j为第几个产品名，t为第几个参数
						if(recCost.getBoolean("Field" + j)){
							checkCostProductIncome[i][t] += productIncome[j][t];
						}
					}

					
					// Cost product i writes to target row i-1, with t mapped to column 4 - t. So t
					// = 1 (oldest) lands in `Data_3` and the forecast t = 3 in `Data_1`, as income
					// × 100 / `ProductSum`. Target rows without a cost product keep their values.
					Record recDes = DatasetHelper.getRecord(dsDes,i-1);

					if(recDes != null){
						recDes.setValue("Data_" + String.valueOf(4-t),
								MathHelper.computeDiv(checkCostProductIncome[i][t] * 100,checkCostProductSum[i])
								);
					}
				}
				
			}
		}
		
		// 把Des中的数据保存到表中
		DatasetHelper.saveDataset((DBDataset)dsDes, "es_SmallCorp_CommonData","ID");

	}
	
	/**
	 * The year string is converted with `Integer.valueOf`, so callers may pass a year ("2011") or
	 * a year-month ("201112") and it is forwarded as that number. A non-numeric string throws
	 * `NumberFormatException`.
	 */
	private Dataset getFinanaceData(String fileGuid, String financeType,String year, String softType) throws Exception{
		FinanceDataService financeService = new FinanceDataService();
		return financeService.getFinanaceData(fileGuid, financeType, Integer.valueOf(year), softType);
	}
	
}
