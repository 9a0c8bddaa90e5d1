/*
 * Recomputes and saves a contract's fund schedule rows for one data type. The total of the actual
 * amounts is allocated month by month against the contract's planned loan amounts and written to
 * Data04 when computeType is 0. Each row is then walked in order, deriving the running balance
 * (Data07), the monthly interest (Data08) and the due day (Data09). It also derives the day count
 * (Data10), the balance-days product (Data11), the daily rate (Data12), the interest (Data13) and
 * a year total in December rows (Data14). Only dsDes is modified and then saved to
 * lm_CommonPlanData by ID; dsFundRecord and the plan data are only read.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.util.Date;

public class FundRecord
{
	public void computeFundRecordData(String userGuid,String contractGuid,int dataType) throws Exception
	{
		// With computeType 0, the allocated planned amounts are also written into Data04.
		computeFundRecordData(userGuid, contractGuid, dataType, 0);
	}
	/**
	 * 计算资金记录
	 */
	public void computeFundRecordData(String userGuid,String contractGuid,int dataType,int computeType) throws Exception
	{
		//基础信息
		BasicInfo basicDf = new BasicInfo();
		ContractFund contractFund = new ContractFund();
		//还款期限
		contractFund.getRepaymentPeriod(userGuid);
		//放款记录、还款数据
		DBDataset dsDes = DBHelper.runSqlReturnDataset(contractFund.getFundRecordAndRepaymentSql(userGuid, contractGuid, dataType));
		Dataset dsFundRecord = contractFund.getFundRecordAndRepaymentData(userGuid, contractGuid,dataType);
		//合同放款数据
		Dataset dsContractFund = contractFund.getContractFundPlanData(userGuid, contractGuid, 1);
		Record[] arrRecord;
		Dataset dsContract = basicDf.getContractByContractGuid(contractGuid);
		
		int recordCount = DatasetHelper.getDatasetRowsCount(dsFundRecord);
		// The allocation loops cover only the first N rows; the last row is read separately
		// through moveLast.
		int N = recordCount-1;
		
		// The dataset is replaced with all of the user's contracts; the findAll on strGUID further
		// down narrows it back to this contract.
		dsContract = basicDf.getContractData(userGuid);
		
		//合同放款记录数
		int fundCount = dsContractFund.getPossibleRecordCount();
		//用HTHKJH存放合同放款金额
		double[] HTHKJH = new double[fundCount+1];
		//用来存放时间（报表中的项目行）
		String[] arrTime = new String[fundCount+1];		
		//存放实际还款金额
		double[] SJHKJH = new double[N+1];
		
		//把记录集制到最后一行
		dsFundRecord.moveLast();
		//总记录数
		int count = 0;
		count = dsFundRecord.getPossibleRecordCount();
		//合同还款总额
		double fundTotal = VariantHelper.parseDouble(StringHelper.toValidString(dsFundRecord.getCurrent().getValue("Data02")));
		//合同还款
		double[] YKHJ = new double[count+1];
		//新入账
		fundTotal = 0;
		//新入账
		double[] YKJG = new double[count+1];
		
		//把记录集移到第一行
		dsFundRecord.moveFirst();
		//取得实际还款金额
		for(int i=0;i<count-1;i++)
		{
			//把实际还款金额放到数组中
			YKJG[i+1] = VariantHelper.parseDouble(StringHelper.toValidString(dsFundRecord.getValue("Data02")));  
			
			//计算合同还款总金额
			if(i == 0)
			{
				// The loop runs count-1 times, so fundTotal is the sum of Data02 over every row
				// except the last.
				fundTotal = YKJG[i+1];
			}
			else
			{
				//由实际还款金额相加所得
				fundTotal = fundTotal + YKJG[i+1];
			}
			
			//把记录集移到下一行
			dsFundRecord.moveNext();
		}
		
		//把记录集移到第一行
		dsFundRecord.moveFirst();
		
		
		//取到合同放款总个数
		int contractFundCount = dsContractFund.getPossibleRecordCount();
		//把合同放款集移到第一行
		dsContractFund.moveFirst();
		for(int i=0;i<contractFundCount;i++)
		{
			//把合同放款金额放到HTHKJH数组中
			HTHKJH[i+1] = VariantHelper.parseDouble(StringHelper.toValidString(dsContractFund.getCurrent().getValue("Data02")));
			//存放时间
			arrTime[i+1] = dsContractFund.getCurrent().getValue("ProjectName").toString();
			
			dsContractFund.moveNext();
		}
		
		//存放计划银行放款
		double fundMoney = 0;
		//用来存放计划银行放款金额
		double[] JHYHBJ = new double[N+1];
		//计划银行放款日期
		String T = "";
		//合同放款存放日期数组索引
		int index = 0;
		//把还款集制到第一行
		dsFundRecord.moveFirst();
		//计算银行放款
		for(int I=1; I<=N; I++)
		{
			T = dsFundRecord.getCurrent().getValue("ProjectName").toString();
			index = 0;
			
			//查找对应日期的合同放款索引
			for(int arrI = 1; arrI < arrTime.length; arrI++)
			{
				// Months are matched on identical ProjectName text; a month with no plan entry
				// keeps index 0, and so gets an allocation of 0.
				if(T.equals(arrTime[arrI]) ){
					index = arrI;
					break;
				}
			}
		
			if(HTHKJH[index] < fundTotal)
			{
				JHYHBJ[I] = HTHKJH[index];
				fundTotal = fundTotal - HTHKJH[index];
			}
			else
			{
				JHYHBJ[I] = fundTotal;
				fundTotal = 0;
			}
			dsFundRecord.moveNext();
		}
		//computeType为0时,把计划银行放款写入Data04
		if(computeType == 0){
			// JHYHBJ holds N+1 slots, so dsDes must have no more than N rows, or the index i+1
			// overruns the array.
			count = dsDes.getPossibleRecordCount();
			dsDes.moveFirst();
			String fieldName = "";
			for(int i=0;i<count;i++){
				// The field name is built by padding 4 to two digits, which always gives Data04.
				fieldName = "Data"+StringHelper.padLeft(StringHelper.toValidString(4), 2, '0');
				dsDes.getCurrent().setValue(fieldName, MathHelper.formatToString(JHYHBJ[i+1], 0));
				dsDes.moveNext();
			}
		}
		
		//年利率
		double yearRate = 0;
		//逾期日
		double expiryDay = 0;
		//还款日
		double settlementDay = 0;

		
		arrRecord = dsContract.findAll("strGUID", contractGuid);
		// If the contract is not found, the rate and settlement day stay 0, which makes all
		// interest zero.
		if(arrRecord.length>0)
		{
			settlementDay = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[0].getValue("SettlementDay")));
			yearRate = VariantHelper.parseDouble(StringHelper.toValidString(arrRecord[0].getValue("AnnualRate")));
		}
		
		//上月的累计余额
		double lastMonth = 0;
		//查询时间
		String strDate = "";
		String strPreDate = "";
		Date dateTime = new Date();
		Date preDateTime = new Date();
		//放款金额
		double loanMoney = 0;
		double preLoanMoney = 0;
		//利息总额,利息合计
		double total = 0;
		count = DatasetHelper.getDatasetRowsCount(dsDes);
		//把记录集移到第一行
		dsDes.moveFirst();
		//计算中间变量
		double v1 = 0;
		String lastProjectName = "";
		//项目名称
		String projectName = "";
		//计算各项数据
		for(int i=0;i<count;i++)
		{
			//取得当前行
			Record record=dsDes.getCurrent();
			if(i==0)
				lastMonth = 0;
			else
			{
				//取得累计余额
				lastMonth = VariantHelper.parseDouble(DatasetHelper.getRecord(dsDes,i-1).getValue("Data07"));
			}
						
			//时间
			projectName = record.getString("ProjectName");
			if(i>0)
				lastProjectName = DatasetHelper.getRecord(dsDes,i-1).getString("ProjectName");
			// ProjectName must start with four year digits followed by the month; for example
			// "YYYYMM" becomes "YYYY-MM".
			strDate = projectName.substring(0,4) + "-" + projectName.substring(4);
			if(i>0)
				strPreDate = lastProjectName.substring(0,4) + "-" + lastProjectName.substring(4);
			//计算累计余额
			if(i==0)
			{
				record.setValue("Data07", StringHelper.toValidString(record.getValue("Data02")));
			}
			else
			{
				// The balance is prev + Data02 − Data04 + Data05 − Data06. For example, prev 1000,
				// Data02 200 and Data04 50, with Data05 and Data06 at 0, give 1150.00.
				record.setValue("Data07", MathHelper.formatToString(lastMonth+VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data02")))-VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data04")))+VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data05")))-VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data06"))), 2));
			}
			//计算当月利息
			v1 = (lastMonth+VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data02")))/2)*MathHelper.round(yearRate,2)*30/36000;
			record.setValue("Data08", MathHelper.formatToString(v1, 2));
			
			//取得逾期日,如果没有则取Data03,再没有则=还款日
			expiryDay = VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data01")));
			if(expiryDay == 0)
			{
				expiryDay = VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data03")));
				if(expiryDay == 0)
					expiryDay = settlementDay;
			}
			//取得逾期日
			record.setValue("Data09", MathHelper.formatToString(expiryDay, 0));
			
			dateTime = DateUtils.getDateByString(strDate+"-"+expiryDay);
			
			if(i>0)
				preDateTime = DateUtils.getDateByString(strPreDate+"-"+StringHelper.toValidString(DatasetHelper.getRecord(dsDes, i-1).getValue("Data09")));
			else 
				preDateTime = dateTime;
			//计算利息天数
			if(i>0)
			{
				// The first row gets no Data10 written, so its Data11 uses whatever Data10 already
				// holds.
				int days = VariantHelper.parseInt(DateUtils.dateDiff("day", dateTime, preDateTime));
				record.setValue("Data10", days);
			}
			
			//上月累计余额乘以利息天数
			record.setValue("Data11", MathHelper.formatToString(lastMonth*VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data10"))), 2));
			//日利率
			record.setValue("Data12", MathHelper.formatToString(yearRate/360, 4));
			// For example, lastMonth 1000, 30 days and a rate of 3.6 give Data11 = 30000, Data12 =
			// 0.0100 and Data13 = 30000×0.01/100 = 3.00.
			v1 = VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data11")))*VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data12")))/100;
			record.setValue("Data13", MathHelper.formatToString(v1, 2));
			// The running total adds the already-rounded Data13 value, not the unrounded v1.
			total = total+VariantHelper.parseDouble(StringHelper.toValidString(record.getValue("Data13")));
			//12月时写入年度利息合计
			if(DateUtils.getMonth(dateTime)+1==12)
			{
				record.setValue("Data14", MathHelper.formatToString(total, 2));
				total = 0;
			}
			dsDes.moveNext();
		}
		dsDes.moveFirst();
		// The dataset is rewound and its rows are saved back to lm_CommonPlanData using ID as the
		// key.
		DatasetHelper.saveDataset(dsDes, "lm_CommonPlanData", "ID");
	}
}
