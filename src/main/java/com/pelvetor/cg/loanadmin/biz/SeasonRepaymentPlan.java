/*
 * Builds quarterly repayment summaries for one user in lm_CommonPlanData, using the ContractFund
 * and BasicInfo helpers. initSeasonRepaymentData collects the distinct years in which the user's
 * contracts drew funds, creates year rows of the given data type and prepares plan records under
 * each year row. computeSeasonRepaymentData reads the type-301 monthly records and folds them into
 * per-quarter arrays indexed by offset from the earliest year. It then writes each year's four
 * quarters into five consecutive records per year row and saves them, so the year rows and their
 * records must already exist. computeSeasonRepaymentPlan maps loan types to summary rows of
 * per-quarter arrays.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.ArrayList;
import java.util.Date;

public class SeasonRepaymentPlan {	
	/**
	 * Runs in three passes: gather distinct years from every contract's type-3 fund months, create
	 * one year row per year, then initialise plan data under each year row of dataType.
	 */
	public void initSeasonRepaymentData(String userGuid,int dataType) throws Exception{
		ContractFund contractFund = new ContractFund();
		BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractData(userGuid);
		ArrayList arrList = new ArrayList();
		String strDate = "";
		Date dateTime = new Date();
		Dataset dsTime = null;
		int rowsCount = dsContract.recordSet().size();
		//初始化合同放款年月
		for(int N = 0; N < rowsCount; N++){		
			// The cursor of dsContract selects the contract here, so the moveNext at the end of
			// the outer loop is what advances to the next contract's strGUID.
			dsTime = contractFund.getYearAndMonth(userGuid, 3, StringHelper.toValidString(dsContract.getCurrent().getValue("strGUID")));
			dsTime.moveFirst();
			for(int i = 0; i < dsTime.recordSet().size(); i++){	
				// FundTime is completed with "-01" to make a full date, e.g. "2021-05" becomes
				// "2021-05-01"; values that do not form a real date are skipped.
				strDate = StringHelper.toValidString(dsTime.getCurrent().getValue("FundTime")) + "-01";	
				if(DateUtils.isRealDate(strDate)){
					dateTime = DateUtils.getDateByString(strDate);
					// Years are kept as strings, and the contains check keeps each year once even
					// when several months or contracts share it.
					if(!arrList.contains(StringHelper.toValidString(DateUtils.getYear(dateTime)))){
						arrList.add(StringHelper.toValidString(DateUtils.getYear(dateTime)));
					}
				}
				dsTime.moveNext();
			}
			dsContract.moveNext();
		}
		if(dsTime != null){
			dsTime.moveFirst();
		}
		dsContract.moveFirst();
		//初始化季度还款计划表数据
		for(int i = 0; i < arrList.size(); i++){
			contractFund.initYearAndMonth(StringHelper.toValidString(arrList.get(i)), userGuid, dataType);
		}
		// The year rows are read again after initYearAndMonth so that rows just created are
		// included.
		dsTime = contractFund.getYearAndMonth(userGuid, dataType);
		String timeGuid = "";
		for(int i = 0; i < dsTime.recordSet().size(); i++){
			timeGuid = StringHelper.toValidString(dsTime.getCurrent().getValue("strGUID"));
			// An empty contract id is passed, so the initialisation is keyed only by the year row,
			// data type and user.
			contractFund.initDataByContractId("", dataType, timeGuid, userGuid);
			dsTime.moveNext();
		}
	}
	/**
	 * 计算季度还款数据
	 * @param userGuid 用户id
	 * @param dataType 数据类型
	 * @throws Exception
	 */
	public void computeSeasonRepaymentData(String userGuid,int dataType) throws Exception{
		// The arrays are indexed by quarter offset from the earliest year, so the year range must
		// be known before any monthly record is placed.
		ContractFund contractFund = new ContractFund();
		//获取贷款执行期月
		Dataset dsTime = contractFund.getYearAndMonth(userGuid, dataType);
		BasicInfo basicInfo = new BasicInfo();
		//获取合同信息
		basicInfo.getContractData(userGuid);
		int earliestYear = 0;
		int latestYear = 0;
		int tempYear = 0;
		//获取最早和最晚的年份
		int timeRowsCount = dsTime.recordSet().size();
		dsTime.moveFirst();
		for(int i = 0; i < timeRowsCount; i++){
			// For rows of dataType, FundTime is parsed as a plain year. If there are no rows, both
			// years stay 0 and one year of four quarters is allocated.
			tempYear = VariantHelper.parseInt(dsTime.getCurrent().getValue("FundTime"));
			if(i == 0){
				earliestYear = tempYear;
				latestYear = tempYear;
				dsTime.moveNext();
			}else{
				if(tempYear < earliestYear) earliestYear = tempYear;
				if(tempYear > latestYear) latestYear = tempYear;
				dsTime.moveNext();
			}
		}
		dsTime.moveFirst();
		//初始化季度还款数组，double[0,1,2,3,4]=[默认，本月计划还款，本月实际还款，本月逾期还款，本月逾期未还款]
		int cols = (latestYear-earliestYear+1)*4;
		// Column 0 holds running totals across all periods, so quarter columns run from 1 to cols;
		// e.g. years 2020 to 2021 give cols 8 and arrays 9 wide.
		double[][] needRepaymentMoney = new double[6][cols+1];
		double[][] needRepaymentInerest = new double[6][cols+1];
		//初始化期数据中的记录集合
		new RepaymentRecord();
		String yearMonth = "";
		//还款数据的记录集
		Dataset dsTotalTime = contractFund.getYearAndMonth(userGuid, 301);
		//获取所有还款数据
		String sql = "select * from lm_CommonPlanData where DataType = 301 and UserGUID = " + StringHelper.sqlStr(userGuid);
		Dataset dsTotalData = DBHelper.runSqlReturnDataset(sql);
		int year = 0;
		int month = 0;
		int seasonIndex = 0;
		int index = 0;
		int loanType = 1;
		double needPayMoney = 0;
		//纳入计算的数组长度是25，才纳入运算
		Record[] arrRecord = null;
		int totalTimeRowsCount = dsTotalTime.recordSet().size();
		for(int i = 0; i < totalTimeRowsCount; i++){
			// findAll gathers every type-301 record under this period; their positions in the
			// array (2, 7, 12, 17, 21) are the rows whose Data01 values are read below.
			arrRecord = dsTotalData.findAll("TimeGUID", dsTotalTime.getCurrent().getValue("strGUID"));
			if(arrRecord.length == 25){
				//取得期的年月
				yearMonth = StringHelper.toValidString(dsTotalTime.getCurrent().getValue("FundTime")).toString().replace("-","");
				year = VariantHelper.parseInt(yearMonth.substring(0,4));
				month = VariantHelper.parseInt(yearMonth.substring(4));
				//取得年的季度
				seasonIndex = VariantHelper.parseInt(DateUtils.getSeasonLastMonth(yearMonth.substring(0, 4) + "-" + yearMonth.substring(4)+ "-" + "1")) / 3;
				// With earliestYear 2020, May 2021 maps to (2021-2020)*4+2 = 6. Periods outside
				// 1..cols are skipped, and the cursor is advanced before continue because the
				// moveNext at the loop's end would be bypassed.
				index = (year - earliestYear) * 4 + seasonIndex;
				if(index < 1 || index > cols){
					dsTotalTime.moveNext();
					continue;
				}
				//获取当期实际还款利息
				needRepaymentInerest[5][index] += VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[21].getValue("Data01")));
				//获取当期实际还款本金
				needPayMoney = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[2].getValue("Data01")));
				//取本季度内的最大还款金额
				if(needRepaymentMoney[1][index] <= needPayMoney){
					needRepaymentMoney[1][index] = needPayMoney;
				}
				//累计还款总额
				needRepaymentMoney[1][0] += needPayMoney;
				//获取当期实际还款利息
				needPayMoney = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[7].getValue("Data01")));
				//取本季度内的最大还款金额
				if(needRepaymentMoney[2][index] <= needPayMoney){
					needRepaymentMoney[2][index] = needPayMoney;
				}
				//累计还款总额
				needRepaymentMoney[2][0] += needPayMoney;
				
				//获取当期实际还款罚息
				needPayMoney = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[12].getValue("Data01")));
				//取本季度内的最大还款金额
				if(needRepaymentMoney[3][index] <= needPayMoney){
					needRepaymentMoney[3][index] = needPayMoney;
				}
				//累计还款总额
				needRepaymentMoney[3][0] += needPayMoney;

				//获取当期实际还款帐户管理费
				needPayMoney = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[17].getValue("Data01")));
				//取本季度内的最大还款金额
				if(needRepaymentMoney[4][index] <= needPayMoney){
					needRepaymentMoney[4][index] = needPayMoney;
				}
				//累计还款总额
				needRepaymentMoney[4][0] += needPayMoney;
			}
			dsTotalTime.moveNext();
		}
		String timeGuid = "";
		DBDataset dsAdapter = null;
		// Each year row of dataType receives its four quarters, and its record set is saved before
		// the next row is processed.
		for(int i = 0; i < dsTime.recordSet().size(); i++){
			timeGuid = dsTime.getCurrent().getValue("strGUID").toString();
			// The records returned for this year row are written in order: plan, actual, overdue
			// repaid, overdue unpaid and interest owed, one quarter per DataNN column.
			dsAdapter = DBHelper.runSqlReturnDataset(contractFund.getContractFundSql("", timeGuid, dataType, userGuid));
			year = VariantHelper.parseInt(dsTime.getCurrent().getValue("FundTime").toString());
			// The row's four quarters are written from the columns of its own year, as filled
			// above.
			index = (year - earliestYear) * 4 + 1;		
			// N selects the column Data01 to Data04; moveFirst restarts at the first of the five
			// records for each quarter.
			for(int N = 1; N <= 4; N++){
				dsAdapter.moveFirst();
				//本期应还款金额
				dsAdapter.getCurrent().setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0'), needRepaymentMoney[1][index] == 0 ?  "" : needRepaymentMoney[1][index]);
				dsAdapter.moveNext();
				//本期实际还款金额
				dsAdapter.getCurrent().setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0'), needRepaymentMoney[2][index] == 0 ?  "" : needRepaymentMoney[2][index]);
				dsAdapter.moveNext();
				//本期逾期还款金额
				dsAdapter.getCurrent().setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0'), needRepaymentMoney[3][index] == 0 ?  "" : needRepaymentMoney[3][index]);
				dsAdapter.moveNext();
				//本期逾期未还金额
				dsAdapter.getCurrent().setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0'), needRepaymentMoney[4][index] == 0 ?  "" : needRepaymentMoney[4][index]);
				//本期实际欠息
				dsAdapter.moveNext();				
				dsAdapter.getCurrent().setValue("Data" + StringHelper.padLeft(StringHelper.toValidString(N), 2, '0'), needRepaymentInerest[5][index] == 0 ?  "" : needRepaymentInerest[5][index]);
				index++;
			}
			dsTime.moveNext();
			// Saving uses ID as the key field, so the changed values go back to the rows already
			// read.
			DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
		}	
	}
	
	/**
	 * Loan types are grouped into summary rows: 1 and 3 go to row 1, 2 to row 2, 4 to 7 to row 3,
	 * and 8 and 9 to row 4. Column 0 of each row keeps the running total.
	 */
	public void computeSeasonRepaymentPlan(String userGuid,int dataType) throws Exception{
		BasicInfo basicInfoDf = new BasicInfo();
		//合同数据
		Dataset dsContract = basicInfoDf.getContractData(userGuid);
		ContractFund contractFundDf = new ContractFund();
		//执行期数据
		contractFundDf.getYearAndMonth(userGuid, dataType);
		//JYFLX：每季度利息还款汇总		JYHBJ：每季度还款汇总		
		int N = 0;
		double[][] JYFLX = new double[6][N];
		double[] JYJLX = new double[N];
		double[] YQLX = new double[N];
		double[] YJLX = new double[N];
		double[][] JYHBJ = new double[5][N];
		double[] JHYHBJ = new double[N];
		double[] DKZQ = new double[N];
		double[] YHZQDK = new double[N];
		double[] YQWHBJ = new double[N];
		int loanType = 0;
		
		for(int I = 0; I < dsContract.recordSet().size(); I++){
			//获取合同类型
			loanType = VariantHelper.parseInt(dsContract.getCurrent().getValue("LoanType"));
			// Quarter J and month T map to month slot (J-1)*3+T, e.g. J=2, T=1 gives slot 4, the
			// first month of the second quarter.
			for(int J = 1;J <= N; J++){
				for(int T = 1 ;T <= 3; T++){
					// The first month of the first quarter seeds both the quarter value and the
					// total; later months add to them.
					if(J==1 && T==1){
						JYFLX[5][J] = JYJLX[(J-1) * 3 + T] + YQLX[(J-1) * 3 + T];
						switch(loanType){
							case 1 :
							case 3 :
								JYHBJ[1][J] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								JYHBJ[1][0] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 2 :
								JYHBJ[2][J] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								JYHBJ[2][0] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 4 :
							case 5 :
							case 6 :
							case 7:
								JYHBJ[3][J] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								JYHBJ[3][0] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 8 :
							case 9:
								JYHBJ[4][J] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								JYHBJ[4][0] = JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							default:
								break;
						}
					}else{
						// Each later month adds its interest into the quarter's running interest
						// in row 5.
						JYFLX[5][J] = JYFLX[5][J] + YJLX[(J-1) * 3 + T];
						switch(loanType){
							case 1:
							case 3:
								JYHBJ[1][J] = JYHBJ[4][J] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T];
								JYHBJ[1][0] = JYHBJ[1][0] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 2:
								JYHBJ[2][J] = JYHBJ[4][J] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T];
								JYHBJ[2][0] = JYHBJ[2][0] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 4:
							case 5:
							case 6:
							case 7:
								JYHBJ[3][J] = JYHBJ[4][J] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T];
								JYHBJ[3][0] = JYHBJ[3][0] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							case 8:
							case 9:
								JYHBJ[4][J] = JYHBJ[4][J] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T];
								JYHBJ[4][0] = JYHBJ[4][0] + JHYHBJ[(J-1) * 3 + T] - DKZQ[(J-1) * 3 + T] + YHZQDK[(J-1) * 3 + T] + YQWHBJ[(J-1) * 3 + T];
								break;
							default:
								break;
						}
					}
				}
			}
		}	
	}
}
