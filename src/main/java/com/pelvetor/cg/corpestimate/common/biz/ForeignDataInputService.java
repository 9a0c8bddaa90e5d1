/*
 * Reads, fills and totals the ee_ForeignDataInput rows for one file, data type, compute type and
 * period. initRecord, getData and initData hand their arguments straight to ForeignDataInputDao.
 * initDistributePercent writes per-year weights into the dataset's first row. distributeData then
 * splits each later row's YearImport (and ForeignImport when the project in/out type is 2) across
 * the year columns in proportion to those weights, and finishes by calling collectData.
 * collectData fills the last row with sums of top-level codes, recomputes every row's check totals
 * and saves.
 */
package com.pelvetor.cg.corpestimate.common.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.dao.ForeignDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.BizHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.projectestimate.newproject.projectparam.biz.InvestModuleService;

public class ForeignDataInputService {

	public void initRecord(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period, boolean isForce) throws Exception {
		ForeignDataInputDao dao =new ForeignDataInputDao();
		dao.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, isForce);
	}
	
	public Dataset getData(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period) throws Exception{
		ForeignDataInputDao dao =new ForeignDataInputDao();
		return dao.getData(fileGuid, dataType, computeType, softType, callingGuid, period);
	}

	public void initData(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period,boolean force) throws Exception {
		ForeignDataInputDao dao=new ForeignDataInputDao();
		// The period string is converted to an int, and the arguments are passed in the DAO's own
		// order: force first, then period, fileGuid, softType, computeType, dataType, callingGuid.
		dao.initData(force,NumberHelper.string2Int(period),fileGuid,softType,computeType,dataType,callingGuid);
	}

	/**
	 * Copies the selected use percentages from InvestModuleService into the Year columns of the
	 * dataset's first row, and stores their sum in TotalCheck for in/out type 2 or in YearCheck
	 * otherwise.
	 */
	public void initDistributePercent(String fileGuid, String dataType, String computeType, String softType, String callingGuid,
			String period, String titleGuid, boolean isForce) throws Exception {
		CommonDataInputDao dao = new CommonDataInputDao();
		ForeignDataInputDao dao2=new ForeignDataInputDao();
		Dataset dsDes = dao2.getData(fileGuid, dataType, computeType, softType, callingGuid, period);
		// An empty dataset has no first row to fill, so nothing is done.
		if (DatasetHelper.getDatasetRowsCount(dsDes) == 0) return;
		Record recordDes = DatasetHelper.getRecord(dsDes, 0);
		
		String totalFieldName="";
		int inOrOut = FileInfoHelper.getProjectInOrOutType(softType);
		double checkTotal=0;
		if (inOrOut == 2) {
			totalFieldName = "TotalCheck";
		}else {
			totalFieldName ="YearCheck";
		}
		// Without force, a positive stored total means the weights are already set and are left
		// untouched.
		if (!isForce) {
			checkTotal = recordDes.getDouble(totalFieldName);
			if (checkTotal > 0) return;			
		}
		InvestModuleService serv = new InvestModuleService();
		Record recordSource = serv.getSelectedUsePercent(fileGuid,titleGuid,softType,computeType,period);
		
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		// Year columns run from beginIndex to computeYear inclusive; compute types "1" and "2"
		// start at Year0, so a computeYear of 5 gives Year0..Year5, six columns, instead of
		// Year1..Year5.
		int beginIndex = 1;
		if ("1".equals(computeType) || "2".equals(computeType)) {
			beginIndex = 0;
		}
		double total = 0;
		// With no source record, nothing is written or saved.
		if (recordSource != null ) {
			for (int  i=beginIndex;i<=computeYear;i++) {
				recordDes.setValue("Year" + i, recordSource.getValue("Year" + i));
				total += recordSource.getDouble("Year" + i);
			}
			// For example, source weights of 20, 30 and 50 store 100 as the total.
			recordDes.setValue(totalFieldName, total);
			DatasetHelper.saveDataset((DBDataset) dsDes,"ee_ForeignDataInput","ID");
		}
		return ;
		
	}
	
	public void distributeData(String fileGuid, String period, String dataType, String computeType, String softType,
			String callingGuid, boolean isForce) throws Exception {
		//获取dsDes

		CommonDataInputDao dao = new CommonDataInputDao();
		ForeignDataInputDao dao2=new ForeignDataInputDao();
		Dataset dsDes = dao2.getData(fileGuid, dataType, computeType, softType, callingGuid, period);
		int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		int beginIndex = 1;
		if ("1".equals(computeType) || "2".equals(computeType)) {
			beginIndex = 0;
		}
		
		//获取导入类型
		int inOrOut = FileInfoHelper.getProjectInOrOutType(softType);
	  
		// Both arrays hold the first row's weight for year j at index j, and its check total at
		// index computeYear+1, hence the size computeYear+2.
		double[] percentYear = new double[computeYear+2];
		double[] percentForeign =new double[computeYear+2];
		
		double rate = BasicInfoHelper.getSavingRate(softType, computeType);
		
		
		// Without force, a positive Year value, or for type 2 a positive Foreign value, in any row
		// after the first stops the method before anything is changed.
		if (!isForce) {
			//验证数据
			for (int i=1;i<recordCount;i++) {
				Record record = DatasetHelper.getRecord(dsDes, i);
				for (int j=beginIndex;j<=computeYear;j++) {
					if (record.getDouble("Year"+j)> 0)
						return;
					if (inOrOut == 2) {
						if (record.getDouble("Foreign"+j) >0)
							return;
					}
				}
			}
		}
		  
		for (int i=0;i<recordCount;i++) {
			Record record = DatasetHelper.getRecord(dsDes, i);
			// Row 0 is read only as the weights; every later row is overwritten from its import
			// totals.
			if (i == 0) {
				percentYear[computeYear +1] = record.getDouble("YearCheck");
				if (inOrOut == 2) {
					percentForeign[computeYear+1] = record.getDouble("ForeignCheck");
				}
				for (int j=beginIndex;j<=computeYear;j++) {
					percentYear[j]=record.getDouble("Year" + j);
					if (inOrOut == 2) {
						percentForeign[j] = record.getDouble("Foreign" + j);
					}
				}
			}else {
				double totalYear = record.getDouble("YearImport");
				double totalCheck = 0;
				int endDataIndex = -1;
				for (int j=beginIndex;j<=computeYear;j++) {
					// Share of year j = YearImport × weight j ÷ row 0's YearCheck. If three equal
					// weights each give 33.33 from 100, the sum is 99.99.
					double tempData = MathHelper.computeDiv(totalYear * percentYear[j],percentYear[computeYear +1],2);
					if (tempData >0)
						endDataIndex =j;
					record.setValue("Year" +j ,tempData);
					totalCheck += tempData;
				}
				// The remainder (0.01 in that example) goes to the last year with a positive
				// share, so the Year columns add up to YearImport exactly; if no share was
				// positive, nothing is adjusted.
				if (endDataIndex != -1) {
					record.setValue("Year"+endDataIndex, record.getDouble("Year"+endDataIndex) + totalYear - totalCheck);
				}
				record.setValue("YearCheck",totalYear);
				if (inOrOut == 2) {
					
					double totalForeign = record.getDouble("ForeignImport");
					totalCheck = 0;
					endDataIndex = -1;
					double total = 0;
					for (int j=beginIndex;j<=computeYear;j++) {
						double tempData = MathHelper.computeDiv(totalForeign * percentForeign[j],percentForeign[computeYear+1],2);
						if (tempData > 0)
							endDataIndex = j;
						record.setValue("Foreign" +j, tempData);
						// Total for a year is the foreign share times the saving rate plus that
						// year's domestic amount, rounded to two places by MathHelper.round.
						record.setValue("Total"+j, MathHelper.round(tempData * rate + record.getDouble("Year"+j),2));
						total += MathHelper.round(tempData * rate + record.getDouble("Year"+j),2);
						totalCheck += tempData;
					}
					if (endDataIndex != -1) {
						record.setValue("Foreign" + endDataIndex, record.getDouble("Foreign" + endDataIndex)+totalForeign - totalCheck);
						
						// The last positive year's Total is shifted so the Total columns sum to
						// YearImport plus ForeignImport × rate rounded to two places, the same
						// value written to TotalCheck below.
						record.setValue("Total" + endDataIndex, record.getDouble("Total" + endDataIndex) - total + record.getDouble("YearImport") + MathHelper.round(record.getDouble("ForeignImport") * rate , 2));
					}
					record.setValue("ForeignCheck", totalForeign);
					record.setValue("TotalCheck", record.getDouble("YearImport") + MathHelper.round(record.getDouble("ForeignImport") * rate , 2));
					
				}
			}
		}
		// collectData saves the dataset itself as well.
		collectData(dsDes, softType, computeType);
		DatasetHelper.saveDataset((DBDataset) dsDes,"ee_ForeignDataInput","ID");
	}

	/**
	 * Builds the list of amount fields, hands it to BizHelper.collectDataByCode keyed on Code,
	 * writes the sums of top-level rows into the last row, then recomputes each row's check
	 * columns.
	 */
	public void collectData(Dataset dsDes, String softType, String computeType) throws Exception {
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		int beginIndex =1;
		if ("1".equals(computeType) || "2".equals(computeType)) {
			beginIndex = 0;
		}
		//获取导入类型
		int inOrOut = FileInfoHelper.getProjectInOrOutType(softType);
		
		// Fields are pipe-separated, e.g. with type 2 and years 1..2:
		// "YearImport|YearCheck|ForeignImport|TotalImport|ForeignCheck|TotalCheck|Year1|Foreign1|Total1|Year2|Foreign2|Total2".
		String fieldList="YearImport|YearCheck";
		if (inOrOut == 2) {
			fieldList += "|ForeignImport|TotalImport|ForeignCheck|TotalCheck";
		}
		for (int j=beginIndex;j<=computeYear;j++) {
			fieldList += "|Year" +j;
			if (inOrOut == 2) {
				fieldList  += "|Foreign" + j +"|Total" +j;
			}
		}
		BizHelper.collectDataByCode(dsDes, "Code", fieldList);
		
		int recordCount = DatasetHelper.getDatasetRowsCount(dsDes);
		double[] totalYear = new double[computeYear+2];
		double[] totalForeign = new double[computeYear+2];
		double[] total = new double[computeYear+2];
		
		double yearImport=0,yearCheck=0, foreignImport=0,totalImport=0,foreignCheck=0,totalCheck=0;
		
		// The first row (weights) and last row (grand total) are skipped, and only codes with no
		// dot are summed, so "3" counts but "3.1" does not.
		for (int i=1;i<recordCount-1;i++) {
			Record record = DatasetHelper.getRecord(dsDes, i);
			if (record.getString("Code").split("\\.").length ==1) {
				for (int j=beginIndex;j<=computeYear;j++) {
					totalYear[j] += record.getDouble("Year" + j);
				}
				yearImport += record.getDouble("YearImport");
				yearCheck +=record.getDouble("YearCheck");
				
				if (inOrOut == 2) {
					for (int j=beginIndex;j<=computeYear;j++) {
						totalForeign[j] += record.getDouble("Foreign" + j);
						total[j] += record.getDouble("Total" + j);
					}
					foreignImport += record.getDouble("ForeignImport");
					totalImport += record.getDouble("TotalImport");
					foreignCheck += record.getDouble("ForeignCheck");
					totalCheck += record.getDouble("TotalCheck");
				}
			}
		}
		
		// The last row is treated as the grand-total row and receives the sums.
		Record record = DatasetHelper.getRecord(dsDes, recordCount - 1);
		for (int j=beginIndex;j<=computeYear;j++) {
			record.setValue("Year" + j, totalYear[j]);
		}
		record.setValue("YearImport", yearImport);
		record.setValue("YearCheck", yearCheck);
		
		if (inOrOut == 2) {
			for (int j=beginIndex;j<=computeYear;j++) {
				record.setValue("Foreign" + j,totalForeign[j]);
				record.setValue("Total" + j, total[j]);
			}
			record.setValue("ForeignImport", foreignImport);
			record.setValue("TotalImport", totalImport);
			record.setValue("ForeignCheck", foreignCheck);
			record.setValue("TotalCheck", totalCheck);
		}
		
		// Every row's check columns, including the weights row and the total row, are reset to the
		// sum of its own year columns, replacing the YearCheck just copied into the last row.
		for (int i=0;i<recordCount;i++) {
			record = DatasetHelper.getRecord(dsDes, i);
			yearCheck=0;foreignCheck=0;totalCheck=0;
			for (int j=beginIndex;j<=computeYear;j++) {
				yearCheck += record.getDouble("Year" +j);
				if (inOrOut == 2) {
					foreignCheck += record.getDouble("Foreign" +j);
					totalCheck +=record.getDouble("Total" +j);
				}
			}
			record.set("YearCheck", yearCheck);
			if (inOrOut == 2) {
				record.set("ForeignCheck", foreignCheck);
				record.set("TotalCheck", totalCheck);
			}
		}
		DatasetHelper.saveDataset((DBDataset) dsDes,"ee_ForeignDataInput","ID");
	}
}
