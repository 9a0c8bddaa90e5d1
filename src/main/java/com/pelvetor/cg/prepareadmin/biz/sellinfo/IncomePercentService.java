/*
 * Builds and reads a product's collection-schedule grid, stored under data type 7. Each column is
 * a sales period starting at the opening date, each row is a period in which money is collected,
 * and each cell holds the share of that column's sales received in that row.
 * initGatheringPercentData decides whether to rebuild, and initGatheringPercentRecord computes the
 * grid from the product's payment terms and the project and building dates, then rewrites the
 * stored rows. getDataFieldsByProductGUID produces the matching column labels, and
 * getIncomePercentData keeps each loaded dataset in the instance cache for later reads.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;

import java.util.Date;
import java.util.Hashtable;

/**
 * 销售收入--收款进度Service
 * 
 * 
 */
public class IncomePercentService {

	/**
	 * Datasets loaded by getIncomePercentData; entries are never removed or refreshed anywhere in
	 * this class.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<>();
	PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
	ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
	MonthSellPercentService monthSellPercentService = new MonthSellPercentService();
	ProductInfoService productInfoService = new ProductInfoService();
	UnitProjectService unitProjectService = new UnitProjectService();

	/**
	 * Data type code passed to every DAO call here; it separates these rows from the type 9 rows
	 * that IncomeTaxTotalService keeps through the same DAO.
	 */
	int dataType = 7;

	/**
	 * 获取收款进度数据
	 * 
	 * @param fileGUID
	 * @param periodID
	 * @param productGUID
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getIncomePercentData(String fileGUID, int periodID,String productGUID) throws Exception {

		// The key ignores fileGUID and periodID, so one cached entry serves every file and period
		// for the product.
		String key = "IncomePercentData_ProductGUID_"
				+ productGUID;
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			// 根据业态guid获取交楼后收款数据
			SqlDataset ds = prCommonDataInputDAO.getDataByProductGUID(productGUID, dataType);
			cache.put(key, ds);
			return ds;
		}
	}

	/**
	 * 初始化交楼后收款
	 * 
	 * @param fileGUID
	 * @throws Exception
	 */
	public void initGatheringPercentData(String fileGUID,int periodID,String productGUID, boolean reCompute) throws Exception {
		// With reCompute the stored rows are deleted and the grid is always rebuilt; otherwise the
		// rebuild is skipped as soon as any stored cell is positive.
		if (reCompute == true) {
			// 如果重新计算，则会删除现有交楼后收款数据
			prCommonDataInputDAO.deleteData(fileGUID, periodID, productGUID, dataType);
		} else {
			// 如果不重新计算，则只判断交楼后收款现有数据中是否已有数据，有数据则不做任何处理
			Dataset ds = prCommonDataInputDAO.getDataByProductGUID(productGUID, dataType);
			if(ds.getCurrent()==null){
				;
			}else{
				RecordIterator ri1 = ds.recordIterator();
				while(ri1.hasNext()){
					Record rd = ri1.nextRecord();
					// Scans TimeSect001 to TimeSect120 on each row; a positive value anywhere
					// returns early and keeps the existing schedule, while rows holding only zeros
					// or negatives fall through to a rebuild.
					for(int i = 1;i<=120 ;i=i+1){
						String timeSectX = "TimeSect" + StringHelper.padLeft(VariantHelper.parseString(i), 3, '0');
						if(rd.getDouble(timeSectX) >0 ){
							return;
						}
					}
				}
			}
		}
		
		this.initGatheringPercentRecord(fileGUID, periodID, productGUID);	
	}

