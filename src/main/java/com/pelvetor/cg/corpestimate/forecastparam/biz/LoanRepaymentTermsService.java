/*
 * Sets up and fills loan repayment condition data: loan rows come from LoanRepaymentTermsDao,
 * while yearly factor and schedule rows live in ee_CommonDataInput under data types "1302", "1303"
 * and "1305", with columns Year0 through the project's compute year. The two factor methods derive
 * one row per loan, matched by position, from that loan's begin or end year and month.
 * computeDesignatedPrincipalAndInterest reads those factor rows, matched to loans by RelationGuid,
 * to build a nine-row interest and balance schedule per loan; zero factors make every computed
 * interest zero. Each compute method returns early when any checked cell is already nonzero,
 * unless isForce is true.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.LoanRepaymentTermsDao;

//借款还款条件Servise
public class LoanRepaymentTermsService {

	// 初始化录入框基础信息
	public void initRecord(String fileGuid, String computeType, String softType) throws Exception {
		new LoanRepaymentTermsDao().initRecord(fileGuid, computeType, softType);
	}

	//初始化数据
	public void initData(String fileGuid, String computeType, String softType) throws Exception {
		new LoanRepaymentTermsDao().initData(fileGuid, computeType, softType);
	}
	
	//查询借款还款条件数据
	public Dataset getData(String fileGuid, String computeType, String softType) throws Exception {
		return new LoanRepaymentTermsDao().getData( fileGuid, computeType, softType);
	}

	// 刪除数据
	public void deleteData(String strGuid) throws Exception {
		new LoanRepaymentTermsDao().deleteData(strGuid);
	}
	
	// 刪除FileGuid数据
	public void deleteFileData(String fileGuid) throws Exception {
		new LoanRepaymentTermsDao().deleteFileData(fileGuid);
	}
	
	public void initCommonDataInputRecord(String fileGuid, String computeType, String softType, 
			String dataType, String callingGuid) throws Exception {
		new LoanRepaymentTermsDao().initCommonDataInputRecord(fileGuid, computeType, softType, dataType, callingGuid);
	}
	
	public void initDesignatedPrincipalRecord(String fileGuid, String computeType, String softType, 
			String dataType, String callingGuid) throws Exception {
		new LoanRepaymentTermsDao().initDesignatedPrincipalRecord(fileGuid, computeType, softType, dataType, callingGuid);
	}

	//计算应计利息调整系数
	public void initAccruedInterestAdjustmentFactorData(String fileGuid, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {
		CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
		Dataset dsCommon = commonDataInputDao.getData(fileGuid, "1302", computeType, softType, "", "");
		
		// computeYear is inclusive: every year loop covers Year0 to YearN, which is computeYear +
		// 1 columns.
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		// Unless forced, a single nonzero Year cell in any row counts as entered factors, and the
		// method returns without saving.
		if (isForce == false) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsCommon); i++) {
				Record record = DatasetHelper.getRecord(dsCommon, i);
				for (int j = 0; j <= computeYear; j++) {
					if (record.getFloat(new StringBuilder("Year").append(j).toString()) != 0)
						return;
				}
			}
		}
		
		LoanRepaymentTermsDao loanRepaymentTermsDao = new LoanRepaymentTermsDao();
        Dataset dsLoan = loanRepaymentTermsDao.getData(fileGuid, computeType, softType);
        
        // Loan rows and factor rows are paired by index, so the i-th factor row is taken to belong
        // to the i-th loan; when the counts differ, nothing is written or saved.
        if (DatasetHelper.getVisibleCount(dsLoan) == DatasetHelper.getVisibleCount(dsCommon)) {
        	for (int i = 0; i < DatasetHelper.getVisibleCount(dsLoan); i++) {
        		Record record = DatasetHelper.getRecord(dsLoan, i);
        		Record recCommon = DatasetHelper.getRecord(dsCommon, i);
        		for(int t = 0; t <= computeYear; t++) {
        			int beginYear = record.getInt("LoadBeginYear");
        			int beginMonth = record.getInt("LoadBeginMonth");
        			// Years before the loan begins get 0, the begin year gets the share of months
        			// from the begin month to December, and later years get 1. Example:
        			// LoadBeginYear 2, LoadBeginMonth 4 and computeYear 4 give Year0 0, Year1 0,
        			// Year2 round(9/12, 2) = 0.75, Year3 1 and Year4 1.
        			if(t == 0 || t < beginYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), 0);
        			}
        			if(t == beginYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), MathHelper.round((12 - beginMonth + 1)/12.0, 2));
        			}
        			if(t > beginYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), 1);
        			}
        		}
        	}
        	DatasetHelper.saveDataset((DBDataset) dsCommon, "ee_CommonDataInput", "ID");
        }
	}
	
	//计算建设期利息占比系数
	public void initConstructionPeriodInterestProportional(String fileGuid, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {
		CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
		Dataset dsCommon = commonDataInputDao.getData(fileGuid, "1303", computeType, softType, "", "");
		
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		// This is the same guard as for the accrued-interest factor, applied to the 1303 rows.
		if (isForce == false) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsCommon); i++) {
				Record record = DatasetHelper.getRecord(dsCommon, i);
				for (int j = 0; j <= computeYear; j++) {
					if (record.getFloat(new StringBuilder("Year").append(j).toString()) != 0)
						return;
				}
			}
		}
		
		LoanRepaymentTermsDao loanRepaymentTermsDao = new LoanRepaymentTermsDao();
        Dataset dsLoan = loanRepaymentTermsDao.getData(fileGuid, computeType, softType);
        
        if (DatasetHelper.getVisibleCount(dsLoan) == DatasetHelper.getVisibleCount(dsCommon)) {
        	for (int i = 0; i < DatasetHelper.getVisibleCount(dsLoan); i++) {
        		Record record = DatasetHelper.getRecord(dsLoan, i);
        		Record recCommon = DatasetHelper.getRecord(dsCommon, i);
        		for(int t = 0; t <= computeYear; t++) {
        			int endYear = record.getInt("BuildingInterestEndYear");
        			int endMonth = record.getInt("BuildingInterestEndMonth");
        			// This is the reverse shape: years before BuildingInterestEndYear get 1, the
        			// end year gets endMonth/12 rounded to two places, and later years get 0.
        			// Example: end year 1 and end month 6 give Year0 1, Year1 0.5, and 0 from
        			// Year2 onward.
        			if(t < endYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), 1);
        			}
        			if(t == endYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), MathHelper.round(endMonth/12.0, 2));
        			}
        			if(t > endYear) {
        				recCommon.set(new StringBuilder("Year").append(t).toString(), 0);
        			}
        		}
        	}
        	DatasetHelper.saveDataset((DBDataset) dsCommon, "ee_CommonDataInput", "ID");
        }
	}
	
	//计算指定贷款本息偿还
	public void computeDesignatedPrincipalAndInterest(String fileGuid, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {
		CommonDataInputDao commonDataInputDao = new CommonDataInputDao();
		// These are the schedule rows for this calling GUID, where each loan owns nine consecutive
		// rows at offsets 0 to 8 of its block.
		Dataset dsCommon = commonDataInputDao.getData(fileGuid, "1305", computeType, softType, callingGuid, "");
		
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		
		if (isForce == false) {
			for (int i = 0; i < DatasetHelper.getVisibleCount(dsCommon); i++) {
				Record record = DatasetHelper.getRecord(dsCommon, i);
				for (int j = 0; j <= computeYear; j++) {
					// Offsets 1 and 5 are only read by the computation below, never written, so
					// values entered there do not count as existing results.
					if (i % 9 == 1 || i % 9 == 5) {
						continue;
					}
					if (record.getFloat(new StringBuilder("Year").append(j).toString()) != 0)
						return;
					
				}
			}
		}
		
		LoanRepaymentTermsDao loanRepaymentTermsDao = new LoanRepaymentTermsDao();
        Dataset dsLoan = loanRepaymentTermsDao.getData(fileGuid, computeType, softType, "3");
        
        Dataset dsCoefficient = new CommonDataInputDao().getData(fileGuid, "1302", computeType, softType, callingGuid, "");
        
        Dataset dsPercent = new CommonDataInputDao().getData(fileGuid, "1303", computeType, softType, callingGuid, "");
        
        // 每笔贷款对应9行数据
        if (DatasetHelper.getVisibleCount(dsLoan) * 9 == DatasetHelper.getVisibleCount(dsCommon)) {
        	for (int i = 0; i < DatasetHelper.getVisibleCount(dsLoan); i++) {
        		Record recLoan = DatasetHelper.getRecord(dsLoan, i);
        		// Factor rows are found by a RelationGuid equal to the loan's strGuid. A loan
        		// missing either factor row is skipped and its block keeps its values, though
        		// totals are still recomputed below.
        		Record recCoefficient = dsCoefficient.find("RelationGuid", recLoan.getString("strGuid"));
        		Record recPercent = dsPercent.find("RelationGuid", recLoan.getString("strGuid"));
        		if(recCoefficient == null) {
        			continue;
        		}
        		if(recPercent == null) {
        			continue;
        		}
        		// Offset 0 is never read or written here. Offsets 1 and 5 are inputs, 2 to 4 and 6
        		// to 7 receive interest figures, and 8 holds the running balance.
        		Record recCommon1 = DatasetHelper.getRecord(dsCommon, i * 9 + 1);
        		Record recCommon2 = DatasetHelper.getRecord(dsCommon, i * 9 + 2);
        		Record recCommon3 = DatasetHelper.getRecord(dsCommon, i * 9 + 3);
        		Record recCommon4 = DatasetHelper.getRecord(dsCommon, i * 9 + 4);
        		Record recCommon5 = DatasetHelper.getRecord(dsCommon, i * 9 + 5);
        		Record recCommon6 = DatasetHelper.getRecord(dsCommon, i * 9 + 6);
        		Record recCommon7 = DatasetHelper.getRecord(dsCommon, i * 9 + 7);
        		Record recCommon8 = DatasetHelper.getRecord(dsCommon, i * 9 + 8);
        		for(int t = 0; t <= computeYear; t++) {
        			double yearInterestRate = recLoan.getDouble("YearInterestRate");
        			// The first column only opens the balance with the offset 1 amount; offsets 2
        			// to 7 get no Year0 value.
        			if(t == 0) {
        				recCommon8.setValue(new StringBuilder("Year").append(t).toString(), recCommon1.getDouble(new StringBuilder("Year").append(t).toString()));
        			}
        			else {
        				// Interest is charged on the prior balance plus half of this year's offset
        				// 1 amount, times the rate as a percentage and the 1302 factor; the 1303
        				// factor then splits it into the part in offsets 3 and 6 and the rest in 4
        				// and 7. Example: prior balance 100, offset 1 amount 20, rate 5, factor 1
        				// and split 0.5 give interest (100 + 10) * 5 * 1 / 100 = 5.5, split 2.75
        				// and 2.75.
        				double interest = (recCommon8.getDouble(new StringBuilder("Year").append(
        						Integer.valueOf((t - 1)).toString()).toString()) + recCommon1.getDouble(new StringBuilder("Year").append(t).toString())/2) *
        						(yearInterestRate) * recCoefficient.getDouble(new StringBuilder("Year").append(t).toString()) / 100;
        				recCommon2.setValue(new StringBuilder("Year").append(t).toString(), interest);
        				double interestPaid = interest * recPercent.getDouble(new StringBuilder("Year").append(t).toString());
        				recCommon3.setValue(new StringBuilder("Year").append(t).toString(), interestPaid);
        				double interestRemaining = interest - interestPaid;
        				recCommon4.setValue(new StringBuilder("Year").append(t).toString(), interestRemaining);
        				double paidPart = interestPaid;
        				recCommon6.setValue(new StringBuilder("Year").append(t).toString(), paidPart);
        				double remainingPart = interestRemaining;
        				recCommon7.setValue(new StringBuilder("Year").append(t).toString(), remainingPart);
        				// Both interest parts add back to the full interest, so the balance
        				// reduces to the prior balance plus the offset 1 amount minus offset 5;
        				// continuing the example with offset 5 at 10 gives 100 + 20 + 5.5 - 2.75 -
        				// 2.75 - 10 = 110.
        				double balance = recCommon8.getDouble(new StringBuilder("Year").append(
        						Integer.valueOf((t - 1)).toString()).toString()) + recCommon1.getDouble(new StringBuilder("Year").append(t).toString())
        						+ interest - paidPart - remainingPart - recCommon5.getDouble(new StringBuilder("Year").append(t).toString());
        				recCommon8.setValue(new StringBuilder("Year").append(t).toString(), balance);
        			}
        		}
        	}
        	// Total is the sum of Year0 to YearN for every row except offset 8, whose running
        	// balance keeps its stored Total.
        	for(int i = 0; i < DatasetHelper.getVisibleCount(dsCommon); i++) {
        		if(i % 9 == 8) {
        			continue;
        		}
        		Record record = DatasetHelper.getRecord(dsCommon, i);
        		double total = 0;
        		for(int t = 0; t <= computeYear; t++) {
        			total += record.getDouble(new StringBuilder("Year").append(t).toString());
        		}
        		record.setValue("Total", total);
        	}
        	DatasetHelper.saveDataset((DBDataset) dsCommon, "ee_CommonDataInput", "ID");
        }
	}
}
