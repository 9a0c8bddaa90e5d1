/*
 * Builds the direct development cost table for each product of a file as monthly amounts per
 * product, period and cost row, then writes them into stored rows. Inputs are first loaded into
 * arrays: unit-project product shares (DXCS), amount rows of data type 13 (DXTZJH), other-cost
 * shares (QTCS), allocation percentages (PP), other-cost plans (QTFYJH), product sell types and
 * periods, and income from BuildComputeArray. Row 1 of KFCB gets each unit's amounts split by
 * product share and percentage. Rows 2 to 12 get the other-cost plans split the same way, limited
 * by a construction window and the sell type. Row 13 and period XMFQ+1 collect the sums.
 * AutoComputeService calls initCostCatalogTotalRecord just before initCostCatalogTotalData.
 */
package com.pelvetor.cg.prepareadmin.biz.costcatalog;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.CommonDataInput;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.compute.BuildComputeArray;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.prepareadmin.dao.PrUnitProjectDAO;

import java.util.Hashtable;

/**
 * <p>
 * 直接开发表计算结果
 * </p>
 */
public class CostCatalogTotalService {
	//计算结果管理
	PrCommonDataInputDAO commonDataInput=new PrCommonDataInputDAO();	
	
	/*
	 * 直接开发成本测算
	 */
	public void initCostCatalogTotalRecord(String fileGUID) throws Exception{	
		// Delegates record creation to the shared DAO. initCostCatalogTotalData later reads those
		// rows through getCostCatalogTotal.
		commonDataInput.initCostCatalogTotalRecord(fileGUID);
	}
	
