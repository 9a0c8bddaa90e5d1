/*
 * Builds and maintains one product's grid of cumulative sales percentages, stored under data type
 * 5 with period columns TimeSect001 to TimeSect120. For monthly project cycles, initialisation
 * fills one row per reference module whose TotalPercent falls in a band around the product's
 * finish percentage, shifted to the product's sales span. It then adds a "合计" row summing those
 * rows and a "平均值" row of non-decreasing per-column averages. For other cycle units only the "平均值"
 * row is produced, from a fixed cumulative curve. Each pass nulls columns past the project cycle
 * and saves, and reads go through a per-product cache that initialisation empties.
 */
package com.pelvetor.cg.prepareadmin.biz.sellinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.ProductBasicInfoService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.UnitProjectService;
import com.pelvetor.cg.prepareadmin.dao.PrCommonDataInputDAO;
import com.pelvetor.cg.prepareadmin.dao.PrProductBasicInfoDAO;
import com.pelvetor.cg.template.biz.ModuelSellSchduleService;
import com.pelvetor.cg.template.dao.SsModuleCatalogDAO;

import java.util.Date;
import java.util.Hashtable;

public class TotalSellPercentService {
	/**
	 * Entries are cleared whenever data is initialised in this class, so later calls load the
	 * product's dataset again.
	 */
	Hashtable<String,SqlDataset> cache = new Hashtable<String,SqlDataset>();
	PrCommonDataInputDAO prCommonDataInputDAO = new PrCommonDataInputDAO();
	SsModuleCatalogDAO ssModuleCatalogDAO = new SsModuleCatalogDAO();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();
	ProductInfoService productInfoService = new ProductInfoService();
	ProductBasicInfoService productBasicInfoService = new ProductBasicInfoService();
	UnitProjectService unitProjectService = new UnitProjectService();
	ModuelSellSchduleService moduelSellSchduleService = new ModuelSellSchduleService();
	/**
	 * Passed to the DAO lookups and deletes and written into each new row's DataType column, so
	 * these rows stay apart from other data kinds kept by the same DAO.
	 */
	int dataType = 5;
	
	/**
	 * Serves the product's rows from the cache after the first load; the same dataset object is
	 * returned each time until initTotalSellPercentData clears the cache.
	 */
	public SqlDataset getTotalSellPercentData(String productGuid) throws Exception {
		String key = "TotalSellPercentData_ProductGUID_"+productGuid;
		if(cache.containsKey(key))
			return cache.get(key);
				
		SqlDataset ds = prCommonDataInputDAO.getDataByProductGUID(productGuid,dataType);
		cache.put(key, ds);
		return ds;
	}
	
	/**
	 * Initialisation only adds rows that are missing, so deleting every row first makes the
	 * non-forced pass regenerate module, "合计" and "平均值" rows alike.
	 */
	public void reInitTotalSellPercentData(String fileGuid,int periodId,String productGuid) throws Exception{
		//不论是否已经编辑和保存过,都删除后重新进行初始化
		prCommonDataInputDAO.deleteData(fileGuid, periodId, productGuid, dataType);
		initTotalSellPercentData(fileGuid,periodId,productGuid);
	}

	/**
	 * Only the "平均值" row is deleted, so the following pass finds module rows and "合计" still
	 * present and recreates just the average from the existing total.
	 */
	public void computeAvgData(String fileGuid,int periodId,String productGuid) throws Exception{
		//只重新计算最后一行平均值,不论是否已经编辑和保存过
		prCommonDataInputDAO.deleteData(fileGuid, periodId, productGuid,"ProjectName='平均值'", dataType);
		initTotalSellPercentData(fileGuid,periodId,productGuid);
	}
	
