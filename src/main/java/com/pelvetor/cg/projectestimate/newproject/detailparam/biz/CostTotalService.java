/*
 * Builds year-by-year cost rows for a project estimate and saves them to ee_CommonDataInput. Rows
 * come either from reach-production-year figures, spread over the other years by a percentage
 * schedule, or from product total sums copied column by column. totalCost then writes parent
 * formulas from dotted codes and evaluates them per year. It also fills the amortization, net-cost
 * and input-tax rows and sums each row's Total. All methods take their year columns from
 * BasicInfoHelper and BizHelper, with xIndex as the reach-year column.
 */
package com.pelvetor.cg.projectestimate.newproject.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.DBField;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.biz.CommonDataInputService;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.detailparam.biz.CostFeeDetailService;
import com.pelvetor.cg.corpestimate.detailparam.dao.CostFeeDetailDao;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostFeeReachYearService;
import com.pelvetor.cg.corpestimate.forecastparam.biz.CostModuelService;
import com.pelvetor.cg.projectestimate.newproject.detailparam.dao.CostTotalDao;

//Service类
public class CostTotalService {

	/**
	 * Merges this scheme's reach-year cost data into one product's cost rows. When no spread
	 * exists yet, or isForce is set, it spreads each row's reach-year value over the other years.
	 * It then runs totalCost and saves the rows.
	 */
	public void initProductEveryYearData(String fileGuid, String dataType, String costType, String softType,
			String moduleTitle, String productRecordGuid, String inputType, String titleGuid, 
			String period, boolean isForce) throws Exception {
		// xIndex is the reach-production year column: 2 building years and 1 production-start year
		// give Year4. Years run from beginYearIndex up to yearCount inclusive.
		int xIndex = BasicInfoHelper.getProjectBuildingYear(softType, costType) + BasicInfoHelper.getProjectPuIntoProductionYear(softType, costType) + 1; 
		int yearCount = BasicInfoHelper.getProjectComputeYear(softType, costType);
		int beginYearIndex = BizHelper.getBeginYearIndex(costType);
		// Existing destination rows; source rows are matched onto them so data already there
		// survives reruns. DataPercent and Demo1 are then flagged not updatable before values are
		// copied into them.
		Dataset dsDes = new CostFeeDetailDao().getData(fileGuid, dataType,  costType, softType, moduleTitle, productRecordGuid, inputType, period);
		((DBField)(dsDes.getField("DataPercent"))).setUpdatable(false);
		((DBField)(dsDes.getField("Demo1"))).setUpdatable(false);
		
		//引用本方案达产数据
		CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();
		Dataset dsDirect = costFeeReachYearService.getData(fileGuid, softType, productRecordGuid, costType, period);
		int iDireCount = DatasetHelper.getDatasetRowsCount(dsDirect);
		// Source row 0 is skipped except for cost type 2, whose first row is also a real line.
		// beginIdx also limits the positional row scans further down.
		int beginIdx = 1;
		//也包含了总价
		if(costType.equals("2")) {
			beginIdx = 0;
		}
		for (int i = beginIdx; i < iDireCount; i++) {
			Record recSource = DatasetHelper.getRecord(dsDirect, i);
			int xid = recSource.getInt("XID");
			String strGuid = recSource.getEmptyString("strGuid");
			
			String productCode = recSource.getString("ProductCode");
			
			Record recDes = null;
			// A row is matched by ProductCode when one is set, otherwise by Sort equal to the
			// source XID. When there is no match and XID is above 0, a new row is inserted and
			// linked to the source through RelationGuid.
			if (productCode != null && productCode.trim().length() > 0) {
				recDes = dsDes.find("ProductCode", productCode);
			}else {
				recDes = dsDes.find("Sort", xid);
			}
			// Rows whose XID is 0 or negative are not copied at all.
			if ((xid > 0)) {
				if (recDes == null) {
					recDes = dsDes.insertRecord();
					recDes.setValue("FileGuid", fileGuid);
					recDes.setValue("TitleGuid", titleGuid);
					recDes.setValue("DataType", dataType);
					recDes.setValue("ComputeType", costType);
					recDes.setValue("SoftType", softType);
					recDes.setValue("InputType", inputType);
					recDes.setValue("ProductGuid", productRecordGuid);
					recDes.setValue("CallingGuid", moduleTitle);
					recDes.setValue("RelationGuid", strGuid);
					recDes.setValue("strGuid", StringHelper.getGUID());
				}
				
				recDes.setValue("Period", period);
				recDes.setValue("Code", recSource.getValue("Code"));
				recDes.setValue("Name", recSource.getValue("Name"));
				recDes.setValue("Sort", recSource.getValue("XID"));
				recDes.setValue("ProductCode", productCode);
				// A destination formula longer than one character counts as user-entered and is
				// kept. A source formula is copied only if it has more than one character.
				if (recDes.getEmptyString("Formula").length() <= 1 && recSource.getEmptyString("Formula").length() > 1) {//如果字段公式已经存在数据，则表明是用户自己增加的公式，就不再覆盖
					recDes.setValue("Formula", recSource.getValue("Formula"));
				}
				//特殊处理各产线废品销售收入　　 特殊处理电耗费用     特殊处理蒸汽费用
				if (costType.equals("2") && (xid == 9915100||xid == 9921000||xid == 9930000)){
					recDes.setValue("Year" + xIndex, 0);
				}else{
					recDes.setValue("Year" + xIndex, recSource.getValue("ReachYear"));
				}
				// ChangePercent becomes DataPercent, the share that varies with output in the
				// spread below. TaxPercent becomes Demo1, which totalCost uses for input tax.
				recDes.setValue("DataPercent", recSource.getValue("ChangePercent"));
				recDes.setValue("Demo1", recSource.getValue("TaxPercent"));
			}
		}
		
		boolean isForceInit = true;
		// Any positive value in a non-reach year among the first iDireCount - beginIdx rows (by
		// position) marks the spread as done. The inner break ends that row, and the isForceInit
		// check skips the rest.
		if (!isForce) {//判断是否已经进行过年份的过渡计算，如果已经有数据，则不再进行过渡
			for (int i = 0; i < iDireCount - beginIdx; i++) {
				Record recDes = DatasetHelper.getRecord(dsDes, i);
				for (int j = beginYearIndex; j <= yearCount; j++) {
					if (isForceInit) {
						if (j!=xIndex) {
							if (recDes.getDouble("Year" + j) > 0) {
								isForceInit = false;
								break;
							}
						}
					}else {
						break;
					}
				}
			}
		}
		// Yearly percentages come from data type 8, matched to this product on RelationGuid. With
		// no match the spread is skipped entirely.
		Dataset dsPercent = new CommonDataInputService().getData(fileGuid, "8", costType, softType, "", "", "");
		Record recPercent = dsPercent.find("RelationGuid", productRecordGuid);
		
		if ((recPercent != null) && (isForce || isForceInit)) {
			for (int i = 0; i < iDireCount - beginIdx; i++) {
				Record recDes = DatasetHelper.getRecord(dsDes, i);
				
				double dPercent;
				double dPer;
				double dFeeTotal = NumberHelper.string2Double(recDes.getString("Year" + xIndex));
				dPer = recDes.getDouble("DataPercent");
				for (int j = beginYearIndex; j <= yearCount; j++) {
					if (j != xIndex) {//达产年后过度，此年不过度计算
						dPercent = recPercent.getDouble("Year" + j);
						if (dPercent > 0) {
							// Result is the fixed part plus the variable part scaled by the year's
							// percentage. Reach value 1000, DataPercent 40 and year percentage 50
							// give 1000*0.6 + 1000*0.5*0.4 = 800. At 100 the year equals the reach
							// value; 0 or below gives 0.
							recDes.setValue("Year" + j, dFeeTotal * (1 - dPer / 100) + dFeeTotal * dPercent / 100 * dPer / 100);
						}else {
							recDes.setValue("Year" + j, 0);
						}
					}
				}
			}
		}
		//计算合计数据
		totalCost(dsDes, softType, costType, inputType, productRecordGuid, period, fileGuid);
		
		// Persists dsDes to ee_CommonDataInput with ID as the key.
		DatasetHelper.saveDataset((DBDataset)(dsDes), "ee_CommonDataInput", "ID");
	}
	