	/**
	 * Arrays are mostly indexed from 1, and a slot 0 holds a Total where one is read (DXCS, QTCS,
	 * QTFYJH) or the summed amount (KFCB).
	 */
	public void initCostCatalogTotalData(String fileGUID) throws Exception{
		PrUnitProjectDAO unitProject = new PrUnitProjectDAO();//单位工程信息
		PrProductBasicInfoDAO productBasicInfo = new PrProductBasicInfoDAO();//产品基础信息
		PrBasicInfoOneDAO basicInfo = new PrBasicInfoOneDAO();//建设项目基础信息（表一）
		
		Dataset dsBasicInfo = basicInfo.getBasicInfoData(fileGUID, 1);
		// DXGE counts unit-project records and bounds the unit loop. CPZL counts products from
		// getAllProductName.
		int DXGE = unitProject.getUnitProjectInfo(fileGUID).recordSet().size();//单项工程个数
		Dataset dsProductBasicInfo = productBasicInfo.getAllProductName(fileGUID);
		int CPZL = dsProductBasicInfo.recordSet().size();//产品种类
		// JSQ, from code 1, is the number of monthly columns. Month t maps to the field TimeSect
		// plus t padded to three digits, so 7 becomes TimeSect007.
		int JSQ = VariantHelper.parseInt(VariantHelper.parseFloat(
				DatasetHelper.getStringValue(dsBasicInfo, "Value", "Code", "1")));//计算期
		
		int i = 0, j = 0;
		double v1=0;
		
		/*
		 * 单项工程操作费用管理
		 * 结构：pr_CommonDataInput
		 * DataType：15
		 */
		Dataset dsSource = commonDataInput.getDataByFileGUID(fileGUID, 15,0);//--单项工程操作费用管理
		int val1 = dsSource.recordSet().size();
		int val2 = dsProductBasicInfo.recordSet().size();
		
		// Row i of DXCS is the i-th data type 15 record in dataset order, and it is matched by
		// position with row i of DXTZJH and of PP.
		double[][] DXCS = new double[val1 + 1][val2 + 3];//DXCS[i][j]:(i:明细行);(j:0为合计，其后为各产品，val2+1为期数)
		dsSource.moveFirst();
		String fieldName="";
		//下面利用一个循环遍历所有数据记录--DXCS
		for (i = 1; i <= val1; i++) {		
			for (j = 0; j <= val2 + 1; j++) {
				if (j == 0) {
					fieldName = "Total";
				} else if (j == val2 + 1) {//最后一列
					fieldName = "PeriodID";//期数
				} else {
					fieldName = "TimeSect"+StringHelper.padLeft(j, 3, '0');
				}
				v1 = dsSource.getDouble(fieldName);
				// PeriodID is stored at val2+1, the column later read as DXCS[L][CPZL+1]. CPZL
				// equals val2 because both count the same getAllProductName result.
				DXCS[i][j] = v1;//将值添加到DXCS里				
			}
			dsSource.moveNext();
		}
		
		// JBXX holds basic-info values ordered by numeric Code. JBXX[16] below gives the period
		// count XMFQ, and entries 1, 3 and 4 feed computeInterval.
		double[] JBXX = CommonDataInput.getDataFromTableToOneArray(
				"pr_BasicInfo", "DataType=1 and FileGUID=" + StringHelper.sqlStr(fileGUID),"Value", " Cast(Code as int) ");
		double[][] JBXX3=CommonDataInput.getDataFromTableToArray(
				"pr_BasicInfo_Three", "FileGUID="+StringHelper.sqlStr(fileGUID)
				, "BeginYear|BeginMonth|BeginDay|EndYear|EndMonth|EndDay", "ID");
		
		String filter = "";
		String[] arrQuery=new BasicInfoOneService().getDataFieldsByFileGUID(fileGUID, true);//建设基本条件1
		String query = "";
		// Joins the field names into a '|'-separated column list, the same form used for the
		// pr_BasicInfo_Three query.
		for(i=0;i<arrQuery.length;i++)
		{
			if(i>0)query=query+"|";
			query=query+arrQuery[i];
		}
		// Loads only amount rows of data type 13 with a positive period and a code under '1.',
		// ordered by period and ID. DXTZJH[L][t] is then read as unit L's amount in month t.
		filter = "FileGUID=" + StringHelper.sqlStr(fileGUID) 
			+ " and DataType=13 and PeriodID>0 and ProductName='金额' and Code like '1.%'";
		double[][] DXTZJH = CommonDataInput.getDataFromTableToArray("pr_CommonDataInput"
				, filter
				, query,"PeriodID,DataType,ID");
		
		int XMFQ= (int) JBXX[16];//项目分期
		double[][][][] KFCB = new double[CPZL + 1][XMFQ + 2][14][JSQ + 1];
		//KFCB(CPJS,CPFQ,C1,SJ):
		//1.CPJS：产品种类
		//2.CPFQ：产品分期，XMFQ+1为汇总
		//3.C1：1-单项工程分摊成本，2-12：其他科目分摊成本，13：小计
		//4.SJ：时间——1月份---计算期的月份
		
		int kk = 0;
		// QTCS[row][product][period] holds data type 16 shares, and product slot 0 keeps the row
		// Total.
		double[][][] QTCS = new double[13][CPZL + 3][XMFQ + 1];
		val1 = 0;
		for (i = 1; i <= XMFQ; i++) {
			dsSource = commonDataInput.getDataByPeriodID(fileGUID, i, 16); //--期间费用管理（其他期间费用明细）
			val1 = dsSource.recordSet().size();
			dsSource.moveFirst();
			for (j = 1; j <= val1; j++) {
				for (int k = 1; k <= CPZL; k++) {
					v1 = dsSource.getDouble("TimeSect"+StringHelper.padLeft(k, 3, '0'));
					QTCS[j][k][i] = v1;
				}
				v1 = dsSource.getDouble("Total");
				QTCS[j][0][i] = v1;//Total
				dsSource.moveNext();
			}
		}
		//到这里已经将--期间费用管理（其他期间费用明细）各个值放到QTCS()中
		
		j = 0;
		//PP[i][j][k]
		//i：期数
		//j：行，单项工程行在前，明细行在后
		//k：时间区段
		if (XMFQ == 1) {
			// With more than one period, period 0 is requested; with a single period, period 1 is
			// requested.
			j = 1;//当期数只有一期时只取第一期
		}
		Dataset dsPP=commonDataInput.getDataByPeriodID(fileGUID, j, 18);
		double[][][] PP = new double[XMFQ + 1][13 + DXGE][XMFQ + 1];//分期+13行明细+分期
		
		int curPeriod=1;
		
		int prePeriod = 0;
		int periodUnitCount = 0;//已读取的单位工程数量
		// Each data type 18 record goes to a PP row chosen by its Code. A Code with a dot is a
		// unit-project row, numbered 1, 2 and onward across all periods. A Code without a dot is a
		// detail row placed after the DXGE unit rows. kk restarts at 0 on each period change and
		// after each unit row. So with DXGE 2, codes '1.1', '1.2', '1', '2' in one period fill
		// rows 1, 2, 3 and 4.
		for(i=0;i<dsPP.recordSet().size();i++){
			Record record=DatasetHelper.getRecord(dsPP, i);
			curPeriod=record.getInt("PeriodID");
			if(curPeriod!=prePeriod){
				prePeriod=curPeriod;
				kk=0;
			}
			if(record.getString("Code").indexOf(".")<0){
				kk++;
				j=DXGE + kk;
			}else{
				//单位工程行
				j=periodUnitCount+1;
				periodUnitCount++;
				kk=0;
			}
			// Columns TimeSect001 up to the XMFQ-th hold one percentage per period, so
			// PP[period][row][k] is the share for period k.
			for (int k = 1; k <= XMFQ; k++) {
				v1 = record.getDouble("TimeSect"+StringHelper.padLeft(k, 3, '0'));
				PP[curPeriod][j][k] = v1;
			}
		}

		Dataset dsType=new PrProductBasicInfoDAO().getProductBasicInfoByFileGUID(fileGUID);
		// CPXX and CPFQ are indexed from 1 by product and hold each product's sell type and period
		// number.
		double[] CPXX=new double[dsType.recordSet().size()+1]; //产品类型
		int[] CPFQ=new int[dsType.recordSet().size()+1];  //产品对应Period
		dsType.moveFirst();
		for(i=1;i<=dsType.recordSet().size();i++){
			Record record=DatasetHelper.getRecord(dsType, i-1);
			CPXX[i]=record.getDouble("SellType");
			CPFQ[i]=record.getInt("PeriodID");
			dsType.moveNext();
		}
		
		/*
		 * 按单项工程分摊到各产品（KFCB第1行）
		 */
		int len0 = DXTZJH.length;
		int len1 = DXTZJH[0].length;
		// L stops at DXGE or at the last DXTZJH row, whichever comes first.
		for (int L = 1; L <= DXGE && L < DXTZJH.length; L++) {//单项工程循环
			for (i = 1; i <= CPZL; i++) {// 每个产品循环
				for (j = 1; j <= XMFQ; j++) {//每期循环
					for (int t = 1; t <= JSQ; t++) {//每月循环
						// A unit contributes only to the period stored in DXCS[L][CPZL+1], and
						// only when its Total is positive, which also keeps the divisor nonzero.
						if (j == DXCS[L][CPZL + 1] && DXCS[L][0] > 0) {//单项工程属于当前分期
							 // For example, a month amount of 1000 and a product share of 30 out
							 // of a total of 100 give 300, and a PP percentage of 50 turns that
							 // into 150.
							 v1=MathHelper.computeDiv(DXTZJH[L][t] * DXCS[L][i], DXCS[L][0], 8) * PP[j][L][j] / 100 ;	
							 KFCB[i][j][1][t] += v1;				
						}
						//最后一个单项工程时做汇总
						if (L == DXGE || L == DXTZJH.length - 1) {
							KFCB[i][XMFQ + 1][1][t] = KFCB[i][XMFQ + 1][1][t] + KFCB[i][j][1][t];//XMFQ+1是汇总期
							KFCB[i][j][13][t] = KFCB[i][j][13][t] + KFCB[i][j][1][t];//13是小计
							KFCB[i][XMFQ + 1][13][t] = KFCB[i][XMFQ + 1][13][t] + KFCB[i][j][1][t];
						}
					}
				}
			}
		}
		double[] ZJ2=new double[XMFQ+1];
		/*
		 * 其他费用计划（金额）
		 */
		double[][][] QTFYJH=new double[XMFQ+1][14][JSQ+1];
		// For each period, up to 11 amount rows of data type 14 fill QTFYJH rows 1 to 11. At most
		// one fewer than the dataset's record count is read, and a NaN Total becomes 0 in slot 0.
		for(i=1;i<=XMFQ;i++){
			Dataset dsOtherParams=commonDataInput.getData(fileGUID, i, 14, " and ProductName='金额' ");
			for(j=1;j<=11&&j<=dsOtherParams.recordSet().size()-1;j++){
				for(int k=1;k<=JSQ;k++){
					v1=dsOtherParams.getDouble("TimeSect"+StringHelper.padLeft(k, 3, '0'));
					QTFYJH[i][j][k]=v1;
				}
				v1=dsOtherParams.getDouble("Total");
				if(Double.isNaN(v1)){
				v1=0;} 
				QTFYJH[i][j][0]=v1;
				dsOtherParams.moveNext();
			}
		}
		
		/*
		 * FTJEHJ 记录各科目已分摊的金额合计
		 */
		double[] FTJEHJ=null;
		
		for(i=1;i<=XMFQ;i++){
			// ZJ2[i] is the interval computeInterval returns for period i. Values of 0 or less are
			// raised to 1, so the first month always falls inside the window.
			ZJ2[i] = PrepareCommonService.computeInterval((int) JBXX[1]
					, (int) JBXX[3]
					, (int) JBXX[4]
					, (int) JBXX3[i][4]
					, (int) JBXX3[i][5], true); 
			if (ZJ2[i] <= 0)
				ZJ2[i] = 1;
		}
		
		BuildComputeArray buildComputeArray=new BuildComputeArray();
		buildComputeArray.setFileGUID(fileGUID);
		//SR(CPFQ,CPJS,C2,SJ)
		final double[][][][] SR = buildComputeArray.getAllIncomeAndTaxArray();
		int[] productCountWithPeriod=new int[(int) JBXX[16]+1];//计每期产品种类的数量
		int[] CPJS=new int[CPZL+1];
		int m=0;
		// productCountWithPeriod turns each product into its position within its own period; for
		// example, periods 1, 1, 2 give positions 1, 2, 1. For sell type 1, CPJS[i] is the last
		// month with a positive SR row 1, found by scanning back from JSQ, or 0 if there is none.
		// That month ends the product's allocation after the window.
		for(i=1;i<=CPZL;i++){//产品种类个数中
			for(j=1;j<=JBXX[16];j++){//分期中
				if(CPFQ[i]==j){
					productCountWithPeriod[j]++;
					if(CPXX[i]==1){//结束月份判定CPJS[i]
						for(int k=JSQ;k>=1;k--){
							if(SR[j][productCountWithPeriod[j]][1][k]>0){
								CPJS[i]=k;
								break;
							}
						}
					}
				}
			}
		}
	
		for (i = 1; i <= CPZL; i++) {//产品种类循环
			for (j = 1; j <= JBXX[16]; j++) {//分期循环
				Record[] rs=dsProductBasicInfo.findAll("PeriodID",j+"");
				int currentProductCount=rs.length;//当期产品数
				m=0;
				//获取当前期前的产品数量
				if(j > 1){
					Hashtable<String, Object> htFilter = new Hashtable<String, Object>();
					htFilter.put("PeriodID,<", j);
					Record[] htRS=DatasetHelper.findAll(dsProductBasicInfo, htFilter);
					m=htRS.length;
				}
				// FTJEHJ[k] sums the plan amounts met so far for row k and restarts for each
				// product and period.
				FTJEHJ = new double[13];//归0
				for (int k = 2; k <= 12; k++) {
					for (int L = 1; L <= JSQ; L++) {//月份遍历
						double t1=QTCS[k-1][i][CPFQ[i]];
						double t0=QTCS[k-1][0][CPFQ[i]];
						//费用分摊比例
						double QTFYFTBL = MathHelper.computeDiv(t1, t0, 8) * PP[j][k + DXGE-1][CPFQ[i]] / 100;
						// Inside the construction window every month is allocated. After it, only
						// sell type 4, and sell type 1 up to its end month CPJS, keep receiving costs.
						if (L <= ZJ2[j]) {							
							FTJEHJ[k]=FTJEHJ[k]+QTFYJH[j][k-1][L];
							v1 = QTFYJH[j][k-1][L] * QTFYFTBL ;
							KFCB[i][j][k][L] += v1;			
							//建设期结束当月，补足未分摊的差额
							if (k == 2 && L == ZJ2[j] && (CPXX[i]==2 || CPXX[i]==3) && FTJEHJ[k]<QTFYJH[j][k-1][0]) {
								v1 = (QTFYJH[j][k-1][0]-FTJEHJ[k]) * QTFYFTBL;
								KFCB[i][j][k][L] += v1;						
							}
						} else{
							if((CPXX[i]==1 && L<=CPJS[i]) || CPXX[i]==4){
								v1 = QTFYJH[j][k-1][L] * QTFYFTBL;
								if(Double.isNaN(v1)){v1=0;}
								KFCB[i][j][k][L] += v1;
							}
						}
						// Runs for every month whether or not an amount was added, so row 13 and
						// the summary period collect rows 2 to 12 on top of the row 1 sums made
						// earlier.
						KFCB[i][j][13][L] += KFCB[i][j][k][L];//汇总：小计
						KFCB[i][XMFQ + 1][k][L] += KFCB[i][j][k][L];//汇总：汇总期
						KFCB[i][XMFQ + 1][13][L] += KFCB[i][j][k][L];//汇总：汇总期小计
					}
				}
			}
		}
		
		/*
		 * 直接开发成本测算表
		 */
		Dataset dsProduct=productBasicInfo.getAllProductName(fileGUID);
		DBDataset dtDes;
		String strSql="";
		val1=dsProduct.recordSet().size();
		//遍历表格中每个产品
		for(i = 0; i < val1; i++) {	
			Record record=DatasetHelper.getRecord(dsProduct, i);
			//清空原有数据
			commonDataInput.clearCostCatalogTotalData(fileGUID, record.getString("strGUID"));
			//获得计算数据
			dtDes = commonDataInput.getCostCatalogTotal(fileGUID, record.getString("strGUID"),0,true);
			int detailCount=dtDes.recordSet().size();//计算数据的记录数
			// Stored rows come in blocks of 13 per period, so row (j-1)*13 + k - 1 holds period j,
			// cost row k; for example, j 2 and k 1 give row 13. Block j reads KFCB period j, and
			// product i of dsProduct reads KFCB index i+1.
			for(j=1;j<=detailCount/13;j++){
				for (int k = 1; k <= 13; k++) {
					for (int L = 1; L <= JSQ; L++) {
						// Zero months are stored as empty text, and other months are rounded to 2
						// places. The Total adds up the unrounded monthly values.
						if(KFCB[i+1][j][k][L]==0){
							DatasetHelper.getRecord(dtDes, (j-1)*13+ k - 1).setValue("TimeSect"+StringHelper.padLeft(L, 3, '0'), "");
						}else{
							v1=MathHelper.round(KFCB[i+1][j][k][L],2);
							if(Double.isNaN(v1)){v1=0;}
							DatasetHelper.getRecord(dtDes, (j-1)*13+ k - 1).setValue("TimeSect"+StringHelper.padLeft(L, 3, '0'), v1);
						}								  
						v1=KFCB[i+1][j][k][L];
						KFCB[i+1][j][k][0]=KFCB[i+1][j][k][0]+v1;//金额合计
					}
					if(KFCB[i+1][j][k][0]==0){//金额
						DatasetHelper.getRecord(dtDes, (j-1)*13+ k - 1).setValue("Total", "");
					}else{
						v1=MathHelper.round(KFCB[i+1][j][k][0],2);
						if(Double.isNaN(v1)){v1=0;}
						DatasetHelper.getRecord(dtDes, (j-1)*13+ k - 1).setValue("Total",v1);//金额
					}
				}
			}
			//更新入库
			commonDataInput.saveData(dtDes);
		}
	}
	
}