	/**
	 * 填充收款进度数据
	 * @param fileGUID
	 * @throws Exception
	 */
	public void initGatheringPercentRecord(String fileGUID,int periodID,String productGUID) throws Exception {
		// 获取基本信息各条件
		Dataset dsProduct = productInfoService.getProductInfoDataByProductGuid(productGUID);
		// A product with no info record gets no new schedule, and any stored rows are left
		// untouched.
		if(dsProduct.getCurrent() == null){
			return;
		}
		
		// 期制单位
		int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGUID);
		// 工程总期限
		int projectCycle = basicInfoOneService.getProjectCycle(fileGUID);
		// 工程起始年
		int projectBeginYear = basicInfoOneService.getBeginYear(fileGUID);
		// 工程起始月
		int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGUID);
		
		// 业态起始年
		int openYear = 0;
		// 业态起始月
		int openMonth = 0;
		Date dateOpenQuotation = productInfoService.getOpenQuotationDate(productGUID);
		// 开盘时间
		openYear = DateUtils.getYear(dateOpenQuotation);
		// The same +1 is applied to every month read through DateUtils.getMonth in this class, so
		// all months passed to computeInterval and used in labels share one base.
		openMonth = DateUtils.getMonth(dateOpenQuotation) + 1;

		// 业态缺省开盘期
		int interval = PrepareCommonService.computeInterval(xmzqdw, projectBeginYear,
				projectBeginMonth, openYear, openMonth, false);

		// 月售罄率数据起始期
		int xs1 = 1;

		// 月售罄率数据结束期
		int xs2 = monthSellPercentService.getLastMonthNotNull(fileGUID, periodID,
				productGUID);

		// 售罄后剩余的回款期数
		int hksj = projectCycle - interval - xs2;
		// Periods left after the last sales month until the project ends; e.g. projectCycle 36,
		// interval 6 and xs2 12 give 18, so ZQ is 30 rows against YS 12 columns. The clamp keeps
		// the rows from ever numbering fewer than the columns.
		if (hksj < 0) {
			hksj = 0;
		}

		// 月数
		int YS = xs2;
		// 总期
		int ZQ = xs2 + hksj;

		// Both dimensions are 1-based, so index 0 of SKBL is never filled.
		int jsqCol = YS;
		int jsqRow = ZQ;

		// 业态交楼后收款模块
		int KJG[] = new int[4];

		// 每期天数，未知期制单位按月计
		double convertUnit = 30;
		// Days per period, used to turn SecondPayDays into a number of periods; unit values other
		// than 1 to 3 keep 30.
		switch (xmzqdw) {
		case 1:
			// 月
			convertUnit = 30;
			break;
		case 2:
			// 季
			convertUnit = 90;
			break;
		case 3:
			// 年
			convertUnit = 360;
			break;
		}
		
		
		//==========================================收款计算规则：==================================================
		//首次收款比例：  首次期份收款
		//二次收款比例：计算二次收款
		//封顶比例：封顶后的期份收款
		//交付使用比例：交付使用后的收款
		//==================================================================================================

		// 二次收款
		KJG[1] = (int) Math.ceil(dsProduct.getDouble("SecondPayDays") / convertUnit);
		// E.g. SecondPayDays 45: monthly gives ceil(45/30) = 2; quarterly gives ceil(45/90) = 1,
		// reduced to 0, so the second payment falls in the sale period itself.
		if (xmzqdw >= 2) {
			// 期制单位不为月时，期份-1
			if (KJG[1] < 1) {
				;
			} else {
				KJG[1] = KJG[1] - 1;
			}
		}

		String unitProjectGuid = productBasicInfoService.getUnitProjectGuidByProductGuid(productGUID);
		// 竣工日期
		Date dateFinish = unitProjectService.getFinishDate(unitProjectGuid);
		int finishYear = DateUtils.getYear(dateFinish);
		int finishMonth = DateUtils.getMonth(dateFinish) + 1;

		// 封顶日期
		Date dateEnvelop = unitProjectService.getEnvelopDate(unitProjectGuid);			
		int envelopYear = DateUtils.getYear(dateEnvelop);
		int envelopMonth = DateUtils.getMonth(dateEnvelop) + 1;

		// 封顶期数
		int finishPeriod = PrepareCommonService.computeInterval(xmzqdw, openYear, openMonth, envelopYear,envelopMonth, true);
		// KJG[2] and KJG[3] count from the opening date, the same origin as the sales columns,
		// whereas interval counts from the project start.
		KJG[2] = finishPeriod;

		// 竣工期数，即交付使用期数
		int jgqs = PrepareCommonService.computeInterval(xmzqdw, openYear, openMonth, finishYear,
				finishMonth, true);
		KJG[3] = jgqs;

		//首次期份收款
		double DPKeToFinishBfb = dsProduct.getDouble("FirstPayPercent");
		
		//二次收款
		double secondPayBfb = dsProduct.getDouble("SecondPayPercent");
		
		//封顶后的期份收款
		double FinishToJZTimeBfb = dsProduct.getDouble("FrameFinish");
		
		//交付使用后的收款
		double JZTimeBfb = dsProduct.getDouble("DeliverUse");

		// 存放供显示的数组
		double[][] SKBL = new double[jsqRow + 1][jsqCol + 1];

		// xs1 is 1, so colPre is 0 and ItimeTemp equals the column number.
		int colPre = (xs1 - 1);
		for (int i = 1 + colPre; i <= jsqCol; i++) {

			int ItimeTemp = i - colPre;
			int timeTemp = ItimeTemp;
			// 开盘日，首次收款
			{
				// Every payment row is clamped to jsqRow, so shares that would fall beyond the
				// last period pile into the final row instead of overrunning the array.
				if (timeTemp > jsqRow) {
					timeTemp = jsqRow;
				}
				//期份
				SKBL[timeTemp][i] = SKBL[timeTemp][i] + DPKeToFinishBfb;
			}
			// 二次收款
			{
				// A positive KJG[1] is an offset after the sale period, e.g. KJG[1] = 2 and column
				// 5 give row 7; zero or less puts the share in the sale period.
				timeTemp = KJG[1];
				if (KJG[1] > 0) {
					timeTemp = KJG[1] + ItimeTemp;
				}
				if (timeTemp <= 0) {
					timeTemp = ItimeTemp;
				}
				if (timeTemp > jsqRow) {
					timeTemp = jsqRow;
				}
				//期份
				SKBL[timeTemp][i] = SKBL[timeTemp][i] + secondPayBfb;
			}
			// 封顶
			{
				// The topping-out share goes to period KJG[2], or to the sale period for later
				// sales; e.g. KJG[2] = 8 sends column 3 to row 8 and column 10 to row 10.
				timeTemp = KJG[2];
				if (timeTemp < ItimeTemp) {
					timeTemp = ItimeTemp;
				}
				if (timeTemp > jsqRow) {
					timeTemp = jsqRow;
				}
				//期份
				SKBL[timeTemp][i] = SKBL[timeTemp][i] + FinishToJZTimeBfb;
			}
			// 交付使用
			{
				// The delivery share lands one period after KJG[3] while the sale is no later than
				// KJG[3]; e.g. KJG[3] = 10 sends column 4 to row 11 and column 12 to row 12.
				timeTemp = KJG[3];
				if (timeTemp >= ItimeTemp) {
					timeTemp = timeTemp + 1;
				}

				if (timeTemp < ItimeTemp) {
					timeTemp = ItimeTemp;
				}
				if (timeTemp > jsqRow) {
					timeTemp = jsqRow;
				}
				//期份
				SKBL[timeTemp][i] = SKBL[timeTemp][i] + JZTimeBfb;
			}
		}

		// Every stored row for the product is removed before the new grid is inserted; the loop
		// ends only once no current record remains.
		SqlDataset dsTarget = prCommonDataInputDAO.getDataByProductGUID(productGUID, dataType);
		while (dsTarget.getCurrent() != null) {
			dsTarget.deleteRecord();
		}

		// Row labels start at the system date unless the opening year and month form a valid date.
		Date time = DateUtils.getSystemDate();
		String sDate = openYear + "-" + openMonth + "-1";
		if(DateUtils.isRealDate(sDate) == true){
			time = DateUtils.getDate(openYear, openMonth, 1);
		}

		// 按行，按期 保存到数据库中
		for (int i = 1; i <= jsqRow; i++) {
			Record rdNew = dsTarget.insertRecord();
			rdNew.setString("strGUID", StringHelper.getGUID());
			rdNew.setString("FileGUID", fileGUID);
			rdNew.setInt("PeriodID", periodID);
			rdNew.setString("ProductGUID", productGUID);
			rdNew.setInt("DataType", dataType);
			// 期制单位
			String projectName = "";
			// Under the quarterly and yearly units, openYear and openMonth themselves serve as
			// label counters and change on each row; under any other unit, time moves forward one
			// month per row.
			switch (xmzqdw) {
			default:
				projectName = VariantHelper.parseString(DateUtils.getYear(time)) + "年"
				+ (DateUtils.getMonth(time) + 1) + "月";
				time = DateUtils.addMonthsToDate(time, 1);
				break;
			case 2:
				projectName = VariantHelper.parseString(openYear) + "年" + openMonth
						+ "季";
				if (openMonth >= 4) {
					openMonth = 1;
					openYear += 1;
				} else {
					openMonth += 1;
				}
				break;
			case 3:
				projectName = VariantHelper.parseString(openYear++) + "年";
				break;
			}
			rdNew.setString("ProjectName", projectName);

			// Row i of SKBL becomes one stored record, with column j written to TimeSect plus j
			// padded to three digits, e.g. TimeSect007.
			for (int j = 1; j <= jsqCol; j++) {
				String TimeSectX = "TimeSect"
						+ StringHelper.padLeft(VariantHelper.parseString(j), 3, '0');
				rdNew.setDouble(TimeSectX, SKBL[i][j]);
			}
		}
		prCommonDataInputDAO.saveData(dsTarget);
	}

	
	/**
	 * 获取交楼后收款期Header
	 * 
	 * @param fileGUID
	 * @return
	 * @throws Exception
	 */
	public String[] getDataFieldsByProductGUID(String fileGUID,int periodID,String productGUID)
			throws Exception {
		// 期制单位
		int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGUID);
		
		// One header per sales period, matching the jsqCol columns written by
		// initGatheringPercentRecord.
		int lastMonthNotNull = monthSellPercentService.getLastMonthNotNull(fileGUID, periodID, productGUID);
		
		// 业态起始年
		int openYear = 0;
		// 业态起始月
		int openMonth = 0;
		Date dateOpenQuotation = productInfoService.getOpenQuotationDate(productGUID);
		// 开盘时间
		openYear = DateUtils.getYear(dateOpenQuotation);
		openMonth = DateUtils.getMonth(dateOpenQuotation) + 1;
		
		Date time = DateUtils.getSystemDate();
		String sDate = openYear + "-" + openMonth + "-1";
		if(DateUtils.isRealDate(sDate) == true){
			time = DateUtils.getDate(openYear, openMonth, 1);
		}
		// Labels follow the same sequence as the row names in initGatheringPercentRecord, except
		// that quarterly labels include 第.
		String[] result = new String[lastMonthNotNull];
		
		for(int i=1;i<=lastMonthNotNull;i++){
			String query = "";
			switch (xmzqdw) {
			default:
				query += DateUtils.getYear(time) + "年" +(DateUtils.getMonth(time) + 1) + "月";
				break;
			case 2:
				query += openYear + "年第" + openMonth + "季";
				if(openMonth >=4){
					openMonth = 1;
					openYear ++;
				}else{
					openMonth ++;
				}
				break;
			case 3:
				query += (openYear ++)  + "年";
				break;
			}
			// time advances on every pass but is read only under the default unit.
			time = DateUtils.addMonthsToDate(time, 1);
			result[i-1] = query;
		}
		return result;
	}
}
