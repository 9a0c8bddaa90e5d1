/*
 * Builds and refreshes a file's stage rows from its basic-info settings. It reads the stage count
 * (code 15), cycle unit (0), cycle length (1), begin year (2) and begin month (3). It appends rows
 * or trims rows from the end so the row count matches the stage count. When rows were added, or
 * the caller sets force, it recomputes every stage's begin and end year and month through
 * PrepareCommonService and saves. Otherwise only a shrink is saved.
 */
package com.pelvetor.cg.prepareadmin.biz.projectinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoOneDAO;
import com.pelvetor.cg.prepareadmin.dao.PrBasicInfoThreeDAO;

import java.util.Hashtable;

/**
 * 区域信息tab页
 */
public class BasicInfoThreeService {
	
	/**
	 * 初始化区域信息中阶段成果信息的表数据，从基本信息(表)区域中取
	 * @Param: fileGuid
	 * @Param: force
	 * @throws Exception
	 */
	public void initBasicInfoThreeData(String fileGuid, boolean force) throws Exception{		
		int intPeriod = 0;
		int XmzqDw = 1;
		int Xmzq = 0;
		int BeginYear = 0;
		int BeginMonth = 0;
		int BeginDay = 1;
		PrBasicInfoOneDAO oneDao = new PrBasicInfoOneDAO();
		Dataset dsBasicInfoOne = oneDao.getBasicInfoData(fileGuid,1) ;
		DBDataset dsBasicThree = new PrBasicInfoThreeDAO().getBasicInfoThree(fileGuid);
		//取阶段成果数量 StageCount
		Record[] arrRecord = dsBasicInfoOne.findAll("Code", "15");
		// With no stage-count row, nothing is read or changed.
		if (arrRecord.length == 0)
			return;
		intPeriod=VariantHelper.parseInt(VariantHelper.parseFloat(arrRecord[0].getValue("Value")));
		final int intPerioded = dsBasicThree.recordSet().size();
		// 单位
		arrRecord = dsBasicInfoOne.findAll("Code", "0");
		XmzqDw=VariantHelper.parseInt(VariantHelper.parseFloat(arrRecord[0].getString("Value")));
		// Units outside 1..3 fall back to 1, as in BasicInfoOneService.getProjectCycleUnit.
		XmzqDw = (XmzqDw >= 1 && XmzqDw <= 3) ? XmzqDw:1;
		// 时间长度
		arrRecord = dsBasicInfoOne.findAll("Code", "1");
		Xmzq=VariantHelper.parseInt(VariantHelper.parseFloat(arrRecord[0].getString("Value")));
		// 起始年
		arrRecord = dsBasicInfoOne.findAll("Code", "2");
		BeginYear=VariantHelper.parseInt(VariantHelper.parseFloat(arrRecord[0].getString("Value")));
		// A begin year that parses to 0 stops the method before any row is added or removed.
		if (BeginYear == 0)
			return;
		// 月
		arrRecord = dsBasicInfoOne.findAll("Code", "3");
		BeginMonth=VariantHelper.parseInt(VariantHelper.parseFloat(arrRecord[0].getString("Value")));
		if (BeginMonth == 0) {
			// 按月和按季时直接返回，其余设为1
			if (XmzqDw == 1 || XmzqDw == 2)
				return;
			else
				BeginMonth = 1;
		}
		//增加数据记录		
		if (intPeriod > intPerioded) {			
			// Adding rows always forces a recompute, so the new rows get dates. Growing from 2
			// rows to 4 adds PeriodName 3 and 4.
			force = true;
			for (int i=0; i< intPeriod - intPerioded; i++) {
				final Record dr = dsBasicThree.insertRecord();
				dr.setValue("FileGUID", fileGuid);
				dr.setValue("PeriodName", intPerioded + 1 + i);
			}
		}else if (intPeriod < intPerioded) {
			//减少数据记录
			for (int i=0; i< intPerioded - intPeriod; i++) {
				// Rows are removed from the end. Shrinking from 5 to 3 deletes index 4 and then
				// index 3.
				dsBasicThree.deleteRecord(DatasetHelper.getRecord(dsBasicThree, intPerioded - 1 - i));
			}
		}		
		// Without force, a shrink saves only its deletions, and an unchanged count saves nothing.
		if (!force) {
			if (intPeriod< intPerioded) {
				DatasetHelper.saveDataset(dsBasicThree ,"pr_BasicInfo_Three", "ID");
			}			
			return;
		}
		
		int openYear = 0;
		int openMonth = 0;
		int finishYear = 0;
		int finishMonth = 0;
		int rowsCount = dsBasicThree.recordSet().size();
		dsBasicThree.moveFirst();
		for (int i=0; i< rowsCount; i++) {
			// Stage i spans months i*18+8 to i*18+22, converted to the cycle unit. Stage 0 covers
			// months 8 to 22 and stage 1 covers months 26 to 40.
			int month = i * 18 + 8;
			@SuppressWarnings("rawtypes")
			Hashtable ht = PrepareCommonService.computeEndDate(XmzqDw, PrepareCommonService.convertMonthUnit(XmzqDw, month, Xmzq), BeginYear, BeginMonth,openYear, openMonth, true);
			// PeriodName is renumbered 1..n on every recompute.
			dsBasicThree.setValue("PeriodName", i + 1);
			dsBasicThree.setValue("BeginYear", ht.get("Year"));
			dsBasicThree.setValue("BeginMonth", ht.get("Month"));
			dsBasicThree.setValue("BeginDay", 1);			
			month += 14;
			// finishYear and finishMonth carry the previous stage's computed end into this end
			// computation.
			ht = PrepareCommonService.computeEndDate(XmzqDw, PrepareCommonService.convertMonthUnit(XmzqDw, month, Xmzq), BeginYear, BeginMonth,finishYear, finishMonth, true);
			finishYear = VariantHelper.parseInt(ht.get("Year"));
			finishMonth = VariantHelper.parseInt(ht.get("Month"));
			dsBasicThree.setValue("EndYear", ht.get("Year"));
			dsBasicThree.setValue("EndMonth", ht.get("Month"));
			// EndDay is only set for the monthly unit, where it becomes the last day of the end
			// month. Other units leave EndDay as stored.
			if (XmzqDw == 1){
				dsBasicThree.setValue("EndDay", DateUtils.getDay(DateUtils.getLastDateOfMonth(finishYear + "." + finishMonth)));
			}
			dsBasicThree.moveNext();
		}
		DatasetHelper.saveDataset(dsBasicThree ,"pr_BasicInfo_Three", "ID");		
	}
	
	/**
	 * Each call creates a new DAO and does no caching, unlike BasicInfoOneService.
	 */
	public DBDataset getBasicInfoThree(String fileGuid) throws Exception{
		return new PrBasicInfoThreeDAO().getBasicInfoThree(fileGuid);
	}
	
	public DBDataset getOneBasicInfoThreeDataReturnDS(String fileGuid,int periodId) throws Exception{
		return new PrBasicInfoThreeDAO().getOneBasicInfoThreeDataReturnDS(fileGuid,periodId);
	}
}