	/**
	 * The force flag makes existing "合计" and "平均值" rows be recomputed instead of kept; missing
	 * rows are always created.
	 */
	public void initTotalSellPercentData(String fileGuid,int periodId,String productGuid, boolean force) throws Exception {
		//如果productGUID为空,则初始化所有产品的数据,否则只初始化当前产品
		cache.clear();
		clearRedundanceData(fileGuid);
		// An empty product GUID expands to every product row the basic-info DAO returns for this
		// file and period, each initialised on its own.
		if(StringHelper.isEmpty(productGuid)){
			Dataset dsSellProduct = new PrProductBasicInfoDAO().getDataByFileGUID(fileGuid, periodId, 1);
			RecordIterator ri = dsSellProduct.recordIterator();
			while(ri.hasNext()){
				insertTotalSellPercentData(fileGuid,periodId,ri.nextRecord().getString("strGUID"), force);
			}
		}else{
			insertTotalSellPercentData(fileGuid,periodId,productGuid, force);
		}
	}
	
	public void initTotalSellPercentData(String fileGuid,int periodId,String productGuid) throws Exception {
		this.initTotalSellPercentData(fileGuid, periodId, productGuid, false);
	}
	
	/**
	 * Works across the whole file: for each "平均值" row, the columns after the cycle length from
	 * getProjectCycle are nulled up to column 120, then the dataset is saved.
	 */
	public void clearRedundanceData(String fileGuid) throws Exception {
		//清除平均值行中超出项目周期的数据
		SqlDataset ds = prCommonDataInputDAO.getDataByFileGUID(fileGuid, dataType);
		int xmzq = new BasicInfoOneService().getProjectCycle(fileGuid);
		Record[] arr = ds.findAll("ProjectName", "平均值");
		for(int i = 0; i < arr.length; i++) {
			for(int j = xmzq+1; j <= 120; j++) {
				arr[i].setNull("TimeSect"+StringHelper.padLeft(VariantHelper.parseString(j),3,'0'));
			}
		}
		prCommonDataInputDAO.saveData(ds);
	}
	
	private void insertTotalSellPercentData(String fileGuid,int periodId,String productGuid) throws Exception {
		insertTotalSellPercentData(fileGuid, periodId, productGuid, false);
	}
	
