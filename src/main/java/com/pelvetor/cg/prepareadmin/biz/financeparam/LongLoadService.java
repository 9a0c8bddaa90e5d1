/*
 * Measures, in project-cycle units, how far the latest loan fund time lies after the project's
 * first month. Dates come from BasicInfoOneService (project start) and BasicInfoThreeService (the
 * fallback date used when a condition has no fund time). PrepareCommonService.computeInterval
 * compares each candidate with the latest date found so far.
 */
package com.pelvetor.cg.prepareadmin.biz.financeparam;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.prepareadmin.biz.common.PrepareCommonService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoOneService;
import com.pelvetor.cg.prepareadmin.biz.projectinfo.BasicInfoThreeService;
import com.pelvetor.cg.prepareadmin.dao.PrLongLoadConditionDAO;

import java.util.Date;

public class LongLoadService {

	public int getLastLoadFuncTime(String fileGuid, int periodId) throws Exception {

		PrLongLoadConditionDAO dao = new PrLongLoadConditionDAO();
		Dataset ds = dao.getLongLoadConditionByFileGuid(fileGuid, periodId);

		BasicInfoOneService basicInfo = new BasicInfoOneService();
		int unit = basicInfo.getProjectCycleUnit(fileGuid);
		basicInfo.getProjectCycle(fileGuid);
		int beginYear = basicInfo.getBeginYear(fileGuid);
		int beginMonth = basicInfo.getBeginMonth(fileGuid);
		// A month of 0 is treated as January, so the start date string is still a valid date.
		if (beginMonth == 0) {
			beginMonth = 1;
		}

		// The day is fixed at 1, so only year and month count in the interval.
		String beginTime = beginYear + "-" + beginMonth + "-" + 1;

		Date dateBegin = DateUtils.getDateByString(beginTime);

		BasicInfoThreeService basicInfoThree = new BasicInfoThreeService();
		Dataset dsBasicInfoThree = basicInfoThree.getOneBasicInfoThreeDataReturnDS(fileGuid, periodId);
		String strStatrDate = dsBasicInfoThree.getString("BeginYear") + "-" + dsBasicInfoThree.getString("BeginMonth")
				+ "-" + dsBasicInfoThree.getString("BeginDay");
		Date dateStart = DateUtils.getDateByString(strStatrDate);

		Date date = dateBegin;
		ds.recordSet().size();
		ds.moveFirst();
		String loadFundTime = "";
		while (!ds.isLast()) {
			loadFundTime = StringHelper.toValidString(ds.getString("LoadFundTime"));
			Date temp = null;
			// A condition with no fund time falls back to the start date from
			// BasicInfoThreeService.
			if (loadFundTime.length() == 0) {
				temp = dateStart;
			} else {
				// Only the year and month parts of "year-month..." are used; values with fewer
				// than two dash-separated parts are skipped.
				String[] arr = loadFundTime.split("\\-");
				if (arr.length < 2) {
					ds.moveNext();
					continue;
				}
				temp = DateUtils.getDateByString(arr[0] + "-" + arr[1] + "-" + 1);
			}

			int diff = PrepareCommonService.computeInterval(unit, DateUtils.getYear(date), DateUtils.getMonth(date) + 1,
					DateUtils.getYear(temp), DateUtils.getMonth(temp) + 1, false);
			// The candidate replaces the current date only when the interval to it is positive, so
			// the latest date wins and ties keep the earlier one.
			if (diff > 0) {
				date = temp;
			}

			ds.moveNext();
		}

		// Returns 0 when no candidate came after the project start month.
		int diff = PrepareCommonService.computeInterval(unit, DateUtils.getYear(dateBegin),
				DateUtils.getMonth(dateBegin) + 1, DateUtils.getYear(date), DateUtils.getMonth(date) + 1, false);
		return diff;

	}
}
