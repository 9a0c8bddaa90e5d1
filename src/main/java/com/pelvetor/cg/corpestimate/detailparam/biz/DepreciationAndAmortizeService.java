/*
 * Builds and fills the yearly depreciation and amortization rows kept in ee_CommonDataInput,
 * treating them as consecutive groups of four: a header group of totals, then one group per asset
 * parameter row. initRecord creates the groups through DepreciationAndAmortizeDao, passes the list
 * of keys to keep to deleteData, and then numbers and names the rows. compute and
 * computeInvisibleAssetsDepreciation read the same rows back and overwrite their Year columns, so
 * they depend on initRecord's layout and row order being in place first. The computation merges
 * asset parameters, investment-plan rows picked by Sort range, and change rows matched by
 * RelationGuid into yearly original value, amortization and net value. The remaining compute
 * methods run straight-line, double-declining and revenue-proportional formulas on arrays local to
 * each call.
 */
package com.pelvetor.cg.corpestimate.detailparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.corpestimate.common.dao.CommonDataInputDao;
import com.pelvetor.cg.corpestimate.common.dao.ForeignDataInputDao;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.corpestimate.detailparam.dao.DepreciationAndAmortizeDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.DepreciationParamDao;

/**
 * Has no fields: each method creates its own DAOs, datasets and arrays, so calls share no state
 * through an instance.
 */
public class DepreciationAndAmortizeService {

	/**
	 * Seeds the output rows for one asset kind. dataType "1401" selects the fixed-asset parameter
	 * rows and any other value selects the intangible ones. The header group is created with
	 * product key "1" and ID "0", followed by one group per matching parameter row.
	 */
	public void initRecord(String fileGuid, String dataType, String computeType, String softType, String callingGuid) throws Exception//初始化记录
	{		
		DepreciationParamDao dao=new DepreciationParamDao();
		// Returns parameter rows of both kinds; findAll on AssetType narrows them to the kind
		// chosen by dataType.
		Dataset ds=dao.getData(fileGuid, computeType, softType);
		String assetType="";
		if(dataType.equals("1401"))
			assetType="固定资产";
		else
			assetType="无形资产";
		Record records[]=ds.findAll("AssetType", assetType);
		
		DepreciationAndAmortizeDao dao2=new DepreciationAndAmortizeDao();	
		dao2.initRecord(fileGuid, dataType, computeType, softType, callingGuid, "1", "0");	
		// Comma-separated list of quoted keys to keep. It starts with the header key '1' and gains
		// each asset's strGuid, quoted by StringHelper.sqlStr, giving for example '1','g1','g2'.
		String productGuid="'1'";
		for(int i=0;i<records.length;i++) //初始化每个资产的折旧摊销
		{
			dao2.initRecord(fileGuid, dataType, computeType, softType, callingGuid, records[i].getString("strGuid"), records[i].getString("ID"));
			productGuid+=","+StringHelper.sqlStr(records[i].getString("strGuid"));			
		}
		// Runs only after the loop, so deleteData receives the complete key list.
		dao2.deleteData(fileGuid, dataType, computeType, softType, callingGuid, productGuid);
		Dataset dsDes=dao2.getData(fileGuid, dataType, computeType, softType, callingGuid, "");
		// Rows are taken in dataset order as groups of four. Rows 0 to 3 are the header group,
		// rows 4 to 7 belong to records[0], and so on, so dsDes order must follow records order.
		for(int i=0;i<DatasetHelper.getDatasetRowsCount(dsDes);i++)
		{
			Record record=DatasetHelper.getRecord(dsDes, i);
			// i/4 is already integer division. Example: i=9 gives index 3 and suffix 1, so Sort is
			// 3 and Code is "3.1". i=8 gives Code "3" and takes Name and Total (DesYear) from
			// records[1].
			int index= (int)(Math.floor(i/4)+1);
			int suffix=i%4;
			if(index > 1)
			{
				String name="";
				// The first row of an asset group takes the asset's Name. Its other three rows
				// keep their own Name with 合计 and 当期 removed. Header-group names are not touched.
				if(suffix==0)
					name= records[index-2].getString("Name");
				else
				{
					name=record.getString("Name");
					if(name!=null)
						name=name.replaceAll("合计","").replaceAll("当期","");
				}
					
				record.setValue("Name", name);
			}
			record.setValue("Sort", index);
			String code=String.valueOf(index);
			if(suffix>0)
				code=code+"."+String.valueOf(suffix);
			record.setValue("Code", code);
			if(index>1 && suffix==0)
				record.setValue("Total", records[index-2].getDouble("DesYear"));
		}
		// Writes the edited rows back keyed by ID. The cast requires dsDes to be a DBDataset.
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
	}
	
	/**
	 * Delegates with an empty productGuid. dataType still decides which asset kind is computed.
	 */
	public void compute(String fileGuid, String dataType, String computeType, String softType, String callingGuid, boolean isForce) throws Exception {			
		computeInvisibleAssetsDepreciation(fileGuid, dataType, computeType, softType, callingGuid, "", isForce);
	}
	
