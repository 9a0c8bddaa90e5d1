/*
 * Builds one period's investment use plan: percentage rows and the money rows derived from them,
 * stored in TimeSect columns named by a three-digit, zero-padded period number.
 * initEstimateUsePlanData reads the plan's unit, period count and start year and month from basic
 * info. It copies each unit project's source percentages into the plan, spreads fee totals into
 * money rows, and fills fixed-shape percentage rows from start, end and bid-opening dates, saving
 * between stages. It ends with the DAO's computeEstimateUsePlan and then
 * initEstimateUsePlanMoneyData, which turns each unit project's percentage rows into per-month
 * amounts.
 */
package com.pelvetor.cg.prepareadmin.biz.useplan;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoThreeDAO;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrInvestEstimateDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrUnitProjectDAO;

import java.util.Date;

public class EstimateUsePlanService {

	/**
	 * DAO shared by both init methods; getLandFee and computeEstimateUsePlan create their own
	 * instances instead.
	 */
	PrCommonDataInputDAO commonDataInput  = new PrCommonDataInputDAO();
	public void initEstimateUsePlanRecord(String fileGuid,int periodId) throws Exception {
		commonDataInput.initEstimateUsePlanRecord(fileGuid,periodId);
	}
	public void initEstimateUsePlanData(String fileGuid,int periodId,boolean force) throws Exception {
		DBDataset dsDes = commonDataInput.getEstimateUsePlanData(fileGuid,periodId);
		// When force is false, the method does nothing if any existing plan row holds a nonzero
		// value in TimeSect001 through TimeSect119; when force is true, it rebuilds regardless.
		if(force == false) {
			int rowsCount = dsDes.recordSet().size();
			int colCount = dsDes.getFieldCount();
			int i, j;
			Record record;
			String str;
			for(i = 0;i < rowsCount;i++) {
				record = DatasetHelper.getRecord(dsDes, i);
				for(j = 1;j < 120;j++) {
					str = "TimeSect"+StringHelper.padLeft(j, 3, '0');
					if(record.getDouble(str)!= 0) return;
				}
			}
		}
		PrBasicInfoOneDAO basicInfo = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = basicInfo.getBasicInfoData(fileGuid, 1);
		// Codes 0 to 3 of the basic-info data hold unit, period count, start year and start month;
		// each value goes through a float parse before becoming an int.
		int unit = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "0"))),
			periodMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1"))),
			beginYear = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "2")));
		int beginMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo,"Value", "Code", "3")));
	    // A missing start month counts as January, so the date intervals below still get a valid
	    // month.
	    if (beginMonth == 0) beginMonth = 1;
		String beginTime = beginYear+"-"+beginMonth+"-1";

	    int intervalBegin = 1,intervalEnd = 1,diffMonth = 0;
		//先按照承建计划进行建立模板第一步
	    dsDes = commonDataInput.getEstimateUsePlan(fileGuid,periodId);
	    Dataset dsTemp;
	    Dataset dsSource = commonDataInput.getSourceEstimateUsePlan(fileGuid,periodId);
		Record record, desRecord;
		int i, j = 0, jIndex = 0, k = 0, startWorkingYear, startWorkingMonth;
		double total = 0;
		int M;
		String str, str2;
		double dblTimeSectX;
		str2 = "";
		// For each source row, find the plan row with the same ProductGUID, then blank the periods
		// before the row's start and copy the rest.
		for(i = 0,dsSource.moveFirst();!dsSource.isLast();i++) {
			
			for(j = 0,dsDes.moveFirst();!dsDes.isLast();j++) {
				if(dsSource.getString("ProductGUID").equals(dsDes.getString("ProductGUID"))) {
					jIndex = j;
					break;
				}
				dsDes.moveNext();
			}
			
			record = DatasetHelper.getRecord(dsSource, i);//同行记录
			desRecord = DatasetHelper.getRecord(dsDes, jIndex);
			startWorkingYear = record.getInt("StartWorkingYear");
			startWorkingMonth = record.getInt("StartWorkingMonth");
			// diffMonth counts the periods, in the plan unit, from the plan start to this unit
			// project's start; periods up to it are written as empty strings.
			diffMonth = PrepareCommonService.computeInterval(unit,beginYear, beginMonth,startWorkingYear, startWorkingMonth,false);
			for(M = 1;M <= periodMonth;M++) {
				str = "TimeSect"+StringHelper.padLeft(M,3,'0');
				dblTimeSectX = 0.0;
				if (M <= diffMonth) {
					desRecord.setValue(str,str2);
				} else {
					// Values are rounded to 2 places before they are stored and summed, so total
					// is the sum of the rounded values.
					dblTimeSectX = MathHelper.round(record.getDouble(str),2);
					
					if (unit == 1) {
						 desRecord.setValue(str,dblTimeSectX);
					} else {
						desRecord.setValue("TimeSect"+StringHelper.padLeft(M,3,'0'),dblTimeSectX);
					}
				}
				total = total + dblTimeSectX;
			}


			// Scans backward for the last nonzero period and writes 100 minus the row's total into
			// the period after it, so the row sums to 100. For example, 30 and 50 in periods 1 and
			// 2 put 20 in period 3. If the last nonzero period is periodMonth, the write lands in
			// the column after periodMonth.
			for(j = periodMonth;j > 0;j--) {
				if(desRecord.getDouble("TimeSect"+StringHelper.padLeft(j, 3, '0')) != 0) {
					desRecord.setValue("TimeSect"+StringHelper.padLeft(j+1,3,'0'),MathHelper.round(100-total,2));
					break;
				}
			}
			// Reset so that each source row's remainder uses only its own periods.
			total = 0;
			dsSource.moveNext();
		}
		commonDataInput.saveData(dsDes);

		Dataset dsSum = commonDataInput.getSumEstimateUsePlan(fileGuid,periodId);
		dsDes = commonDataInput.getMoneyEstimateUsePlan(fileGuid,periodId);
		// Runs only when the money and sum queries return the same number of rows, which are
		// paired by position; the loop advances both cursors from wherever the queries left them.
		if(dsDes.recordSet().size() == dsSum.recordSet().size()) {
			for(i = 0;!dsDes.isLast();i++) {
				// Column 0 of the sum row is the amount and columns 1 to periodMonth are
				// percentages, so each period gets amount * percent / 100; for example, 5000 and
				// 20 give 1000.
				dblTimeSectX = dsSum.getDouble(0);
				for(j = 1;j <= periodMonth;j++) {
					dsDes.setValue("TimeSect"+StringHelper.padLeft(j,3,'0'), MathHelper.computeDiv(dblTimeSectX*dsSum.getDouble(j),100));
				}
				dsDes.moveNext();
				dsSum.moveNext();
			}
		}
		commonDataInput.saveData(dsDes);
		
		
		
		//后按照项目的信息建立模板
	    //第二步，获取总建安费单位工程资金投入计划
		dsTemp = commonDataInput.getTotalProjectFee(fileGuid,periodId,"");
		//先获取投入到5、6字段去。
		dsSum = commonDataInput.getTotalProjectFee(fileGuid,periodId," and 1 = 2 ");
		
		total = 0;
		record = dsSum.insertRecord();
		for(i = 1;i <= periodMonth;i++) {
			for(dsTemp.moveFirst();!dsTemp.isLast();) {
				total = total + dsTemp.getDouble("TimeSect"+StringHelper.padLeft(i,3,'0'));
				dsTemp.moveNext();
			}
			// Field i-1 of dsSum is taken to be period i, so the column order of the fee query
			// must follow TimeSect order.
			record.setValue(dsSum.getField(i-1).getName(), total);
			total = 0;
		}
		//获取当前接口记录集
		dsDes = commonDataInput.getData(fileGuid, periodId, 13, " and Code = '1' ");
		
		//投入到3去
		total = 0;
		record = DatasetHelper.getRecord(dsDes, 0);
		// total ends as the grand total of all periods' fees and is the denominator for the arrQT
		// shares further down.
		for(i = 1,dsSum.moveFirst();i <= periodMonth;i++) {
			total = total + dsSum.getDouble(i-1);
			record.setValue("TimeSect"+StringHelper.padLeft(i,3,'0'), dsSum.getString(i-1));
		}
		commonDataInput.saveData(dsDes);
		
		
		
		
		//: ---- 承包商接口每月投入费预定的初始化---------
		
		dsDes = commonDataInput.getData(fileGuid, periodId, 14, " and ProductName='比例' ");
		
		//1.清空
		for(dsDes.moveFirst();!dsDes.isLast();) {
			// Zeroes every period of each ratio row before the type-12 inputs are added back in,
			// so that reruns do not accumulate.
			for(i = 1;i <= periodMonth;i++) {
				dsDes.setValue("TimeSect"+StringHelper.padLeft(i,3,'0'), 0);
			}
			dsDes.moveNext();
		}
		
		//2.设置
		dsTemp = new PrCommonDataInputDAO().getCommonDataInfoByDataType(fileGuid, 12);
		
		int TimeSectYear;
		int TimeSectMonth;
		double TimeSectPercent;
		double distributePercent = 0; 
		int rowsCount = dsTemp.recordSet().size();
		// Type-12 rows come in triples of year, month and percent, all read from this period's
		// TimeSect column; any other row count skips the distribution entirely.
		if(Math.IEEEremainder(rowsCount, 3) == 0) {
			for(i=1;i<=rowsCount/3;i++){
				record = DatasetHelper.getRecord(dsTemp,(i-1)*3);
				str = "TimeSect"+StringHelper.padLeft(periodId,3,'0');
				TimeSectYear = DatasetHelper.getRecord(dsTemp,(i-1)*3).getInt(str);
				TimeSectMonth = DatasetHelper.getRecord(dsTemp,(i-1)*3+1).getInt(str);
				// The percent is read as a double here, the same value that is added below.
				TimeSectPercent = DatasetHelper.getRecord(dsTemp,(i-1)*3+2).getDouble(str);
				// Triples with no year or no percent are ignored.
				if (TimeSectYear == 0 || TimeSectPercent == 0) {
					
				} else {
					// The percent is added into the ratio row's column for that date, so two
					// triples falling in the same period add up; for example, 30 and 20 give 50.
					diffMonth = PrepareCommonService.computeInterval(unit,beginYear, beginMonth,TimeSectYear, TimeSectMonth,true);
					
					distributePercent = DatasetHelper.getRecord(dsTemp,(i-1)*3+2).getDouble(str);
					
					str = "TimeSect"+StringHelper.padLeft(diffMonth,3,'0');
					DatasetHelper.getRecord(dsDes,0).setValue(str,DatasetHelper.getRecord(dsDes,0).getDouble(str) + distributePercent);
				}
				
			}
		
		}
		
		
		PrBasicInfoThreeDAO basicInfoThree = new PrBasicInfoThreeDAO();
		dsTemp = basicInfoThree.getBasicInfoThree(fileGuid);
		// basic-info-three must have a row for this period (index periodId-1); otherwise the
		// method stops here, before the saves and calls below.
		if(dsTemp.recordSet().size() < periodId) return;
		
		//; -------承包商接口的比例数据设置完成--------
		
		record = DatasetHelper.getRecord(dsTemp, periodId -1);
		int BeginYear = record.getInt("BeginYear");
		int BeginMonth = record.getInt("BeginMonth");
		int BeginDay = record.getInt("BeginDay");
		
		// intervalBegin is the start period of this phase. i, the target for row 1, is the period
		// before it, raised to 1 when it is 0 (or below 1 for unit 3).
		diffMonth = PrepareCommonService.computeInterval(unit,beginYear, beginMonth,BeginYear, BeginMonth,true);
		intervalBegin = diffMonth;
		i = diffMonth - 1;
		if (i < 1 && unit == 3) i = 1; 
	    if(i == 0) i = 1;
		

		k = 0;
		switch(unit){
		  case 2 :
			  k = 2;          //按季度计算
			  break;
		  case 3 :
			  k = 1;          //按年计算的
			  break;
		  default :
			  k = 6;	//默认都是按月计算,
		}
	    
	    //; 1;设置准开工的百分比
	    //金额
		dsDes = DatasetHelper.assignNumber(100,k,dsDes,1,i);
		
	    record = DatasetHelper.getRecord(dsTemp, periodId -1);
	    int EndYear = record.getInt("EndYear");
		int EndMonth = record.getInt("EndMonth");
		int EndDay = record.getInt("EndDay");
		// intervalEnd is the phase's end period. Rows 2 and 3 get weight lists that end there and
		// each sum to 100 (15+75+10, or six 15s plus 10). Unit 3 instead puts 100 directly into
		// the third and fourth records.
		diffMonth = PrepareCommonService.computeInterval(unit,beginYear, beginMonth,EndYear, EndMonth,true);
		intervalEnd = diffMonth; 
		switch(unit){
		  case 2 :
			  //金额
			  dsDes = DatasetHelper.assignNumber(100,new double[]{15,75,10},dsDes,2,diffMonth);
			  dsDes = DatasetHelper.assignNumber(100,new double[]{15,75,10},dsDes,3,diffMonth);
			  break;
		  case 3 :
			  //金额
			  DatasetHelper.getRecord(dsDes, 3-1).setValue("TimeSect"+StringHelper.padLeft(diffMonth,3,'0'),100);
			  DatasetHelper.getRecord(dsDes, 4-1).setValue("TimeSect"+StringHelper.padLeft(diffMonth,3,'0'),100);
			  break;
		  default :
			  //金额
			  dsDes = DatasetHelper.assignNumber(100,new double[]{15,15,15,15,15,15,10},dsDes,2,diffMonth);
			  dsDes = DatasetHelper.assignNumber(100,new double[]{15,15,15,15,15,15,10},dsDes,3,diffMonth);
			  break;
		  
		}
		
		if(periodMonth>=1) {

			
			// arrQT holds each period's share of the fee grand total as a percent to 2 places; for
			// example, sums of 200, 300 and 500 over a total of 1000 give 20, 30 and 50. These
			// shares fill rows 6 and 10.
			double[] arrQT = new double[periodMonth];
			for(i = 1;i <= periodMonth;i++) {
				arrQT[i-1] = MathHelper.computeDiv(DatasetHelper.getRecord(dsSum,0).getDouble((dsSum.getField(i-1).getName()))*100,total,2);
			}
			
			//单位 = 新预算价
			dsDes = DatasetHelper.assignNumber(100,arrQT,dsDes,6,periodMonth);
			
			//单位 = 原预算价
			dsDes = DatasetHelper.assignNumber(100,arrQT,dsDes,10,periodMonth);
			
		}
		
		//5.投产期
		i = intervalBegin-1;
		// Row 4 targets the period before the start, with 0 raised to 1; its span k is 2 for unit
		// 1 and 1 otherwise.
		if(i == 0) i = 1;
		j = i-diffMonth;
		if (j <= 0) j = 1;
		switch(unit){
		  case 1 :
			  k = 2;
			  break;
		  default :
			  k = 1;
		}
		
	    //; 4:准开工
		dsDes = DatasetHelper.assignNumber(100,k,dsDes,4,i);
		// Row 5's span is the inclusive count from start to end plus padding by unit; for example,
		// a monthly plan that starts at 4 and ends at 15 gives 12+3 = 15.
		switch(unit){
		  case 2 :
			  diffMonth = intervalEnd-intervalBegin+1+1;    //投产后，增加一个季度，为了保证季度的月数相同
			  break;
		  case 3 :
			  diffMonth = intervalEnd-intervalBegin+1;          //按年计算的
			  break;
		  default :
			  diffMonth = intervalEnd-intervalBegin+1+3;
		}
		//; 5:预计投产
		dsDes = DatasetHelper.assignNumber(100,diffMonth,dsDes,5,intervalEnd);
		
		//预计投产占比
		if (periodId == 1) {
			//预计投产占比数据
			dsDes = DatasetHelper.assignNumber(100,intervalEnd,dsDes,7,intervalEnd);
		} else {
			//竣工期
			switch(unit){
			  case 2 :
				  diffMonth = intervalEnd-intervalBegin+1+1;    //投产后，增加一个季度，为了保证季度的月数相同
				  break;
			  case 3 :
				  diffMonth = intervalEnd-intervalBegin+1;          //按年计算的
				  break;
			  default :
				  diffMonth = intervalEnd-intervalBegin+1+3;
			}
			// For later periods, row 7 gets the same span as row 5; in period 1 it uses
			// intervalEnd itself as the span.
			dsDes = DatasetHelper.assignNumber(100,diffMonth,dsDes,7,intervalEnd);
		}

		
		
		
		
		{

			UnitProjectService unitProject = new UnitProjectService();
			//获取单位工程开标时间
			Dataset dsUnitProject = unitProject.getUnitProjectInfo(fileGuid,periodId);
			// The system date is used when the period has no unit project; otherwise the opening
			// date of the current unit project row is used.
			Date openQuotationTime = DateUtils.getSystemDate();
			if(dsUnitProject.recordSet().size() > 0) {
				openQuotationTime = unitProject.getOpenQuotationDate(dsUnitProject.getString("strGUID"));
			}
			//开工日期(5字段月份)
			int beginDiffMonth = intervalBegin;
			
			//开标时间(月)
			int endDiffMonth = PrepareCommonService.computeInterval(unit,beginYear, beginMonth,DateUtils.getYear(openQuotationTime), DateUtils.getMonth(openQuotationTime),true);
			

			//获取项目的总工作量,用分段总工作量进行运算得出结果 (9)
			dsTemp = commonDataInput.getCommonDataInfoByDataType(fileGuid, 9);
			double incomeTotalBase = 0;
			if(dsTemp.recordSet().size() > 0) {
				// Column 2 of the current type-9 row is the total workload used as the base; with
				// no rows it stays 0.
				incomeTotalBase = dsTemp.getDouble(2);
			}
			
			//开工至开标之间共25%，分月分配
			double dblAbgXS1 = 25;
			// The 25 percent before opening is split evenly over the months from start to opening;
			// for example, a start of 3 and an opening of 7 give 6.25 for each of months 3 to 6.
			// If the opening is not after the start, the full 25 is kept as one share.
			if((endDiffMonth-beginDiffMonth) > 0) {
				dblAbgXS1 = MathHelper.computeDiv(dblAbgXS1, endDiffMonth-beginDiffMonth,2);
			}
			
			
			
			//总工作量百分比(75%)余下为一次性完成
			double dblTotalXsfy = 0;
			double dblTempXsfy = 0;
			double dblIncomeTotal = 0;
			//等于开标的时候为一次性；
			for(i=beginDiffMonth;i<=periodMonth;i++) {
				if(i > 0) {
					//分成比例
					record = DatasetHelper.getRecord(dsDes,9-1);
					str = "TimeSect"+StringHelper.padLeft(i,3,'0');
					//最后一个月补足到100%
					if(i == periodMonth) {
						// The last period takes 100 minus everything already assigned.
						record.setValue(str,MathHelper.round(100-dblTotalXsfy,2));
					} else if (i < endDiffMonth) { //开标以前
						dblTotalXsfy = dblTotalXsfy + dblAbgXS1;
						record.setValue(str,dblAbgXS1);
					} else {
						dblTempXsfy = 0;
						// When the opening and the start fall in the same period, that period also
						// gets the single 25 share.
						if(i == endDiffMonth && i == beginDiffMonth) {
							dblTempXsfy = dblTempXsfy + dblAbgXS1; 
						}
						//项目投入值（元）
						
						if(dsTemp.recordSet().size() > 0) {
							// Period i's workload sits in field i+2 of the first type-9 row, after
							// the leading columns that include the base at index 2.
							double tempValue = DatasetHelper.getRecord(dsTemp, 1-1).getDouble(dsTemp.getField(i+3-1).getName());
							
							dblIncomeTotal = dblIncomeTotal + tempValue; 
							// Only a match of the running sum with the base, both rounded to 2 places,
							// takes the remainder to 100; otherwise the share is 75 * value / base.
							if(MathHelper.round(dblIncomeTotal,2) == MathHelper.round(incomeTotalBase,2)) {
								dblTempXsfy = dblTempXsfy + (100-dblTotalXsfy);
							} else {
								// For example, a value of 200 against a base of 1000 adds 15.
								dblTempXsfy = dblTempXsfy + MathHelper.computeDiv(tempValue*75, incomeTotalBase,4);
							}
							//算法出错的修正,如果超过100%,则，当前加上的值去掉多得的百分比
							dblTotalXsfy = dblTotalXsfy + dblTempXsfy;
							dblTotalXsfy = MathHelper.round(dblTotalXsfy,2);
							if(dblTotalXsfy >= 100) {
								dblTempXsfy = dblTempXsfy-(dblTotalXsfy-100);
							}
							record.setValue(str,MathHelper.round(dblTempXsfy,2));
							// Stops once the rounded running total reaches 100, so later periods
							// are left unwritten. With no type-9 rows, the periods from opening up
							// to the one before the last get no value at all.
							if(dblTotalXsfy >= 100) break;
						}
						
					}
					
				}
			}

		}
		commonDataInput.saveData(dsDes);
		
		// The recompute runs after the save, so it works on the stored template; the money rows
		// are built only after it.
		commonDataInput.computeEstimateUsePlan(fileGuid,periodId);
		
		//初始化建设费用表
		initEstimateUsePlanMoneyData(fileGuid,periodId);
		
	}
	/**
	 * Makes sure each unit project has one money row (data type 1500), then rewrites that row's
	 * period amounts from the project's total estimate and its percentage rows.
	 */
	public void initEstimateUsePlanMoneyData(String fileGuid,int periodId) throws Exception {

		PrUnitProjectDAO unitProject = new PrUnitProjectDAO();
		Dataset dsUnitProjectDes = unitProject.getUnitProjectInfo(fileGuid,periodId);
		DBDataset dsDes = commonDataInput.getEstimateUsePlanData(fileGuid,periodId);
		String unitProjectGuid;
		Record[] arrRecord;
		dsUnitProjectDes.moveFirst();
		while(!dsUnitProjectDes.isLast()) {
			// Rows are matched by ProductGUID against the unit project's strGUID; only unmatched
			// projects get a new row, so repeated runs add no duplicates.
			arrRecord = dsDes.findAll("ProductGUID", dsUnitProjectDes.getString("strGUID"));
			if(arrRecord.length == 0) {
				Record record = dsDes.insertRecord();
				record.setValue("strGUID", StringHelper.getGUID());
				record.setValue("FileGUID", fileGuid);
				record.setValue("PeriodID", periodId);
				record.setValue("DataType", 1500);//金额的数据类型
				record.setValue("ProjectName", dsUnitProjectDes.getString("UnitProject"));
				record.setValue("ProductName", "金额");
				record.setValue("ProductGUID", dsUnitProjectDes.getString("strGUID"));
			}
			dsUnitProjectDes.moveNext();
		}
		commonDataInput.saveData(dsDes);

		commonDataInput.deleteEstimateUsePlan(fileGuid,periodId);

		PrBasicInfoOneDAO basicInfo = new PrBasicInfoOneDAO();
		Dataset dsBasicInfo = basicInfo.getBasicInfoData(fileGuid, 1);
		// Code 1 is the period count, here named projectCycle; the unit (code 0) is not read, so
		// the offsets below are month differences from dateDiff.
		int projectCycle = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1"))),
			beginYear = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "2")));
		int beginMonth = VariantHelper.parseInt(VariantHelper.parseFloat(DatasetHelper.getStringValue(dsBasicInfo,"Value", "Code", "3")));
	    if (beginMonth == 0) beginMonth = 1;
	    PrInvestEstimateDataInputDAO dataInput = new PrInvestEstimateDataInputDAO();
	    String beginTime = beginYear+"-"+beginMonth+"-1";

	    DBDataset dsUnitProjectMoney = commonDataInput.getData(fileGuid,periodId,1500, "");
	    String str;
		dsUnitProjectMoney.moveFirst();
		while(!dsUnitProjectMoney.isLast()) {
			// Blanks every period cell and saves before refilling, so the periods the loop below
			// never writes stay empty.
			for(int j = 1;j <= projectCycle;j++) {
				str = "TimeSect"+StringHelper.padLeft(j, 3, '0');
				dsUnitProjectMoney.setValue(str, "");
			}
			dsUnitProjectMoney.moveNext();
		}
	    commonDataInput.saveData(dsUnitProjectMoney);
		dsUnitProjectMoney.moveFirst();
		while(!dsUnitProjectMoney.isLast()) {
			unitProjectGuid = dsUnitProjectMoney.getString("ProductGUID");
			Dataset dsUnitProject = unitProject.getUnitProjectInfoByGUID(unitProjectGuid);
			String startWorkingDate = beginTime;
			if (dsUnitProject.recordSet().size() > 0) {
				Record unitProjectRecord = DatasetHelper.getRecord(dsUnitProject, 0);
				startWorkingDate = unitProjectRecord.getString("StartWorkingYear")+"-"+unitProjectRecord.getString("StartWorkingMonth")+"-1";
			}
			// Falls back to the plan start when the project has no row or its year and month do
			// not form a real date.
			if(!DateUtils.isRealDate(startWorkingDate)) startWorkingDate = beginTime;
			// diffMonth is the month difference from dateDiff between the project start and the
			// plan start; periods m up to it stay blank, and period m reads source period
			// m-diffMonth.
			int diffMonth = VariantHelper.parseInt(DateUtils.dateDiff("month", DateUtils.getDateByString(startWorkingDate),DateUtils.getDateByString(beginTime)));
			double unitProjectTotal = dataInput.getTotalEstimate(unitProjectGuid);
			double monthPercent = 0,total;
			Dataset dsSource = commonDataInput.getDataByFileGUID(fileGuid, 11, 0, unitProjectGuid," and (Code = 3 or ProjectName='计算比例') ");
			dsSource.moveFirst();

			// Every source row writes to the same money row, so when several source rows match,
			// the last one's values win for each period.
			while(!dsSource.isLast()) {
				for(int m = 1;m <= projectCycle;m++) {
					if(m > diffMonth) {
						// Source values are treated as cumulative: each period's share is its
						// value minus the previous one, clamped at 0. For example, 10 then 35
						// gives 25, which is 500 against a total estimate of 2000.
						monthPercent = dsSource.getDouble("TimeSect"+StringHelper.padLeft(m-diffMonth, 3, '0'));
						if(m-diffMonth > 1) {
							monthPercent = monthPercent - dsSource.getDouble("TimeSect"+StringHelper.padLeft(m-diffMonth-1, 3, '0'));
						}
						if(monthPercent <= 0) monthPercent = 0;
						total = MathHelper.computeDiv((unitProjectTotal*monthPercent), 100f, 2);


						// Zero amounts are stored as empty strings rather than 0.
						if (total != 0) {
							dsUnitProjectMoney.setValue("TimeSect"+StringHelper.padLeft(m, 3, '0'), total);
						} else {
							dsUnitProjectMoney.setValue("TimeSect"+StringHelper.padLeft(m, 3, '0'), "");
						}
					}
				}
				dsSource.moveNext();
			}
			
			dsUnitProjectMoney.moveNext();
		}

		commonDataInput.saveData(dsUnitProjectMoney);
	}
	
	//获取前期经费
	public Dataset getLandFee(String fileGuid,int periodId) throws Exception {
		return new PrCommonDataInputDAO().getLandFee(fileGuid,periodId);
	}
	
	/**
	 * Runs the same DAO recompute that initEstimateUsePlanData calls after its save, on a new DAO
	 * instance.
	 */
	public void computeEstimateUsePlan(String fileGuid,int periodId) throws Exception {
		new PrCommonDataInputDAO().computeEstimateUsePlan(fileGuid,periodId);
	}

}
