/*
 * Computes yearly cost-fee tables and saves them to ee_CommonDataInput. The plain methods pass
 * straight through to CostFeeDetailDao. initProductData fills one product's yearly costs with a
 * DatasetFormulaComputer from reach-year cost parameters and sales income. It then writes running
 * variable-cost and input-tax sums, runs the formulas again and totals each row.
 * initCorpYearCostData either adds up every product's type "5" table or computes costs as ratios
 * of sales income. Both computing methods finish with the same Total and save steps.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.CostFeeDetailDao;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SellProductParamDao;

public class CostFeeDetailService {

	public CostFeeDetailService(){
		
	}
	
	public Dataset getData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,
			String productGuid,String inputType,String period)throws Exception{
		CostFeeDetailDao dao = new CostFeeDetailDao();
		return dao.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, inputType, period);
	}
	
	public void deleteRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid,String inputType)throws Exception{
		CostFeeDetailDao dao = new CostFeeDetailDao();
		dao.deleteRecord(fileGuid, dataType, computeType, softType, callingGuid, productGuid, inputType);
	}

	public void initRecord(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid,String inputType,String titleGuid,String period)throws Exception{
		CostFeeDetailDao dao = new CostFeeDetailDao();
		dao.initRecord(fileGuid, dataType, computeType, softType, callingGuid, productGuid, inputType, titleGuid, period);
	}
	/**
	 * The target rows are read for all periods (empty period) and the same dataset is computed in
	 * place and saved.
	 */
	public void initProductData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid
			,String inputType,boolean isForce)throws Exception{
		CostFeeDetailDao costFeeDao = new CostFeeDetailDao();
		int desRowCount = 0;
		Dataset dsDes = costFeeDao.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, inputType, "");
		desRowCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		// For compute types "1" and "2", Year0 is included. For example, 3 compute years give
		// "Year0|Year1|Year2|Year3"; otherwise the result is "Year1|Year2|Year3".
		int beginIndex = 1;
		if(computeType.equals("1") || computeType.equals("2")){
			beginIndex = 0;
    	}
		String colNames = "";
		for(int i = beginIndex;i <= computeYear;i++){
			if(i > beginIndex){
				colNames += "|";
			}
			colNames += "Year" + i;
		}
		DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
		CostFeeReachYearService reachYearService = new CostFeeReachYearService();
		Dataset dsCostParam = reachYearService.getData(fileGuid, softType, productGuid, computeType, "1");
		// Both source names point at the same cost-parameter dataset keyed by Name, so formulas
		// can reach it under either name.
		datasetFormulaComputer.addSourceDataset("成本参数$达产年费用", "Name", dsCostParam);
		datasetFormulaComputer.addSourceDataset("成本参数$可变成本比例", "Name", dsCostParam);
		IncomeResultService IncomeResultService = new IncomeResultService();
		// Sales income is always read with data type "2".
		Dataset dsSellIncome = IncomeResultService.getData(fileGuid, "2", computeType, softType, callingGuid, productGuid);
		datasetFormulaComputer.addSourceDataset("销售收入", "Name", dsSellIncome);
		datasetFormulaComputer.addTargetDataset("产品每年成本费用", "Name", dsDes);
		// Each year column needs a matching source column. With 3 years and Year0 included this
		// gives "ZeroYear|ReachYear|ReachYear|ReachYear", which is four entries for four columns.
		String tempColName = StringHelper.repeat("ReachYear", computeYear, "|");
		if(beginIndex == 0){
			tempColName = "ZeroYear|" + tempColName;
		}
		datasetFormulaComputer.setDataRelation("产品每年成本费用", colNames, "成本参数$达产年费用", tempColName);
		// The repeat count computeYear + (1 - beginIndex) matches the number of year columns: 4
		// when Year0 is included and 3 otherwise, for 3 years.
		datasetFormulaComputer.setDataRelation("产品每年成本费用", colNames, "成本参数$可变成本比例", StringHelper.repeat("ChangePercent", computeYear + (1 - beginIndex), "|"));
		datasetFormulaComputer.setDataRelation("产品每年成本费用", colNames, "销售收入", colNames);
		
		datasetFormulaComputer.setForce(isForce);
		for(int i = beginIndex;i <= computeYear;i++){
			datasetFormulaComputer.compute("产品每年成本费用", "Year" + i, "Formula", 2);
		}
		double tempChange;
		double tempTax;
		// An include-tax setting of 2 means row values contain tax, so input tax is taken out of
		// the gross amount below.
		boolean bIncludeTax = BasicInfoHelper.getIncludeTaxInSell(softType, computeType) == 2;
		for(int i = beginIndex;i <= computeYear;i++){
			tempChange = tempTax =0;
			// Target row j+1 is paired with cost-parameter row j, so target row 0 is skipped. The
			// sums run over rows processed so far, and a row marked as a sum receives the running
			// value.
			for(int j = 0;j < DatasetHelper.getDatasetRowsCount(dsDes) - 1;j++){
				Record record = DatasetHelper.getRecord(dsDes, j + 1);
				Record recCostParam = DatasetHelper.getRecord(dsCostParam, j);
				if(record != null && recCostParam != null){
					tempChange += record.getDouble("Year" + i) * recCostParam.getDouble("ChangePercent") / 100;
					if(bIncludeTax){
						// Tax-inclusive case: 113 with a 13 percent tax rate and 100 percent
						// resist gives 113*13/113*100/100 = 13. Tax-exclusive case: 100 with the
						// same rates gives 100*13*100/10000 = 13.
						tempTax += record.getDouble("Year" + i) * recCostParam.getDouble("TaxPercent") / (100 + recCostParam.getDouble("TaxPercent")) 
								* recCostParam.getDouble("ResistPercent") / 100;
					}else{
						tempTax += record.getDouble("Year" + i) * recCostParam.getDouble("TaxPercent") * recCostParam.getDouble("ResistPercent") / 10000;
					}
				}
				if(record.getString("Formula").equals("∑可变成本")){
					record.setValue("Year" + i, tempChange);
				}else if(record.getString("Formula").equals("∑进项税金")){
					record.setValue("Year" + i, tempTax);
				}
			}
		}
		// The second formula pass runs with force off, after the sums have been written into their
		// rows.
		datasetFormulaComputer.setForce(false);
		for(int i = beginIndex;i <= computeYear;i++){
			datasetFormulaComputer.compute("产品每年成本费用", "Year" + i, "Formula", 2);
		} 
		Record record;
		// Total adds Year1 to the last year only, so Year0 is left out and row 0 keeps its value.
		// For example, Year0=5, Year1=10 and Year2=20 give a Total of 30.
		for(int i = 1;i < desRowCount;i++){
			double colTotal = 0;
			record = DatasetHelper.getRecord(dsDes, i);
			for(int j = 1;j <= computeYear;j++){
				colTotal += record.getDouble("Year" + j);
			}
			record.setValue("Total", colTotal);
		}
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
	}
	
	/**
	 * inputType "1" aggregates product tables. Any other input type derives costs from ratios to
	 * sales income.
	 */
	public void initCorpYearCostData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid,
			String inputType,boolean isForce)throws Exception{
		CostFeeDetailDao costFeeDao = new CostFeeDetailDao();
		double CB[][];
		int desRowCount = 0;
		Dataset dsDes = costFeeDao.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid, inputType, "");
		desRowCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		Dataset dsSource = null;
		int beginIndex = 1;
		if(computeType.equals("1") || computeType.equals("2")){
			beginIndex = 0;
    	}
		// One extra row and column let the year number index the array directly, from 0 to
		// computeYear.
		CB = new double[desRowCount + 1][computeYear + 1];
		Dataset dsProduct;
		Record record;
		Record recCostParam;
		if(inputType.equals("1")){
			SellProductParamDao productParamDao = new SellProductParamDao();
			dsProduct = productParamDao.getData(fileGuid, computeType, softType, callingGuid);
			String tempProductGuid;
			for(int i = 0;i < DatasetHelper.getDatasetRowsCount(dsProduct);i++){
				record = DatasetHelper.getRecord(dsProduct, i);
				tempProductGuid = record.getString("strGuid");
				dsSource = costFeeDao.getData(fileGuid, "5", computeType, softType, callingGuid, tempProductGuid, inputType, "");
				// A product is added only when its type "5" table has exactly one more row than
				// the target. Its row j+1 is added into CB row j, and CB row j is later written to
				// target row j.
				if(DatasetHelper.getDatasetRowsCount(dsSource) == desRowCount + 1){
					for(int j = 0;j < desRowCount;j++){
						record = DatasetHelper.getRecord(dsSource, j + 1);
						for(int t = beginIndex;t <= computeYear;t++){
							CB[j][t] = CB[j][t] + record.getDouble("Year" + t);
						}
					}
				}
			}
			for(int j = 0;j < desRowCount;j++){
				record = DatasetHelper.getRecord(dsDes, j);
				for(int t = beginIndex;t <= computeYear;t++){
					record.setValue("Year" + t, CB[j][t]);
				}
			}
		}
		else{
			String colNames = "";
			for(int i = beginIndex;i <= computeYear;i++){
				if(i > beginIndex){
					colNames += "|";
				}
				colNames += "Year" + i;
			}
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			CostFeeReachYearService reachYearService = new CostFeeReachYearService();
			Dataset dsCostParam = reachYearService.getData(fileGuid, softType, productGuid, computeType, "1");
			datasetFormulaComputer.addSourceDataset("成本费用占营业收入比例", "Name", dsCostParam);
			IncomeResultService IncomeResultService = new IncomeResultService();
			Dataset dsSellIncome = IncomeResultService.getData(fileGuid, "2", computeType, softType, callingGuid, productGuid);
			datasetFormulaComputer.addSourceDataset("销售收入", "Name", dsSellIncome);
			datasetFormulaComputer.addTargetDataset("企业每年成本费用", "Name", dsDes);
			String tempColName = StringHelper.repeat("ReachYear", computeYear, "|");
			if(beginIndex == 0){
				tempColName = "ZeroYear|" + tempColName;
			}
			datasetFormulaComputer.setDataRelation("企业每年成本费用", colNames, "成本费用占营业收入比例", tempColName);
			datasetFormulaComputer.setDataRelation("企业每年成本费用", colNames, "销售收入", colNames);
			
			datasetFormulaComputer.setForce(isForce);
			for(int i = beginIndex;i <= computeYear;i++){
				datasetFormulaComputer.compute("企业每年成本费用", "Year" + i, "Formula", 2);
			}
			double tempTax;
			for(int i = beginIndex;i <= computeYear;i++){
				tempTax = 0;
				
				// Same row offset as initProductData. Input tax here always uses the tax-exclusive
				// formula: value * TaxPercent * ResistPercent / 10000.
				for(int j = 0;j < DatasetHelper.getDatasetRowsCount(dsDes) - 1;j++){
					record = DatasetHelper.getRecord(dsDes, j + 1);
					recCostParam = DatasetHelper.getRecord(dsCostParam, j);
					if(record != null && recCostParam != null){
						tempTax += record.getDouble("Year" + i) * recCostParam.getDouble("TaxPercent") * recCostParam.getDouble("ResistPercent") / 10000;
					}
					if(record.getString("Formula").equals("∑进项税金")){
						record.setValue("Year" + i, tempTax);
					}
				}
			}
			datasetFormulaComputer.setForce(false);
			for(int i = beginIndex;i <= computeYear;i++){
				datasetFormulaComputer.compute("企业每年成本费用", "Year" + i, "Formula", 2);
			}
		}
		// Unlike initProductData, totals start at row 0. Year0 is still excluded from the sum.
		for(int i = 0;i < desRowCount;i++){
			double colTotal = 0;
			record = DatasetHelper.getRecord(dsDes, i);
			for(int j = 1;j <= computeYear;j++){
				colTotal += record.getDouble("Year" + j);
			}
			record.setValue("Total", colTotal);
		}
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
	}
	
}
