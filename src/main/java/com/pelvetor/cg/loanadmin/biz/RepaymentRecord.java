/*
 * Builds and updates per-month repayment rows in lm_CommonPlanData for a user's loan contracts,
 * keyed by DataType, UserGUID, ContractGUID and a month held in ProjectName as yyyyMM. Rows with
 * an empty Code are the month rows that the two SQL builders select; rows reached by position
 * through ContractFund queries are fixed-layout fund grids. initRepaymentRecord creates missing
 * month rows and then calls initRepaymentData to fill defaults. computeRepaymentData walks the
 * month rows in order, carrying balances and unpaid interest forward, and saves them. It then
 * rebuilds the overdue interest and overdue detail tables, which write their longest overdue spans
 * back into Data18 and Data09. initTotalFundAndRepaymentData copies month rows into per-contract
 * fund grids and sums them into a total grid whose DataType is the original with "01" appended.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

/**
 * Holds no fields, so calls share no state. Each method creates its own BasicInfo and ContractFund
 * helpers, queries the database afresh and persists its changes with DatasetHelper.saveDataset
 * keyed on ID.
 */
public class RepaymentRecord {
	/**
	 * Selects ProjectName, Data01 through Data22, Total, Remark and ID for one contract's month
	 * rows. The text values go through StringHelper.sqlStr, while dataType is concatenated as a
	 * plain int. Ordering by ProjectName and then ID puts yyyyMM strings in calendar order, and
	 * computeRepaymentData relies on that order when it reads the previous row.
	 */
	public String getRepaymentDataSql(String userGuid, String contractGuid, int dataType) {
		String sql = "select ProjectName";
		// Pads each index to two digits, so i = 5 gives ",Data05" and i = 22 gives ",Data22".
		for (int i = 1; i <= 22; i++) {
			sql += ",Data" + StringHelper.padLeft(StringHelper.toValidString(i), 2, '0');
		}
		sql += " , Total, Remark, ID from lm_CommonPlanData " +
		" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + StringHelper.sqlStr(contractGuid) +
		" and (Code is null or Code = '')" +
		" order by ProjectName,ID ";
		return sql;
		
	}
	
	/**
	 * Runs the column-limited query. initRepaymentRecord uses the result to check which months
	 * already have a row, and the two overdue tables use it as their source rows.
	 */
	public Dataset getRepaymentDataData(String userGuid, String contractGuid, int dataType)throws Exception {
		return DBHelper.runSqlReturnDataset(getRepaymentDataSql(userGuid, contractGuid, dataType));
	}
	
	/**
	 * Uses the same filter and order as getRepaymentDataSql but selects every column, so callers
	 * can read any field of a month row.
	 */
	public String getRepaymentAllSql(String userGuid, String contractGuid, int dataType) {
		String sql = "select * from lm_CommonPlanData " +
		" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + StringHelper.sqlStr(contractGuid) +
		" and (Code is null or Code = '')" +
		" order by ProjectName,ID ";
		return sql;
		
	}
	
	/**
	 * initTotalFundAndRepaymentData uses this to look up each contract's month row by ProjectName.
	 */
	public Dataset getRepaymentAllData(String userGuid, String contractGuid, int dataType)throws Exception {
		return DBHelper.runSqlReturnDataset(getRepaymentAllSql(userGuid, contractGuid, dataType));
	}
	
