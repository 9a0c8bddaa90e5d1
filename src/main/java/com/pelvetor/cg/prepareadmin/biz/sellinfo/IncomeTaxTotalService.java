/*
 * Builds the income and tax summary stored under data type 9, seven rows per phase: sales, rental,
 * tertiary-business and agency-build income, then business tax and surcharges, income-tax
 * prepayment and land value-added tax prepayment, each spread over the project's periods with a
 * Total. initSellIncomeAndTaxTotalRecord lays out the empty rows first, adding seven more under
 * PeriodID 0 for the multi-phase sum. computeSellIncomeAndTaxTotal shifts each product's
 * per-period figures onto the project timeline, sums them by phase and across phases, writes them
 * into those rows and passes each phase's sales income to OtherFeeService.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.investestimate.OtherFeeService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Hashtable;

/**
 * 销售收入－－收入与税金汇总表Service
 * 
 *
 */
public class IncomeTaxTotalService {
	Hashtable<String, SqlDataset> cache = new Hashtable<>();
	PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
	ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
	IncomeAndTaxService incomeAndTaxService = new IncomeAndTaxService();
	OtherFeeService otherFeeService=new OtherFeeService();
	
	/**
	 * Data type code for these summary rows.
	 */
	int dataType = 9;
	
	/**
	 * 根据财务期份获取收入预测
	 * @param fileGUID
	 * @param periodid
	 * @return
	 * @throws Exception
	 */
	public double getIncomeTotal(String fileGUID,int periodid) throws Exception {
		// Takes Total from the dataset's current record for the period, or 0 when there is none;
		// which of the seven rows that is depends on the order the DAO returns.
		double rv=0;
		Dataset ds = prCommonDataInputDAO.getDataByPeriodID(fileGUID, periodid, dataType);
		if(ds.getCurrent()!= null)
		{
			rv=ds.getDouble("Total");
		}
		return rv;
	}
	
	
	/**
	 * 获取销售收入－－收入与税金汇总表源数据
	 * @param fileGUID
	 * @param periodID
	 * @throws Exception
	 */
	public Dataset getIncomeAndTaxData(String fileGUID,int periodID) throws Exception {
		return new PrCommonDataInputDAO().getDataByFileGUID(fileGUID, dataType, periodID);
	}
	
	/**
	 * 获取销售收入－－收入与税金汇总表
	 * @param fileGUID
	 * @param periodID
	 * @throws Exception
	 */
	public Dataset getIncomeTaxAndTotalData(String fileGUID,int periodID) throws Exception {
		return new PrCommonDataInputDAO().getIncomeTaxAndTotalData(fileGUID,periodID);
	}
	
	public String[] getDataFieldsByFileGUID(String fileGUID)
			throws Exception {
		return basicInfoOneService.getDataFieldsByFileGUID(fileGUID);
	}
	