	/**
	 * Fills derived values in dsDes in place and does not save. These are parent formulas,
	 * per-year formula results, the summary rows sorted 9970000, 9980000 and 9990000, and each
	 * row's Total.
	 */
	public void totalCost(Dataset dsDes, String softType, String costType, String inputType, String productRecordGuid, String period, String fileGuid) throws Exception {
		int xIndex = BasicInfoHelper.getProjectBuildingYear(softType, costType) + BasicInfoHelper.getProjectPuIntoProductionYear(softType, costType) + 1; 
		int yearCount = BasicInfoHelper.getProjectComputeYear(softType, costType);
		//汇总公式处理
		
		((DBField)(dsDes.getField("Demo"))).setUpdatable(false);
		
		String strCode;
		String strFormulaSum = "";
		String strFormula = "";
		int iCount = DatasetHelper.getDatasetRowsCount(dsDes);
		for (int i = iCount - 1; i >= 0; i--) {
			Record recDes = DatasetHelper.getRecord(dsDes, i);
			strCode = recDes.getEmptyString("Code");
			
			String[] arrCode = StringHelper.split(strCode, ".");
			if (arrCode.length == 4) {//四级
				if (strFormula.length() > 0) {
					strFormula += "+";
				}
				strFormula += recDes.getString("Code") + "$";
			}else if (arrCode.length == 3) {//三级
				if (strFormulaSum.length() > 0) {
					strFormulaSum += "+";
				}
				strFormulaSum += recDes.getString("Code") + "$";
				if (strFormula.length() > 0) {
					recDes.setValue("Formula", strFormula);
					strFormula = "";
				}
			}else if (arrCode.length == 2) {//二级
				if (strFormulaSum.length() > 0) {
					recDes.setValue("Formula", strFormulaSum);
					strFormulaSum = "";
				}
			}
			// Demo holds Code plus "$", the name by which formulas refer to this row.
			recDes.setValue("Demo", recDes.getString("Code") + "$");

		}
		
		int iFirst = BizHelper.getBeginYearIndex(costType);
		int iCost = 0;//当前行的排序号
		DatasetFormulaComputer cp;
		cp = new DatasetFormulaComputer();
		// Registered as CostFee with Demo as the reference column. Each compute call then
		// evaluates Formula into the named Year column for every year from iFirst to yearCount.
		cp.addTargetDataset("CostFee", "Demo", dsDes);
		
		for (int j = iFirst; j <= yearCount; j++) {
			cp.compute("CostFee", "Year" + j, "Formula");
			
		}
		
		//得到摊销百分比，有产品则按相应产品的摊销百分比计算，否则按全厂摊销百分比计算
		Record recPercent = null;
		// With a product, its own percentages are used (data type 8, by RelationGuid). Without
		// one, the plant-wide row 12 plus period of data type 1 is used, so period 2 reads row 14.
		// When recPercent is null, sum and tax stay 0.
		if (productRecordGuid.length() > 0) {
			Dataset dsPercent = new CommonDataInputService().getData(fileGuid, "8", costType, softType, "", "", "");
			recPercent = dsPercent.find("RelationGuid", productRecordGuid);
		}else {
			Dataset dsPercent = new CommonDataInputService().getData(fileGuid, "1", costType, softType, "", "", "");			
			recPercent = DatasetHelper.getRecord(dsPercent, 12+NumberHelper.string2Int(period));
		}
		
		for (int j = iFirst; j <= yearCount; j++) {
			double sum = 0;
			double tax = 0;//费用的提成,应放到税金中
			double cost = 0;
			double dPercent = 0;
			String strArr = "";
			String strArr2 = "";
			
			for (int i = 0; i < iCount; i++) {
				Record recDes = DatasetHelper.getRecord(dsDes, i);
				dPercent = recDes.getDouble("DataPercent");
				strArr = recDes.getString("Code");
				if (i < iCount -1) {
					strArr2 = DatasetHelper.getRecord(dsDes, i+1).getString("Code");//下一条的编码
				}else {
					strArr2 = "";
				}
				// A row is a leaf when the next row's code does not start with its code plus a
				// dot. For example, 1.2 followed by 1.2.1 is skipped, and the last row always
				// counts. Only leaves feed sum and tax, so formula totals are not counted twice.
				if (strArr2.indexOf(strArr + ".") != 0) {//只累加没有下级的行
					if (recPercent != null) {
						// Amortization adds reach value × DataPercent% × year percentage%: 1000,
						// 40 and 50 add 200.
						sum = sum + recDes.getDouble("Year" + xIndex) * dPercent / 100 * recPercent.getDouble("Year" + j) / 100;//减去的是摊销
						//税金提成使用含税
						tax = tax + (recDes.getDouble("Year" + j) * recDes.getDouble("Demo1") / 100);
					}			
				}
				
				// Summary rows take the running values at their own position, so rows 9970000 and
				// 9980000 see only the leaves above them. cost comes from row 9965000 for cost
				// type 3 and from row 9950000 otherwise.
				iCost = recDes.getInt("Sort");
				
				if (costType.equals("3")) {
					
					if (iCost == 9965000){
						cost = recDes.getDouble("Year" + j);
					}
				}else {
					if (iCost == 9950000){
						cost = recDes.getDouble("Year" + j);
					}
				}
				if (iCost == 9970000) {
					recDes.setValue("Year" + j, sum);
				}
				if (iCost == 9980000) {
					recDes.setValue("Year" + j, cost - sum);//减去之前计算出的费用
				}
			}
			
			//添加进项税金的行数据
			Record recTax = dsDes.find("Sort", 9990000);
			if (recTax == null) {
				recTax = dsDes.insertRecord();
				recTax.set("FileGuid", fileGuid);
				recTax.set("TitleGuid", DatasetHelper.getRecord(dsDes, 0).get("TitleGuid"));
				recTax.set("Code", "9");
				recTax.set("Name", "进项税金");
				recTax.set("DataType", DatasetHelper.getRecord(dsDes, 0).get("DataType"));
				recTax.set("ComputeType", costType);
				recTax.set("SoftType", softType);
				recTax.set("Period", period);
				recTax.set("ProductGuid", productRecordGuid);
				recTax.set("CallingGuid", DatasetHelper.getRecord(dsDes, 0).get("CallingGuid"));
				recTax.set("InputType", DatasetHelper.getRecord(dsDes, 0).get("InputType"));
				recTax.set("Sort", 9990000);
				recTax.set("strGuid", StringHelper.getGUID());
				iCount = iCount + 1;
			}
			
			recTax.set("Year" + j, tax);
		}
		
		//计算总计，在公式算完后计算，不再随前一个循环计算
		for (int i = iCount - 1; i >= 0; i--) {
			Record recDes = DatasetHelper.getRecord(dsDes, i);
			double totalSum = 0 ;
			for (int j = iFirst; j <= yearCount; j++) {
				totalSum += recDes.getDouble("Year" + j);
			}
			recDes.setValue("Total", totalSum);
		}

	}
	