	/*初始化合同资金计划记录表的数据，初始化金额数据*/
	public void initTotalFundAndRepaymentData(String userGuid, int dataType) throws Exception {
		// Works in three phases. First, for each contract and each of its months, it copies the
		// month row into the contract's 31-row fund grid and then derives that contract's grid
		// rows. Second, it makes sure the total DataType has a month entry and a grid for every
		// month any contract uses. Third, it adds each contract's grid values into the 25-row
		// total grid by loan type and saves everything once at the end.
		BasicInfo basicInfo = new BasicInfo();
		ContractFund contractDf = new ContractFund();
		Dataset dsContract = basicInfo.getContractData(userGuid);
		String contractGuid = "";
		String fundTime = "", timeGuid = "";
		// Builds the total DataType by text concatenation: dataType 3 gives "301", which parses to
		// 301, and dataType 12 gives 1201.
		int totalDataType = VariantHelper.parseInt(dataType + "01");
		DBDataset dsAdapter1 = null;
		Dataset dsData = null, dsSource = null;
		Record[] arrSourceRecord = null;
		// Counted once here and reused as the contract count for the summing phase, which reads
		// contracts by index.
		int rowsCount = dsContract.recordSet().size(), i;
		Record record = null, recordTime = null;
		for (i = 0; i < rowsCount; i++) {
			record = DatasetHelper.getRecord(dsContract, i);
			Dataset dsContractTime = contractDf.getYearAndMonth(userGuid, dataType, record.getString("strGUID"));
			contractGuid = record.getString("strGUID");
			dsSource =  getRepaymentAllData(userGuid, contractGuid, dataType);
			for (int J = 0; J < dsContractTime.recordSet().size(); J++) {
				recordTime = DatasetHelper.getRecord(dsContractTime, J);
				timeGuid = recordTime.getString("strGUID");
				// Runs for every month of the contract, ahead of the grid query below, whether or
				// not a matching month row exists.
				contractDf.initDataByContractId(contractGuid, dataType, timeGuid, userGuid);
				// Converts FundTime from yyyy-MM to yyyyMM so it can be compared with ProjectName.
				arrSourceRecord = dsSource.findAll("ProjectName", recordTime.getString("FundTime").replace("-", ""));
				// Copies values only when exactly one month row matches. No match or duplicate
				// matches leave the grid untouched.
				if (arrSourceRecord.length == 1) {
					dsAdapter1 = DBHelper.runSqlReturnDataset(contractDf.getContractFundSql(contractGuid, timeGuid, dataType, userGuid));
					// The copy writes by fixed position, so only a grid with exactly 31 rows is
					// filled; a grid of any other size is skipped.
					if (dsAdapter1.recordSet().size() == 31) {
						// Blanks Data01 on every grid row first, so rows that receive no value
						// below end up empty rather than keeping values from an earlier run.
						for (int N = 0; N < dsAdapter1.recordSet().size(); N++) {
							dsAdapter1.setValue("Data01", "");
							dsAdapter1.moveNext();
						}
						// Rewinds the cursor that the clearing loop left at the end.
						dsAdapter1.moveFirst();
						// Copies month fields Data01..Data08 into grid rows 0..7 (zero-based).
						for (int N = 1; N <= 8; N++) {
							DatasetHelper.getRecord(dsAdapter1, N - 1).setValue("Data01", 
									arrSourceRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0')));
						}
						// Copies Data09..Data13 into grid rows 14..18, because the target is N +
						// 5.
						for (int N = 9; N < 14; N++) {
							DatasetHelper.getRecord(dsAdapter1, N + 5).setValue("Data01", 
									arrSourceRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0')));
						}
						// Copies Data14..Data17 into grid rows 20..23, because the target is N +
						// 6.
						for (int N = 14; N < 18; N++) {
							DatasetHelper.getRecord(dsAdapter1, N + 6).setValue("Data01", 
									arrSourceRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0')));
						}
						// Data18 goes into the last grid row, which is index 30 in a 31-row grid.
						// Data19, Data20 and Data22 are not copied anywhere.
						DatasetHelper.getRecord(dsAdapter1, dsAdapter1.recordSet().size() - 1).setValue("Data01", 
								arrSourceRecord[0].getString("Data18"));
						DatasetHelper.getRecord(dsAdapter1, 19).setValue("Data01", 
								arrSourceRecord[0].getString("Data21"));
						DatasetHelper.saveDataset(dsAdapter1, "lm_CommonPlanData", "ID");
					}
				}
			}
			// The contract cursor is advanced here, but contracts are read by index. The
			// derivation for this contract runs only after its grids have been saved, so it reads
			// the newly copied values.
			dsContract.moveNext();
			this.initRepaymentRecordData(userGuid, contractGuid, dataType);
		}
		// Second phase: makes sure every month used by any contract also exists under the total
		// DataType.
		dsContract.moveFirst();
		Dataset dsTotalTime = contractDf.getYearAndMonth(userGuid, totalDataType);
		Dataset dsTotalData = contractDf.getContractFund(totalDataType, userGuid);
		Record[] arrTotalRecord = null, arrTotalTime = null;
		for (i = 0; i < dsContract.recordSet().size(); i++) {
			Dataset dsContractTime = contractDf.getYearAndMonth(userGuid, dataType, DatasetHelper.getRecord(dsContract, i).getString("strGUID"));
			for (int j = 0; j < dsContractTime.recordSet().size(); j++) {
				recordTime = DatasetHelper.getRecord(dsContractTime, j);
				fundTime = recordTime.getString("FundTime");
				// Reuses the total month's GUID if one exists; otherwise initYearAndMonth creates
				// the month and returns its GUID.
				arrTotalTime = dsTotalTime.findAll("FundTime", fundTime);
				if (arrTotalTime.length == 0) {
					timeGuid = contractDf.initYearAndMonth(fundTime, userGuid, totalDataType);
				} else {
					timeGuid = arrTotalTime[0].getString("strGUID");
				}
				// A month found among the total grid records already has its grid. Only a month
				// with none gets initDataByContractId called with an empty contract GUID.
				arrTotalRecord = dsTotalData.findAll("TimeGUID", timeGuid);
				if (arrTotalRecord.length == 0) {
					contractDf.initDataByContractId("", totalDataType, timeGuid, userGuid);
				}
			}
		}
		// Reorders the total months after any insertions, and they are then re-read below so the
		// summing phase sees them.
		contractDf.orderYearAndMonth(userGuid, "", totalDataType);
		/*统计数据*/
		Dataset dsTime = contractDf.getYearAndMonth(userGuid, totalDataType);
		int loanType = 0;
		// Row 0 holds the sum of rows 1 to 3. Rows 1, 2, 3 and 4 come from contract grid rows 18,
		// 6, 7 and 14. Each column is indexed by the contract's own month position X.
		double[][] arrTotal = new double[5][dsTime.recordSet().size()];
		DBDataset dsAdapter = null;
		// A single adapter covers all total grid rows. It is saved only once, after every contract
		// has been added in.
		dsAdapter = DBHelper.runSqlReturnDataset(contractDf.getContractFundSql(totalDataType, userGuid));
		int beginIndex = 0, endIndex = 0;
		// Records which total months have already been cleared. The first contract that touches a
		// month blanks it, and later contracts add on top of its values instead of replacing them.
		ArrayList arrList = new ArrayList();
		for (i = 0; i < rowsCount; i++) {
			contractGuid = DatasetHelper.getRecord(dsContract, i).getString("strGUID");
			loanType = VariantHelper.parseInt(DatasetHelper.getRecord(dsContract, i).getString("LoanType"));
			Dataset dsContractTime = contractDf.getYearAndMonth(userGuid, dataType, contractGuid);
			for (int X = 0; X < dsContractTime.recordSet().size(); X++) {
				recordTime = DatasetHelper.getRecord(dsContractTime, X);
				dsSource =  contractDf.getContractFundByTimeGuid(contractGuid, recordTime.getString("strGUID"), dataType, userGuid);
				// Reads grid rows by fixed position, so contracts whose grid for the month does
				// not have exactly 31 rows add nothing.
				if (dsSource.recordSet().size() == 31) {
					arrTotal[1][X] = VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 18).getString("Data01"));
					arrTotal[2][X] = VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 6).getString("Data01"));
					arrTotal[3][X] = VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 7).getString("Data01"));
					arrTotal[4][X] = VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 14).getString("Data01"));
					// For example, grid row values of 100, 20 and 30 in rows 18, 6 and 7 give a
					// row-0 value of 150.
					arrTotal[0][X] = arrTotal[1][X] + arrTotal[2][X] + arrTotal[3][X];
					/*按贷款类型确定汇总表中的行范围*/
					switch (loanType) {
					case 1:
					case 3:
						beginIndex = 0;
						endIndex = 5;
						break;
					case 2:
						beginIndex = 5;
						endIndex = 10;
						break;
					case 4:
					case 5:
					case 6:
					case 7:
						beginIndex = 10;
						endIndex = 15;
						break;
					case 8:
					case 9:
						beginIndex = 15;
						endIndex = 20;
						break;
					default:
						beginIndex = 20;
						endIndex = 25;
					}
					// Looks up the total month for this contract month. If none is found, timeGuid
					// keeps whatever value it last held.
					arrTotalRecord = dsTime.findAll("FundTime", recordTime.getString("FundTime"));
					if (arrTotalRecord.length > 0) {
						timeGuid = arrTotalRecord[0].getString("strGUID");
					}
					if (timeGuid.trim().length() != 0) {
						// The index's update would add the rows already changed here a second time.
						dsAdapter.getIndex("TimeGUID").rebuild();
						// Gets every total grid row for the month. Each must be one of exactly 25
						// for the positional writes below to run.
						Record[] arrRecord = dsAdapter.findAll("TimeGUID", timeGuid);	
						if (!arrList.contains(timeGuid)) {
							arrList.add(timeGuid);
							for (int U = 0; U < arrRecord.length; U++) {
								arrRecord[U].setValue("Data01", "");
							}
						}
						// rowIndex steps through arrTotal rows 0..4 in step with the band rows
						// from beginIndex to endIndex.
						int rowIndex = 0;
						for (int N = beginIndex; N < endIndex; N++) {
							if (arrRecord.length == 25) {
								// Index 4 is reached only in the band for loan types 1 and 3, and
								// it keeps the larger value instead of a sum. With a stored 80, a
								// contract value of 50 leaves 80, while a value of 120 replaces
								// it.
								if (N == 4) {
									if (VariantHelper.parseDouble(arrRecord[N].getString("Data01")) < arrTotal[rowIndex][X]) {
										arrRecord[N].setValue("Data01", arrTotal[rowIndex][X]);
									}
								} else {
									arrRecord[N].setValue("Data01", VariantHelper.parseDouble(arrRecord[N].getString("Data01")) + arrTotal[rowIndex][X]);
								}
							}
							rowIndex += 1;
						}
						// Total rows 21..24 also accumulate contract grid rows 22, 23, 26 and 30,
						// whatever the loan type.
						if (arrRecord.length == 25) {
							arrRecord[21].setValue("Data01", VariantHelper.parseDouble(arrRecord[21].getString("Data01"))
									+ VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 22).getString("Data01")));
							arrRecord[22].setValue("Data01", VariantHelper.parseDouble(arrRecord[22].getString("Data01"))
									+ VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 23).getString("Data01")));
							arrRecord[23].setValue("Data01", VariantHelper.parseDouble(arrRecord[23].getString("Data01"))
									+ VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 26).getString("Data01")));
							arrRecord[24].setValue("Data01", VariantHelper.parseDouble(arrRecord[24].getString("Data01"))
									+ VariantHelper.parseDouble(DatasetHelper.getRecord(dsSource, 30).getString("Data01")));
						}
					}
				}
			}
		}
		// Saves all the accumulated total grid changes in one call.
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
	}
	
	/*初始化全部合同的还款记录数据*/
	public void initRepaymentRecordData(String userGuid, int dataType) throws Exception {
		// An empty contract GUID makes the overload below process every contract of the user.
		this.initRepaymentRecordData(userGuid, "", dataType);
	}
	
	/*初始化合同资金计划记录表的数据，初始化金额数据*/
	public void initRepaymentRecordData(String userGuid, String contractGuid, int dataType) throws Exception {
		// For each selected contract and each month, computes derived rows of the 31-row fund grid
		// from other rows and saves that month's grid before moving on. Later rows read rows
		// written earlier in the same pass, so the order of the statements matters.
		BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractData(userGuid);
		ContractFund contractFund = new ContractFund();
		DBDataset dsAdapter = null;
		// Fetched once, using the contractGuid argument. The same month list is then used for
		// every contract in the loop.
		Dataset dsTime = contractFund.getYearAndMonth(userGuid, dataType, contractGuid);
		Dataset dsTotalTime = contractFund.getYearAndMonth(userGuid, VariantHelper.parseInt(dataType + "01"));
		Dataset dsPlanTime = contractFund.getYearAndMonth(userGuid, 2, contractGuid );
		contractFund.getContractFund(contractGuid, 2, userGuid);
		Record[] arrRecord = null, arrTimeRecord = null, arrDesRecord = null;
		String timeGuid = "";
		Record[] arrContractRecord = null;
		// A blank GUID, including one made only of spaces, selects all contracts; otherwise only
		// the matching contract is used.
		if (contractGuid.trim().length() == 0) {
			arrContractRecord = DatasetHelper.getArrayRecord(dsContract);
		} else {
			arrContractRecord = dsContract.findAll("strGUID", contractGuid);
		}
		double v1 = 0, v2 = 0, v3 = 0, v4 = 0;
		String currentContractGuid = "";
		int settlementPeriod = 1, settlementDay = 1;; /*结息周期 结息日*/
		String paymentDate = "";
		Date paymentBegin = new Date(), paymentEnd;
		String strTime = "";
		double yearRate = 0;
		// strNow is yyyy-MM. getMonth is incremented by one before padding, so it is treated as
		// zero-based.
		Date now = DateUtils.getDateByString(DateUtils.getSystemCurrentDateTime());
		String strNow = DateUtils.getYear(now) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(now) + 1), 2, '0');
		boolean isCurrentTime = false;
		Record[] arrTime = DatasetHelper.getArrayRecord(dsTime);
		double lastMonthData = 0;
		String strLastMonth="", strCurrentMonth="";
		for (int j = 0; j < arrContractRecord.length; j++) { /*合同循环*/ 
			currentContractGuid = arrContractRecord[j].getString("strGUID");
			settlementPeriod = VariantHelper.parseInt(arrContractRecord[j].getString("SettlementPeriod"));
			settlementDay = VariantHelper.parseInt(arrContractRecord[j].getString("SettlementDay"));
			paymentDate = arrContractRecord[j].getString("RepaymentBegin");
			yearRate = MathHelper.round(VariantHelper.parseDouble(arrContractRecord[j].getString("AnnualRate")), 2);
			paymentBegin = DateUtils.getDateByString(paymentDate + "-" + settlementDay + "-1");
			for (int N = 0; N < arrTime.length; N++) { /*时间循环*/
				isCurrentTime = false;
				// Runs before the grid query below for every contract and month pair.
				contractFund.initDataByContractId(currentContractGuid, dataType, 
						arrTime[N].getString("strGUID"), userGuid);
				dsAdapter = DBHelper.runSqlReturnDataset(contractFund.getContractFundSql(currentContractGuid, arrTime[N].getString("strGUID"), dataType, userGuid));
				strTime = arrTime[N].getString("FundTime");
				// Only the current month is exempt from recomputing grid row 11 below.
				if (strNow.equals(strTime)) {
					isCurrentTime = true;
				}
				timeGuid = "";
				// The row coded 8.1 receives the smaller of grid rows 7 and 5. With 300 and 200 it
				// gets 200. v1 is set only inside this block and is then used for row 9.
				arrDesRecord = dsAdapter.findAll("Code", "8.1");
				if (arrDesRecord.length > 0) {
					v1 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 7).getString("Data01"));
					v2 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 5).getString("Data01"));
					if (v1 >= v2) {
						arrDesRecord[0].setValue("Data01", MathHelper.formatToString(v2, 2));
					} else {
						arrDesRecord[0].setValue("Data01", MathHelper.formatToString(v1, 2));
					}
				}
				// Row 9 is v1, the row 7 value, minus row 8.
				DatasetHelper.getRecord(dsAdapter, 9).setValue("Data01", 
						MathHelper.formatToString(v1 - VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 8).getString("Data01")), 2));
				// Row 10 is row 6 minus row 7.
				DatasetHelper.getRecord(dsAdapter, 10).setValue("Data01", 
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 6).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 7).getString("Data01")), 2));
				
				// Row 11 is row 5 minus row 8, except in the current month, where the stored value
				// is kept.
				if (!isCurrentTime) {
					DatasetHelper.getRecord(dsAdapter, 11).setValue("Data01", 
							MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 5).getString("Data01"))
									- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 8).getString("Data01")), 2));
				}
				// Row 12 is row 2 minus row 3 plus row 4 minus row 9. It must come after row 9 is
				// written: 1000 - 200 + 50 - 100 = 750.
				DatasetHelper.getRecord(dsAdapter, 12).setValue("Data01",
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 2).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 3).getString("Data01"))
								+ VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 4).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 9).getString("Data01")), 2));
				
				// The row coded 19.1 receives the smaller of grid rows 23 and 21, formatted to two
				// decimals.
				arrDesRecord = dsAdapter.findAll("Code", "19.1");
				if (arrDesRecord.length > 0) {
					v1 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 23).getString("Data01"));
					v2 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 21).getString("Data01"));
					if (v1 >= v2) {
						arrDesRecord[0].setValue("Data01", MathHelper.formatToString(v2, 2));
					} else {
						arrDesRecord[0].setValue("Data01", MathHelper.formatToString(v1, 2));
					}
				}
				// Row 25 is row 23 minus row 24.
				DatasetHelper.getRecord(dsAdapter, 25).setValue("Data01", 
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 23).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 24).getString("Data01")), 2));
				// Row 26 is row 22 minus row 23.
				DatasetHelper.getRecord(dsAdapter, 26).setValue("Data01", 
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 22).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 23).getString("Data01")), 2));
				
				// Row 27 is row 20 minus row 24.
				DatasetHelper.getRecord(dsAdapter, 27).setValue("Data01", 
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 20).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 24).getString("Data01")), 2));
				// Row 28 is row 20 minus row 25, so it depends on row 25 having been written just
				// above.
				DatasetHelper.getRecord(dsAdapter, 28).setValue("Data01", 
						MathHelper.formatToString(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 20).getString("Data01"))
								- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, 25).getString("Data01")), 2));
				// Saves once per month, so each month's grid is persisted separately.
				DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
			}
		}
		Dataset dsSource = null;
		double loanBalance = 0;
		dsTotalTime.moveFirst();
		dsContract.moveFirst();
		int rowsCount = dsTotalTime.recordSet().size();
		for (int i = 0; i < rowsCount; i++) {
			
			
		}
	}
	
	/**
	 * Makes sure every needed month has both a month entry and a month row for the contract, then
	 * reorders the months and fills default values through initRepaymentData. Months come from
	 * getArrayMonth, then from the contract's DataType 2 months, and for monthly settlement also
	 * from a backward walk before each of those months.
	 */
	public void initRepaymentRecord(String userGuid, String contractGuid, int dataType) throws Exception {
		// A snapshot of the existing month rows, used to avoid inserting the same ProjectName
		// twice.
		Dataset dsDes = getRepaymentDataData(userGuid, contractGuid , dataType);
		BasicInfo basicInfo = new BasicInfo();		
		Dataset dsContract = basicInfo.getContractByContractGuid(contractGuid);
		ContractFund contractFund = new ContractFund();
		
		Hashtable htLoan = contractFund.getRepaymentPeriod(userGuid, contractGuid);
		int loanPeriod = VariantHelper.parseInt(StringHelper.toValidString(htLoan.get("LoanPeriod")));
		Date dateEarly = DateUtils.getDateByString(StringHelper.toValidString(htLoan.get("DateEarly")));
		// Falls back to 3 when the contract is not found.
		int settlementPeriod = 3; /* 	结息周期: 1 按年; 2 按季; 3 按月 */
		if (dsContract.recordSet().size() > 0) {
			settlementPeriod = VariantHelper.parseInt(DatasetHelper.getRecord(dsContract, 0).getString("SettlementPeriod"));
		}
		
		Dataset dsTime = contractFund.getYearAndMonth(userGuid, dataType, contractGuid);
		String strFundTime = "";
		ArrayList arrList = contractFund.getArrayMonth(userGuid, contractGuid);
		
		String projectName = "";
		String timeGuid = "";
		Record[]arrRecord = null, arrDataRecord = null;
		// For each month string, finds or creates the month entry (initYearAndMonth returns the
		// new GUID), then inserts a row with Total 1 only if no row with that yyyyMM exists.
		for (int i = 0; i < arrList.size(); i++) {
			strFundTime = arrList.get(i).toString();
			arrRecord = dsTime.findAll("FundTime", strFundTime);
			if (arrRecord.length == 0) {
				timeGuid = contractFund.initYearAndMonth(strFundTime, userGuid, contractGuid, dataType, false);
			} else {
				timeGuid = arrRecord[0].getString("strGUID");
			}
			arrDataRecord = dsDes.findAll("ProjectName", strFundTime.replace("-", ""));
			if (arrDataRecord.length == 0) {
				this.initRepaymentRowData(userGuid, contractGuid, dataType, strFundTime.replace("-", ""), timeGuid, 1);
			}
		}
		
		
		// Re-reads rows and months so those created in the first pass are seen by the second pass.
		dsDes = getRepaymentDataData(userGuid, contractGuid , dataType);
		dsTime = contractFund.getYearAndMonth(userGuid, dataType, contractGuid);
		Dataset dsTimePlan = contractFund.getYearAndMonth(userGuid, 2, contractGuid );
		Date date ;
		String strTempFundTime = "";
		int count = 1;
		
		dsTimePlan.recordSet().size();
		dsTimePlan.moveFirst();
		// Walks the contract's DataType 2 months with the dataset cursor.
		while (!dsTimePlan.isLast()) {
			strFundTime = dsTimePlan.getString("FundTime");
			
			arrRecord = dsTime.findAll("FundTime", strFundTime);
			if (arrRecord.length == 0) {
				timeGuid = contractFund.initYearAndMonth(strFundTime, userGuid, contractGuid, dataType, false);
			} else {
				timeGuid = arrRecord[0].getString("strGUID");
			}
			arrDataRecord = dsDes.findAll("ProjectName", strFundTime.replace("-", ""));
			if (arrDataRecord.length == 0) {
				this.initRepaymentRowData(userGuid, contractGuid, dataType, strFundTime.replace("-", ""), timeGuid, 1);
			}
				
			count = 1;
			// Starts from the first day of the month so the backward steps move whole months.
			date = DateUtils.getDateByString(strFundTime + "-1");
			// Only monthly settlement backfills earlier months. Other periods add just the plan
			// month itself.
			if (settlementPeriod == 3) {//////按月记录空数据。
				do {
					// Steps back before doing any work, so the plan month itself is not handled
					// twice.
					date = DateUtils.addMonthsToDate(date, -1);
					// Leaves the backfill as soon as DateUtils.dateDiff in months from DateEarly
					// to the stepped date is positive.
					if (DateUtils.dateDiff("month", DateUtils.getDateByString(htLoan.get("DateEarly").toString()),date) > 0) {
						break;
					}
					// Formats the stepped date as yyyy-MM, adding one to the month and padding it.
					strTempFundTime = DateUtils.getYear(date) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(date)+1), 2, '0');
					arrRecord = dsTime.findAll("FundTime", strTempFundTime);
					if (arrRecord.length == 0) {
						timeGuid = contractFund.initYearAndMonth(strTempFundTime, userGuid, contractGuid, dataType, false);
					} else {
						timeGuid = arrRecord[0].getString("strGUID");
					}
					arrDataRecord = dsDes.findAll("ProjectName", strTempFundTime.replace("-", ""));
					if (arrDataRecord.length == 0) {
						this.initRepaymentRowData(userGuid, contractGuid, dataType, strTempFundTime.replace("-", ""), timeGuid, 1);
					}
					count++;
				} while (!((arrRecord.length != 0) && (count >= 12)));
			} 
			
			dsTimePlan.moveNext();
		}
		
		// Reorders the months after any insertions, then fills the rows with default values.
		contractFund.orderYearAndMonth(userGuid, contractGuid, dataType);
		/*初始化数据*/
		this.initRepaymentData(userGuid, contractGuid, dataType);
	}
	
	/*根据 资金计划 综合各个字段数据*/
	public void initRepaymentData(String userGuid, String contractGuid, int dataType) throws Exception {
		// Sets default values on every month row of the contract and saves them once. Data10 is
		// set to the settlement day only in settlement months. Data12 is set to the annual rate
		// unless the rate is locked. Data01, Data03, Data04 and Data05 are filled from the plan
		// grid only when they are not positive.
		ContractFund contractFund = new ContractFund();
		BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractByContractGuid(contractGuid);
		// Defaults used when the contract is not found: monthly settlement, day 0 and an empty
		// rate.
		int settlementPeriod = 3 , settlementDay = 0; /* 	结息周期: 1 按年; 2 按季; 3 按月 */
		String yearRate = "";
		if (dsContract.recordSet().size() > 0) {
			settlementPeriod = VariantHelper.parseInt(dsContract.getString("SettlementPeriod"));
			settlementDay = VariantHelper.parseInt(dsContract.getString("SettlementDay"));
			yearRate = MathHelper.formatToString(VariantHelper.parseDouble(dsContract.getString("AnnualRate")), 2);
		}
		Hashtable htLoan = contractFund.getRepaymentPeriod(userGuid, contractGuid);
		int loanPeriod = VariantHelper.parseInt(StringHelper.toValidString(htLoan.get("LoanPeriod")));
		Date dateEarly = DateUtils.getDateByString(StringHelper.toValidString(htLoan.get("DateEarly")));
		// The contract's DataType 2 months and grid records supply the values copied below.
		Dataset dsFundTime = contractFund.getYearAndMonth(userGuid, 2, contractGuid);
		Dataset dsFundRecord = contractFund.getContractFund(contractGuid, 2, userGuid);
		DBDataset dsAdapter = DBHelper.runSqlReturnDataset(this.getRepaymentDataSql(userGuid, contractGuid, dataType));
		String timeGuid = "", strTime = "", fieldName = "";
		String[] arrAutoAdjust = null; 
		boolean boolV1 = true, boolV2 = true;
		String strRemark = "";
		Record[] arrTimeRecord = null, arrRecord = null;
		String strDateTime = "";
		Date dateTemp = new Date();
		dsAdapter.moveFirst();
		while (!dsAdapter.isLast()) {
			strRemark = dsAdapter.getString("Remark");
			if (strRemark == null) {
				strRemark = "";
			}
			// Remark is "year|interest" as written by saveRepaymentRecordData, and a part equal to
			// "1" locks that value. "1|0" gives boolV1 false and boolV2 true. Java's split drops
			// trailing empty strings, so "1|" yields one part and both flags stay true, as they
			// also do for an empty Remark.
			arrAutoAdjust = strRemark.split("\\|");
			boolV1 = true;
			boolV2 = true;
			if (arrAutoAdjust.length == 2) {
				boolV1 = !arrAutoAdjust[0].equals("1");
				boolV2 = !arrAutoAdjust[1].equals("1");
			}
			
			for (int J = 1; J < 6; J++) { 
			}
			// Data10 is always cleared, so it stays empty unless the settlement switch below sets
			// it again.
			dsAdapter.setValue("Data10", "");
			if (boolV1) {
				dsAdapter.setValue("Data12", "");
			}
			timeGuid = "";
			strTime = dsAdapter.getString("ProjectName");
			// Turns ProjectName into yyyy-MM, padding a one-digit month. A ProjectName shorter
			// than four characters makes substring throw.
			strTime = strTime.substring(0, 4) + "-" + StringHelper.padLeft(strTime.substring(4), 2, '0');
			arrTimeRecord = dsFundTime.findAll("FundTime", strTime);
			if (arrTimeRecord.length > 0) {
				timeGuid = arrTimeRecord[0].getString("strGUID");
			}
			String[] arrFilter = {"ContractGUID", "TimeGUID"};
			String[] arrValue = {contractGuid, timeGuid};
			arrRecord = dsFundRecord.findAll(arrFilter, arrValue);
			// Only M from 3 to 6 does anything. Plan fields Data03..Data06 feed month fields
			// Data01, Data03, Data04 and Data05 respectively. With no matching plan record the
			// loop does not run.
			for (int M = 1; ((arrRecord.length > 0) && (M <= 8)); M++ ) {
				if ((M != 1) && (M != 2) && (M <= 6)) {
					switch (M) {
					case 3:
						fieldName = "Data01";
						break;
					case 4:
						fieldName = "Data03";
						break;
					case 5:
						fieldName = "Data04";
						break;
					case 6:
						fieldName = "Data05";
						break;
					}
					// Copies a value only when the current one parses as zero or below, so amounts
					// that were entered by hand are kept.
					if (VariantHelper.parseDouble(dsAdapter.getString(fieldName)) <= 0) {
						dsAdapter.setValue(fieldName, arrRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(M), 2, '0')));
					}
				}
			}
			
			// Writes the contract rate, formatted to two decimals, unless the rate is locked in
			// Remark.
			if (boolV1) {
				dsAdapter.setValue("Data12", yearRate);
			}
			
			int year = VariantHelper.parseInt(strTime.substring(0,4));
			String month = strTime.substring(5);///// yyyy-mm
			dateTemp = DateUtils.getDateByString(year + "-" + month + "-1");
			// Period 1 sets Data10 only on the month ending in -12. Period 2 sets it only when the
			// month equals the quarter's last month from getSeasonLastMonth. Period 3 sets it on
			// every month. Any other value leaves Data10 empty.
			switch (settlementPeriod) {
			case 1:
				strDateTime = year + "-12";
				if (strTime.equals(strDateTime)) {
					dsAdapter.setValue("Data10", settlementDay);
					break;
					}
				break;
			case 2:
				strDateTime = year + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getSeasonLastMonth(dateTemp.toString())), 2, '0');
				if (strTime.equals(strDateTime)) {
					dsAdapter.setValue("Data10", settlementDay);
					break;
					}
				break;
			case 3:
				dsAdapter.setValue("Data10", settlementDay);
			}
		
			
			dsAdapter.moveNext();
		}
		// One save covers every month row updated above.
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
	}
	
	/*手工保存，记录表的数据。*/
	public void saveRepaymentRecordData(String userGuid, String contractGuid, int dataType, 
			String actualRepaymentDate, String actualRepaymentMoney, String interestDate, String payInterest, 
			String yearRate, String interest,
			String chkYearHandAdjust, String chkInterestHandAdjust , String LoanPeriod, String NeedPayLoan, String PaymentDate) throws Exception {
		// Writes hand-entered values into the single month row for the month of
		// actualRepaymentDate. If that month has no entry yet, the month is created, the months
		// are reordered and an empty row with Total 0 is inserted.
		ContractFund contractFund = new ContractFund();
		Date date = DateUtils.getDateByString(actualRepaymentDate);
		// Gives yyyy-MM, with the month incremented by one and padded to two digits.
		String strDate = DateUtils.getYear(date) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(date) + 1), 2, '0');
		Dataset dsDate = contractFund.getYearAndMonth(strDate, userGuid, dataType);
		boolean isExists = true;
		// "-1" is a marker that is still present only when no month entry was found.
		String timeGuid = "-1";
		if (dsDate.recordSet().size() > 0) {
			dsDate.moveFirst();
			timeGuid = StringHelper.toValidString(dsDate.getCurrent().getValue("strGUID"));
		}
		if (timeGuid == "-1") {
			isExists = false;
			timeGuid = contractFund.initYearAndMonth(strDate, userGuid, contractGuid, dataType, false);
		}
		// The row is inserted only for a newly created month. A month that already exists but has
		// no row stops at the row-count check below.
		if (!isExists) {
			contractFund.orderYearAndMonth(userGuid, contractGuid, dataType);
			this.initRepaymentRowData(userGuid, contractGuid, dataType, strDate, timeGuid, 0);
		}
		String sql = " select * from lm_CommonPlanData where UserGUID = " + StringHelper.sqlStr(userGuid) +
				" and TimeGUID = " + StringHelper.sqlStr(timeGuid) + 
				" and ContractGUID = " + StringHelper.sqlStr(contractGuid) +
				" and DataType = " + dataType +
				" and (Code is null or Code = '') ";
		DBDataset dsAdapter = DBHelper.runSqlReturnDataset(sql);
		// With no row or more than one matching row the method returns, and none of the entered
		// values are saved.
		if (dsAdapter.recordSet().size() != 1) {
			return;
		}
		dsAdapter.moveFirst();
		// Data02 stores only the day of month, because the month is already given by the row.
		dsAdapter.getCurrent().setValue("Data02", DateUtils.getDay(date)); /*实际还款日期。*/
		dsAdapter.getCurrent().setValue("Data08", actualRepaymentMoney); /*本期实际还款金额*/
		dsAdapter.getCurrent().setValue("Data11", interestDate); /*欠息日期*/
		dsAdapter.getCurrent().setValue("Data17", payInterest); /* 本期实际还款利息。*/
		dsAdapter.getCurrent().setValue("Data12", yearRate); /*年化利率。*/
		dsAdapter.getCurrent().setValue("Data14", interest); /*应付利息合计*/
		
		dsAdapter.getCurrent().setValue("Data04", LoanPeriod); /*贷款期限*/
		dsAdapter.getCurrent().setValue("Data05", NeedPayLoan); /*需还款的贷款余额*/
		dsAdapter.getCurrent().setValue("Data01", PaymentDate); /*还款日期。*/
		
		// Stores the two lock flags as "year|interest". initRepaymentData and computeRepaymentData
		// treat "1" in either part as locked.
		dsAdapter.getCurrent().setValue("Remark", chkYearHandAdjust + "|" + chkInterestHandAdjust);
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
	}
	
	/**
	 * Inserts a month row only when no row with the same DataType, user, contract, ProjectName and
	 * TimeGUID exists. That check does not filter on Code. Dashes are stripped, so yyyy-MM and
	 * yyyyMM give the same ProjectName. total goes into the Total column: callers pass 1 from
	 * initRepaymentRecord and 0 from saveRepaymentRecordData.
	 */
	public void initRepaymentRowData(String userGuid, String contractGuid, int dataType, String strFundTime, String timeGuid, int total) throws Exception {
		String sql = "select * from lm_CommonPlanData " +
				" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + 
				" and ContractGUID = " + StringHelper.sqlStr(contractGuid) + 
				" and ProjectName = " + StringHelper.sqlStr(strFundTime.replace("-", "") ) +
				" and TimeGUID = " + StringHelper.sqlStr(timeGuid);
		if (DBHelper.runSqlReturnDataset(sql).recordSet().size() <= 0) {
			// The insert sets only the listed columns and gives the row a newly generated strGUID.
			sql = " insert into lm_CommonPlanData" +
					"(strGUID, TimeGUID, UserGUID, ContractGUID, ProjectName, DataType, Total) " +
					" select " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " +
					StringHelper.sqlStr(timeGuid) + " as TimeGUID, " +
					StringHelper.sqlStr(userGuid) + " as UserGUID, " +
					StringHelper.sqlStr(contractGuid) + " as ContractGUID, " +
					StringHelper.sqlStr(strFundTime.replace("-", "")) + " as ProjectName, " +
					dataType + " as DataType, " + total + " as Total ";
			DBHelper.runSql(sql);
		}
	}
	
	/*还款记录计算*/
	public void computeRepaymentData(String userGuid, String contractGuid, int dataType) throws Exception {
		// Walks the contract's month rows in ProjectName order and fills the carried and computed
		// fields. Each row reads the previous row from the same adapter, which has already been
		// updated in this pass. The loan balance and unpaid interest carry from one month to the
		// next.
		ContractFund contractFundDf = new ContractFund();
		BasicInfo basicInfoDf = new BasicInfo();
    	Dataset dsContract = basicInfoDf.getContractByContractGuid(contractGuid);
    	String yearRate = "";
    	if (dsContract.recordSet().size() > 0) {
    		yearRate = MathHelper.formatToString(dsContract.getString("AnnualRate"), 2);
    	}
    	Dataset dsFundTime = contractFundDf.getYearAndMonth(userGuid, 2, contractGuid);
    	Dataset dsFundRecord = contractFundDf.getContractFund(contractGuid, 2, userGuid);
    	String sql = "select * from lm_CommonPlanData " +
		" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + StringHelper.sqlStr(contractGuid) +
		" and (Code is null or Code = '')" +
		" order by ProjectName,ID ";
    	DBDataset dsAdapter = DBHelper.runSqlReturnDataset(sql);
    	
    	double lastMonthData = 0;
    	String strCurrentMonth = "", strLastMonth = "", strTime = "";
    	double jishu = 0, intervalDay = 0;
    	String strRemark = "";
    	String[] arrAutoAdjust = null; 
		boolean boolV1 = true, boolV2 = true;
		double v1 = 0, v2 = 0, v3 = 0, v4 = 0;
		Date now = DateUtils.getDateByString(DateUtils.getSystemCurrentDateTime());
		String strNow = DateUtils.getYear(now) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(now) + 1), 2, '0');
		boolean isCurrentTime = false;
		Record[] arrFundRecord = null, arrRecord = null;
		String timeFundGuid = "", strPreDate = "";
		boolean isAfterCurrentDateTime = false;
		double loanBalance = 0; /*贷款余额*/ 
		Date dateTime = new Date(), preDateTime = new Date();
		double expiryDay = 0;
		// One slot per month row holds Data16 minus Data17, and the next row reads it as its
		// carried overdue interest.
		double[] arrDaleyInterest = new double[dsAdapter.recordSet().size()];
		dsAdapter.moveFirst();
		// i follows the cursor, so getRecord(dsAdapter, i) is the current row and i - 1 is the
		// previous one.
		int i = 0;
		while (!dsAdapter.isLast()) {
			isCurrentTime = false;
			strRemark = dsAdapter.getString("Remark");
			if (strRemark == null) {
				strRemark = "";
			}
			arrAutoAdjust = strRemark.split("\\|");
			boolV1 = true;
			boolV2 = true;
			if (arrAutoAdjust.length == 2) {
				boolV1 = !arrAutoAdjust[0].equals("1");
				boolV2 = !arrAutoAdjust[1].equals("1");
			}
			strTime = dsAdapter.getString("ProjectName");
			strTime = strTime.substring(0, 4) + "-" + StringHelper.padLeft(strTime.substring(4), 2, '0');
			if (strNow.equals(strTime)) {
				isCurrentTime = true;
			}
			// Once a month at or after next month is reached, the flag is never reset, so that month
			// and every later one are blanked at the end of the loop (a quarterly contract has no row
			// for most next months).
			if (StringHelper.toValidString(DateUtils.getYear(DateUtils.addMonthsToDate(now, 1)) + "-" + 
					StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(DateUtils.addMonthsToDate(now, 1)) + 1), 2, '0')).toString().compareTo(strTime) <= 0) {
				isAfterCurrentDateTime = true;	
			}
			// The previous month as yyyy-M or yyyy-MM. The month is not padded here, and the text
			// is used to build the previous expiry date.
			if (i > 0) {
				strPreDate = DatasetHelper.getRecord(dsAdapter, i - 1).getString("ProjectName").substring(0, 4) + 
						"-" + DatasetHelper.getRecord(dsAdapter, i - 1).getString("ProjectName").substring(4);
			}
			lastMonthData = 0;
			// The carried amount is the previous Data07 minus Data08. For example, 500 - 200 gives
			// 300 for this row's Data06.
			if (i > 0) {
				lastMonthData = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data07"))
					- VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data08"));
			}
			// Other months are always recomputed. The current month keeps a non-zero Data06, and
			// the same rule applies to Data07 below.
			if ((!isCurrentTime) || (VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data06")) == 0)) {
				DatasetHelper.getRecord(dsAdapter, i).setValue("Data06", MathHelper.formatToString(lastMonthData, 2));
			}
			if ((!isCurrentTime) || (VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data07")) == 0)) {
				v1 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data03"));
				v2 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data04"));
				v3 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data05"));
				v4 = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data06"));
				// Data07 is Data03 - Data04 + Data05 + Data06. For example, 1000 - 0 + 0 + 300 =
				// 1300.
				DatasetHelper.getRecord(dsAdapter, i).setValue("Data07", MathHelper.formatToString(v1 - v2 + v3 + v4, 2));
			}
			timeFundGuid = "";
			arrFundRecord = dsFundTime.findAll("FundTime", strTime);
			if (arrFundRecord.length > 0) {
				timeFundGuid = arrFundRecord[0].getString("strGUID");
			}
			arrRecord = dsFundRecord.findAll(new String[]{"ContractGUID", "TimeGUID"}, 
					new String[]{contractGuid, timeFundGuid});
			if (arrRecord.length > 0) {
				// Adds the month's planned amount from the DataType 2 grid record matched by
				// contract and TimeGUID, then subtracts the actual repayment. Plan 10000 with
				// repayment 0 gives 10000, and a repayment of 2000 next month leaves 8000.
				loanBalance += VariantHelper.parseDouble(arrRecord[0].getString("Data02")); /*贷款余额*/
			}
			loanBalance = loanBalance - VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i).getString("Data08")); /*贷款余额*/
			dsAdapter.setValue("Data13", MathHelper.formatToString(loanBalance, 2));
			
			lastMonthData = 0;
			strCurrentMonth = "";
			strLastMonth = "";
			if (i > 0) {
				// The previous month's balance is what the Data21 product below multiplies.
				lastMonthData = VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data13")); /*上一月的贷款余额(元)*/
				strLastMonth =  DatasetHelper.getRecord(dsAdapter, i - 1).getString("ProjectName");
				strLastMonth = strLastMonth.substring(0, 4) + "-" + StringHelper.padLeft(strLastMonth.substring(4), 2, '0');
				// A previous Data10 that parses as zero is replaced by day 1 in the date text.
				if (VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data10")) == 0) {
					strLastMonth += "-1";
				} else {
					strLastMonth += "-" + DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data10");
				}
			}
			strCurrentMonth = strTime + "-" + DatasetHelper.getRecord(dsAdapter, i).getString("Data10");
			if (i > 0) {
				intervalDay = DateUtils.dateDiff("day", DateUtils.getDateByString(strCurrentMonth), DateUtils.getDateByString(strLastMonth));
				
				jishu = VariantHelper.parseDouble(MathHelper.formatToString(lastMonthData * intervalDay, 2));
				dsAdapter.setValue("Data21", MathHelper.formatToString(jishu, 2));  /*计数*/
			}
			
			// The expiry day comes from the plan record's Data01 and falls back to this row's
			// Data10. It is stored in Data19 without decimals.
			expiryDay = 0;
			if (arrRecord.length > 0) {
				expiryDay = VariantHelper.parseDouble(arrRecord[0].getString("Data01")); 
			}
			if (expiryDay == 0) {
				expiryDay = VariantHelper.parseDouble(dsAdapter.getString("Data10")); 
			}
			dsAdapter.setValue("Data19", MathHelper.formatToString(expiryDay, 0));
			dateTime = DateUtils.getDateByString(strTime + "-" + expiryDay);
			if (i > 0) {
				// The first row uses its own date, so no interval is computed for it.
				preDateTime = DateUtils.getDateByString(strPreDate + "-" + DatasetHelper.getRecord(dsAdapter, i - 1).getString("Data19"));
			} else {
				preDateTime = dateTime;
			}
			if (i > 0) {
				// Data20 is the day count between this and the previous expiry date. On the first
				// row it keeps its stored value.
				dsAdapter.setValue("Data20", DateUtils.dateDiff("day", dateTime, preDateTime));
			}
		
			/*Data21 计数*/
			dsAdapter.setValue("Data21", MathHelper.formatToString(lastMonthData * VariantHelper.parseDouble(dsAdapter.getString("Data20")), 2));
			
			/*Data22 日利率*/
			dsAdapter.setValue("Data22", MathHelper.formatToString(
					MathHelper.computeDiv(VariantHelper.parseDouble(yearRate), 360, 3), 3));
			// Data14 is Data21 × Data22 / 100 unless interest is locked in Remark. For example,
			// 240000 × 0.012 / 100 = 28.80.
			if (boolV2) {
				dsAdapter.setValue("Data14", MathHelper.formatToString(
						MathHelper.computeDiv(
						VariantHelper.parseDouble(dsAdapter.getString("Data21")) * VariantHelper.parseDouble(dsAdapter.getString("Data22")), 100, 2), 2));
			}
			/*Data15 上期结转的逾期利息*/
			if ((!isCurrentTime) || (VariantHelper.parseDouble(dsAdapter.getString("Data15")) == 0)) {
				if (i > 0) {
					dsAdapter.setValue("Data15", MathHelper.formatToString(arrDaleyInterest[i - 1], 2));
				} else {
					dsAdapter.setValue("Data15", 0);
				}
			}
			
			/*Data16 应付利息合计*/
			if ((!isCurrentTime) || (VariantHelper.parseDouble(dsAdapter.getString("Data16")) == 0)) {
				dsAdapter.setValue("Data16", MathHelper.formatToString(VariantHelper.parseDouble(dsAdapter.getString("Data14")) 
						+ VariantHelper.parseDouble(dsAdapter.getString("Data15")), 2)); //应付利息合计
			}
			/*Data17 本期实际还款利息*/
			if (VariantHelper.parseDouble(dsAdapter.getString("Data17")) == 0) {
				dsAdapter.setValue("Data17", dsAdapter.getString("Data16")); 	//本期实际还款利息默认应付利息合计
			}
			
			if (isAfterCurrentDateTime) {
				dsAdapter.setValue("Data13", ""); /*    贷款余额*/
				dsAdapter.setValue("Data14", "");
				dsAdapter.setValue("Data15", "");
				dsAdapter.setValue("Data16", ""); /*应付利息合计 */
				dsAdapter.setValue("Data17", ""); /*本期实际还款利息 */
				dsAdapter.setValue("Data18", "");
				dsAdapter.setValue("Data20", "");
				dsAdapter.setValue("Data21", ""); /*计数*/
			}
			// Computed after any blanking, from whatever Data16 and Data17 hold at this point.
			arrDaleyInterest[i] = (VariantHelper.parseDouble(dsAdapter.getString("Data16")) - VariantHelper.parseDouble(dsAdapter.getString("Data17")));
			
			dsAdapter.moveNext();
			i++;
		}
		// The save has to come first, because both overdue tables re-read the month rows from the
		// database. The interest table then writes Data18 and the detail table writes Data09.
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
		OverdueLoanInterestTable(userGuid, contractGuid, dataType);
		OverdueLoanDetailTable(userGuid, contractGuid, dataType);
	}
	
    /*逾期贷款明细表*/
    public Dataset OverdueLoanDetailTable(String userGuid, String contractGuid, int dataType) throws Exception {
    	// Passes isDelete as false, so deleteDataTableByColumnsIsNull is not called and the full
    	// grid is returned.
    	return this.OverdueLoanDetailTable(userGuid, contractGuid, dataType, false);
    }
    
    
    /*逾期贷款明细表*/
    public Dataset OverdueLoanDetailTable(String userGuid, String contractGuid, int dataType, boolean isDelete) throws Exception {
    	// Builds a grid with one column per month row and one row per month whose amount due
    	// (Data03 - Data04 + Data05) is positive, plus a final total row. Each cell reads
    	// "remaining(paid)(days)". It then writes each non-current column's largest day count into
    	// Data09 of the matching month row and returns the grid.
    	BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractByContractGuid(contractGuid);
		int settlementPeriod = 3, settlementDay = 0 ; /* 	结息周期: 1 按年; 2 按季; 3 按月 */
		if (dsContract.recordSet().size() > 0) {
			settlementPeriod = VariantHelper.parseInt(dsContract.getString("SettlementPeriod"));
			settlementDay = VariantHelper.parseInt(dsContract.getString("SettlementDay"));
		}
		SqlDataset dsDes = new SqlDataset();
		dsDes.addField("Month").setDataType("String");
		int rows = 0, cols = 0;
    	Dataset dsRepayment = getRepaymentDataData(userGuid, contractGuid, dataType);
    	String strProjectName = ""; 
    	double totalRepayMoney = 0;
    	int rowsCount = dsRepayment.recordSet().size();
    	dsRepayment.moveFirst();
    	while (!dsRepayment.isLast()) {
    		strProjectName = dsRepayment.getString("ProjectName");
    		strProjectName = strProjectName.substring(0, 4) + "-" + strProjectName.substring(4);
			// Column names are yyyy-M-day, with the month unpadded and the contract's settlement
			// day appended. Column i matches the i-th month row because the Month field is column
			// 0.
			dsDes.addField(strProjectName + "-" + settlementDay).setDataType("String");
    			totalRepayMoney = dsRepayment.getDouble("Data03") - dsRepayment.getDouble("Data04")
    				+ dsRepayment.getDouble("Data05");
			if (totalRepayMoney > 0) {
    				rows += 1;
    		}
			dsRepayment.moveNext();
    	}
    	dsRepayment.moveFirst();
    	dsRepayment.moveFirst();
    	while (!dsRepayment.isLast()) {
    		totalRepayMoney = dsRepayment.getDouble("Data03") - dsRepayment.getDouble("Data04")
    			+ dsRepayment.getDouble("Data05");/*还款加总*/
    		if (totalRepayMoney > 0) {
    			strProjectName = dsRepayment.getString("ProjectName");
        		strProjectName = strProjectName.substring(0, 4) + "-" + strProjectName.substring(4);
        		// Output rows are added in month order, so output row i - 1 holds the i-th due
        		// month.
        		Record record = dsDes.insertRecord();
        		record.setValue("Month", strProjectName + "-" + settlementDay);
        	}
    		dsRepayment.moveNext();
    	}
    	dsRepayment.moveFirst();
    	
    	cols = dsRepayment.recordSet().size(); /*列数*/
    	// The arrays are 1-based in both dimensions. Index 0 of each is not read by the loops
    	// below.
    	double[][] needMoney = new double[rows+1][cols+1];
    	double[][] thisPayMoney = new double[rows+1][cols+1];
    	double[][] delayMoney = new double[rows+1][cols+1];
    	double[][] delayDays = new double[rows+1][cols+1];
    	double currentMoney = 0;
    	int N = 0;
    	for (int i = 1; i <= cols; i++) {
			currentMoney = dsRepayment.getDouble("Data03") - dsRepayment.getDouble("Data04")
				+ dsRepayment.getDouble("Data05");/*还款加总*/
			if (currentMoney > 0) {
				N++;
				needMoney[N][i] = currentMoney;
			}
			// A month's payment is placed on row N, the latest due month seen so far. Payments
			// made before any due month land in row 0 and are never used.
			thisPayMoney[N][i] = dsRepayment.getDouble("Data08");
			dsRepayment.moveNext();
		}
    	for (int j = 1; j<= cols; j++) {
    		for (int i = 1; i <= rows; i++) {
    			// A row starts owing in its own due column and otherwise carries forward the
    			// remaining amount from the previous column.
    			if (needMoney[i][j] > 0 || (j == 1)) {
    				delayMoney[i][j] = needMoney[i][j];
    			} else {
    				delayMoney[i][j] = delayMoney[i][j-1];
    			}
    			if (delayMoney[i][j] > 0) {
    				// When a payment covers the row, the surplus moves to the next row in the same
    				// column and the row is cleared. For example, 1000 due with 400 paid leaves
    				// 600, and a later 600 payment clears it.
    				if (delayMoney[i][j] <=  thisPayMoney[i][j]) {
    					if (i < rows) {
    						thisPayMoney[i+1][j] = thisPayMoney[i][j] - delayMoney[i][j];
    					}
    					thisPayMoney[i][j] =  delayMoney[i][j];
    					delayMoney[i][j] = 0;
    				} else {
    					delayMoney[i][j] = delayMoney[i][j]-thisPayMoney[i][j];
    				}
    			}
    		}
    	}
    	for (int i = 1; i <= rows; i++) {
    		int beginIndex = 0;
    		for (int j = 1; j <= cols; j++) {
    			// beginIndex marks the first column of an overdue run. Later columns get the day
    			// gap from that column's date. The column where the debt is cleared still gets its
    			// day count before the run resets.
    			if (delayMoney[i][j] > 0 && beginIndex == 0) {
    				beginIndex = j;
    			} else if (beginIndex > 0 ) {
    				delayDays[i][j] = DateUtils.dateDiff("day", DateUtils.getDateByString(dsDes.getField(j).getName()), 
    						DateUtils.getDateByString(dsDes.getField(beginIndex).getName()));
    			}
    			if ((delayMoney[i][j] <= 0)) {
    				beginIndex = 0;
    			} 	
    		}
    	}
    	String strValue = "";
    	dsRepayment.moveFirst();
    	for (int i = 1; i <= rows; i++) {
    		for (int j = 1; j <= cols; j++) {
    			// For example, 600 remaining, 400 paid and 0 days gives "600.00(400.00)(0.00)". A
    			// cell whose three values are all zero is left unset.
    			strValue = MathHelper.formatToString(delayMoney[i][j], 2)
				+ "(" + MathHelper.formatToString(thisPayMoney[i][j],2) + ")";
    			strValue += "(";
    			strValue += MathHelper.formatToString(delayDays[i][j],2) + ")"; /*00(00)(00)*/
    			if (delayMoney[i][j] != 0 || thisPayMoney[i][j] != 0 || delayDays[i][j] != 0) {
    				DatasetHelper.getRecord(dsDes, i - 1).setValue(dsDes.getField(j).getName(), strValue);
    			}
    		}
    	}
    	
    	dsRepayment.moveFirst();
		// The total row is appended before rowsCount is taken, but it is still empty while each
		// column is read, so it adds nothing.
		Record totalRecord = dsDes.insertRecord();
		totalRecord.setValue("Month", "汇总");
		String totalValue = "", strCell = "";
		double v1 = 0, v2 = 0, v3  = 0;
		String[] arrCell = null;
		double[] arrTotal = new double[3];
		int colsCount = dsDes.fieldSet().getCount();
		rowsCount = dsDes.recordSet().size();
		for (int i = 1; i < colsCount; i++) {
			dsDes.moveFirst();
			for (int j = 0; j < rowsCount; j++) {
				// Parses cells back by removing ")" and splitting on "(". Empty cells give fewer
				// than three parts and count as zeros. The totals sum remaining and paid and keep
				// the largest day count.
				strCell = StringHelper.toValidString(dsDes.getValue(i)).replace(")", "");
				arrCell = strCell.split("\\(");
				v1 = 0; v2 = 0; v3 = 0; 
				if (arrCell.length == 3) {
					v1 = VariantHelper.parseDouble(arrCell[0]);
					v2 = VariantHelper.parseDouble(arrCell[1]);
					v3 = VariantHelper.parseDouble(arrCell[2]);
				}
				arrTotal[0] += v1;
				arrTotal[1] += v2;
				if (v3 > arrTotal[2]) {
					arrTotal[2] = v3;
				}
				dsDes.moveNext();
			}
			totalValue = "";
			if (arrTotal[0] != 0 || arrTotal[1] != 0 || arrTotal[2] != 0) {
				totalValue = MathHelper.formatToString(arrTotal[0], 2) +  "(" 
				+ MathHelper.formatToString(arrTotal[1], 2) + ")" 
				+ "(" + MathHelper.formatToString(arrTotal[2], 2) + ")";
			}
			totalRecord.setValue(dsDes.getField(i).getName(), totalValue);
			arrTotal[0] = 0; arrTotal[1] = 0; arrTotal[2] = 0;
		}
		dsDes.moveFirst();
		DBDataset dsAdapter = DBHelper.runSqlReturnDataset(this.getRepaymentDataSql(userGuid, contractGuid, dataType));
		Record[] arrRecord = null;
		Date dateTime = DateUtils.getDateByString(DateUtils.getSystemCurrentDateTime());
		// Both sides of this comparison are yyyyMM without a dash, and the same form is used as
		// the ProjectName lookup key.
		String strNow = DateUtils.getYear(dateTime) + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(dateTime) + 1), 2, '0');
		boolean isCurrentTime = false;
		String str;
		for (int i = 1; i < colsCount; i++) {
			isCurrentTime = false;
			dateTime = DateUtils.getDateByString(dsDes.getField(i).getName());
			str = DateUtils.getYear(dateTime) + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(dateTime) + 1), 2, '0');
			if (strNow.equals(str)) {
				isCurrentTime = true;
			}
			arrRecord = dsAdapter.findAll("ProjectName", str);
			// The current month and months without a row are skipped. The others get the total
			// row's largest day count.
			if ((arrRecord.length > 0) && (!isCurrentTime)) {
				strCell = StringHelper.toValidString(totalRecord.getValue(dsDes.getField(i).getName())).replace(")", "");
    			arrCell = strCell.split("\\(");
    			v1 = 0; v2 = 0; v3 = 0; 
    			if (arrCell.length == 3) {
    				v1 = VariantHelper.parseDouble(arrCell[0]);
    				v2 = VariantHelper.parseDouble(arrCell[1]);
    				v3 = VariantHelper.parseDouble(arrCell[2]);
    			}
    			arrRecord[0].setValue("Data09", MathHelper.formatToString(v3, 2));
			}
		}
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
		// Only the four-argument call with isDelete true passes the grid to
		// deleteDataTableByColumnsIsNull before returning it.
		if (isDelete) {
			DatasetHelper.deleteDataTableByColumnsIsNull(dsDes, 1);
		}
		return dsDes;
    }
    
	
	/*逾期贷款计息表*/
    public Dataset OverdueLoanInterestTable(String userGuid, String contractGuid, int dataType) throws Exception {
    	// Passes isDelete as false, so deleteDataTableByColumnsIsNull is not called.
    	return this.OverdueLoanInterestTable(userGuid, contractGuid, dataType, false);
    }
	
    /*逾期贷款计息表*/
    public Dataset OverdueLoanInterestTable(String userGuid, String contractGuid, int dataType, boolean isDelete) throws Exception {
    	// Builds the same kind of grid as the detail table, but for interest: a row is due when
    	// Data16 is positive, and that month's Data17 is its payment. It then writes each
    	// non-current column's largest day count into Data18 of the matching month row and returns
    	// the grid.
    	BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractByContractGuid(contractGuid);
		int settlementPeriod = 3, settlementDay = 0 ; /* 	结息周期: 1 按年; 2 按季; 3 按月 */
		if (dsContract.recordSet().size() > 0) {
			settlementPeriod = VariantHelper.parseInt(dsContract.getString("SettlementPeriod"));
			settlementDay = VariantHelper.parseInt(dsContract.getString("SettlementDay"));
		}
		SqlDataset dsDes = new SqlDataset();
		dsDes.addField("Month").setDataType("String");
		int rows = 0, cols = 0;
    	Dataset dsRepayment = getRepaymentDataData(userGuid, contractGuid, dataType);
    	String strProjectName = ""; 
    	int rowsCount = dsRepayment.recordSet().size();
    	ArrayList arrList = new ArrayList();
    	dsRepayment.moveFirst();
    	while (!dsRepayment.isLast()) {
    		strProjectName = dsRepayment.getString("ProjectName");
    		strProjectName = strProjectName.substring(0, 4) + "-" + strProjectName.substring(4);
			// Column names are de-duplicated here through arrList, and only the first month row
			// with a given name can increase the row count.
			if (!arrList.contains(strProjectName + "-" + settlementDay)) {
				dsDes.addField(strProjectName + "-" + settlementDay).setDataType("String");
				arrList.add(strProjectName + "-" + settlementDay);
				if (VariantHelper.parseDouble(dsRepayment.getString("Data16")) > 0) {
    				rows += 1;
				}
    		}
			dsRepayment.moveNext();
    	}
    	dsRepayment.moveFirst();
    	dsRepayment.moveFirst();
    	while (!dsRepayment.isLast()) {
    		if (VariantHelper.parseDouble(dsRepayment.getString("Data16")) > 0) {
    			strProjectName = dsRepayment.getString("ProjectName");
        		strProjectName = strProjectName.substring(0, 4) + "-" + strProjectName.substring(4);
        		Record record = dsDes.insertRecord();
        		record.setValue("Month", strProjectName + "-" + settlementDay);
        	}
    		dsRepayment.moveNext();
    	}
    	dsRepayment.moveFirst();
    	
    	cols = dsRepayment.recordSet().size(); /*列数*/
    	double[][] needInterest = new double[rows+1][cols+1];
    	double[][] thisInterest = new double[rows+1][cols+1];
    	double[][] delayInterest = new double[rows+1][cols+1];
    	double[][] delayDays = new double[rows+1][cols+1];
    	double currentMoney = 0;
    	int N = 0;
    	for (int i = 1; i <= cols; i++) {
			currentMoney = VariantHelper.parseDouble(dsRepayment.getString("Data16"));
			if (currentMoney > 0) {
				N++;
				needInterest[N][i] = currentMoney;
				// The payment is recorded only in a month that also has interest due, and it is
				// placed on that same month's row.
				thisInterest[N][i] = VariantHelper.parseDouble(dsRepayment.getString("Data17"));
			}
			dsRepayment.moveNext();
		}
    	dsRepayment.moveFirst();
    	for (int j = 1; j<= cols; j++) {
    		for (int i = 1; i <= rows; i++) {
    			// Uses the same carry-forward and surplus rules as the detail table, applied to
    			// interest amounts.
    			if (needInterest[i][j] > 0 || (j == 1)){
    				delayInterest[i][j] = needInterest[i][j];
    			} else {
    				delayInterest[i][j] = delayInterest[i][j-1];
    			}
    			if (delayInterest[i][j] > 0) {
    				if (delayInterest[i][j] <=  thisInterest[i][j]) {
    					if (i < rows) {
    						thisInterest[i+1][j] = thisInterest[i][j] - delayInterest[i][j];
    					}
    					thisInterest[i][j] =  delayInterest[i][j];
    					delayInterest[i][j] = 0;
    				} else {
    					delayInterest[i][j] = delayInterest[i][j]-thisInterest[i][j];
    				}
    			}
    		}
    	}
    	for (int i = 1; i <= rows; i++) {
    		int beginIndex = 0;
    		for (int j = 1; j <= cols; j++) {
    			if (delayInterest[i][j] > 0 && beginIndex == 0) {
    				beginIndex = j;
    			} else if (beginIndex > 0 ) {
    				// "-1" is appended to the column names before they are parsed into dates.
    				delayDays[i][j] = DateUtils.dateDiff("day", 
    					DateUtils.getDateByString(dsDes.getField(j).getName() + "-1"), 
    					DateUtils.getDateByString(dsDes.getField(beginIndex).getName() + "-1"));
    			}
    			if ((delayInterest[i][j] <= 0)) {
    				beginIndex = 0;
    			} 	
    		}
    	}
    	String strValue = "";
    	dsDes.moveFirst();
    	for (int i = 1; i <= rows; i++) {
    		for (int j = 1; j <= cols; j++) {
    			strValue = MathHelper.formatToString(delayInterest[i][j], 2)
				+ "(" + MathHelper.formatToString(thisInterest[i][j],2) + ")";
    			strValue += "(";
    			strValue += MathHelper.formatToString(delayDays[i][j],2) + ")"; /*00(00)(00)*/
    			if (delayInterest[i][j] != 0 || thisInterest[i][j] != 0 || delayDays[i][j] != 0) {
    				// Writes by field index on the cursor row. The cursor advances once per grid
    				// row, so grid row i maps to dataset row i - 1.
    				dsDes.setValue(j, strValue);
    			}
    		}
    		dsDes.moveNext();
    	}
    	
    	Record totalRecord = dsDes.insertRecord();
		totalRecord.setValue("Month", "汇总");
		String totalValue = "", strCell = "";
		double v1 = 0, v2 = 0, v3  = 0;
		String[] arrCell = null;
		double[] arrTotal = new double[3];
		rowsCount = dsDes.recordSet().size();
		// cols becomes the field count including Month, so the loops below cover every month
		// column from index 1.
		cols = dsDes.fieldSet().getCount();
		for (int i = 1; i < cols; i++) {
			dsDes.moveFirst();
			for (int j = 0; j < rowsCount; j++) {
				// Removes ")" and the character 约 before splitting on "(", then sums remaining and
				// paid and keeps the largest day count.
				strCell = StringHelper.toValidString(dsDes.getValue(i)).replace(")", "").replace("约", "");
				arrCell = strCell.split("\\(");
				v1 = 0; v2 = 0; v3 = 0; 
				if (arrCell.length == 3) {
					v1 = VariantHelper.parseDouble(arrCell[0]);
					v2 = VariantHelper.parseDouble(arrCell[1]);
					v3 = VariantHelper.parseDouble(arrCell[2]);
				}
				arrTotal[0] += v1;
				arrTotal[1] += v2;
				if (v3 > arrTotal[2]) {
					arrTotal[2] = v3;
				}
				dsDes.moveNext();
			}
			totalValue = "";
			if (arrTotal[0] != 0 || arrTotal[1] != 0 || arrTotal[2] != 0) {
				totalValue = MathHelper.formatToString(arrTotal[0], 2) +  "(" 
				+ MathHelper.formatToString(arrTotal[1], 2) + ")" 
				+ "(" + MathHelper.formatToString(arrTotal[2], 2) + ")";
			}
			totalRecord.setValue(dsDes.getField(i).getName(), totalValue);
			arrTotal[0] = 0; arrTotal[1] = 0; arrTotal[2] = 0;
		}
		DBDataset dsAdapter = DBHelper.runSqlReturnDataset(this.getRepaymentDataSql(userGuid, contractGuid, dataType));
		Record[] arrRecord = null;
		Date dateTime = DateUtils.getDateByString(DateUtils.getSystemCurrentDateTime());
		// Here strNow is yyyy-MM with a dash, matching the comparison built below.
		String strNow = DateUtils.getYear(dateTime) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(dateTime) + 1), 2, '0');
		boolean isCurrentTime = false;
		dsDes.moveFirst();
		for (int i = 1; i < cols; i++) {
			isCurrentTime = false;
			dateTime = DateUtils.getDateByString(dsDes.getField(i).getName() + "-1");
			if (strNow.equals(DateUtils.getYear(dateTime) + "-" 
					+ StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(dateTime) + 1), 2, '0'))) {
				isCurrentTime = true;
			}
			/*ProjectName 存的是 yyyyMM*/
			arrRecord = dsAdapter.findAll("ProjectName", DateUtils.getYear(dateTime) 
					+ StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(dateTime) + 1), 2, '0'));
			// Skips the current month and months that have no row. The largest day count is stored
			// in Data18 as an unformatted double.
			if ((arrRecord.length > 0) && (!isCurrentTime)) {
				strCell = totalRecord.getString(dsDes.getField(i).getName()).replace(")", "").replace("约", "");
    			arrCell = strCell.split("\\(");
    			v1 = 0; v2 = 0; v3 = 0; 
    			if (arrCell.length == 3) {
    				v1 = VariantHelper.parseDouble(arrCell[0]);
    				v2 = VariantHelper.parseDouble(arrCell[1]);
    				v3 = VariantHelper.parseDouble(arrCell[2]);
    			}
    			arrRecord[0].setValue("Data18", v3);
			}
		}
		DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
		// Only the four-argument call with isDelete true passes the grid to
		// deleteDataTableByColumnsIsNull before returning it.
		if (isDelete) {
			DatasetHelper.deleteDataTableByColumnsIsNull(dsDes, 1);
		}
		return dsDes;
    }
}
