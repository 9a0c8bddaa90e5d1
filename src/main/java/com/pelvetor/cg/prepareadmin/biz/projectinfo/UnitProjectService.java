/*
 * Loads unit-project rows, by GUID or by file, through a per-instance cache and turns their
 * year/month columns into dates for opening quotation, finish and envelop. The three date getters
 * follow one pattern: read year and month as strings, parse them, treat month 0 as 1, build the
 * first day of that month, and fall back to the system date if building fails.
 * getFirstOpenQuotationPoint combines BasicInfoOneService's cycle unit and start date with
 * PrepareCommonService.computeInterval to find the earliest opening point in a period. Queries by
 * period and the land-area lookups bypass the cache.
 */
package com.pelvetor.cg.prepareadmin.biz.projectinfo;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.dao.PrUnitProjectDAO;

import java.util.Date;
import java.util.Hashtable;

public class UnitProjectService {
	/**
	 * Only added to, never cleared, so a unit project's data stays as first loaded for the life of
	 * this instance.
	 */
	Hashtable<String, SqlDataset> cache = new Hashtable<String, SqlDataset>();
	PrUnitProjectDAO prUnitProjectDAO = new PrUnitProjectDAO();
	BasicInfoOneService basicInfoOneService = new BasicInfoOneService();

	public SqlDataset getUnitProjectData(String unitProjectGuid)
			throws Exception {
		String key = new StringBuilder("UnitProject_").append(unitProjectGuid)
				.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prUnitProjectDAO
					.getUnitProjectInfoByGUID(unitProjectGuid);
			cache.put(key, ds);
			return ds;
		}
	}
	public SqlDataset getUnitProjectDataByFileGUID(String fileGuid)
			throws Exception {
		String key = new StringBuilder("UnitProject_FileGUID_").append(fileGuid)
				.toString();
		if (cache.containsKey(key)) {
			return cache.get(key);
		} else {
			SqlDataset ds = prUnitProjectDAO
					.getUnitProjectInfo(fileGuid);
			cache.put(key, ds);
			return ds;
		}
	}

	// 计划报开盘日期
	public Date getOpenQuotationDate(String unitProjectGuid) throws Exception {
		Dataset dsUnitProject = getUnitProjectData(unitProjectGuid);
		int intYear = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"OpenQuotationYear")));
		int intMonth = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"OpenQuotationMonth")));
		// A parsed month of 0 becomes 1, so the date falls in the first month of the year.
		if (intMonth == 0) {
			intMonth = 1;
		}
		Date daTime = null;

		try {
			daTime = DateUtils.getDate(intYear, intMonth, 1);
		} catch (Exception ex) {
			// Any failure while building the date returns the current system date, which callers
			// cannot tell apart from a real stored date.
			daTime = DateUtils.getSystemDate();
		}

		return daTime;
	}

	public Date getFinishDate(String unitProjectGuid) throws Exception {
		// Uses the same parse, default-month and fallback steps as getOpenQuotationDate, applied
		// to the FinishYear and FinishMonth columns.
		Dataset dsUnitProject = getUnitProjectData(unitProjectGuid);
		int intYear = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"FinishYear")));
		int intMonth = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"FinishMonth")));
		if (intMonth == 0) {
			intMonth = 1;
		}
		Date daTime = null;

		try {
			daTime = DateUtils.getDate(intYear, intMonth, 1);
		} catch (Exception ex) {
			daTime = DateUtils.getSystemDate();
		}

		return daTime;
	}

	public Date getEnvelopDate(String unitProjectGuid) throws Exception {
		// Uses the same parse, default-month and fallback steps as getOpenQuotationDate, applied
		// to the EnvelopYear and EnvelopMonth columns.
		Dataset dsUnitProject = getUnitProjectData(unitProjectGuid);
		int intYear = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"EnvelopYear")));
		int intMonth = VariantHelper.parseInt(StringHelper
				.toValidString(DatasetHelper.getStringValue(dsUnitProject,
						"EnvelopMonth")));
		if (intMonth == 0) {
			intMonth = 1;
		}
		Date daTime = null;

		try {
			daTime = DateUtils.getDate(intYear, intMonth, 1);
		} catch (Exception ex) {
			daTime = DateUtils.getSystemDate();
		}

		return daTime;
	}

	public SqlDataset getUnitProjectInfoByGUID(String unitProjectGuid)
			throws Exception {
		return getUnitProjectData(unitProjectGuid);
	}

	public SqlDataset getUnitProjectInfo(String fileGuid) throws Exception {
		return getUnitProjectDataByFileGUID(fileGuid);
	}

	public SqlDataset getUnitProjectInfo(String fileGuid, int periodId)
			throws Exception {
		// Not cached; every call queries the database.
		return prUnitProjectDAO.getUnitProjectInfo(fileGuid, periodId);
	}

	/**
	 * 获取用地面积数
	 */
	public double getUseLandAreaByPeriodID(String fileGuid, int periodId)
			throws Exception {
		PrUnitProjectDAO dao = new PrUnitProjectDAO();
		Dataset ds = dao.getUseLandAreaByPeriodID(fileGuid, periodId);
		double result = 0;
		// Returns 0 when there are no rows; otherwise it reads only the first column of the
		// current row.
		if (ds.recordSet().size() > 0) {
			result = ds.getDouble(0);
		}
		return result;
	}
	public SqlDataset getUseLandAreaByPeriodDataset(String fileGuid, int periodId)
			throws Exception {
		PrUnitProjectDAO dao = new PrUnitProjectDAO();
		return dao.getUseLandAreaByPeriodID(fileGuid, periodId);
	}
	
	// 计算该期别各单位项目中最早的开盘时点(相对项目开始时间的周期数)
	public int getFirstOpenQuotationPoint(String fileGuid, int periodId)
			throws Exception {
		//开始时间
		BasicInfoOneService basicInfo = new BasicInfoOneService();
		int cycleUnit = basicInfo.getProjectCycleUnit(fileGuid);
		int beginYear = basicInfo.getBeginYear(fileGuid);
		int beginMonth = basicInfo.getBeginMonth(fileGuid);
		//计划报开盘日期
		Dataset ds = prUnitProjectDAO.getUnitProjectInfo(fileGuid, periodId);
		int point = 0;
		// Each visited row's opening interval is capped at its finish interval, and the smallest
		// interval is kept; point stays 0 if no row is visited.
		for (ds.moveFirst(); !ds.isLast(); ds.moveNext()) {
			int year = ds.getInt("OpenQuotationYear");
			int month = ds.getInt("OpenQuotationMonth");
			int interval = PrepareCommonService.computeInterval(cycleUnit, beginYear, beginMonth, year, month, true);
			int finishYear = ds.getInt("FinishYear");
			int finishMonth = ds.getInt("FinishMonth");
			int finishInterval = PrepareCommonService.computeInterval(cycleUnit, beginYear, beginMonth, finishYear, finishMonth, true);
			//如果开盘日期大于完成日期(按道理应该不存在)那么拿出完成日期进行计算
			if(interval > finishInterval)
			{
				// Example: an opening interval of 7 with a finish interval of 5 is counted as 5.
				interval = finishInterval;
			}
			// The first row sets point directly, so the initial 0 cannot win the minimum; rows
			// with intervals 4 then 2 give 2.
			if (ds.isFirst()) {
				point = interval;
			} else {
				if (interval < point) {
					point = interval;
				}
			}
		}
		return point;
	}
}