	/**
	 * 初始化销售收入－－收入与税金汇总表原始数据
	 * @param fileGUID
	 * @throws Exception
	 */
	public void initSellIncomeAndTaxTotalRecord(String fileGUID) throws Exception {
		int rowCount=7;
		String[] projectName = new String[rowCount];
		projectName[0] = "销售产品收入（万元）";
		projectName[1] = "出租产品收入（万元）";
		projectName[2] = "三产经营收入（万元）";
		projectName[3] = "代建产品收入（万元）";
		projectName[4] = "营业税金及附加（万元）";
		projectName[5] = "所得税预征（万元）";
		projectName[6] = "土地增值税预征（万元）";
		
		int period = basicInfoOneService.getPeriodCount(fileGUID);
		SqlDataset dsTarget = prCommonDataInputDAO.getDataByFileGUID(fileGUID, dataType);
		// The layout check only counts rows; it does not compare their names or PeriodIDs.
		int count=dsTarget.recordSet().size();
		boolean isRight=true;
		
		//如果为单期，则数据条数为保持7条；
		//如果为多期，则数据条数为多期数据加多期合计(7条）
		if(period==1){
			if(count!=rowCount)
				isRight=false;
		}
		else{
			if(count!=rowCount*(period+1))
				isRight=false;
		}
		//如果数据校验存在问题，则重新加载数据
		if(!isRight){
			// Wiping and reinserting drops any computed values, so computeSellIncomeAndTaxTotal
			// has to run again afterwards.
			while (dsTarget.getCurrent() != null) {
				dsTarget.deleteRecord();
			}
			// Within each phase, rows are inserted in projectName order;
			// computeSellIncomeAndTaxTotal writes to them by position.
			for(int i=1;i<=period;i++){
				for(int j=0;j<rowCount;j++){
					Record rdNew = dsTarget.insertRecord();
					rdNew.setString("strGUID", StringHelper.getGUID());
					rdNew.setString("ProductName", i +"期工程");
					rdNew.setString("FileGUID", fileGUID);
					rdNew.setInt("PeriodID", i);
					rdNew.setString("ProjectName", projectName[j]);
					rdNew.setInt("DataType", dataType);
				}
			}
			//如果为多期，则重新加载7条多期合计数据
			if(period!=1){
				for(int j=0;j<rowCount;j++){
					Record rdNew = dsTarget.insertRecord();
					rdNew.setString("strGUID", StringHelper.getGUID());
					rdNew.setString("ProductName", "多期合计");
					rdNew.setString("FileGUID", fileGUID);
					rdNew.setInt("PeriodID", 0);
					rdNew.setString("ProjectName", projectName[j]);
					rdNew.setInt("DataType", dataType);
				}
			}
			prCommonDataInputDAO.saveData(dsTarget);
		}
	}
	
	/**
	 * 计算销售收入－－收入与税金汇总表
	 * @param fileGUID
	 * @throws Exception
	 */
	public void computeSellIncomeAndTaxTotal(String fileGUID) throws Exception {
		int rowCount=7;
		
		// 期限单位
		int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGUID);
		// 总期长
		int DZQ = basicInfoOneService.getProjectCycle(fileGUID);
		// 工程起始年月
		int beginYear = basicInfoOneService.getBeginYear(fileGUID);
		int beginMonth = basicInfoOneService.getBeginMonth(fileGUID);

		// 期数
		int period = basicInfoOneService.getPeriodCount(fileGUID);

		// Row index follows projectName in initSellIncomeAndTaxTotalRecord, and column k is
		// project period k+1.
		double[][] SumSR = new double[rowCount][DZQ];
		double[] SumTotal = new double[rowCount];
		
		Dataset dsIncomeAndTax = incomeAndTaxService.getIncomeAndTaxDataByFileGUID(fileGUID);
		Dataset dsProductBasicInfo= productBasicInfoService.getProductBasicInfoDataByFileGUID(fileGUID, 0, 0);
		SqlDataset dsTarget = prCommonDataInputDAO.getDataByFileGUID(fileGUID, dataType);
		
