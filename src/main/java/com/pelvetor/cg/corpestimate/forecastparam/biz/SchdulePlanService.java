/*
 * Links the schedule-plan table to the basic-parameter table. Seeding a file's schedule rows takes
 * its period count from the basic parameters. Reading the schedule back yields the build,
 * production and reach period lengths in years. Every method builds a fresh SchdulePlanDao for its
 * work, so calls share no state.
 */
package com.pelvetor.cg.corpestimate.forecastparam.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpestimate.common.helper.BasicInfoHelper;
import com.pelvetor.cg.corpestimate.forecastparam.dao.BasicParamDao;
import com.pelvetor.cg.corpestimate.forecastparam.dao.SchdulePlanDao;

public class SchdulePlanService {

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public void initRecord(String fileGuid, String computeType, String softType) throws Exception {
		ExceptionHelper.checkSession(softType);
		int periodCount = 1;
		Dataset ds = new BasicParamDao().getData(fileGuid, computeType);
		// The period count comes from the fifth visible basic-parameter row (index 4, in Sort
		// order). With fewer than five rows, the default of 1 is kept.
		int rowIndex = 4;
		if (DatasetHelper.getVisibleCount(ds) > rowIndex) {
			periodCount = DatasetHelper.getRecord(ds, rowIndex).getInt("DataValue");
		}
		new SchdulePlanDao().initRecord(fileGuid, computeType, softType, periodCount);
	}

	public void initData(String fileGuid, String computeType, String softType) throws Exception {
	}

	public Dataset getData(String fileGuid, String computeType, String softType) throws Exception {
		return new SchdulePlanDao().getData(fileGuid, computeType, softType);
	}

	public void deleteData(String strGuid) throws Exception {
		new SchdulePlanDao().deleteData(strGuid);
	}

	public void deleteFileData(String fileGuid) throws Exception {
		new SchdulePlanDao().deleteFileData(fileGuid);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口--其他
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * <p>
	 * 获取建设年数[建设期、生产期、达产期]
	 * </p>
	 */
	public int[] getBuildPeriodYear(String fileGuid, String computeType, String softType) throws Exception {
		Dataset dsSchdule = new SchdulePlanDao().getData(fileGuid, computeType, softType);
		// The slots are {build, production, reach} years. An empty schedule returns {0, 0, 0}.
		int[] year = new int[3];
		int computeYear = BasicInfoHelper.getProjectComputeYear(softType, computeType);
		int schduleRowCount = DatasetHelper.getVisibleCount(dsSchdule);
		if (schduleRowCount <= 0) {
			return year;
		}

		// For computeType "1" with two or more rows, row 0 is skipped and the build period is read
		// from row 1. Production years are the last row's ReachFirstYear minus its BuildPeriod
		// minus one, and reach years are what is left of the compute year. For example,
		// ReachFirstYear 5, BuildPeriod 2 and computeYear 20 give {2, 2, 16}.
		if ("1".equals(computeType)) {
			if (schduleRowCount >= 2) {
				year[0] = DatasetHelper.getRecord(dsSchdule, 1).getInt("BuildPeriod");
				year[1] = DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("ReachFirstYear")
						- DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("BuildPeriod") - 1;
				year[2] = computeYear - year[1] - year[0];
			}

			// A single row under "1" is replaced by the schedule stored under computeType "3",
			// read from its row 0 with the same formulas. If that schedule is empty too, zeros are
			// returned.
			if (schduleRowCount == 1) {
				dsSchdule = new SchdulePlanDao().getData(fileGuid, "3", softType);
				schduleRowCount = DatasetHelper.getVisibleCount(dsSchdule);
				if (schduleRowCount >= 1) {
					year[0] = DatasetHelper.getRecord(dsSchdule, 0).getInt("BuildPeriod");
					year[1] = DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("ReachFirstYear")
							- DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("BuildPeriod") - 1;
					year[2] = computeYear - year[1] - year[0];
				}
			}
		} else {
			if (schduleRowCount >= 2) {
				year[0] = DatasetHelper.getRecord(dsSchdule, 0).getInt("BuildPeriod");
				year[1] = DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("ReachFirstYear")
						- DatasetHelper.getRecord(dsSchdule, schduleRowCount - 1).getInt("BuildPeriod") - 1;
				year[2] = computeYear - year[1] - year[0];
			} else {
				year[0] = DatasetHelper.getRecord(dsSchdule, 0).getInt("BuildPeriod");
				year[1] = DatasetHelper.getRecord(dsSchdule, 0).getInt("ProductPeriod");
				year[2] = DatasetHelper.getRecord(dsSchdule, 0).getInt("ReachPeriod");
			}
		}
		return year;
	}
}