	/**
	 * The sales span diffMonth is the inclusive month count from opening to the unit project's
	 * finish, capped by the product's maximum sales months. If that is not positive, the span
	 * falls back to the project cycle left after opening, and flag is set so no module rows or
	 * averages are generated.
	 */
	private void insertTotalSellPercentData(String fileGuid,int periodId,String productGuid, boolean force) throws Exception {
		//强制刷新时，只刷新合计和平均值
		//销售跨度取开盘时间到完成时间的跨度值和销售总月数两者中的小值
		boolean flag = false;
		int maxSellMonth = productBasicInfoService.getMaxSellMonth(productGuid);//获取销售总月数
		int projectCycleUnit = basicInfoOneService.getProjectCycleUnit(fileGuid);
		int projectCycle = basicInfoOneService.getProjectCycle(fileGuid);
		int beginYear = basicInfoOneService.getBeginYear(fileGuid);
		int beginMonth = basicInfoOneService.getBeginMonth(fileGuid);
		String unitProjectGuid = productBasicInfoService.getUnitProjectGuidByProductGuid(productGuid);
		Date dateFinish =  unitProjectService.getFinishDate(unitProjectGuid);
		int finishYear = DateUtils.getYear(dateFinish);
		// The month is shifted by one before use, so the calendar arithmetic below treats months
		// as 1 to 12.
		int finishMonth = DateUtils.getMonth(dateFinish)+1;
		Date dateOpenQuotation =  productInfoService.getOpenQuotationDate(productGuid);
		int openQuotationYear = DateUtils.getYear(dateOpenQuotation);
		int openQuotationMonth = DateUtils.getMonth(dateOpenQuotation)+1;
		// Example: finish in month 6 of 2021 and opening in month 3 of 2020 give (2021-2020)*12 +
		// (6-3+1) = 16 months, counting both end months.
		int diffMonth = (finishYear - openQuotationYear ) * 12 + (finishMonth - openQuotationMonth + 1);
		//如果大于产品设置的销售总月数,那还是要以产品的销售总月数为准
		if(diffMonth > maxSellMonth) {
			diffMonth = maxSellMonth;
		}
		if(diffMonth <= 0) {//在当前场景下，不可能取到预期的结果了，这里要多加一层保护
			flag = true;
			// Example: a 36-month cycle beginning in month 1 of 2020 and opening in month 4 of
			// 2020 give 36 - (0*12 + 3) = 33.
			diffMonth = projectCycle - ((openQuotationYear - beginYear) * 12 + (openQuotationMonth - beginMonth));
		}
		SqlDataset dsTarget = prCommonDataInputDAO.getDataByProductGUID(productGuid,dataType);
		//按照当前选择的项目周期单位判断
		if( projectCycleUnit == 1 ){
			//先直接取得产品设置里录入的百分比
			float sellPercent = productInfoService.getFinishSellPercent(productGuid);
			//取得选择的楼栋借鉴表数据
			int selectSellModule = productInfoService.getSelectSellModule(productGuid);
			//然后根据百分比查询映射的数值
			double TotalPercent1;
			double TotalPercent2;
			// The reference rows accepted are those with TotalPercent in [sellPercent - drift,
			// sellPercent + drift]. For example, module choice 2 with 60 percent gives [55, 65],
			// and choice 5 widens the band by 1000 each way. Choice 0 gives [0, -5], which no
			// value can satisfy, and values outside 0 to 5 leave the drift at 0.
			if( selectSellModule == 0) {
				//如果0，单独处理，无动销计划，固定-5
				TotalPercent1 = 0;
				TotalPercent2 = -5;
			}else {
				double driftPercent = 0;
				switch(selectSellModule) {
					case 1:driftPercent = 0;break;
					case 2:driftPercent = 5;break;
					case 3:driftPercent = 10;break;
					case 4:driftPercent = 20;break;
					case 5:driftPercent = 1000;break;
				}
				TotalPercent1 = sellPercent - driftPercent;
				TotalPercent2 = sellPercent + driftPercent;
			}
			//接着查找记录,有的话填充数据，没找到的话，直接跳过
			if(flag == false && dsTarget.getCurrent() == null){
				Dataset dsModuleCatalog = ssModuleCatalogDAO.getData(2);
				Dataset dsSellAccount = moduelSellSchduleService.getSellInfoAccountModuleData();//按比例
				Dataset dsSellPercent = moduelSellSchduleService.getSellInfoPercentModuleData();//按面积
				Hashtable<String,Object> htCondition = new Hashtable<String,Object>();
				htCondition.put("TotalPercent,>=",TotalPercent1);
				htCondition.put("TotalPercent,<=",TotalPercent2);
				
				Record[] arrsellPercent = DatasetHelper.findAll(dsSellPercent, htCondition);
				
				for(int i = 0; i < arrsellPercent.length; i++){
					String moduleGUID = arrsellPercent[i].getString("ModuleCatalogGUID");//找到楼栋的guid
					Record rdModuleCatalog = dsModuleCatalog.find("strGUID", moduleGUID);
					Record rdSellAccount = dsSellAccount.find("ModuleCatalogGUID", moduleGUID);//在按比例计算表格中找到记录
					Record rdNew = dsTarget.insertRecord();//新插入一行
					rdNew.setString("strGUID", StringHelper.getGUID());
					rdNew.setString("ProductGUID", productGuid);
					rdNew.setString("ModuleGUID", moduleGUID);
					rdNew.setString("ProjectName", rdModuleCatalog.getString("Name"));//获取栋名|名称
					rdNew.setString("FileGUID", fileGuid);
					rdNew.setInt("PeriodID", periodId);
					rdNew.setInt("DataType", dataType);
					// Total receives the module's SellTotalMonth, while CheckTotal keeps the
					// reference TotalPercent, so the two can be compared after editing.
					rdNew.setFloat("Total", rdSellAccount.getFloat("SellTotalMonth"));//从按比例计算表格中取得总数
					rdNew.setFloat("CheckTotal", arrsellPercent[i].getFloat("TotalPercent"));//作为检查项，检查计算出来的结果与实际是否匹配
					
					int moduleSellMonth = rdSellAccount.getInt("SellTotalMonth");
				
					//根据比例情况,填充项目周期months
					if(diffMonth == moduleSellMonth){
						//一致的直接填数
						for(int j = 1; j <= maxSellMonth; j++){
							String TimeX = StringHelper.padLeft(VariantHelper.parseString(j),3,'0');
							rdNew.setFloat("TimeSect"+TimeX, arrsellPercent[i].getFloat("PercentMonth"+TimeX));
						}
					}
					
					// A longer product span delays the curve. For example, a span of 16 against a
					// module span of 12 gives subValue 4, so PercentMonth001 lands in TimeSect005,
					// and copying stops once the target reaches maxSellMonth.
					if(diffMonth > moduleSellMonth) {//销售起始点比均衡点多,向后填充
						int subValue = diffMonth - moduleSellMonth;
						for(int j = 1; j <= maxSellMonth-subValue; j++) {
							String TimeX = StringHelper.padLeft(VariantHelper.parseString(j+subValue),3,'0');
							String PercentX = StringHelper.padLeft(VariantHelper.parseString(j),3,'0');
							rdNew.setFloat("TimeSect"+TimeX, arrsellPercent[i].getFloat("PercentMonth"+PercentX));
						}
					}
					
					// A shorter product span drops the start of the curve. For example, a span of
					// 10 against 12 gives subValue 2, so TimeSect001 takes PercentMonth003.
					if(diffMonth < moduleSellMonth) {//销售起始点比均衡点小，向前填充
						int subValue = moduleSellMonth - diffMonth;
						for(int j = 1; j <= maxSellMonth; j++) {
							String TimeX = StringHelper.padLeft(VariantHelper.parseString(j),3,'0');
							String PercentX = StringHelper.padLeft(VariantHelper.parseString(j+subValue),3,'0');
							rdNew.setFloat("TimeSect"+TimeX, arrsellPercent[i].getFloat("PercentMonth"+PercentX));
						}
					}
				}
			}
			boolean needCompute = false;
			Record rdTotal = dsTarget.find("ProjectName", "合计");
			//如果不存在的话，不管是强制还是没有强制,都要新增行
			if(rdTotal == null) {
				rdTotal = dsTarget.insertRecord();
				rdTotal.setString("strGUID", StringHelper.getGUID());
				rdTotal.setString("ProductGUID", productGuid);
				rdTotal.setString("ProjectName", "合计");
				rdTotal.setString("FileGUID", fileGuid);
				rdTotal.setInt("PeriodID", periodId);
				rdTotal.setInt("DataType", dataType);
				rdTotal.setInt("Total", diffMonth);
				needCompute = true;
			}else {
				needCompute = force;
			}
			// Each of the first maxSellMonth columns becomes the sum over every row other than
			// "合计" and "平均值". The average below divides these totals, so this step has to come
			// first.
			if(needCompute) {//如果新增了合计这行,或者强制计算时,重新计算合计
				float[] arrTotal = new float[maxSellMonth];
				RecordIterator ri = dsTarget.recordIterator();
				while(ri.hasNext()) {
					Record rdItem = ri.nextRecord();
					String projectName = rdItem.getString("ProjectName");
					if(!projectName.equals("合计") && !projectName.equals("平均值")) {
						for(int j = 0; j < maxSellMonth; j++) {
							arrTotal[j] += rdItem.getFloat("TimeSect"+StringHelper.padLeft(VariantHelper.parseString(j+1),3, '0'));
						}
					}
				}
				for(int i = 1; i <= maxSellMonth; i++) {
					rdTotal.setFloat("TimeSect"+StringHelper.padLeft(VariantHelper.parseString(i),3, '0'), arrTotal[i-1]);
				}
			}
			// Columns beyond the project cycle are nulled whether or not the total was recomputed.
			clearRedundanceData(rdTotal,projectCycle);
			
			needCompute = false;
			
			Record rdAvg = dsTarget.find("ProjectName", "平均值");
			if(rdAvg == null) {
				rdAvg = dsTarget.insertRecord();
				rdAvg.setString("strGUID", StringHelper.getGUID());
				rdAvg.setString("ProductGUID", productGuid);
				rdAvg.setString("ProjectName", "平均值");
				rdAvg.setString("FileGUID", fileGuid);
				rdAvg.setInt("PeriodID", periodId);
				rdAvg.setInt("DataType", dataType);
				rdAvg.setInt("Total", diffMonth);
				needCompute = true;
			}else {
				needCompute = force;
			}
			//计算平均值行,如果强制性计算,则要刷新,覆盖以前的数据
			if(needCompute && flag == false) {
				int[] countPerMonth = new int[maxSellMonth];
		        RecordIterator ri = dsTarget.recordIterator();
		        while(ri.hasNext()) {
		          Record rdItem = ri.nextRecord();
		          String projectName = rdItem.getString("ProjectName");
		          if(!projectName.equals("合计") && !projectName.equals("平均值")) {
		            for(int j = 0; j < maxSellMonth; j++) {
		              if(rdItem.getFloat("TimeSect"+StringHelper.padLeft(VariantHelper.parseString(j+1),3, '0')) > 0 ) {
		                countPerMonth[j]++;
		              }
		            }
		          }
		        }
		        String fieldName = "";
		        double preAvg = 0;
		        double currentAvg = 0;
		        for(int j = 0; j < maxSellMonth; j++) {
		          fieldName = "TimeSect"+StringHelper.padLeft(VariantHelper.parseString(j+1),3, '0');
		          // Each column total is divided by the number of rows with a positive value in
		          // that column, with 1 used when none are positive, and the result is rounded to
		          // one decimal.
		          currentAvg = rdTotal.getFloat(fieldName) / (countPerMonth[j] > 0 ? countPerMonth[j] : 1);
		          currentAvg = MathHelper.round(currentAvg, 1);
		          if( j == 0) {
		            preAvg = currentAvg;
		          }
		          // The row is kept non-decreasing. For example, totals 30, 60 and 50 over counts
		          // 2, 3 and 3 give 15.0, 20.0, then 16.7, which is raised to 20.0.
		          if( currentAvg < preAvg) {
		            currentAvg = preAvg;
		          }
		          preAvg = currentAvg;
		          rdAvg.setDouble(fieldName,currentAvg);
		        }
			}
			//不论是否重新计算，都要依据当前的设置来覆盖值
			clearRedundanceData(rdAvg,projectCycle);
		}else{//按年、季度
			// Any cycle unit other than 1 takes this branch, where only the "平均值" row is generated
			// from the product's sell cycle.
			int productSellCycle = productInfoService.getSellCycle(productGuid);
			boolean needComputeSellPercent = false;
			Record rdAvg = dsTarget.find("ProjectName", "平均值");
			if(rdAvg == null ) {
				rdAvg = dsTarget.insertRecord();
				rdAvg.setString("strGUID", StringHelper.getGUID());
				rdAvg.setString("ProductGUID", productGuid);
				rdAvg.setString("ProjectName", "平均值");
				rdAvg.setString("FileGUID", fileGuid);
				rdAvg.setInt("PeriodID", periodId);
				rdAvg.setInt("DataType", dataType);
				needComputeSellPercent = true;
			}else {
				needComputeSellPercent = force;
			}
			if(needComputeSellPercent) {
				//按产品设定的销售周期
				computeProductSellPercent( rdAvg, projectCycleUnit,  projectCycle,  beginYear,  beginMonth, openQuotationYear, openQuotationMonth,productSellCycle);
			}
			clearRedundanceData(rdAvg,projectCycle);
		}
		//不论是按年还是按月,这里都需要保存
		prCommonDataInputDAO.saveData(dsTarget);
	}
	