	public Dataset getData(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid) throws Exception
	{
		return new DepreciationAndAmortizeDao().getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid);
	}
	
	public void computeDepreciationInHasProject(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid) throws Exception
	{
	}
	
	/**
	 * Writes Year columns of dsDes from asset parameters, the investment plan and change rows.
	 * Arrays are indexed by year from 1. yz, tx and jz use row 1 for totals and row i+1 for asset
	 * i, while ljtx and the parameter arrays use row i.
	 */
	public void computeInvisibleAssetsDepreciation(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
		int endYear=0;
		int oneYear=0;
		int computeYear=BasicInfoHelper.getProjectComputeYear(softType, computeType);
		// Cumulative types 2 and 4 carry one extra year (oneYear=1, endYear=computeYear+1) so that
		// next-year differences stay in range; incremental types 0 and 3 use computeYear. Any
		// other computeType leaves endYear at 0 and takes the no-parameter path below.
		if("2".equals(computeType) || "4".equals(computeType))
		{
			endYear=computeYear+1;
			oneYear=1;
		}
		if("0".equals(computeType) || "3".equals(computeType))
		{
			endYear=computeYear;
			oneYear=0;
		}
		String fieldName="Year";
		if(FileInfoHelper.getProjectInOrOutType(softType)==2)
			fieldName="Total";
		
		DepreciationParamDao dao=new DepreciationParamDao();
		// Parameter rows are used in dataset order. Asset i is written to group i+1, and for
		// non-default methods its amortization is read from row 4i+2, so both orders must match.
		Dataset dsAssetment=dao.getData(fileGuid, computeType, softType,dataType);
		int assetmentCount=DatasetHelper.getDatasetRowsCount(dsAssetment);
		
		BasicInfoHelper.getProjectBuildingYear(softType, computeType);  //获取建设期
		
		DepreciationAndAmortizeDao dao2=new DepreciationAndAmortizeDao();
		Dataset dsDes=dao2.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid);
		int desRecordCount=DatasetHelper.getDatasetRowsCount(dsDes);
		// With no asset parameters or no year range, every dsDes row gets Year1..endYear set to 0
		// and is saved, and the method returns.
		if( assetmentCount < 1 || endYear < 1)
		{
			for(int i=0;i<desRecordCount;i++)
			{
				Record record=DatasetHelper.getRecord(dsDes, i);
				// When endYear is 0 this loop runs no years, so the rows are saved with their
				// values unchanged.
				for(int t=1;t<=endYear;t++)
					record.set("Year"+t,0);
			}
			DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");
			return;
		}
		// wxzc has one more year column than the other tables because the plan loop fills t up to
		// endYear+1.
		double[][] wxzc=new double[assetmentCount+2][endYear+2];
		double[][] yz=new double[assetmentCount+2][endYear+1];
		double[][] tx=new double[assetmentCount+2][endYear+1];
		double[][] jz=new double[assetmentCount+2][endYear+1];
		// 累计摊销
		double[][] ljtx = new double[assetmentCount+2][endYear+1];
		// 摊销起始年份
		double[] txqsn = new double[assetmentCount+1];
		// 摊销起始月份
		double[] txqsy = new double[assetmentCount+1];
		// 摊销年限
		double[] txnx = new double[assetmentCount+1];
		// 残值率
		double[] czl = new double[assetmentCount+1];
		double[] zjgc2 = new double[endYear+1];
		// 折旧计算方法
		String[] zjjsfs = new String[assetmentCount+1];
		int count = BasicInfoHelper.getProjectPeriodCount(softType, computeType);
		// A project with a period count of 0 or 1 asks for plan period 1; a multi-period project
		// asks for period 0.
		int period = !(count > 1) ? 1 : 0;
	
		ForeignDataInputDao dao3=new ForeignDataInputDao();
		Dataset dsInvestPlan=dao3.getData(fileGuid, "1", computeType, softType, callingGuid, String.valueOf(period));//投资使用计划
		// Example: for dataType 1401, a plan row with Sort 200000123 is taken, while rows with
		// Sort 200000000 or 300000000 are not.
		long sortBase = dataType.equals("1401") ? 200000000 : 400000000;//固定资产 2xx, 无形资产 4xx
		int investPlanRecordCount=DatasetHelper.getDatasetRowsCount(dsInvestPlan);
		int index=0;
		for(int i=0;i<investPlanRecordCount;i++)
		{
			Record record=DatasetHelper.getRecord(dsInvestPlan, i);
			// Only plan rows whose Sort lies strictly inside the asset type's range are taken,
			// in dataset order; the k-th such row becomes asset k. More than assetmentCount+1 such
			// rows overflow wxzc.
			if(record.getLong("Sort")>sortBase && record.getLong("Sort")<sortBase+100000000)
			{
				index++;
				// For cumulative types oneYear is 1, so array year t reads stored Year(t-1). Array
				// year 1 therefore takes Year0, and every later value moves one position along.
				for(int t=1;t<=endYear+1;t++)
					wxzc[index][t]=record.getDouble("Year"+String.valueOf(t-oneYear));
			}
		}
		// Copies each parameter so that index i in these arrays holds row i-1 of dsAssetment.
		for(int i=1;i<=assetmentCount;i++)
		{
			Record record=DatasetHelper.getRecord(dsAssetment, i-1);			
			txqsn[i]=record.getDouble("BeginYear");
			txqsy[i]=record.getDouble("BeginMonth");
			txnx[i]=record.getDouble("DesYear");
			czl[i]=record.getDouble("DesPercent");
			zjjsfs[i]=record.getString("DesComputeMethod");
		}
		double[][] gxtz=new double[assetmentCount+2][endYear+1];
		CommonDataInputDao dao4=new CommonDataInputDao();
		Dataset dsChange=dao4.getData(fileGuid, dataType, computeType, softType, callingGuid, productGuid);
		DatasetHelper.getDatasetRowsCount(dsChange);
		index=0;
		
		for(int i=1;i<=assetmentCount;i++)
		{
			Record record=DatasetHelper.getRecord(dsAssetment, i-1);
			// Changes are matched to assets by RelationGuid = strGuid, so gxtz row i holds the
			// changes of asset i.
			record=dsChange.find("RelationGuid", record.getString("strGuid"));
			if(record!=null)
			{
				index++;
				for(int t=1;t<=endYear;t++)
				{
					// An asset with no matching change row keeps a change of 0 in every year.
					gxtz[i][t]=record.getDouble("Year"+t);
				}
			}
				
		}
		int t;
		// Original value is cumulative. Each year adds that year's plan amount and change to the
		// previous year's value for the same asset.
		for(t=1;t<=endYear;t++)
		{
			for(int i=1;i<=assetmentCount;i++)
			{
				//原值				
				if(t==1)
					yz[i+1][t]+=wxzc[i][t]+gxtz[i][t];
				else
					yz[i+1][t] = yz[i+1][t-1] + wxzc[i][t]+gxtz[i][t];	
				// zjgc2 holds, per year, the original value of assets whose start year
				// txqsn+oneYear is still ahead. The value is added for every year up to the start
				// year and subtracted again at the start year. Example: txqsn=3 with oneYear=0
				// counts the asset in years 1 and 2 only.
				if(t<=txqsn[i]+oneYear)
					zjgc2[t]+=yz[i+1][t];
				if(t==txqsn[i]+oneYear)
					zjgc2[t]-=yz[i+1][t];
			}
		}
		// 摊销，年份按全年计算
		for(t=1;t<=endYear;t++)
		{
			// A method other than 默认自动 uses the amortization entered in row 4i+2, the third row of
			// asset i's group. For cumulative types the extra year endYear is not read and stays
			// 0. For every method, accumulated amortization follows, and from the start year on
			// net value equals original value minus accumulated amortization.
			for(int i=1;i<=assetmentCount;i++)
			{
				// Worked example: original value 1200, life 10, start year 2, start month 4. Year
				// 2 gets 90 (120*9/12) and years 3 to 11 get 120 each. Year 12 gets 0 from the
				// difference term plus 30 for the three skipped months, 1200 in total.
				if(zjjsfs[i].equals("默认自动"))
				{
					// 小于摊销起始年，摊销为0
					if(t<txqsn[i])
						tx[i+1][t]=0;
					// 等于摊销起始年，根据起始月份按比例计算摊销
					if(t==txqsn[i])
						tx[i+1][t]=MathHelper.computeDiv(yz[i+1][t], txnx[i])*(12-txqsy[i]+1)/12;
					// 介于摊销起始年与止年，摊销 = 原值/摊销年限
					if (t > txqsn[i] && t < txqsn[i] + txnx[i])
						tx[i+1][t] = MathHelper.computeDiv(yz[i+1][t], txnx[i]);
					// 大于等于摊销止年，摊销 = (原值 - 摊销年限前的原值)/摊销年限
					if (t >= txqsn[i] + txnx[i])
						tx[i+1][t] = MathHelper.computeDiv(yz[i+1][t] - yz[i+1][t - (int) txnx[i]], txnx[i]);
					// 在摊销最后一年，追加多余月份的折旧
					if (txqsy[i] > 1 && t == txqsn[i] + txnx[i])
						tx[i+1][t] += MathHelper.computeDiv(yz[i+1][(int) txqsn[i]], txnx[i])
								* (txqsy[i] - 1)/12 ;
				}
				else
				if((!"2".equals(computeType) && !"4".equals(computeType)) || t!=endYear)
					tx[i+1][t]=DatasetHelper.getRecord(dsDes, i*4+2).getDouble("Year"+t);

				// 累计摊销
				if (t == 1)
					ljtx[i][t] = tx[i+1][t];
				else
					ljtx[i][t] = ljtx[i][t - 1] + tx[i+1][t];
				// 净值
				if (t >= txqsn[i])
					jz[i+1][t] = yz[i+1][t] - ljtx[i][t];
			}
		}
		// 增加合计列
		for(int i=2;i<=assetmentCount+1;i++)
		{
			// An asset adds to the header totals only from its own start year txqsn, so its
			// earlier years stay out of row 1.
			for(t=1;t<=endYear;t++)
			{
				if(t >=txqsn[i-1] && t <=endYear)
				{
					yz[1][t]+=yz[i][t];
					tx[1][t]+=tx[i][t];
					jz[1][t]+=jz[i][t];
				}
			}
		}
		// Finds the header group's span, from the earliest start year to the latest last year
		// (start+life-1). Example: assets (start 2, life 10) and (start 3, life 5) give years 2 to
		// 11, and with computeYear 8 the end is cut to 8. A start outside 1..computeYear falls
		// back to year 1.
		int minAssetYear = 40;
		int maxAssetYear = 0;
		for(int i=1;i<=assetmentCount;i++)
		{
			if (minAssetYear > txqsn[i]) minAssetYear = (int)txqsn[i];
			if (maxAssetYear < txqsn[i] + txnx[i] - 1) maxAssetYear = (int)(txqsn[i] + txnx[i] - 1);
		}
		if (maxAssetYear <= 0 || maxAssetYear > computeYear)
			maxAssetYear = computeYear;
		if (minAssetYear <= 0 || minAssetYear > computeYear)
			minAssetYear = 1;
		int iIndex=0;
		// Writes group by group in dsDes order: i==1 is the header and i>1 is asset i-1. iIndex
		// advances once per written row, so each group uses up to four rows.
		for(int i=1;i<=assetmentCount+1;i++)
		{
			int beginYear=0;
			int end=0;
			if(i==1)
			{
				beginYear = minAssetYear;
				end = maxAssetYear;
			}
			else
			{
				beginYear = (int)txqsn[i-1];
				end = (int)(txqsn[i-1] + txnx[i-1] - 1);
			}
			if (beginYear < 1)
				beginYear = 1;
			if (end > computeYear)
				end = computeYear;
			// The first row of each group is fetched without a count check, so dsDes needs at
			// least 4*assetmentCount+1 rows.
			Record record=DatasetHelper.getRecord(dsDes, iIndex);
			if(i==1)
			{
				// Stored year t takes zjgc2 at array year t+oneYear, which undoes the one-year
				// shift that cumulative types carry.
				for(t=1;t<=computeYear;t++)
					record.setDouble("Year" + t, zjgc2[t + oneYear]);
				iIndex++;
			}
			else
			{
				// Years before the asset's start year are set to 0.
				for(t=1;t<=beginYear-1;t++)
					record.setDouble("Year" + t, 0);
				for(t=end+1;t<=computeYear;t++)
					record.setDouble("Year" + t, 0);
				if("0".equals(computeType) || "3".equals(computeType))//增量
				{
					// Incremental types store the yearly increase in original value. With
					// beginYear 1, the previous value yz[i][0] is 0, so the whole year-1 value is
					// stored.
					for(t=beginYear;t<=computeYear;t++) {
						record.set("Year"+t,MathHelper.formatToString((yz[i][t]-yz[i][t-1]),2));
					}
				}
				if("2".equals(computeType) || "4".equals(computeType))//累计
				{
					// Cumulative types store the difference between the next array year and the
					// current one, which matches their shifted arrays.
					for(t=beginYear;t<=computeYear;t++) {
						record.set("Year"+t,MathHelper.formatToString((yz[i][t+1]-yz[i][t]),2));
					}
				}
				iIndex++;
			}
			// The group's remaining rows get original value, amortization and net value as
			// two-decimal strings. Each is written only while dsDes still has rows.
			if(iIndex<desRecordCount)
			{
				record=DatasetHelper.getRecord(dsDes, iIndex);
				for(t=1;t<=beginYear-1;t++)
					record.setDouble("Year" + t, 0);
				for(t=beginYear;t<=computeYear;t++)
					record.set("Year"+t,MathHelper.formatToString(yz[i][t],2));
				
				iIndex++;
			}
			if(iIndex<desRecordCount)
			{
				record=DatasetHelper.getRecord(dsDes, iIndex);
				for(t=1;t<=beginYear-1;t++)
					record.setDouble("Year" + t, 0);
				for(t=beginYear;t<=computeYear;t++)
					record.set("Year"+t,MathHelper.formatToString(tx[i][t],2));
				iIndex++;
			}
			if(iIndex<desRecordCount)
			{
				record=DatasetHelper.getRecord(dsDes, iIndex);
				for(t=1;t<=beginYear-1;t++)
					record.setDouble("Year" + t, 0);
				for(t=beginYear;t<=computeYear;t++)
					record.set("Year"+t,MathHelper.formatToString(jz[i][t],2));
				iIndex++;
			}
		}
		// Changes to dsDes reach ee_CommonDataInput only through this single save.
		DatasetHelper.saveDataset((DBDataset)dsDes, "ee_CommonDataInput", "ID");	
	}
	
	public void computeFixedAssetsDepreciation(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{

	}
	/*固定资产折旧摊销*/
	public void computeFixedAssetsDepreciationAmortize(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
		// Tables use rows 1 to 4, because every row loop starts I1 at 1 and stops before array.
		int array=5;
		//计算期数目，不含初始年
		int N=BasicInfoHelper.getProjectComputeYear(softType, computeType);
		SqlDataset dsTZSYJH=new SqlDataset();
		// Column 0 of each period table is the opening year, so computed years run from 1 to N.
		double[][] TZSYJH= new double[dsTZSYJH.recordSet().size()][N+1];
		SqlDataset dsQYWLJYSY=new SqlDataset();
		double [][]QYWLJYSY=new double[dsQYWLJYSY.recordSet().size()][N+1];
		SqlDataset dsWCYYTZ=new SqlDataset();
		double[][] WCYYTZ=new double[dsWCYYTZ.recordSet().size()][N+1];
		//原值：①期初累计余值②当期新增③当期转入累计余值④期末累计余值
		double[][] YZ=new double[array][N+1];
		double[][] YZZJ=new double[array][N+1];
		// Column 0 of rows 1 to 4 is reset. The share terms v1 and v2 divide only when rows 3 and
		// 4 sum to more than 0.
		for(int I1=1;I1<array;I1++)//迭代行
		{
			for(int T=0;T<=N;T++)//迭代期数
			{
				YZ[1][0]=0;
				YZ[2][0]=0;
				YZ[3][0]=0;
				YZ[4][0]=0;
				double v1=0;
				if(YZ[3][0]+YZ[4][0]>0) v1=0*YZ[3][0]/(YZ[3][0]+YZ[4][0]);
				else v1=0; 
				YZ[3][0]=YZ[3][0]+v1;
				double v2 = 0;
				if(YZ[3][0]+YZ[4][0]>0) v2=0*YZ[4][0]/(YZ[3][0]+YZ[4][0]);
				else v2=0;  
				YZ[4][0]=YZ[4][0]+v2;
			}
		}

		// 当期新增明细
		for(int T=1;T<=N;T++)
		{
			// New additions per period start at 0, and the same guarded share terms are applied to
			// rows 3 and 4.
			YZZJ[1][T]=0;
			YZZJ[2][T]=0;
			YZZJ[3][T]=0;
			YZZJ[4][T]=0;
			double v1=0;
			if(YZZJ[3][T]+YZZJ[4][T]>0) v1=0*YZZJ[3][T]/(YZZJ[3][T]+YZZJ[4][T]);
			else v1=0;  
			YZZJ[3][T]=YZZJ[3][T]+v1;
			double v2 = 0;
			if(YZZJ[3][T]+YZZJ[4][T]>0) v2=0*YZZJ[4][T]/(YZZJ[3][T]+YZZJ[4][T]);
			else v2=0;  
			YZZJ[4][T]=YZZJ[4][T]+v2;
		}

		//计算折旧
		double[][] ZJ=new double[array][N+1];
		//累计折旧
		double[][] LJZJ=new double[array][N+1];
		//折旧年限
		int[] ZJNX=new int[array];
		double[] JCZL=new double[array];
		double[] QSNF=new double[array];
		double[] QSYF=new double[array];
		double[] JSFS=new double[array];
		double[] ZJFF=new double[array];
		double[][] ZJGC=new double[array][N+1];
		double[] SR=new double[array];
		double[] MNCBFY=new double[array];
		double[][] JZ=new double[array][N+1];
		double[][] ZBGJ=new double[array][N+1];
		double zxzj=0,xbygdjf=0,asrbl=0;
		for(int T=1;T<=N;T++)//迭代期数
		{
			for(int I1=1;I1<array;I1++)//迭代行
			{
				//考虑起始年对折旧的影响
				if(T<QSNF[I1])
				{
					// Before the start year, the row's original value is moved into ZJGC and
					// cleared, so the year has no depreciation base.
					ZJGC[I1][T]=YZ[I1][T];
					YZ[I1][T]=0;
				}
				//（1）直线法折旧
				if(ZJFF[I1]==zxzj)
				{
					if(T==QSNF[I1])
					{
						// Straight-line first year counts half of the year's additions and
						// prorates by start month. Example: opening 1000, additions 200, JCZL
						// 0.05, life 10, QSYF 4 gives 1100*0.95/10*9/12 = 78.375.
						ZJ[I1][T]=(YZ[I1][T-1]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1]*(13-QSYF[I1])/12;
						LJZJ[I1][T]=ZJ[I1][T];
					}
					if(T>QSNF[I1] && T<=QSNF[I1]+ZJNX[I1])
					{
						ZJ[I1][T]=(YZ[I1][T-1]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1];
						LJZJ[I1][T]=LJZJ[I1][T-1]+ZJ[I1][T];
					}
					if(T>QSNF[I1]+ZJNX[I1])
					{
						// After the life has passed, only value added within the last ZJNX years
						// is depreciated. A life of 0 yields 0 instead of dividing by zero.
						if(ZJNX[I1]>0) ZJ[I1][T]=(YZ[I1][T-1]-YZ[I1][T-ZJNX[I1]]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1];
						else 
							ZJ[I1][T]=0;
						LJZJ[I1][T]=LJZJ[I1][T-1]+ZJ[I1][T];
					}
					// JSFS equal to 0 overrides the year's straight-line result with 0 but still
					// carries the cumulative total forward.
					if(JSFS[I1]==0)
					{
						ZJ[I1][T]=0;
						LJZJ[I1][T]=LJZJ[I1][T-1]+ZJ[I1][T];
					}
				}
				//（2）双倍余额递减法折旧
				if(ZJFF[I1]==xbygdjf)
				{
					if(T==QSNF[I1])
					{
						// Spreads the start-year value over the life. Example: value 1000, life 5
						// gives 400, 240 and 144 from doubled rates, then 108 and 108 as two
						// halves of the remaining 216, totalling 1000.
						for(int K=T;K<=T+ZJNX[I1]-1;K++)
						{
							if(K==T)
							{
								ZJ[I1][K]=2*YZ[I1][T]/ZJNX[I1];
								YZZJ[I1][T]=YZ[I1][T]-2*YZ[I1][T]/ZJNX[I1];
							}
							if(K>T && K<T+ZJNX[I1]-2)
							{
								ZJ[I1][K] += 2 * YZZJ[I1][T] / ZJNX[I1];
								YZZJ[I1][T]=YZZJ[I1][T]-2*YZZJ[I1][T]/ZJNX[I1];
							}
							if(K == T + ZJNX[I1] - 2)
							{
								ZJ[I1][K] += YZZJ[I1][T] / 2;
								YZZJ[I1][T]=YZZJ[I1][T]-YZZJ[I1][T]/2;
							}
							if(K == T + ZJNX[I1] - 1)
							{
								ZJ[I1][K] += YZZJ[I1][T];
								YZZJ[I1][T] = 0;
							}
						}
					}
					if(T>QSNF[I1])
					{
						for(int K=T;K<T+ZJNX[I1]-1;K++)
						{
							if(K>=T&&K<T+ZJNX[I1]-2)
							{
								ZJ[I1][K] += 2 * YZZJ[I1][T] / ZJNX[I1];
								YZZJ[I1][T]=YZZJ[I1][T]-2*YZZJ[I1][T]/ZJNX[I1];
							}
							if(K == T + ZJNX[I1] - 2)
							{
								ZJ[I1][K] += YZZJ[I1][T] / 2;
								YZZJ[I1][T]=YZZJ[I1][T]-YZZJ[I1][T]/2;
							}
							if(K == T + ZJNX[I1] - 1)
							{
								ZJ[I1][K] += YZZJ[I1][T];
								YZZJ[I1][T] = 0;
							}
						}
					}
					LJZJ[I1][T] = LJZJ[I1][T-1]+ZJ[I1][T];
				}
				//（3）按收入比例折旧
				if(ZJFF[I1]==asrbl)
				{
					// Year T's share is the final-year original value times SR[T]/SR[0]. When
					// SR[0] is not positive, the result is 0.
					ZJ[I1][T] = SR[0] > 0 ? YZ[I1][N] * SR[T] / SR[0] : 0;
					LJZJ[I1][T] = LJZJ[I1][T-1]+ZJ[I1][T];
				}
			}
			// When row 2 or row 4 has a positive original value in year T, both rows' depreciation
			// for that year is set to 0.
			if(YZ[2][T]>0 && YZ[4][T]>0)
			{
				ZJ[2][T]=0;
				ZJ[4][T]=0;
			}
			if(YZ[2][T]>0 && YZ[4][T]==0)
			{
				ZJ[2][T]=0;
				ZJ[4][T]=0;
			}
			if(YZ[2][T]==0 && YZ[4][T]>0)
			{
				ZJ[2][T]=0;
				ZJ[4][T]=0;
			}
			// Cumulative rows 2 and 4 are rebuilt after that override so they match ZJ.
			LJZJ[2][T]=LJZJ[2][T-1]+ZJ[2][T];
			LJZJ[4][T]=LJZJ[4][T-1]+ZJ[4][T];
		}
		//计算净值
		for(int T=1;T<=N;T++)//迭代期数
		{
			for(int I1=1;I1<array;I1++)//迭代行
			{
				// Net value is floored at 0, and any depreciation beyond the original value goes
				// to ZBGJ.
				if(YZ[I1][T]>=LJZJ[I1][T])
				{
					JZ[I1][T]=YZ[I1][T]-LJZJ[I1][T];
				}
				else
				{
					JZ[I1][T]=0;
					ZBGJ[I1][T]=LJZJ[I1][T]-YZ[I1][T];
				}
			}
		}
	}

	/*无形资产摊销*/
	public void computeIntangibleAssetsDepreciationAmortize(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
		int array=5;
		//计算期数目，不含初始年
		int N=BasicInfoHelper.getProjectComputeYear(softType, computeType);
		double[][] WYZ=new double[array][N+1];
		double[][] WZZJ=new double[array][N+1];
		SqlDataset dsTZSYJH=new SqlDataset();
		double[][] TZSYJH= new double[dsTZSYJH.recordSet().size()][N+1];
		WYZ[1][0]=0;
		WYZ[2][0]=0;
		WYZ[3][0]=0;
		WYZ[4][0]=0;
		//原值=上一年原值+新增
		for(int T=1;T<=N;T++)
		{
			WZZJ[1][T]=0;
			WZZJ[2][T]=0;
			WZZJ[3][T]=0;
			WZZJ[4][T]=0;
			for(int I1=1;I1<array;I1++)
				WYZ[I1][T]=WYZ[I1][T-1]+WZZJ[I1][T];
		}
		double[][] TX=new double[array][N+1];
		double[][] LJTX=new double[array][N+1];
		//摊销年限
		int[] TXNX=new int[array];	
		//摊销起始年份
		double[] TXQSNF =new double[array];
		// 摊销起始月份
		double[] TXQSYF = new double[array];
		double[][] WZJGC=new double[array][N+1];
		double[][] TXJZ =new double[array][N+1];
		double[][] WYZZJ=new double[array][N+1];
		for(int T=1;T<=N;T++)//迭代期数
		{							             
			for(int I1=1;I1<array;I1++)//迭代行
			{
				// Before the start year, the value is moved into WZJGC and the amortization base
				// is cleared.
				if(T<TXQSNF[I1])
				{
					WZJGC[I1][T]=WYZ[I1][T];
					WYZ[I1][T]=0;
				}
				// 等于摊销起始年，根据开始月份按比例计算
				if(T==TXQSNF[I1])
				{                    	 
					// Start-month proration uses (13-month)/12: month 1 amortizes a full year and
					// month 12 amortizes one twelfth.
					TX[I1][T]=(WYZ[I1][T-1]+WYZZJ[4][T])/TXNX[I1]*(13-TXQSYF[I1])/12;
					LJTX[I1][T]=TX[I1][T];
				}
				// 介于摊销起始年与止年
				if(T>TXQSNF[I1]&& T <=TXQSNF[I1]+TXNX[I1])
				{
					TX[I1][T]=(WYZ[I1][T-1]+WZZJ[4][T])/TXNX[I1];
					LJTX[I1][T]=LJTX[I1][T-1]+TX[I1][T];
				}
				// 大于摊销止年
				if(T>TXQSNF[I1]+TXNX[I1])
				{
					// A life of 0 gives 0 rather than a division by zero.
					if(TXNX[I1]>0)
						TX[I1][T]=(WYZ[I1][T-1]-WYZ[I1][T-TXNX[I1]]+WZZJ[4][T])/TXNX[I1];
					else TX[I1][T]=0;
					LJTX[I1][T]=LJTX[I1][T-1]+TX[I1][T];
				}
			}
		}
		//计算净值
		for(int T=1;T<=N;T++)//迭代期数
		{           
			for(int I1=1;I1<array;I1++)//迭代行
			{
				// Net value here is not floored at 0.
				TXJZ[I1][T]=WYZ[I1][T]-LJTX[I1][T];	
			}
		}
	}

	/*固定资产折旧摊销（有项目）*/
	public void computeFixedAssetsDepreciationAmortizeInHasProject(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
	int array=5;
	//计算期数目，不含初始年
	int N=BasicInfoHelper.getProjectComputeYear(softType, computeType);
	SqlDataset rsParam=new SqlDataset();
	double[] GCFY=new double[N+1];
	SqlDataset rsTotal=new SqlDataset();
	//拆分到设备的投资数组
	double[] DTTZ=new double[N+1];
	// Loops in this method run T from 1 to N-1, so column N is not filled by them.
	for(int T=1;T<N;T++)//迭代期数
	{
		GCFY[T]=0;
		DTTZ[T]=0;
	}
	SqlDataset	dsZJTXCS=new SqlDataset();
	double []ZJTXCS=new double[dsZJTXCS.recordSet().size()];
	
	int N1=0;
	int N2=0;
	int paramRecordSize=0;
	double	GDZC=0;
	// Each parameter row counts toward N1 when ZJTXCS[0] equals GDZC and toward N2 otherwise. Only
	// rows 1..N1 are processed below.
	for(int I1 = 1; I1<paramRecordSize;I1++)
	{
		if(ZJTXCS[0]==GDZC)
		N1++;
		else
		N2++;

	}
	double[] TZSYJHB= new double[N+1];
	double[] WCYYTZ=new double[N+1];
	double XZTZZJCCJH[] = new double[N+1];
	double[][] YZ=new double[array][N+1];
	double[][] YZZJ=new double[array][N+1];
	for(int T=1;T<N;T++)
	{
		for(int I1=1;I1<= N1;I1++)
		{
			// Each row's addition for year T is summed into GCFY[T], which later serves as the
			// allocation base.
			YZZJ[I1][T]=TZSYJHB[0]+WCYYTZ[0];
			GCFY[T]+=YZZJ[I1][T];
		}
			DTTZ[T]=TZSYJHB[0]+TZSYJHB[0]+XZTZZJCCJH[0];
		       

		//按新增比例分摊DTTZ
		for(int I1=1;I1<=N1;I1++)
		{
			// DTTZ is shared out in proportion to each row's addition. Example: additions 300 and
			// 100 with DTTZ 80 become 360 and 120. The GCFY check avoids dividing by zero.
			if(GCFY[T]>0)
			YZZJ[I1][T]=YZZJ[I1][T]+DTTZ[T]*YZZJ[I1][T]/GCFY[T];	

		}
		//【2】原值
		for(int I1=1;I1<=N1;I1++)
		{
			// Original value starts from year 1's addition and then accumulates.
			if(T==1)
			YZ[I1][T]=YZZJ[I1][T];
			else YZ[I1][T]=YZ[I1][T-1]+YZZJ[I1][T];
		}
	}
	//计算折旧
	double[][] ZJ=new double[array][N+1];
	double[][] LJZJ=new double[array][N+1];
	//折旧年限	
	int[] ZJNX=new int[array];
	double[] JCZL=new double[array];
	double[] QSNF=new double[array];
	double[] QSYF=new double[array];
	double[] JSFS=new double[array];
	double[] ZJFF=new double[array];		
	double[][] ZJGC=new double[array][N+1];
	double[] SR=new double[N+1];
	double[]	MNCBFY=new double[N+1];
	double ZXZJ=0,SGSR=0,SBYGDJF=0,ASRBL=0,TWJF=0;
	for(int T=1;T<N;T++)//迭代期数
	{
		for(int I1=1;I1<=N1;I1++)//迭代行
		{
			//考虑起始年对折旧的影响
			if(T<QSNF[I1])
			{
				ZJGC[I1][T]=YZ[I1][T];
				YZ[I1][T]=0;			
			}
			//（1）直线法折旧
			if(ZJFF[I1]==ZXZJ){
			if(T==QSNF[I1])
			{
				// Same half-year and start-month straight-line rule as the fixed-asset method.
				ZJ[I1][T]=(YZ[I1][T-1]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1]*(13-QSYF[I1])/12;
			}
			if(T>QSNF[I1] && T<=QSNF[I1]+ZJNX[I1])
			{
				ZJ[I1][T]=(YZ[I1][T-1]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1];
			}
			if(T>QSNF[I1]+ZJNX[I1])
			{
				if(ZJNX[I1]>0) ZJ[I1][T]=(YZ[I1][T-1]-YZ[I1][T-ZJNX[I1]]+YZZJ[I1][T]/2)*(1-JCZL[I1])/ZJNX[I1];
				else 
					ZJ[I1][T]=0;
			}
			// JSFS equal to SGSR sets the year's straight-line result to 0.
			if( JSFS[I1]==SGSR)
				ZJ[I1][T]=0;				
			}
			//（2）双倍余额递减法折旧
			if(ZJFF[I1]==SBYGDJF){
			if(T==QSNF[I1]){						
				for(int K=T;K<T+ZJNX[I1]-1;K++)
				{
					if(K==T)
					{
						// Double-declining first step takes 2/ZJNX of the start-year value and
						// keeps the remainder in YZZJ for the later steps.
						ZJ[I1][K]=2*YZ[I1][T]/ZJNX[I1];
						YZZJ[I1][T]=YZ[I1][T]-2*YZ[I1][T]/ZJNX[I1];
					}
					if(K>T && K<T+ZJNX[I1]-2)
					{
						ZJ[I1][K] += 2 * YZZJ[I1][T] / ZJNX[I1];
						YZZJ[I1][T]=YZZJ[I1][T]-2*YZZJ[I1][T]/ZJNX[I1];
					}					
					if(K == T + ZJNX[I1] - 2)
					{
						ZJ[I1][K] += YZZJ[I1][T] / 2;
						YZZJ[I1][T]=YZZJ[I1][T]-YZZJ[I1][T]/2;
					}
					if(K == T + ZJNX[I1] - 1)
					{
						ZJ[I1][K] += YZZJ[I1][T];
						YZZJ[I1][T] = 0;
					}
				}
			}
			if(T>QSNF[I1])
			{
				for(int K=T;K<T+ZJNX[I1]-1;K++)
				{
					if(K>=T&&K<T+ZJNX[I1]-2)
					{
						ZJ[I1][K] += 2 * YZZJ[I1][T] / ZJNX[I1];
						YZZJ[I1][T]=YZZJ[I1][T]-2*YZZJ[I1][T]/ZJNX[I1];
					}
					if(K == T + ZJNX[I1] - 2)
					{
						ZJ[I1][K] += YZZJ[I1][T] / 2;
						YZZJ[I1][T]=YZZJ[I1][T]-YZZJ[I1][T]/2;
					}
					if(K == T + ZJNX[I1] - 1)
					{
						ZJ[I1][K] += YZZJ[I1][T];
						YZZJ[I1][T] = 0;
					}
				}
			}
			}
	//（3）按收入比例折旧
	if(ZJFF[I1]==ASRBL)
					ZJ[I1][T] = SR[0] > 0 ? YZ[I1][N] * SR[T] / SR[0] : 0;
	//（4）直接取MNCBFY的值
	if(ZJFF[I1]==TWJF)
		ZJ[I1][T]=MNCBFY[T];

			// Cumulative depreciation restarts at the start year with that year's value. Every
			// other year adds its ZJ to the previous total.
			if(T==QSNF[I1])
					LJZJ[I1][T] = ZJ[I1][T];
					else
					LJZJ[I1][T] = LJZJ[I1][T-1]+ZJ[I1][T];
	}					 
}
//计算净值
double[][] JZ=new double[array][N+1];
double[][] ZBGJ=new double[array][N+1];
for(int T=1;T<N;T++)//迭代期数
   {
        for(int I1=1;I1<=N1;I1++)//迭代行
        {
            // As in the fixed-asset method, net value is floored at 0 and the excess is kept in
            // ZBGJ.
            if(YZ[I1][T]>=LJZJ[I1][T])
            {
                    JZ[I1][T]=YZ[I1][T]-LJZJ[I1][T];
             }
					else
					{
                JZ[I1][T] = 0;
                ZBGJ[I1][T] = LJZJ[I1][T] - YZ[I1][T];
            }
        }
    }
	}

	/*无形资产与递延资产摊销（有项目）*/
	public void  computeIntangibleAssetsDepreciationAmortizeInHasProject(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
	int array=5;
	// 计算期数目，不含初始年
	int N = BasicInfoHelper.getProjectComputeYear(softType, computeType);
	double [][] WYZ=new double[array][N+1];
	double [][] WZZJ=new double[array][N+1];
	SqlDataset	dsZJTXCS=new SqlDataset();
	double []ZJTXCS=new double[dsZJTXCS.recordSet().size()];
	int N1 = 0;//表示无形资产数组长度
	int N2 = 0;//表示递延资产数组长度
	int paramRecordSize=0;
	double GDZC=0;
	// Splits parameter rows into N1 and N2 with the same ZJTXCS[0] test. Rows 1..N2-1 are
	// processed below, matching the arrays sized N2.
	for(int I1 = 1; I1<paramRecordSize;I1++)
	{
		if(ZJTXCS[0]==GDZC)
		N1++;
		else
		N2++;
	}
	//新增为0，原值=上一年原值+新增
	for(int T=1;T<N;T++)
	{
		for(int I1=1;I1<N2;I1++)
		{
			WZZJ[I1][T]=0;
			// Original value is carried forward with additions held at 0.
			WYZ[I1][T]=WYZ[I1][T-1]+WZZJ[I1][T];
		}
	}

	double[][] TX=new double[array][N+1];
	double[][] LJTX=new double[array][N+1];
	//摊销年限
	int[] TXNX=new int[N2];
	// 摊销起始年份
	int[] TXQSNF=new int[N2];
	//摊销起始月份
	int[] TXQSYF=new int[N2];
	// 计算摊销
	double[][] WZJGC=new double[array][N+1];
	double[][] WYZZJ=new double[array][N+1];

	for(int T = 1; T<N;T++)//迭代期数
	{				             
		for(int I1=1;I1<N2;I1++)//迭代行
		{
			if(T<TXQSNF[I1])
			{
				WZJGC[I1][T]=WYZ[I1][T];
				// 摊销资产原值
				WYZ[I1][T]=0;
			}
			// 等于摊销起始年，根据开始月份按比例计算
			if(T==TXQSNF[I1])
			{
				// Example: prior value 600, life 5, start month 10 gives 600/5*3/12 = 30 in the
				// start year.
				TX[I1][T]=(WYZ[I1][T-1]+WYZZJ[I1][T])/TXNX[I1]*(13-TXQSYF[I1])/12;
				LJTX[I1][T]=TX[I1][T];
			}
			// 介于摊销起始年与止年
			if(T > TXQSNF[I1] && T <=TXQSNF[I1]+TXNX[I1])
			{
				TX[I1][T]=(WYZ[I1][T-1]+WZZJ[I1][T])/TXNX[I1];
				LJTX[I1][T]=LJTX[I1][T-1]+TX[I1][T];
			}
			// 大于摊销止年
			if(T>TXQSNF[I1]+TXNX[I1])
			{
				// A life of 0 gives 0 instead of dividing by zero.
				if(TXNX[I1] > 0)
					TX[I1][T]=(WYZ[I1][T-1]-WYZ[I1][T-TXNX[I1]]+WZZJ[I1][T])/TXNX[I1];
				else 
					TX[I1][T]=0;
				LJTX[I1][T]=LJTX[I1][T-1]+TX[I1][T];
			}

		}
	}
	//计算净值
	double[][] TXJZ=new double[array][N+1];
	for(int T=1;T<N;T++)//迭代期数
	{           
		for(int I1=1;I1<N2;I1++)//迭代行
		{
			// Net value is original value minus accumulated amortization, with no floor.
			TXJZ[I1][T]=WYZ[I1][T]-LJTX[I1][T];
		}
	}
	}

	/*固定资产折旧摊销（有项目，投资估算）*/
	public void  computeFixedAssetsDepreciationAmortizeEstimateInHasProject(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{		
	int array=5;
	// 计算期数目，不含初始年
	int N=	BasicInfoHelper.getProjectComputeYear(softType, computeType);
	int kind = 5;
	// ZJB is indexed by row, column and period, and row 0 collects totals across rows.
	double [][][] ZJB=new double[array][kind][N];
	SqlDataset	dsZJTXCS=new SqlDataset();
	double []ZJTXCS=new double[dsZJTXCS.recordSet().size()];
	int N1=0;
	int N2=0;
	int paramRecordSize=0;
	double	GDZC=0;
	for(int I = 1 ; I<paramRecordSize;I++)
	{
		if( ZJTXCS[0]==GDZC)
			N1++;
		else 
			N2++;
	}
	double[][] YZBGJ=new double[array][N+1];
	double[][] ZBGJ=new double[array][N+1];
	for(int T=1;T<=N;T++)//迭代期数
	{
		for(int I=1;I<N1;I++)//迭代行
		{
			for(int J=1;J<=kind;J++)//迭代列
			{
				if(I<=4)
				{							    
					ZJB[I][J][T]=0;
					// YZBGJ copies the ZBGJ value for the same row and period before totals are
					// added.
					YZBGJ[I][T]=ZBGJ[I][T];
				}
				else 
				{
					ZJB[I][J][T]=0;
					YZBGJ[I][T]=ZBGJ[I][T];
				}
				// 第0行为合计
				ZJB[0][J][T]=ZJB[0][J][T]+ZJB[I][J][T];
				YZBGJ[0][T]=YZBGJ[0][T]+YZBGJ[I][T];
			}
		}
	}
	}
	/*无形资产与递延资产摊销（有项目，投资估算）*/
	public void  computeIntangibleAssetsDepreciationAmortizeEstimateInHasProject(String fileGuid,String dataType,String computeType,String softType,String callingGuid,String productGuid, boolean force) throws Exception
	{
	int array=5;
	// 计算期数目，不含初始年
	int N=	BasicInfoHelper.getProjectComputeYear(softType, computeType);
	int kind = 5;
	// TXB is indexed by row, column and period, with totals in row 0.
	double[][][] TXB=new double[array][kind][N];
	SqlDataset	dsZJTXCS			=new SqlDataset();
	double []ZJTXCS=new double[dsZJTXCS.recordSet().size()];
	int N1=0;
	int N2=0;
	int paramRecordSize=0;
	double	GDZC=0;
	for(int I = 1; I<paramRecordSize;I++)
	{
		if(ZJTXCS[0]==GDZC)
			N1++;
		else
			N2++;
	}
	for(int T=1;T<=N;T++)
	{
		for(int I=1;I<=N2;I++)
		{
			// Only columns 1 to 4 are added into the row-0 totals here.
			for(int J=1;J<=4;J++)
			{
				if(I<=4)                                        
					TXB[I][J][T]=0;
				else 
					TXB[I][J][T]=0;

				// 第0行为合计
				TXB[0][J][T]=TXB[0][J][T]+TXB[I][J][T];
			}
		}
	}
	}
	}