		for (int i = 0; i < period; i++) {
			double[][] SR = new double[rowCount][DZQ];
			double[] total = new double[rowCount];
			// The filter key joins field and operator, selecting the products of phase i+1.
			Hashtable<String,Object> htFilter = new Hashtable<String,Object>();
			htFilter.put("PeriodID,=", i+1);
			Record[] arrProduct = DatasetHelper.findAll(dsProductBasicInfo, htFilter);
			for(int j = 0;j<arrProduct.length;j++){
				String productGuid = arrProduct[j].getString("strGUID");
				
				int[] arrProductBeginDate = incomeAndTaxService.getArrayBeginDateByProduct(fileGUID, i+1, productGuid);
				
				// Offset of the product start from the project start, in periods and capped at
				// DZQ; ZQ is then cut so that offset plus ZQ never exceeds DZQ, e.g. DZQ 36,
				// offset 30 and length 10 give ZQ 6, filling columns 30 to 35.
				int defference =PrepareCommonService.computeInterval(xmzqdw,
						 beginYear, beginMonth, arrProductBeginDate[0],arrProductBeginDate[1],false);
				
				if (defference > DZQ)
					defference = DZQ;
								
				int ZQ = incomeAndTaxService.getProductDzq(fileGUID, i+1, productGuid);
				if (defference + ZQ > DZQ) {
					ZQ = DZQ - defference;
				}
				// SellType 1 to 4 picks income row 0 to 3; any other value adds no income, but the
				// taxes below are still added.
				int SellType = arrProduct[j].getInt("SellType");
				
				// Lookups match ProjectName exactly, bracket style included, and each cell is
				// rounded to two decimals before it is added.
				Record rdTemp = dsIncomeAndTax.find(new String[]{"ProductGUID","ProjectName"}, new String[]{productGuid,"营业收入(万元)"});
				
				if(rdTemp!=null){
					switch(SellType){
					case 1:
						for(int k=0;k<ZQ;k++){
							SR[0][k+defference]+=MathHelper.round(rdTemp.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);
						}
						break;
					case 2:
						for(int k=0;k<ZQ;k++){
							SR[1][k+defference]+=MathHelper.round(rdTemp.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
						}
						break;
					case 3:
						for(int k=0;k<ZQ;k++){
							SR[2][k+defference]+=MathHelper.round(rdTemp.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
						}
						break;
					case 4:
						if(rowCount==7){//为7行（含代建）才需要将该数据列入
							for(int k=0;k<ZQ;k++){
								SR[3][k+defference]+=MathHelper.round(rdTemp.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
							}
						}
						break;
					default:
						break;
					}
				}
				
				
				
				Record rdTemp6 = dsIncomeAndTax.find(new String[]{"ProductGUID","ProjectName"}, new String[]{productGuid,"营业税金及附加(万元)"});
				Record rdTemp13 = dsIncomeAndTax.find(new String[]{"ProductGUID","ProjectName"}, new String[]{productGuid,"所得税预征（万元）"});
				Record rdTemp15 = dsIncomeAndTax.find(new String[]{"ProductGUID","ProjectName"}, new String[]{productGuid,"土地增值税预征（万元）"});
				if(rdTemp6!=null||rdTemp13!=null||rdTemp15!=null){
					for(int k=0;k<ZQ;k++){
						if(rdTemp6!=null)
							SR[rowCount-3][k+defference]+=MathHelper.round(rdTemp6.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
						if(rdTemp13!=null)
							SR[rowCount-2][k+defference] +=MathHelper.round(rdTemp13.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
						if(rdTemp15!=null)
							SR[rowCount-1][k+defference] +=MathHelper.round(rdTemp15.getDouble("TimeSect"+StringHelper.padLeft(k+1,3,'0')),2);;
					}
				}
			}
			
			// Phase totals and the cross-phase SumSR and SumTotal are built from the same rounded
			// cells.
			for(int m=0;m<rowCount;m++){
				for(int k = 0;k<DZQ;k++){
					total[m]+=SR[m][k];
					SumSR[m][k]+=SR[m][k];
				}
				SumTotal[m]+=total[m];
			}
			
			
			// 按种类保存到数据库
			Record[] rdTarget = dsTarget.findAll("PeriodID", VariantHelper.parseString(i+1));
			// Only a phase with exactly seven stored rows is written, matched to SR by position,
			// so findAll must return them in projectName order; a phase failing the count also
			// skips the sell-fee update.
			if (rdTarget.length == rowCount) {
				for(int j = 0;j<rowCount;j++){
					rdTarget[j].setDouble("Total",total[j]);
					for(int k = 0 ;k<DZQ;k++){
						rdTarget[j].setDouble("TimeSect" + StringHelper.padLeft(k +1, 3, '0'),SR[j][k]);
					}
				}
				// The phase's sales income total (row 0), rounded to two decimals, is passed on.
				otherFeeService.updateSellFeeByIncomeTotal(fileGUID,i+1,MathHelper.round(total[0],2));
			}
		}
					
		//多期合计保存到数据库
		if(period>1){
			Record[] rdTarget = dsTarget.findAll("PeriodID", "0");
			if (rdTarget.length == rowCount) {
				for(int j = 0;j<rowCount;j++){
					rdTarget[j].setDouble("Total",SumTotal[j]);
					for(int k = 0 ;k<DZQ;k++){
						rdTarget[j].setDouble("TimeSect" + StringHelper.padLeft(k +1, 3, '0'),SumSR[j][k]);
					}
				}
			}
		}
		// All phase and combined updates are saved in a single call.
		prCommonDataInputDAO.saveData(dsTarget);
	}
	
}