	/**
	 * Nulls columns projectCycle+1 through 120 on the single record.
	 */
	private void clearRedundanceData(Record rd,int projectCycle) {
		for(int i = projectCycle + 1; i <= 120; i++) {
			rd.setNull("TimeSect"+StringHelper.padLeft(i,3,'0'));
		}
	}
	
	private void computeProductSellPercent(Record dr,int xmzqdw, int xmzq, int beginYear, int beginQuarter, int openQuotationYear, int openQuotationQuarter){
		computeProductSellPercent(dr,xmzqdw,xmzq,beginYear,beginQuarter,openQuotationYear,openQuotationQuarter,0);
	}
	
	/**
	 * Writes a cumulative percentage curve into the first xmzq columns and nulls every other
	 * column among them. Unit 2 counts openPot in quarters and any other unit in years.
	 */
	private void computeProductSellPercent(Record dr,int xmzqdw, int xmzq, int beginYear, int beginQuarter, int openQuotationYear, int openQuotationQuarter,int sellCycle){
        int openPot = 0;
        if(xmzqdw == 2) {
        	openPot = (openQuotationYear - beginYear)*4 + (openQuotationQuarter - beginQuarter);
        }else {
        	openPot = openQuotationYear - beginYear;
        }
        //在设定销售周期下,优先使用产品设定的销售周期而不是项目周期算的
        int xszq = 0;
        // A sell cycle that is not positive or is longer than xmzq is replaced by the periods left
        // after openPot; a zero result writes nothing.
        if(sellCycle <= 0 || sellCycle > xmzq ) {
        	xszq = xmzq - openPot;
        }else {
        	xszq = sellCycle;
        }
        if( xszq == 0)
          return;
        double percent = 100;
        double temp = 0;
        double total = 0;
        // Each period in the window takes 2/xszq of the remainder, the next-to-last takes half,
        // and the last takes the rest, so the total ends at 100. For example, openPot 5 and xszq 4
        // give 50, 75, 87.5 and 100 in columns 6 to 9. A negative xszq leaves every column null.
        for(int i = 1; i <= xmzq; i++){
          String fieldName = "TimeSect"+StringHelper.padLeft(i,3,'0');
          if( i > openPot && i <= openPot + xszq ){
            if( i == openPot + xszq){
              temp = percent;
            }else{
              if(i == openPot + xszq -1){
                temp = percent / 2;
              }else{
                temp = percent * 2 / xszq;
              }
            }
            total += temp;
            percent -= temp;
            dr.setDouble(fieldName,MathHelper.round(total,2));
          }else{
            dr.setNull(fieldName);
          }
        }
	 }