	/**
	 * Builds plant-level yearly cost rows for one period and saves them. Input types 2 and 4, or
	 * period 0, copy product totals that are already summed. Otherwise reach-year data is spread
	 * over the years and totals are recomputed.
	 */
	public void initCorpYearCostData(String fileGuid, String dataType, String costType, String softType,
			String moduleTitle, String productRecordGuid, String period, boolean isForce) throws Exception {
		int xIndex = BasicInfoHelper.getProjectBuildingYear(softType, costType) + BasicInfoHelper.getProjectPuIntoProductionYear(softType, costType) + 1; 
		String[] arrTitle = CostModuelService.getModuleTitleGuid(softType, costType);
		int yearCount = BasicInfoHelper.getProjectComputeYear(softType, costType);
		int beginYearIndex = BizHelper.getBeginYearIndex(costType);
		CostFeeDetailService costFeeService = new CostFeeDetailService();
		Dataset  dsDes = costFeeService.getData(fileGuid, dataType,  costType, softType, moduleTitle, productRecordGuid, arrTitle[2], period);
		CostTotalDao costTotalDao = new CostTotalDao();
		int iRowCount = 0;
		
		// For new rows, arrTitle[0] is used as TitleGuid and arrTitle[2] as InputType.
		if (arrTitle[2].equals("2") || arrTitle[2].equals("4") || period.equals("0")){
			//从产品总量的汇总数据取值
			Dataset dsTotal;
			// Period "0" reads totals under the given dataType; other periods read data type "5".
			if (period.equals("0")) {
				dsTotal = costTotalDao.getTotalProductSumData(fileGuid, dataType, softType, costType, arrTitle[2], period);
			}else {
				dsTotal = costTotalDao.getTotalProductSumData(fileGuid, "5", softType, costType, arrTitle[2], period);
			}
			
			iRowCount = DatasetHelper.getDatasetRowsCount(dsTotal);
			String productCode;
			
			for (int i = 0; i < iRowCount; i++) {
				
				Record recSource = DatasetHelper.getRecord(dsTotal, i);
				productCode = recSource.getString("ProductCode");
				
				Record recDes = null;
				if (productCode != null && productCode.trim().length() > 0) {
					recDes = dsDes.find("ProductCode", productCode);
				}else {
					recDes = dsDes.find("Sort", recSource.getInt("Sort"));
				}
				if (recDes == null) {
					recDes = dsDes.insertRecord();
					recDes.setValue("FileGuid", fileGuid);
					recDes.setValue("TitleGuid", arrTitle[0]);
					recDes.setValue("DataType", dataType);
					recDes.setValue("ComputeType", costType);
					recDes.setValue("SoftType", softType);
					recDes.setValue("InputType", arrTitle[2]);
					recDes.setValue("Sort", recSource.getString("Sort"));
					recDes.setValue("strGuid", StringHelper.getGUID());
					recDes.setValue("CallingGuid", moduleTitle);//前模块传过来的guid
				}
				recDes.setValue("ProductCode", recSource.getString("ProductCode"));    
				recDes.setValue("Code", recSource.getString("Code"));    
				recDes.setValue("Name", recSource.getString("Name"));
				// Formula and Total are overwritten from the source, and each Year j takes the
				// source's Total j column. totalCost is not called on this path.
				recDes.setValue("Formula", recSource.getString("Formula"));
				recDes.setValue("Total", recSource.getValue("Total"));    
				recDes.setValue("Period", period);
				
				for (int j = beginYearIndex; j <= yearCount; j++) {
					recDes.setValue("Year" + j, recSource.getValue("Total" + j));    
				}
			}
		}else {//从达产年数据按年份过渡计算
			CostFeeReachYearService costFeeReachYearService = new CostFeeReachYearService();
			Dataset dsSource = costFeeReachYearService.getData(fileGuid, softType, productRecordGuid, costType, period);
			iRowCount = DatasetHelper.getDatasetRowsCount(dsSource);
			int beginIdx = 1;
			
			// Unlike initProductEveryYearData, row 0 is skipped for every cost type. There is also
			// no XID filter, and the source Formula always overwrites.
			for (int i = beginIdx; i < iRowCount; i++) {
				Record recSource = DatasetHelper.getRecord(dsSource, i);
				String productCode = recSource.getString("ProductCode");
				
				Record recDes = null;
				if (productCode != null && productCode.trim().length() > 0) {
					recDes = dsDes.find("ProductCode", productCode);
				}else {
					recDes = dsDes.find("Sort", recSource.getInt("XID"));
				}
				if (recDes == null) {
					recDes = dsDes.insertRecord();
					recDes.setValue("FileGuid", fileGuid);
					recDes.setValue("TitleGuid", arrTitle[0]);
					recDes.setValue("DataType", dataType);
					recDes.setValue("ComputeType", costType);
					recDes.setValue("SoftType", softType);
					recDes.setValue("InputType", arrTitle[2]);
					recDes.setValue("Sort", recSource.getString("XID"));
					recDes.setValue("strGuid", StringHelper.getGUID());
					recDes.setValue("CallingGuid", moduleTitle);//前模块传过来的guid
				}
				recDes.setValue("ProductCode", productCode);
				recDes.setValue("Code", recSource.getString("Code"));
				recDes.setValue("Name", recSource.getString("Name"));
				recDes.setValue("Formula", recSource.getString("Formula"));
				recDes.setValue("Year" + xIndex, recSource.getValue("ReachYear"));
				recDes.setValue("DataPercent", recSource.getValue("ChangePercent"));
				recDes.setValue("Demo1", recSource.getValue("TaxPercent"));
				recDes.setValue("Period", period);
			}
			
			boolean isForceInit = true;
			if (!isForce) {//判断是否已经进行过年份的过渡计算，如果已经有数据，则不再进行过渡
				for (int i = 0; i < iRowCount - beginIdx; i++) {
					Record recDes = DatasetHelper.getRecord(dsDes, i);
					for (int j = beginYearIndex; j <= yearCount; j++) {
						if (isForceInit) {
							if (j != xIndex) {
								if (recDes.getDouble("Year" + j) > 0) {
									isForceInit = false;
									break;
								}
							}
						}else {
							break;
						}
					}
				}
			}
			// Always uses plant-wide percentages (data type 1, row 12 plus period), even when a
			// product guid is given.
			Dataset dsPercent = new CommonDataInputService().getData(fileGuid, "1", costType, softType, "", "", "");
			Record recPercent = DatasetHelper.getRecord(dsPercent, 12+NumberHelper.string2Int(period));
			
			if ((recPercent != null) && (isForce || isForceInit)) {
				for (int i = 0; i < iRowCount - beginIdx; i++) {
					Record recDes = DatasetHelper.getRecord(dsDes, i);
					
					double dPercent;
					double dPer;
					double dFeeTotal = NumberHelper.string2Double(recDes.getString("Year" + xIndex));
					dPer = recDes.getDouble("DataPercent");
					for (int j = beginYearIndex; j <= yearCount; j++) {
						if (j != xIndex) {//达产年后过度，此年不过度计算
							dPercent = recPercent.getDouble("Year" + j);
							if (dPercent > 0) {
								recDes.setValue("Year" + j, dFeeTotal * (1 - dPer / 100) + dFeeTotal * dPercent / 100 * dPer / 100);
							}else {
								recDes.setValue("Year" + j, 0);
							}
						}
					}
				}
			}
			totalCost(dsDes, softType, costType, arrTitle[2], productRecordGuid, period, fileGuid);
		}
		
		// Both branches end here and save to the same table as initProductEveryYearData.
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
	}
}
