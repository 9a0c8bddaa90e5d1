/*
 * Builds yearly repayment plan data for one user. initYearRepaymentData collects the distinct
 * years found in each contract's DataType 3 month rows. It passes them to initYearRementment,
 * which creates year rows in lm_YearAndMonth, removes years no longer present along with their
 * lm_CommonPlanData rows, and initialises plan rows for each remaining year.
 * computeYearRepaymentData then reads those year rows and adds up the DataType 4 season figures
 * into per-year principal and interest totals. It fills any zero yearly values with those totals
 * and writes per-year interest rows under DataType 7.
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

public class YearFundPlan 
{

	/**
	 * 初始化年款项基础数据
	 * @param userGuid
	 * @param dataType
	 * @throws Exception 
	 */
	public void initYearRepaymentData(String userGuid, int dataType) throws Exception
	{
		ContractFund contractFund = new ContractFund();
		BasicInfo basicInfo = new BasicInfo();
		Dataset dsContract = basicInfo.getContractData(userGuid);
		ArrayList arrList = new ArrayList();
		String strDate = "";
		Date dateTime = new Date();
		Dataset dsTime = null;
		int rowsCount = dsContract.recordSet().size();
		for(int N=0; N<rowsCount; N++)
		{			
			//取合同的年月数据(dataType为3)，收集其中出现的年份
			dsTime = contractFund.getYearAndMonth(userGuid, 3, dsContract.getString("strGUID"));
			// The inner loop is bounded by the size of dsTime and walks it with moveNext, so each
			// contract's month rows are read once.
			for(int i=0; i<dsTime.recordSet().size(); i++)
			{
				strDate = dsTime.getString("FundTime");
				// FundTime is completed to a date by appending "-1" as the day. Values that still
				// fail isRealDate are skipped rather than failing the whole collection.
				if(DateUtils.isRealDate(strDate + "-1"))
				{
					dateTime = DateUtils.getDateByString(strDate + "-1");
					// Years are kept as strings and checked with contains, so arrList holds each
					// year once, in the order first seen across all contracts.
					if(arrList.contains(StringHelper.toValidString(DateUtils.getYear(dateTime)))==false)
					{
						arrList.add(StringHelper.toValidString(Integer.valueOf(DateUtils.getYear(dateTime))));
					}					
				}
				dsTime.moveNext();
			}
			dsContract.moveNext();
		}
		initYearRementment(userGuid, dataType, arrList);
	}
	
	/**
	 * 初始化各年份数据
	 * @param userGuid
	 * @param dataType
	 * @param arrList
	 * @throws Exception 
	 */
	public void initYearRementment(String userGuid, int dataType, ArrayList arrList) throws Exception
	{
		ContractFund contractFund = new ContractFund();
		String strInclude = "";
		Dataset dsTime = null;
		// For each year, the loop appends it to a comma-separated list for the SQL below and
		// creates or refreshes that year's lm_YearAndMonth entry.
		for(int i=0; i<arrList.size(); i++)
		{
			if(i>0)
			{
				strInclude += ",";
			}
			strInclude += arrList.get(i).toString();
			
			contractFund.initYearAndMonth(arrList.get(i).toString(),userGuid, dataType);
		}
		
		String sql = "";
		//删除不在strInclude范围内的年份的数据
		if(strInclude.trim().length()>0)
		{
			sql = " delete from lm_YearAndMonth where UserGUID = " + StringHelper.sqlStr(userGuid) + " and FundTime not in(" + strInclude + ")" + " and DataType = " + dataType;
			DBHelper.runSql(sql);
			
			// This delete runs after the year delete, so plan rows whose TimeGUID pointed at a
			// just-removed year are cleared as well.
			sql = " delete from lm_CommonPlanData where UserGUID = " + StringHelper.sqlStr(userGuid) + " and TimeGUID not in(select strGUID" +
					" from lm_YearAndMonth where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) +")" +
					" and DataType = " + dataType;
			DBHelper.runSql(sql);
		}
		
		dsTime = contractFund.getYearAndMonth(userGuid, dataType);
		String timeGuid = "";
		// The cursor is reset before the loop because it steps with moveNext from the first row.
		// An empty contract id passes no single contract to initDataByContractId.
		dsTime.moveFirst();
		for(int i=0; i<dsTime.recordSet().size(); i++)
		{
			timeGuid = dsTime.getString("strGUID");
			contractFund.initDataByContractId("", dataType, timeGuid, userGuid);	
			dsTime.moveNext();
		}
	}
	
	/**
	 * 计算年归还记录并写入lm_CommonPlanData中
	 * @param userGuid
	 * @param dataType
	 * @throws Exception 
	 */
	public void computeYearRepaymentData(String userGuid, int dataType) throws Exception
	{
		ContractFund contractFund = new ContractFund();
		Dataset dsTime = contractFund.getYearAndMonth(userGuid, dataType);
		BasicInfo basicInfo = new BasicInfo();
		basicInfo.getContractData(userGuid);
		int earliestYear = 0;
		int latestYear = 0;
		int tempYear = 0;
		//初始化最早与最晚的年份
		int rowsCount = dsTime.recordSet().size();
		// A single pass finds the smallest and largest FundTime year. If dsTime is empty, both
		// stay 0, so cols is 1.
		for(int i=0; i<rowsCount;i++)
		{
			tempYear = VariantHelper.parseInt(dsTime.getString("FundTime"));
			if(i==0)
			{
				earliestYear = tempYear;
				latestYear = tempYear;
				dsTime.moveNext();
			}
			else
			{
				if(tempYear<earliestYear)
				{
					earliestYear = tempYear;
				}
				if(tempYear>latestYear)
				{
					latestYear = tempYear;
				}
				dsTime.moveNext();
			}
		}
		// The cursor is reset because the scan above left it past the last row, and the update
		// loop below reads dsTime from the start.
		dsTime.moveFirst();
		int cols = latestYear - earliestYear + 1;
		// Column 0 of each array accumulates totals across all years, and column k holds year
		// earliestYear+k-1. For years E to E+2, cols is 3, the width is 4, and year E+1 lands at
		// index 2.
		double[][] needRepaymentMoney = new double[6][cols + 1];//需归还本金、需归还利息
		double[][] needRepaymentInerest = new double[6][cols + 1];//需归还本金、需归还利息
		double[][] saveInerest = new double[6][cols + 1];//需归还本金、需归还利息
		new RepaymentRecord();
		String yearMonth = "";
		int year = 0;
		int month = 0;
		int seasonIndex = 0;
		int index = 0;
		
		int loanType = 1;
		double needPayMoney = 0.0;
		
		/*/==================根据季款项计算出年款项==================*/
		Dataset dsSeasonTime = contractFund.getYearAndMonth(userGuid, 4);
		String sql = "select * from lm_CommonPlanData where DataType = 4 and UserGUID = " + StringHelper.sqlStr(userGuid);
		Dataset dsSeasonData = DBHelper.runSqlReturnDataset(sql);
		Record[] arrRecord = null;
		rowsCount = dsSeasonTime.recordSet().size();
		for(int i=0; i<rowsCount;i++)
		{
			//分别要计算年的 归还本金、归还利息
			arrRecord = dsSeasonData.findAll("TimeGUID", dsSeasonTime.getString("strGUID"));
			year = VariantHelper.parseInt(dsSeasonTime.getString("FundTime"));
			index = year - earliestYear + 1;
			// A season entry is used only when it has exactly five plan records. Records 0 to 3
			// are read as the four principal categories and record 4 as interest. Any other count
			// is skipped.
			if(arrRecord.length == 5)
			{
				// N runs 1 to 4 and is padded to two digits, so the columns read are Data01 to
				// Data04. All four are summed into the year's cell.
				for(int N=1; N<=4; N++)
				{
					//短期贷款利息
					needRepaymentInerest[5][index]+=  VariantHelper.parseDouble(arrRecord[4].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//短期贷款本金
					needRepaymentMoney[1][index]+=  VariantHelper.parseDouble(arrRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					needRepaymentMoney[1][0]+=  VariantHelper.parseDouble(arrRecord[0].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//短期贷款表内保存利息
					saveInerest[1][index]+=  VariantHelper.parseDouble(arrRecord[4].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//中长期贷款本金
					needRepaymentMoney[2][index]+=  VariantHelper.parseDouble(arrRecord[1].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					needRepaymentMoney[2][0]+=  VariantHelper.parseDouble(arrRecord[1].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//长期贷款表内保存利息
					saveInerest[2][index]+=  VariantHelper.parseDouble(arrRecord[4].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//表内承兑本金
					needRepaymentMoney[3][index]+=  VariantHelper.parseDouble(arrRecord[2].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					needRepaymentMoney[3][0]+=  VariantHelper.parseDouble(arrRecord[2].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//表内承兑保存利息
					saveInerest[3][index]+=  VariantHelper.parseDouble(arrRecord[4].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//表外承兑本金
					needRepaymentMoney[4][index]+=  VariantHelper.parseDouble(arrRecord[3].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					needRepaymentMoney[4][0]+=  VariantHelper.parseDouble(arrRecord[3].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
					//表外承兑保存利息
					saveInerest[4][index]+=  VariantHelper.parseDouble(arrRecord[4].getString("Data" + StringHelper.padLeft(StringHelper.toValidString(Integer.valueOf(N)), 2, '0')));
				}
			}
			dsSeasonTime.moveNext();
		}
		
		//=============更新每年基础数据================
		//若期末归还额为0时更新归还本金
		String timeGuid = "";
		DBDataset dsAdapter_ = null;
		rowsCount = dsTime.recordSet().size();
		for(int i=0; i<rowsCount;i++)
		{
			timeGuid = dsTime.getString("strGUID");
			// The year's plan records are loaded and addressed by position 0 to 4 through
			// DatasetHelper.getRecord, matching the category order used in the season sums.
			dsAdapter_ = DBHelper.runSqlReturnDataset(contractFund.getContractFundSql("", timeGuid, dataType, userGuid));
			
			year = VariantHelper.parseInt(dsTime.getString("FundTime"));
			index = year-earliestYear+1;
			//短期贷款本金 大于0未赋值
			if(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter_, 0).getString("Data01")) ==0)
			{
				//归还本金为0的情况是因为几个合同的期限不一样，导致年总额不一致而归还额为0的情况
				//应该取本年需归还额即needRepaymentMoney[][index]
				DatasetHelper.getRecord(dsAdapter_, 0).setValue("Data01", needRepaymentMoney[1][index]==0 ? "": needRepaymentMoney[1][index]);							
			}
			//中长期贷款本金 大于0未赋值
			if(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter_, 1).getString("Data01")) ==0)
			{
				//归还本金为0的情况是因为几个合同的期限不一样，导致年总额不一致而归还额为0的情况
				//应该取本年需归还额即needRepaymentMoney[][index]
				DatasetHelper.getRecord(dsAdapter_, 1).setValue("Data01", needRepaymentMoney[2][index]==0 ? "": needRepaymentMoney[2][index]);
			}
			
			//表内承兑本金 大于0未被赋值
			if(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter_, 2).getString("Data01")) ==0)
			{
				//归还本金为0的情况是因为几个合同的期限不一样，导致年总额不一致而归还额为0的情况
				//应该取本年需归还额即needRepaymentMoney[][index]
				DatasetHelper.getRecord(dsAdapter_, 2).setValue("Data01", needRepaymentMoney[3][index]==0 ? "": needRepaymentMoney[3][index]);	
			}					
			
			//表外承兑本金 大于0未被赋值
			if(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter_, 3).getString("Data01")) ==0)
			{
				//归还本金为0的情况是因为几个合同的期限不一样，导致年总额不一致而归还额为0的情况
				//应该取本年需归还额即needRepaymentMoney[][index]
				DatasetHelper.getRecord(dsAdapter_, 3).setValue("Data01", needRepaymentMoney[4][index]==0 ? "": needRepaymentMoney[4][index]);	
			}					
			
			//其他均比照利息
			if(VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter_, 4).getString("Data01")) <=0.0)
			{
				DatasetHelper.getRecord(dsAdapter_, 4).setValue("Data01", needRepaymentInerest[5][index]==0 ? "": needRepaymentInerest[5][index]);	
			}
			
			dsTime.moveNext();
			// Changes are saved once per year, after all five records are adjusted. Calling
			// moveNext first does not affect which records are written.
			DatasetHelper.saveDataset(dsAdapter_, "lm_CommonPlanData", "ID");
		}
		/*/==================根据季款项计算出年款项==================*/
		
		

		//=========================年归还记录===========================
		//初始化表外借款利息数据
		final String[] arrProjectName = {"流动资金贷款利息","其他短期贷款利息","中长期贷款利息","表外借贷利息"};
		//先写入基础数据
		dsTime.moveFirst();
		rowsCount = dsTime.recordSet().size();
		// For each year, the loop makes sure four DataType 7 rows exist, coded 1 to 4, and then
		// rewrites their values.
		for(int i=0; i<rowsCount;i++)
		{
			year = VariantHelper.parseInt(dsTime.getString("FundTime"));
			index = year - earliestYear + 1;
			timeGuid = dsTime.getString("strGUID");
			
			//计算记录到基础数据中,然后归还记录中直接读取 dataType = 7
			for(int M=1; M<=4; M++)
			{
				sql = "select * from lm_CommonPlanData  where DataType = 7 and UserGUID = " + StringHelper.sqlStr(userGuid) +
				" and TimeGUID = " + StringHelper.sqlStr(timeGuid) + " and Code = " + StringHelper.sqlStr(StringHelper.toValidString(Integer.valueOf(M)));
				// The insert runs only when no row exists for this user, year and code, so
				// repeated runs do not create duplicates. A new row gets a fresh GUID and
				// saveInerest[M][index] as Data01.
				if(DBHelper.runSqlReturnDataset(sql).recordSet().size()<=0)
				{
					sql = "insert into lm_CommonPlanData(DataType, UserGUID, TimeGUID, strGUID, Data01, Code, ProjectName) " +
							" select 7 as DataType, " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + StringHelper.sqlStr(timeGuid) + 
							" as TimeGUID, " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " + saveInerest[M][index] + " as Data01, "+ M +" as Code, " +
							StringHelper.sqlStr(arrProjectName[M-1]) + " as ProjectName ";
					DBHelper.runSql(sql);
				}
			}
			
			dsAdapter_ = DBHelper.runSqlReturnDataset(contractFund.getContractFundSql("", timeGuid, 7, userGuid));
			dsAdapter_.moveFirst();
			// Existing rows are refreshed only when exactly four come back. The Nth record in
			// returned order gets project name N and saveInerest[N][index]. A zero value is stored
			// as an empty string.
			if(dsAdapter_.recordSet().size() == 4)
			{
				for(int N=1; N<=4; N++)
				{
					dsAdapter_.setValue("ProjectName", arrProjectName[N-1]);
					dsAdapter_.setValue("Data01", saveInerest[N][index] ==0 ? "": saveInerest[N][index]);
					dsAdapter_.moveNext();
				}
				DatasetHelper.saveDataset(dsAdapter_, "lm_CommonPlanData", "ID");
			}
			dsTime.moveNext();
		}
	}
}