	/**
	 * Builds one caption per column, the count coming from getSellPercentIsHundredMonth. The
	 * product's opening date is used when product info exists, otherwise the unit project's.
	 */
	public String[] getDataFieldsByProductGUID(String fileGuid,int periodId,String productGuid,int dataType) throws Exception{
		Dataset dsProduct = productInfoService.getProductInfoDataByProductGuid(productGuid);
		int beginYear, beginMonth;
		if(dsProduct.getCurrent() != null){//如果存在产品设置,则按照产品设置的开盘时间来算
			Date dateOpenQuotation =  productInfoService.getOpenQuotationDate(productGuid);
			beginYear = DateUtils.getYear(dateOpenQuotation);
			beginMonth = DateUtils.getMonth(dateOpenQuotation)+1;
		} else {
			String unitProjectGuid = productBasicInfoService.getUnitProjectGuidByProductGuid(productGuid);
			Date dateBegin = unitProjectService.getOpenQuotationDate(unitProjectGuid);
			beginYear = DateUtils.getYear(dateBegin);
			beginMonth = DateUtils.getMonth(dateBegin)+1;
		}
		
		int xmzqdw = basicInfoOneService.getProjectCycleUnit(fileGuid);
		basicInfoOneService.getProjectCycle(fileGuid);
		int projectBeginYear = basicInfoOneService.getBeginYear(fileGuid);
		int projectBeginMonth = basicInfoOneService.getBeginMonth(fileGuid);
		int interval = 0;
		
		// Interval is the offset of the opening from the project start: the quarter formula for
		// unit 2, whole years for unit 3, and 0 otherwise.
		switch(xmzqdw) {
			case 2:interval = (beginYear - projectBeginYear)*4 + (beginMonth - projectBeginMonth);break;
			case 3:interval = (beginYear - projectBeginYear);break;
			default:interval= 0;
		}
		

		int type = 0;//0表示项目开始日起，1表示销售起始点起
		// Only data type 6 under unit 2 or 3 counts captions from the opening, and it then drops
		// the interval from the count.
		if( (xmzqdw == 2 || xmzqdw == 3) && dataType == 6) {
			type = 1;
		}
		int startYear = projectBeginYear;
		int startMonth = projectBeginMonth;
		if(type == 1) {
			startYear = beginYear;
			startMonth = beginMonth;
		}
		int period = getSellPercentIsHundredMonth(fileGuid,periodId,productGuid);
		if(type == 1) {
			period -= interval;
		}

		// Monthly captions start from the opening month when it forms a real date, otherwise from
		// the system date.
		Date time = DateUtils.getSystemDate();
		if(DateUtils.isRealDate(beginYear+"-"+beginMonth+"-"+1)){
			time = DateUtils.getDate(beginYear,beginMonth,1);
		}
		String[] arrFieldCaption = new String[period];
		for(int i = 1; i <= period; i++) {
			String query = "";
			switch(xmzqdw) {
				// Quarter captions advance one quarter each step, rolling from 4 back to 1 and
				// moving to the next year.
				case 2:query = startYear+"年第"+startMonth+"季";
				       if (startMonth >= 4) {
				          startMonth = 1;
				          startYear++;
				       } else {
				          startMonth++;
				       }
				       break;
	            case 3:query = (startYear++)+"年";break;
	            default:
	              query = DateUtils.getYear(time)+"年"+ (DateUtils.getMonth(time)+1)+"月";
		          time = DateUtils.addMonthsToDate(time, 1);
			}
			arrFieldCaption[i-1] = query;
		}
		return arrFieldCaption;
	}
	
	/**
	 * Counts columns of the cached "平均值" row up to and including the first one reaching 100,
	 * scanning at most 120. A missing row counts 0.
	 */
	public int getSellPercentIsHundredMonth(String fileGuid,int periodId,String productGuid) throws Exception {
		Dataset ds = getTotalSellPercentData(productGuid);
		Record rd = ds.find("ProjectName", "平均值");
		int count = 0;
		if(rd != null) {
			for(int i = 1; i <= 120; i++) {
				count ++;
				if(rd.getDouble("TimeSect"+StringHelper.padLeft(VariantHelper.parseString(i),3,'0')) >= 100.0)
					break;
			}
		}
		int maxSellMonth;
		if(basicInfoOneService.getProjectCycleUnit(fileGuid)==1){
			maxSellMonth = productBasicInfoService.getMaxSellMonth(productGuid);
		}else{
			maxSellMonth = basicInfoOneService.getProjectCycle(fileGuid);
		}
		// The count is capped by the maximum sales months for monthly cycles or the project cycle
		// otherwise. For example, 100 reached at column 18 with a cap of 24 gives 18, and never
		// reaching 100 gives the cap.
		return count < maxSellMonth ? count : maxSellMonth;
	}
}
