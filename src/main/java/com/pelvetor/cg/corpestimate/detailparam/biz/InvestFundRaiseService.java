/*
 * Plans how a project's construction investment and working capital are funded year by year, then
 * writes the plan back to the table it was read from. compute loads project settings, loan terms,
 * the investment use plan, working-capital results and per-year interest factors. It copies the
 * stored rows into two grids, TZJHB for the five use rows and ZJCCB for the funding rows. It then
 * fills them along one of five paths chosen by formType and fundRaiseMethod, and has totalData
 * rebuild the subtotals and year-0 totals before saving Year1..YearN. Every path accrues interest
 * per loan and splits self-paid interest through the same capped rows, and initRecord keeps three
 * rows per loan and four per investor in that table, tagged with Sort and Code.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.dao.ForeignDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.FlowFundResultDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.InvestFundRaiseDao;
import com.pelvetor.cg.corpestimate.detailparam.dao.JointVentureDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.LoanRepaymentTermsDao;

//建设投资筹措;
public class InvestFundRaiseService {
	
	//计算函数；
	public String compute(String fileGuid,String dataType,String computeType,String softType ,String callingGuid,String formType,String period,boolean isForce) throws Exception {
		
		// Year arrays are sized computeYear+1 but indexed 1..N, so N must not exceed computeYear;
		// index 0 is unused except as the ZJCCB total column.
		int computeYear=BasicInfoHelper.getProjectComputeYear(softType, computeType);
		int fundRaiseMethod=BasicInfoHelper.getFundRaiseMethod(softType, computeType);
		// N1 widens each investor block of ZJCCB, so rows such as 11+N1 or 29+3*N1 move by one for
		// every extra investor, and every later offset moves with them.
		int N1=BasicInfoHelper.getJointVentureCount(softType, computeType);
		int buildPeriod=BasicInfoHelper.getProjectBuildingYear(softType, computeType);
		int putIntoPeriod=BasicInfoHelper.getProjectPuIntoProductionYear(softType, computeType);
		// Example: 2 build years and 3 production years give N = 6 planning years.
		int N=buildPeriod+putIntoPeriod+1;
		// Entered as a percentage, so 30 becomes 0.3; every capital-ratio formula and test below
		// uses this fraction.
		double capitalPercent=BasicInfoHelper.getRegisterCapitalPercent(softType, computeType)/100.0;
		//合资合作方数量;
		//建设期+投产期+1
		//项目资本比例;
		
		LoanRepaymentTermsDao loanRepaymentTermsDao=new LoanRepaymentTermsDao();
		Dataset dsLoan=loanRepaymentTermsDao.getData(fileGuid, computeType,softType);
		// Loan arrays are 1-based with slot 0 unused, so loan I1 comes from dataset row I1-1.
		int N2=DatasetHelper.getDatasetRowsCount(dsLoan);//借款数据量;
		double[] financingPercent=new double[N2+1];
		double financingTotal=0;//融资比例和;
		// financingTotal need not be 100, because every split below divides each share by it.
		for(int I1=1;I1<=N2;I1++) {
			Record record=DatasetHelper.getRecord(dsLoan, I1-1);
			financingPercent[I1]=record.getDouble("FinancingPercent");
			financingTotal+=financingPercent[I1];
		}
		
		//设置利率数组
		double interestRate=0;
		double[] arrYearInterestRate =new double[N2+1];
		String[] arrFinishInterestTime=new String[N2+1];
		int[] arrBuildingInterestMethod=new int[N2+1];
		for(int I1=1;I1<=N2;I1++) {
			Record record=DatasetHelper.getRecord(dsLoan, I1-1);
			arrYearInterestRate[I1]=record.getDouble("YearInterestRate");
			arrFinishInterestTime[I1]=record.getString("FinishInterestTime");
			arrBuildingInterestMethod[I1]=record.getInt("BuildingInterestMethod");
			
			// Rates are entered as percentages. Method 2 loans and those with FinishInterestTime
			// "1" are only divided by 100; codes "2", "3" and "4" compound a nominal rate over 2,
			// 4 or 12 periods into an effective annual rate, e.g. 6 with code "2" gives 1.03^2-1 =
			// 0.0609.
			if((arrBuildingInterestMethod[I1]==2)||("1".equals(arrFinishInterestTime[I1]))) {
				arrYearInterestRate[I1]/=100;
			}else {
				//按计息周期折算年实际利率;
				if("2".equals(arrFinishInterestTime[I1])) {
					arrYearInterestRate[I1]=Math.pow(1+arrYearInterestRate[I1]/200,2)-1;
				}
				if("3".equals(arrFinishInterestTime[I1])) {
					arrYearInterestRate[I1]=Math.pow(1+arrYearInterestRate[I1]/400,4)-1;
				}
				if("4".equals(arrFinishInterestTime[I1])) {
					arrYearInterestRate[I1]=Math.pow(1+arrYearInterestRate[I1]/1200,12)-1;
				}
				
			}
			// Blends all loans into one rate weighted by financing share: shares 60 and 40 at 0.05
			// and 0.07 give 0.058. Only the fundRaiseMethod 2 formulas use this blend; the
			// per-loan accruals use arrYearInterestRate.
			interestRate+=arrYearInterestRate[I1]*financingPercent[I1]/financingTotal;
			
		}
		
		Record record=DatasetHelper.getRecord(dsLoan, 0);
		record.getInt("BuildingInterestEndYear");
		
		//输入共享，外部输入下获取
		ForeignDataInputDao foreignDataInputDao=new ForeignDataInputDao();
		Dataset dsInvestUsePlan=foreignDataInputDao.getData(fileGuid, "1", computeType, softType, callingGuid, period);
		// Only the last row of the shared investment use plan is read; its Year columns become the
		// yearly construction investment.
		Record recInvestUsePlan=DatasetHelper.getRecord(dsInvestUsePlan, DatasetHelper.getDatasetRowsCount(dsInvestUsePlan)-1);
		
		FlowFundResultDao flowFundResultDao=new FlowFundResultDao();
		Dataset dsFlowFund=flowFundResultDao.getData(fileGuid, "1101", computeType, softType, callingGuid);
		
		Record recFlowFund=null;
		Record recSelfFlowFund=null;
		Record recFlowFundLoan=null;
		
		// Rows are picked counting back from the end of the working-capital result: fourth-last
		// for working capital, second-last for the self-raised part, last for the loan part.
		// recFlowFund is dereferenced below with no null check, so this result must have more than
		// four rows.
		if(DatasetHelper.getDatasetRowsCount(dsFlowFund)>4) {
			recFlowFund=DatasetHelper.getRecord(dsFlowFund, DatasetHelper.getDatasetRowsCount(dsFlowFund)-4);
		}
		if(DatasetHelper.getDatasetRowsCount(dsFlowFund)>2) {
			recSelfFlowFund=DatasetHelper.getRecord(dsFlowFund, DatasetHelper.getDatasetRowsCount(dsFlowFund)-2);
		}
		recFlowFundLoan=DatasetHelper.getRecord(dsFlowFund, DatasetHelper.getDatasetRowsCount(dsFlowFund)-1);
		
		
		CommonDataInputDao commonDataInputDao =new CommonDataInputDao();
		Dataset dsInterestChangeParam=commonDataInputDao.getData(fileGuid, "1302", computeType, softType, callingGuid, "");
		// Row 0 of each interest factor table acts as the aggregate factor in the fundRaiseMethod
		// 2 formula; the per-loan loop below reads rows 0..N2-1 again, so row 0 also serves loan
		// 1.
		Record recInterestChangeParam=DatasetHelper.getRecord(dsInterestChangeParam, 0);
		Dataset dsInterestPartPercent=commonDataInputDao.getData(fileGuid, "1303", computeType, softType, callingGuid, "");
		Record recInterestPartPercent=DatasetHelper.getRecord(dsInterestPartPercent, 0);
		
		//输出项目获取;
		InvestFundRaiseDao investFundRaiseDao=new InvestFundRaiseDao();
		Dataset dsDes=investFundRaiseDao.getData(fileGuid,dataType,computeType,softType ,callingGuid, period, "");
		// Records 0-4 map to TZJHB rows 1-5, and record i from 5 on maps to ZJCCB row i-4. Every
		// row index used later is an offset into this positional layout, reaching 50+4*N1+3*N2, so
		// dsDes must hold at least 55+4*N1+3*N2 records.
		int recordCount=DatasetHelper.getDatasetRowsCount(dsDes);
		
		//基本数组;
		double[][] TZJHB=new double[6][computeYear+1];
		double[][] TZJHB1=new double[6][computeYear+1];
		double[][] ZJCCB=new double[recordCount-5+1][computeYear+1];
		// ZJCCB1 keeps the values as read, so paths that zero ZJCCB can still use the stored caps
		// and loan inputs; ZJCCB is the working copy that gets written back.
		double[][] ZJCCB1=new double[recordCount-5+1][computeYear+1];
		
		
		//输出值对建设投资筹措的对应;
		//可以从数据库的排序来看，不再赘述;
		
		
		for(int i=0;i<recordCount;i++) {
			record=DatasetHelper.getRecord(dsDes, i);
			if(i>=5) {
				for(int T=1;T<=N;T++) {
					ZJCCB1[i-4][T]=record.getDouble("Year"+T);
					ZJCCB[i-4][T]=ZJCCB1[i-4][T];
				}
			}else {
				for(int T=1;T<=N;T++) {
					TZJHB1[i+1][T]=record.getDouble("Year"+T);
				}
			}
		}
		
		double[] arrBuildInvest=new double[computeYear+1];
		double[] arrFlowFund=new double[computeYear+1];
		double buildInvestTotal=0;//建设投资;
		double totalEstimate=0;
		
		double[] arrInterestChangeParam=new double[computeYear+1];
		double[] arrInterestPartPercent=new double[computeYear+1];
		for(int T=1;T<=N;T++) {
			// TZJHB row 2 takes the use plan and row 4 the working capital, and row 5 is forced to
			// 0; row 3 (interest) is left for the paths below.
			arrBuildInvest[T]=(recInvestUsePlan.getDouble("Year"+T));//建设投资==使用计划;
			TZJHB[2][T]=arrBuildInvest[T];
			buildInvestTotal+=TZJHB[2][T];
			
			arrFlowFund[T]=recFlowFund.getDouble("Year"+T);//流动资金;
			TZJHB[4][T]=arrFlowFund[T];
			TZJHB[5][T]=0;
			totalEstimate+=TZJHB[2][T]+TZJHB[4][T];//总概算;
			
			arrInterestChangeParam[T]=recInterestChangeParam.getDouble("Year"+T);
			arrInterestPartPercent[T]=recInterestPartPercent.getDouble("Year"+T);
		}
		// Per-loan factor tables, one dataset row per loan in loan order; they scale each loan's
		// own interest in every accrual loop.
		double[][] arrInterestChangeParam1=new double[N2+1][computeYear+1];
		double[][] arrInterestPartPercent1=new double[N2+1][computeYear+1];
		for(int I1=1;I1<=N2;I1++) {
			record=DatasetHelper.getRecord(dsInterestChangeParam, I1-1);
			Record record2=DatasetHelper.getRecord(dsInterestPartPercent, I1-1);
			for(int T=1;T<=N;T++) {
				arrInterestChangeParam1[I1][T]=record.getDouble("Year"+T);
				arrInterestPartPercent1[I1][T]=record2.getDouble("Year"+T);
			}
		}
		
		int investType =FileInfoHelper.getProjectInOrOutType(softType);
		int flowFundArrangeMethod=BasicInfoHelper.getFlowFundArrangeMethod(softType, computeType);
		//流动资金;
		double flowfundTotal=0;
		for(int T=1;T<=N;T++) {
			arrFlowFund[T]=recFlowFund.getDouble("Year"+T);
			flowfundTotal+=arrFlowFund[T];
		}
		//筹划流动资金
		double mattingFlowFundTotal=0;
		// Project type 1 plans only 30% of total working capital, so 1000 over all years gives
		// 300; other types plan all of it.
		if(investType==1) {
			mattingFlowFundTotal=flowfundTotal*0.3;
		}else {
			mattingFlowFundTotal=flowfundTotal;
		}
		//自筹流动资金
		double selfMattingFlowFundTotal=0;
		double selfFlowFundPercent=BasicInfoHelper.getSelfFlowFundPercent(softType, computeType);
		// Arrangement methods 1 and 2 make the whole planned amount self-raised; any other method
		// takes selfFlowFundPercent percent of it.
		if((flowFundArrangeMethod!=1)&&(flowFundArrangeMethod!=2)) {
			selfMattingFlowFundTotal=mattingFlowFundTotal*selfFlowFundPercent/100;
		}else {
			selfMattingFlowFundTotal=mattingFlowFundTotal;
		}
		// Keep the totals because the fills below consume their variables, and later formulas need
		// the full amounts back.
		double selfMattingFlowFundTotal1=selfMattingFlowFundTotal;//保存;
		double mattingFlowFundTotal1=mattingFlowFundTotal;
		
		double[] arrMattingFlowFund=new double[computeYear+1];
		// Hands out the planned total year by year in order, each year taking its full working
		// capital until the remainder runs out: planned 300 with 200 per year gives 200, 100, then
		// 0.
		for(int T=1;T<=N;T++) {
			if(arrFlowFund[T]<mattingFlowFundTotal) {
				arrMattingFlowFund[T]=arrFlowFund[T];
				mattingFlowFundTotal-=arrMattingFlowFund[T];
			}else {
				arrMattingFlowFund[T] =mattingFlowFundTotal;
				mattingFlowFundTotal=0;
			}
		}
		mattingFlowFundTotal=mattingFlowFundTotal1;//重置
		
		//自筹流动资金。
		double[] arrSelfFlowFund=new double[computeYear+1];
		for(int T=1;T<=N;T++) {
			arrSelfFlowFund[T]=recSelfFlowFund.getDouble("Year"+T);
			// Row 14+N1 gets the planned amount per year for methods 1 and 2; otherwise it gets
			// the same capped fill, run against the self-raised results. Row 17+2*N1 takes the
			// rest of the year's self-raised working capital, and row 45+4*N1+2*N2 the
			// working-capital loan.
			if((flowFundArrangeMethod==1)||(flowFundArrangeMethod==2)) {
				ZJCCB[14+N1][T]=arrMattingFlowFund[T];
			}else {
				if(arrSelfFlowFund[T]<selfMattingFlowFundTotal) {
					ZJCCB[14+N1][T]=arrSelfFlowFund[T];
					selfMattingFlowFundTotal-=ZJCCB[14+N1][T];
				}else {
					ZJCCB[14+N1][T]=selfMattingFlowFundTotal;
					selfMattingFlowFundTotal=0;
				}
			}
			ZJCCB[17+2*N1][T]=arrSelfFlowFund[T]-ZJCCB[14+N1][T];
			ZJCCB[45+4*N1+2*N2][T]=recFlowFundLoan.getDouble("Year"+T);
		}
		// Restored because the fundRaiseMethod 2 and equity formulas add the full self-raised
		// total.
		selfMattingFlowFundTotal=selfMattingFlowFundTotal1;
		
		//累计借款总额
		double[] arrBeforeYearLoanTotal=new double[computeYear+1];
		// Opening balances per loan and summed: method 2 loans add only earlier principal, while
		// the others also roll in the previous year's interest, so their interest compounds.
		double[][] arrBeforeYearLoanTotal1=new double[N2+1][computeYear+1];//按单笔同时保存;
		double[][] arrThisYearInterest=new double[N2+1][computeYear+1];//按单笔同时保存;
		double[] arrBeforeYearTotalSelfFund=new double[computeYear+1];//累计借款自有资金总额;
		double[] arrBeforeYearTotalInvest=new double[computeYear+1];//累计投资;
		
		double projectCapital=0;
		double[] arrProjectCapital1=new double[computeYear+1];//项目本金的筹划正式
		double[] arrTotalInvest=new double[computeYear+1];//累计投资;

		//计算建设投资筹划结果;
		
		//表达式//筹划而非计算;[只有贷款是计算的]
		double[] arrBuildInvestLoan=new double[computeYear+1];
		double[][] arrBuildInvestLoan1=new double[N2+1][computeYear+1];
		double buildInvestLoanTotal=0;//建设投资借款之和;
		double[] arrSelfFundInBuildPeriodInterest=new double[computeYear+1];
		double[] arrBuildPeriodInterest=new double[computeYear+1];
		double[] arrBuildInvestSelfFund= new double[computeYear+1];
		double buildInvestSelfFundTotal=0;//建设投资自有;
		double buildPeriodInterestTotal=0;
		//无债务
		if(formType.equals("1")&&(fundRaiseMethod==2)) {
			// Unlike the other branches this one keeps ZJCCB as read and as the flow-fund rows
			// above set it: the caps of the waterfalls below and the typed investor rows.
			
			for(int T=1;T<=N;T++) {
				arrBeforeYearLoanTotal[T]=0;
				for(int I1=1;I1<=N2;I1++) {
					if(T==1) {
						arrBeforeYearLoanTotal1[I1][T]=0;
					}else {
						if(arrBuildingInterestMethod[I1]==2) {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1];
						}else {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1]+arrThisYearInterest[I1][T-1];
						}
					}
					arrBeforeYearLoanTotal[T]+=arrBeforeYearLoanTotal1[I1][T];
				}
				if(T == 1) {
					arrBeforeYearTotalSelfFund[T]=0;
					arrBeforeYearTotalInvest[T]=0;
				}else {
					arrBeforeYearTotalSelfFund[T]=arrBeforeYearTotalSelfFund[T-1]+arrProjectCapital1[T-1];
					arrBeforeYearTotalInvest[T]=arrBeforeYearTotalInvest[T-1]+arrTotalInvest[T-1];
				}
				
				// Solves in closed form for the year's loan L that keeps cumulative self funds at
				// capitalPercent of cumulative investment, with interest on the opening balance
				// plus L/2 at the blended rate. Branches on the first loan's method, so at least
				// one loan must exist. Example with no history, build 100, capitalPercent 0.3,
				// rate 0.06, factors 1: the self-paid form gives 70/0.979 = 71.50, and the
				// capitalised form gives 70/1.009 = 69.38.
				if(arrBuildingInterestMethod[1]==2) {
					// In the last build year, the planned working capital joins the investment and
					// its self-raised part joins the self funds.
					if(T==buildPeriod) {
						
						arrBuildInvestLoan[T]=(arrBeforeYearTotalSelfFund[T]+selfMattingFlowFundTotal+arrBuildInvest[T]-capitalPercent*(arrBeforeYearTotalInvest[T]+mattingFlowFundTotal+arrBuildInvest[T])+arrBeforeYearLoanTotal[T]*interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*(1-capitalPercent))/(1-interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*(1-capitalPercent)/2);
					}else {
						arrBuildInvestLoan[T]=(arrBeforeYearTotalSelfFund[T]+arrBuildInvest[T]-capitalPercent*(arrBeforeYearTotalInvest[T]+arrBuildInvest[T])+arrBeforeYearLoanTotal[T]*interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*(1-capitalPercent))/(1-interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*(1-capitalPercent)/2);
					}
				}else {
					if(T==buildPeriod) {
						arrBuildInvestLoan[T]=(arrBeforeYearTotalSelfFund[T]+selfMattingFlowFundTotal+arrBuildInvest[T]-(arrBeforeYearTotalInvest[T]+mattingFlowFundTotal+arrBuildInvest[T])*capitalPercent-arrBeforeYearLoanTotal[T]*interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*capitalPercent)/(1+interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*capitalPercent/2);
					}else {
						arrBuildInvestLoan[T]=(arrBeforeYearTotalSelfFund[T]+arrBuildInvest[T]-(arrBeforeYearTotalInvest[T]+arrBuildInvest[T])*capitalPercent-arrBeforeYearLoanTotal[T]*interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*capitalPercent)/(1+interestRate*arrInterestChangeParam[T]*arrInterestPartPercent[T]*capitalPercent/2);
					}
					
				}
				
				// A negative solution is clamped so that no negative loan is drawn that year.
				if(arrBuildInvestLoan[T]<0) {
					arrBuildInvestLoan[T]=0;
				}
				
				//可直接计算的;
				ZJCCB[42+4*N1+N2+1][T]=0;
				ZJCCB[42+4*N1][T]=arrBuildInvestLoan[T];
				// Splits the year's loan across loans by financing share, e.g. 71.50 with shares
				// 60/40 gives 42.90 and 28.60.
				for(int I1=1;I1<=N2;I1++) {
					ZJCCB[42+4*N1+I1][T]=arrBuildInvestLoan[T]*financingPercent[I1]/financingTotal;
				}
				
				
				TZJHB[3][T]=0;
				arrSelfFundInBuildPeriodInterest[T]=0;
				arrBuildPeriodInterest[T]=0;
				for(int I1=1;I1<=N2;I1++) {
					// Interest accrues on the opening balance plus half this year's draw. Method 2
					// interest counts as self funded; other methods record it in row 43+4*N1+N2+I1
					// and add it to row 43+4*N1+N2.
					arrThisYearInterest[I1][T]=(arrBeforeYearLoanTotal1[I1][T]+ZJCCB[42+4*N1+I1][T]/2)*arrYearInterestRate[I1]*arrInterestChangeParam1[I1][T]*arrInterestPartPercent1[I1][T];
					if(arrBuildingInterestMethod[I1]==2) {
						arrSelfFundInBuildPeriodInterest[T]+=arrThisYearInterest[I1][T];
					}else {
						ZJCCB[42+4*N1+N2+1+I1][T]=arrThisYearInterest[I1][T];
						ZJCCB[42+4*N1+N2+1][T]=ZJCCB[42+4*N1+N2+1][T]+ZJCCB[42+4*N1+N2+1+I1][T];
					}
					arrBuildPeriodInterest[T]+=arrThisYearInterest[I1][T];
				}
				arrBuildInvestSelfFund[T]=arrBuildInvest[T]-arrBuildInvestLoan[T];
				TZJHB[3][T]=arrBuildPeriodInterest[T];
				
				// These figures accumulate into next year's self-fund and investment totals, which
				// feed the loan formula, so each year depends on all earlier ones.
				if(T==buildPeriod) {
					ZJCCB[2][T]=arrBuildInvestSelfFund[T]+selfMattingFlowFundTotal+arrSelfFundInBuildPeriodInterest[T];
					arrTotalInvest[T]=arrBuildInvest[T]+mattingFlowFundTotal+arrBuildPeriodInterest[T];
				}else {
					ZJCCB[2][T]=arrBuildInvestSelfFund[T]+arrSelfFundInBuildPeriodInterest[T];
					arrTotalInvest[T]=arrBuildInvest[T]+arrBuildPeriodInterest[T];
				}
				arrProjectCapital1[T]=ZJCCB[2][T];
				
				// Row 29+3*N1 keeps its stored value up to the self-paid interest, and that amount
				// is taken off. Row 30+3*N1 is then capped at what remains, and row 23+2*N1
				// receives that same remainder: 10 interest with stored 4 and 3 gives 4, 3 and 6.
				ZJCCB[22+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				ZJCCB[29+3*N1][T]=Math.min(ZJCCB[29+3*N1][T], arrSelfFundInBuildPeriodInterest[T]);
				arrSelfFundInBuildPeriodInterest[T]-=ZJCCB[29+3*N1][T];
				
				ZJCCB[30+3*N1][T]=Math.min(ZJCCB[30+3*N1][T], arrSelfFundInBuildPeriodInterest[T]);
				ZJCCB[23+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				
				ZJCCB[4][T]=arrBuildInvestSelfFund[T];
				
				// Self-funded construction investment fills row 11+N1 up to its stored value, then
				// row 12+N1, and what is left lands in row 5: 50 with stored 20 and 40 gives 20,
				// 30 and 0.
				ZJCCB[11+N1][T]=Math.min(arrBuildInvestSelfFund[T], ZJCCB[11+N1][T]);
				arrBuildInvestSelfFund[T]-=ZJCCB[11+N1][T];
				ZJCCB[12+N1][T]=Math.min(arrBuildInvestSelfFund[T], ZJCCB[12+N1][T]);
				arrBuildInvestSelfFund[T]-=ZJCCB[12+N1][T];
				
				ZJCCB[5][T]=arrBuildInvestSelfFund[T];
			}
			// Rebuilds every subtotal and total row from the detail rows set above.
			totalData(TZJHB,ZJCCB,N1, N2, N);
		}
		
		//权益资金
		if(formType.equals("1")&&fundRaiseMethod==1) { //----------------------------3、权益资金的筹划
			// Zeroing rows 1..50+4*N1+3*N2 also clears the working-capital rows filled above, so
			// only values reread from ZJCCB1 survive from the stored plan.
			for(int I1=1;I1<=(50+4*N1+3*N2);I1++) {
				for(int T=0;T<=N;T++) {
					ZJCCB[I1][T]=0;
				}
			}
			buildInvestTotal=0;
			for(int T=1;T<=N;T++) {
				buildInvestTotal+=arrBuildInvest[T];
			}
			
			// Searches year by year. Each step raises the year's self funds by 0.1% of its
			// construction investment, up to 1000 steps, and lends the rest; loans and interest
			// for all years are then recomputed. Years not yet searched keep a zero loan. The
			// search stops at the first step where project capital over total estimate exceeds
			// capitalPercent. A year of 200 moves in steps of 0.2, and if the ratio is never
			// exceeded, its self funds reach about 200.
			for(int T=1;T<=N;T++) { //   '对每年进行循环
				arrBuildInvestSelfFund[T]=0;
				for(int I1=1;I1<=1000;I1++) {	//   ' 循环每年的建设投资自有资金，包括当年的自筹流动资金和利息
					arrBuildInvestSelfFund[T] += arrBuildInvest[T]*0.001;	//0.001是搜索步长
					buildInvestSelfFundTotal=0;
					buildPeriodInterestTotal=0;
					arrBuildInvestLoan[T] =arrBuildInvest[T]-arrBuildInvestSelfFund[T];
					//根据搜索步长求解未知变量，赋值给表的相应结构
					for(int J=1;J<=N;J++) {
						for(int K=1;K<=N2;K++) {
							// Splits each year's loan by financing share, as in the closed-form
							// path.
							ZJCCB[42+4*N1+K][J]=MathHelper.computeDiv(arrBuildInvestLoan[J]*financingPercent[K],financingTotal);
							arrBuildInvestLoan1[K][J]=ZJCCB[42+4*N1+K][J];
							
						}
						ZJCCB[42+4*N1][J]=arrBuildInvestLoan[J];
						
					}
					
					for(int J=1;J<=N;J++) {
						arrSelfFundInBuildPeriodInterest[J]=0;
						TZJHB[3][J]=0;
						for(int K=1;K<=N2;K++) {  //按单笔融资计息;
							if(J==1) {
								arrBeforeYearLoanTotal1[K][J]=0;
							}else{
								if(arrBuildingInterestMethod[K]==2) {
									arrBeforeYearLoanTotal1[K][J]=arrBeforeYearLoanTotal1[K][J-1]+arrBuildInvestLoan1[K][J-1];
								}else {
									arrBeforeYearLoanTotal1[K][J]=arrBeforeYearLoanTotal1[K][J-1]+arrBuildInvestLoan1[K][J-1]+arrThisYearInterest[K][J-1];
								}
							}
							arrThisYearInterest[K][J]=(arrBeforeYearLoanTotal1[K][J]+arrBuildInvestLoan1[K][J]/2)*arrYearInterestRate[K]*arrInterestChangeParam1[K][J]*arrInterestPartPercent1[K][J];
							if(arrBuildingInterestMethod[K]==2) {
								arrSelfFundInBuildPeriodInterest[J]+=arrThisYearInterest[K][J];
							}else {
								ZJCCB[43+4*N1+N2+K][J]=arrThisYearInterest[K][J] ;
								ZJCCB[43+4*N1+N2][J]=ZJCCB[43+4*N1+N2][J]+ZJCCB[43+4*N1+N2+K][J];
							}
							TZJHB[3][J]=TZJHB[3][J]+arrThisYearInterest[K][J];
							buildPeriodInterestTotal+=arrThisYearInterest[K][J];
						}
						buildInvestSelfFundTotal+=arrBuildInvestSelfFund[J];
						// Both values are rewritten for every J, so the test below sees all-year
						// self funds plus self-raised working capital plus only year N's self-paid
						// interest.
						totalEstimate=buildInvestTotal+buildPeriodInterestTotal+mattingFlowFundTotal;
						projectCapital=buildInvestSelfFundTotal+selfMattingFlowFundTotal+arrSelfFundInBuildPeriodInterest[J];
					}
					
					if((MathHelper.computeDiv(projectCapital,totalEstimate)-capitalPercent)>0) {
						MathHelper.computeDiv(projectCapital,totalEstimate);
						break;
					}
				}
				
			}
			
			// After the search, the interest and self-fund fills repeat those of the
			// fundRaiseMethod 2 path, with caps reread from ZJCCB1 because ZJCCB was zeroed.
			for(int T=1;T<=N;T++) {
				ZJCCB[22+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				arrBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T];//赋值给arrBuildPeriodInterest
				ZJCCB[29+3*N1][T]=ZJCCB1[29+3*N1][T];
				ZJCCB[30+3*N1][T]=ZJCCB1[30+3*N1][T];
				ZJCCB[29+3*N1][T]=Math.min(ZJCCB[29+3*N1][T], arrBuildPeriodInterest[T]);//建设利息工商利息
				arrBuildPeriodInterest[T]=arrBuildPeriodInterest[T] - ZJCCB[29+3*N1][T];
				ZJCCB[30+3*N1][T]= Math.min(ZJCCB[30+3*N1][T], arrBuildPeriodInterest[T]);//建设利息其它利息
				ZJCCB[23+2*N1][T]=arrBuildPeriodInterest[T];//剩余的算作建设利息自有资金
				
				ZJCCB[4][T]=arrBuildInvestSelfFund[T];
				ZJCCB[11+N1][T]=ZJCCB1[11+N1][T];
				ZJCCB[12+N1][T]=ZJCCB1[12+N1][T];
				ZJCCB[11+N1][T]=Math.min(arrBuildInvestSelfFund[T], ZJCCB[11+N1][T]);
				arrBuildInvestSelfFund[T]= arrBuildInvestSelfFund[T] - ZJCCB[11+N1][T];
				ZJCCB[12+N1][T] = Math.min( arrBuildInvestSelfFund[T], ZJCCB[12+N1][T]);
				arrBuildInvestSelfFund[T] = arrBuildInvestSelfFund[T] - ZJCCB[12+N1][T];
				ZJCCB[5][T] = arrBuildInvestSelfFund[T];
			}
			totalData(TZJHB, ZJCCB,N1, N2, N);

		}
		
		//债务资金
		if(formType.equals("1")&&(fundRaiseMethod==3||fundRaiseMethod==5)) {//4、债务资金的筹划;
			// The debt path starts from zeroed rows and copies only the stored per-loan draws,
			// summing them into row 42+4*N1 for each year.
			for(int I1=1;I1<=(50+4*N1+3*N2);I1++) {
				for(int T=0;T<=N;T++) {
					ZJCCB[I1][T]=0;
				}
			}
			buildInvestLoanTotal = 0;
			for(int T=1;T<=N;T++) {
				for(int I1=1;I1<=N2;I1++) {
					ZJCCB[42+4*N1+I1][T]=ZJCCB1[42+4*N1+I1][T];
					ZJCCB[42+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+I1][T];
				}
				arrBuildInvestLoan[T]=ZJCCB[42+4*N1][T]; 
		    	buildInvestLoanTotal += arrBuildInvestLoan[T];	//每年借款相加
			}
			buildInvestTotal=0;
			for(int T=1;T<=N;T++) {
		    	buildInvestTotal+= arrBuildInvest[T];
			}
			// Rejects plans whose total loans exceed total construction investment; the message is
			// returned and nothing is saved.
			if(buildInvestLoanTotal>buildInvestTotal) {
				return "错误警示：输入的“建设投资借款”大于“建设投资”，请修改借款金额。";
			}
			buildInvestLoanTotal = 0;
			for(int T=1;T<=N;T++) {
		    	arrBuildInvestSelfFund[T]=arrBuildInvest[T]-ZJCCB[42+4*N1][T];
			}
			// A year whose loans exceed its investment passes the shortfall to the next year:
			// investment 100, 100 with loans 150, 30 gives self funds -50, 70, then 0, 20. A
			// shortfall in year N stays negative.
			for(int T=1;T<=N;T++) {
				if(arrBuildInvestSelfFund[T]<0&&T<N) {
					arrBuildInvestSelfFund[T+1]+=arrBuildInvestSelfFund[T];
					arrBuildInvestSelfFund[T]=0;
				}
			}
			// Same per-loan accrual as above; row 42+4*N1 is added to again here, but totalData
			// resets it and re-sums it from the per-loan rows.
			for(int T=1;T<= N;T++) {
				TZJHB[3][T]=0;
				for(int I1=1;I1<= N2;I1++) {
					if(T==1) {
						arrBeforeYearLoanTotal1[I1][T]=0;
					}else {
						if(arrBuildingInterestMethod[I1]== 2) {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T - 1];
						}else {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T - 1]+arrThisYearInterest[I1][T - 1];
						}
					}					
					arrThisYearInterest[I1][T]=(arrBeforeYearLoanTotal1[I1][T]+ZJCCB[42+4*N1+I1][T]/2)*arrYearInterestRate[I1]*arrInterestChangeParam1[I1][T]*arrInterestPartPercent1[I1][T];
					if(arrBuildingInterestMethod[I1]==2) {
						arrSelfFundInBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T] + arrThisYearInterest[I1][T];
					}else {
						ZJCCB[42+4*N1+N2+1+I1][T] = arrThisYearInterest[I1][T];	   
						ZJCCB[42+4*N1+N2+1][T]=ZJCCB[42+4*N1+N2+1][T]+ZJCCB[42+4*N1+N2+1+I1][T];	//每年建设期利息
					}
					TZJHB[3][T]=TZJHB[3][T]+arrThisYearInterest[I1][T];
					ZJCCB[42+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+I1][T];
				}
				// Self-paid interest is split through the same capped rows, with caps taken from
				// the stored plan.
				ZJCCB[22+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				arrBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T];
				ZJCCB[29+3*N1][T]=ZJCCB1[29+3*N1][T];
				ZJCCB[30+3*N1][T]=ZJCCB1[30+3*N1][T];
				ZJCCB[29+3*N1][T]= Math.min(ZJCCB[29+3*N1][T], arrBuildPeriodInterest[T]);	
				arrBuildPeriodInterest[T]= arrBuildPeriodInterest[T] - ZJCCB[29+3*N1][T];
				ZJCCB[30+3*N1][T] = Math.min(ZJCCB[30+3*N1][T], arrBuildPeriodInterest[T]);
				ZJCCB[23+2*N1][T] = arrBuildPeriodInterest[T];
								
				// The self funds go through the row 11+N1 and row 12+N1 caps, with the rest in row
				// 5.
				ZJCCB[4][T] = arrBuildInvestSelfFund[T];
				ZJCCB[11+N1][T]=ZJCCB1[11+N1][T];
				ZJCCB[12+N1][T]=ZJCCB1[12+N1][T];
				ZJCCB[11+N1][T]= Math.min(arrBuildInvestSelfFund[T], ZJCCB[11+N1][T]);
				arrBuildInvestSelfFund[T]= arrBuildInvestSelfFund[T] - ZJCCB[11+N1][T];
				ZJCCB[12+N1][T]= Math.min(arrBuildInvestSelfFund[T], ZJCCB[12+N1][T]);
				arrBuildInvestSelfFund[T]= arrBuildInvestSelfFund[T] - ZJCCB[12+N1][T];
				ZJCCB[5][T] = arrBuildInvestSelfFund[T];
			}
			totalData(TZJHB,ZJCCB,N1,N2,N);
		}
		
		//操作资金
		if(formType.equals("1")&&(fundRaiseMethod == 4)) {//5、操作资金的筹划
			// The operating path keeps the stored plan and derives self funds from it. Rows 5,
			// 14+N1 and 23+2*N1 become sums of their N1 investor rows, and the group rows are
			// rebuilt from these.
			for(int I1=1;I1<=(50+4*N1+3*N2);I1++) {
				for(int T=0;T<=N;T++) {
					ZJCCB[I1][T]=ZJCCB1[I1][T];
				}
			}
			buildInvestTotal=0;
			for(int T=1;T<=N;T++) {
				ZJCCB[5][T]=0;
				ZJCCB[14+N1][T]=0;
				ZJCCB[23+2*N1][T]=0;
				for(int I1=1;I1<=N1;I1++) {
					ZJCCB[5][T]=ZJCCB[5][T]+ZJCCB[5+I1][T];
					ZJCCB[14+N1][T]=ZJCCB[14+N1][T]+ZJCCB[14+N1+I1][T];
					ZJCCB[23+2*N1][T]=ZJCCB[23+2*N1][T]+ZJCCB[23+2*N1+I1][T];
					
				}
				ZJCCB[4][T]=ZJCCB[5][T]+ZJCCB[8+N1][T]+ZJCCB[11+N1][T]+ZJCCB[12+N1][T];
				ZJCCB[13+N1][T]=ZJCCB[14+N1][T]+ZJCCB[17+2*N1][T]+ZJCCB[20+2*N1][T]+ZJCCB[21+2*N1][T];
				ZJCCB[22+2*N1][T]=ZJCCB[23+2*N1][T]+ZJCCB[26+3*N1][T]+ZJCCB[29+3*N1][T]+ZJCCB[30+3*N1][T];
				ZJCCB[3][T]=ZJCCB[4][T]+ZJCCB[13+N1][T]+ZJCCB[22+2*N1][T];
				arrBuildInvestSelfFund[T]=ZJCCB[4][T];
				// The loan is whatever investment the stored self funds leave uncovered.
				arrBuildInvestLoan[T]=arrBuildInvest[T]-arrBuildInvestSelfFund[T];
				buildInvestTotal+=arrBuildInvest[T];
				buildInvestSelfFundTotal+=arrBuildInvestSelfFund[T];
				
			}
			// Rejects stored self funds above total construction investment, returning the message
			// without saving.
			if(buildInvestSelfFundTotal>buildInvestTotal) {
				return "错误警示：输入的“建设投资自有资金合计”大于“建设投资”，请修改建设投资自有资金。";
			}
			// Negative yearly loans are carried forward, the same way the debt path carries
			// self-fund shortfalls.
			for(int T=1;T<=N;T++) {
				if(arrBuildInvestLoan[T]< 0 && T< N ){
					arrBuildInvestLoan[T + 1] = arrBuildInvestLoan[T + 1] + arrBuildInvestLoan[T];
					arrBuildInvestLoan[T] = 0;
				}
			}
			// Recomputed from the same shares, so the split below matches the earlier blend.
			financingTotal = 0;
			for(int I1=1;I1<= N2;I1++) {
				financingTotal =financingTotal +financingPercent[I1];
			}
			// Writes each year's loan into the per-loan rows by share and into the total row
			// before interest is accrued.
			for(int T=1;T<=N;T++) {
				for(int I1=1;I1<=N2;I1++) {
					ZJCCB[42+4*N1+I1][T] =arrBuildInvestLoan[T]*financingPercent[I1]/financingTotal;
				}
				ZJCCB[42+4*N1][T]=arrBuildInvestLoan[T];
			}
			for(int T=1;T<= N;T++) {
				TZJHB[3][T]=0;
				for(int I1=1;I1<= N2;I1++) {
					if(T==1) {
						arrBeforeYearLoanTotal1[I1][T]=0;
					}else {
						if(arrBuildingInterestMethod[I1]== 2) {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1];
						}else {
							arrBeforeYearLoanTotal1[I1][T] =arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1]+arrThisYearInterest[I1][T-1];
						}
					}					
					arrThisYearInterest[I1][T]=(arrBeforeYearLoanTotal1[I1][T]+ZJCCB[42+4*N1+I1][T]/2)*arrYearInterestRate[I1]*arrInterestChangeParam1[I1][T]*arrInterestPartPercent1[I1][T];
					if(arrBuildingInterestMethod[I1]==2) {
						arrSelfFundInBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T] +arrThisYearInterest[I1][T];
					}else {
						ZJCCB[42+4*N1+N2+1+I1][T] = arrThisYearInterest [I1][T];	  
						ZJCCB[42+4*N1+N2+1][T]=ZJCCB[42+4*N1+N2+1][T]+ZJCCB[42+4*N1+N2+1+I1][T];
					}
					TZJHB[3][T]= TZJHB[3][T]+arrThisYearInterest[I1][T];
					ZJCCB[42+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+I1][T];
				}
				// Self-paid interest goes through the same capped rows as in the other paths.
				ZJCCB[22+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				arrBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T];			
				ZJCCB[29+3*N1][T]=ZJCCB1[29+3*N1][T];
				ZJCCB[30+3*N1][T]=ZJCCB1[30+3*N1][T];		
				ZJCCB[29+3*N1][T]= Math.min(ZJCCB[29+3*N1][T], arrBuildPeriodInterest[T]);	
				arrBuildPeriodInterest[T]= arrBuildPeriodInterest[T] - ZJCCB[29+3*N1][T];	
				ZJCCB[30+3*N1][T] = Math.min(ZJCCB[30+3*N1][T], arrBuildPeriodInterest[T]);
				ZJCCB[23+2*N1][T] = arrBuildPeriodInterest[T];
								
			}
			totalData(TZJHB,ZJCCB,N1,N2,N);
			
		}
		//录入	
		if (formType.equals("2")) {
			buildInvestTotal = 0;
			buildInvestSelfFundTotal = 0;
			buildInvestLoanTotal = 0;
			
			// Entry form: both grids are taken as stored, and row 5 also gains its investor rows.
			// Row 42+4*N1 gains its per-loan rows.
			for(int T=1;T<=N;T++) {
				for(int I1=1;I1<=5;I1++) {
					TZJHB[I1][T]=TZJHB1[I1][T];
				}
				buildInvestTotal += TZJHB[2][T];	//输出为多少就是多少，不再根据明细再算一次
				for(int I1=1;I1<=(50+4*N1+3*N2);I1++) {
					ZJCCB[I1][T]=ZJCCB1[I1][T];
				}
				for(int K=1; K<= N1;K++) {
					ZJCCB[5][T] =ZJCCB[5][T]+ZJCCB[5+K][T];
				}

				// Self funds here are row 5 plus rows 11+N1 and 12+N1; the balance check below
				// compares them and the loans with the use plan.
				buildInvestSelfFundTotal =buildInvestSelfFundTotal+ ZJCCB[5][T]+ZJCCB[11+N1][T]+ZJCCB[12+N1][T];
				arrBuildInvestSelfFund[T]= ZJCCB[5][T]+ZJCCB[11+N1][T]+ZJCCB[12+N1][T];
				
				for(int K=1; K<= N2;K++) {
		    		ZJCCB[42+4*N1][T] =ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+K][T];
				}
		    	buildInvestLoanTotal =buildInvestLoanTotal+ ZJCCB[42+4*N1][T];
			}
			// The use plan must equal self funds plus loans within 0.01: 1000 against 999.995
			// passes, but 999.98 returns the message without saving.
			if(Math.abs(buildInvestTotal-(buildInvestSelfFundTotal+buildInvestLoanTotal))>=0.01) {
		    	return "错误提醒：建设投资“使用计划”与“筹措计划”不相等。请修改后再汇总。";	
			}
				
		    // Accrues interest on the entered loans the same way as the other paths.
		    for(int T=1; T<=N;T++) {
		    	TZJHB[3][T]=0;
				for(int I1=1;I1<= N2 ;I1++){
					if(T==1) {
						arrBeforeYearLoanTotal1[I1][T]=0;
					}else {
						if(arrBuildingInterestMethod[I1]== 2) {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1];
						}else {
							arrBeforeYearLoanTotal1[I1][T]=arrBeforeYearLoanTotal1[I1][T-1]+ZJCCB[42+4*N1+I1][T-1]+arrThisYearInterest[I1][T - 1]; 
						}
					}
					arrThisYearInterest[I1][T] = (arrBeforeYearLoanTotal1[I1][T]+ZJCCB[42+4*N1+I1][T]/2)*arrYearInterestRate[I1]*arrInterestChangeParam1[I1][T]*arrInterestPartPercent1[I1][T];
					if(arrBuildingInterestMethod[I1]==2) {
						arrSelfFundInBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T] +arrThisYearInterest[I1][T];
					}else {
						ZJCCB[42+4*N1+N2+1+I1][T]=arrThisYearInterest[I1][T];
						ZJCCB[42+4*N1+N2+1][T]=ZJCCB[42+4*N1+N2+1][T]+ZJCCB[42+4*N1+N2+1+I1][T];
					}
					TZJHB[3][T]=TZJHB[3][T]+arrThisYearInterest[I1][T]; 
					ZJCCB[42+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+I1][T];
				}
				// The entered self-paid interest caps are applied as in the other paths.
				ZJCCB[22+2*N1][T]=arrSelfFundInBuildPeriodInterest[T];
				arrBuildPeriodInterest[T]=arrSelfFundInBuildPeriodInterest[T];
				ZJCCB[29+3*N1][T] = ZJCCB1[29+3*N1][T];
				ZJCCB[30+3*N1][T]=ZJCCB1[30+3*N1][T];				
				ZJCCB[29+3*N1][T] = Math.min(ZJCCB[29+3*N1][T], arrBuildPeriodInterest[T]);	
				arrBuildPeriodInterest[T] = arrBuildPeriodInterest[T]-ZJCCB[29+3*N1][T];
				ZJCCB[30+3*N1][T] = Math.min(ZJCCB[30+3*N1][T], arrBuildPeriodInterest[T]);
				ZJCCB[23+2*N1][T] = arrBuildPeriodInterest[T];
				
			}
			totalData(TZJHB,ZJCCB,N1,N2, N);	
				
		}

		
		// Writes back only Year1..YearN in the same positional mapping; the column-0 totals from
		// totalData are not stored.
		for(int i=0;i<recordCount;i++) {
			record=DatasetHelper.getRecord(dsDes, i);
			if(i>=5) {
				for(int T=1;T<=N;T++) {
					
					record.set("Year"+T, ZJCCB[i-4][T]);
				}
			}else {
				for(int T=1;T<=N;T++) {
					
					record.set("Year"+T, TZJHB[i+1][T]);
				}
			}
		}
		// Saves to ee_CommonDataInput, matching rows by ID.
		DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
		
		// An empty string means success; every rejection above returns a message and skips the
		// save.
		return "";
	}
	
	//汇总;
	public void totalData(double[][] TZJHB,double[][] ZJCCB,int N1,int N2,int N) {
		// Column 0 of each ZJCCB row up to 50+4*N1+3*N2 is cleared here, then accumulated year by
		// year, so it ends as the sum of Year1..YearN. TZJHB gets no total column.
		for(int I=1;I<=(50+4*N1+3*N2);I++){
			ZJCCB[I][0]=0;
		}
		
		for(int T=1;T<=N;T++) {
			// Subtotals are built inner to outer. Each of rows 4, 13+N1, 22+2*N1 and 31+3*N1 sums
			// the row after it plus seven more; row 3 sums those four, and row 1 needs row 3, so
			// this order must be kept.
			ZJCCB[4][T]=ZJCCB[5][T]+ZJCCB[6+N1][T]+ZJCCB[7+N1][T]+ZJCCB[8+N1][T]+ZJCCB[9+N1][T]+ZJCCB[10+N1][T]+ZJCCB[11+N1][T]+ZJCCB[12+N1][T];
			ZJCCB[13+N1][T]=ZJCCB[14+N1][T]+ZJCCB[15+2*N1][T]+ZJCCB[16+2*N1][T]+ZJCCB[17+2*N1][T]+ZJCCB[18+2*N1][T]+ZJCCB[19+2*N1][T]+ZJCCB[20+2*N1][T]+ZJCCB[21+2*N1][T];
			ZJCCB[22+2*N1][T]=ZJCCB[23+2*N1][T]+ZJCCB[24+3*N1][T]+ZJCCB[25+3*N1][T]+ZJCCB[26+3*N1][T]+ZJCCB[27+3*N1][T]+ZJCCB[28+3*N1][T]+ZJCCB[29+3*N1][T]+ZJCCB[30+3*N1][T];
			ZJCCB[31+3*N1][T]=ZJCCB[32+3*N1][T]+ZJCCB[33+4*N1][T]+ZJCCB[34+4*N1][T]+ZJCCB[35+4*N1][T]+ZJCCB[36+4*N1][T]+ZJCCB[37+4*N1][T]+ZJCCB[38+4*N1][T]+ZJCCB[39+4*N1][T];
			ZJCCB[3][T]=ZJCCB[4][T]+ZJCCB[13+N1][T]+ZJCCB[22+2*N1][T]+ZJCCB[31+3*N1][T];
			// Loan totals are reset and re-summed from the per-loan rows each year, discarding
			// what the paths left there. Row 44+4*N1+2*N2 starts from row 45+4*N1+2*N2 and adds
			// one further row per loan.
			ZJCCB[42+4*N1][T]=0;
			ZJCCB[43+4*N1+N2][T]=0;
			ZJCCB[44+4*N1+2*N2][T]=ZJCCB[45+4*N1+2*N2][T];
			for(int I=1;I<=N2;I++) {
				ZJCCB[42+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[42+4*N1+I][T];
				ZJCCB[43+4*N1+N2][T]=ZJCCB[43+4*N1+N2][T]+ZJCCB[43+4*N1+N2+I][T];
				ZJCCB[44+4*N1+2*N2][T]=ZJCCB[44+4*N1+2*N2][T]+ZJCCB[45+4*N1+2*N2+I][T];
			}
			// Loan subtotal: total draws, total interest, the working-capital loan group and row
			// 46+4*N1+3*N2; it must follow the three sums above.
			ZJCCB[41+4*N1][T]=ZJCCB[42+4*N1][T]+ZJCCB[43+4*N1+N2][T]+ZJCCB[44+4*N1+2*N2][T]+ZJCCB[46+4*N1+3*N2][T];
			ZJCCB[47+4*N1+3*N2][T]=ZJCCB[48+4*N1+3*N2][T]+ZJCCB[49+4*N1+3*N2][T]+ZJCCB[50+4*N1+3*N2][T];
			// Grand total of the funding plan: the equity subtotal, the loan subtotal and the
			// subtotal of rows 48..50+4*N1+3*N2.
			ZJCCB[1][T] = ZJCCB[3][T] + ZJCCB[41+4*N1][T] + ZJCCB[47+4*N1+3*N2][T];
			
			// The total use of funds is the four use rows 2-5 for that year.
			TZJHB[1][T]=TZJHB[2][T]+TZJHB[3][T]+TZJHB[4][T]+TZJHB[5][T];  //建设投资合计
			
			// Runs after the year's subtotals, so column 0 also totals the subtotal rows.
			for(int I=1;I<=(50+4*N1+3*N2);I++) {
				ZJCCB[I][0]=ZJCCB[I][0]+ZJCCB[I][T];
			}
		
		} 
	}
	
	//循环添加记录，初始化;
	public void initRecord(String fileGuid,String dataType,String computeType,String softType ,String callingGuid,String period,String formType) throws Exception {
		
		// Seeds the common input rows and then calls deleteData with "ee_LoadCondition" before the
		// per-loan rows are built; a second deleteData with "ee_InvestorName" precedes the
		// per-investor rows.
		CommonDataInputDao commonDataInputDao =new CommonDataInputDao();
		commonDataInputDao.initRecord(fileGuid, dataType, computeType, softType, callingGuid, period, "");
		InvestFundRaiseDao investFundRaiseDao=new InvestFundRaiseDao();
		investFundRaiseDao.deleteData(fileGuid, dataType, computeType, softType, callingGuid, period, "ee_LoadCondition");
		
		//债务资金添加;
		LoanRepaymentTermsDao loanRepaymentTermsDao=new LoanRepaymentTermsDao();
		Dataset dsLoan=loanRepaymentTermsDao.getData(fileGuid, computeType,softType);
		int loanCount=DatasetHelper.getDatasetRowsCount(dsLoan);
		int desCount=0;
		for(int i=1;i<=loanCount;i++) {
			Record record=DatasetHelper.getRecord(dsLoan, i-1);
			//每份借款添加3项数据;
			Dataset dsDes=investFundRaiseDao.getData(fileGuid,dataType,computeType,softType ,callingGuid, period, record.getString("strGuid"));
			desCount=DatasetHelper.getDatasetRowsCount(dsDes);
			if(desCount==3) {
				
	    	}else {
	    		dsDes.clear();
	    	}
			
			for(int j=1;j<=3;j++) {
				Record recInvest=null;
				if(desCount==3) {
					recInvest=DatasetHelper.getRecord(dsDes, j-1);
				}else {
					recInvest=dsDes.insertRecord();
					recInvest.set("FileGuid", fileGuid);
					recInvest.set("DataType", dataType);
					recInvest.set("ComputeType", computeType);
					recInvest.set("SoftType", softType);
					recInvest.set("CallingGuid", callingGuid);
					recInvest.set("Period", period);
					recInvest.set("strGuid", StringHelper.getGUID());
					recInvest.set("ProductGuid", record.getString("strGuid"));
				}
				
				recInvest.set("Name", record.getString("Name"));
				if(j==1) {
					recInvest.set("Sort", 221000+i);
					recInvest.set("Code", "2.2."+j+"."+i);
				}else if(j==2) {
					recInvest.set("Sort", 222000+i);
					recInvest.set("Code", "2.2."+j+"."+i);
				}else {
					recInvest.set("Sort", 223500+i);
					recInvest.set("Code", "2.2."+j+"."+String.valueOf(i+1));
				}
				
			}	
			
			// Saves each loan's set separately, so earlier loans stay saved if a later save fails.
			DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
			
		}
		
		//权益资金添加;
		
		investFundRaiseDao.deleteData(fileGuid, dataType, computeType, softType, callingGuid, period, "ee_InvestorName");
		JointVentureDao jointVentureDao=new JointVentureDao();
		Dataset dsJoint=jointVentureDao.getInvestorData(fileGuid,softType,computeType );
		int jointCount=DatasetHelper.getDatasetRowsCount(dsJoint);
		//每份添加4项数据;
		for(int i=1;i<=jointCount;i++) {
			Record record=DatasetHelper.getRecord(dsJoint, i-1);
			// Investor rows follow the same rule, with four rows per investor: exactly four are
			// reused, and any other count is rebuilt.
			Dataset dsDes=investFundRaiseDao.getData(fileGuid,dataType,computeType,softType ,callingGuid, period, record.getString("strGuid"));
			desCount=DatasetHelper.getDatasetRowsCount(dsDes);
			if(desCount==4) {
				
	    	}else {
	    		dsDes.clear();
	    	}
			for(int j=1;j<=4;j++) {
				Record recInvest=null;
				if(desCount==4) {
					recInvest=DatasetHelper.getRecord(dsDes, j-1);
				}else {
					recInvest=dsDes.insertRecord();
					recInvest.set("FileGuid", fileGuid);
					recInvest.set("DataType", dataType);
					recInvest.set("ComputeType", computeType);
					recInvest.set("SoftType", softType);
					recInvest.set("CallingGuid", callingGuid);
					recInvest.set("Period", period);
					recInvest.set("strGuid", StringHelper.getGUID());
					recInvest.set("ProductGuid", record.getString("strGuid"));
				}
				
	    		recInvest.set("Name",record.getString("Name") );
	    		
		    	// Investor i gets sorts 211100+i through 214100+i; investor 3 gets 211103, 212103,
		    	// 213103 and 214103, with codes 2.1.1.1.3 through 2.1.4.1.3.
		    	if(j==1) {
		    		recInvest.set("Sort", 211100+i);
		    		recInvest.set("Code","2.1.1.1."+i);
		    	}else if(j==2) {
		    		recInvest.set("Sort", 212100+i);
		    		recInvest.set("Code","2.1.2.1."+i);
		    	}else if(j==3) {
		    		recInvest.set("Sort", 213100+i);
		    		recInvest.set("Code","2.1.3.1."+i);
		    	}else{
		    		recInvest.set("Sort", 214100+i);
		    		recInvest.set("Code","2.1.4.1."+i);
		    	}
			
			}
			DatasetHelper.saveDataset((DBDataset) dsDes, "ee_CommonDataInput", "ID");
		}
		
		
	}
	
	
	

}
