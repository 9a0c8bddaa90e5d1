/*
 * Finds the cost template title that matches an industry pair, main product, soft type and cost
 * type. When no specific title matches, it falls back to the title stored under "-1" keys.
 */
package com.pelvetor.cg.corpestimate.forecastparam.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.StringHelper;

public class CostModuleDao {

	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// 数据表外接口
	////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * <p>
	 * 获取TitleGuid
	 * </p>
	 */
	public static String[] getModuleTitleGuid(String bigCalling, String smallCalling, String mainProduct, String softType, int costType) throws Exception {

		// Blank criteria become "-1", the same value the fallback search uses.
		if (bigCalling == null || bigCalling.length() == 0) {
			bigCalling = "-1";
		}
		if (smallCalling == null || smallCalling.length() == 0) {
			smallCalling = "-1";
		}
		if (mainProduct == null || mainProduct.length() == 0) {
			mainProduct = "-1";
		}

		// SoftTypeList is wrapped in commas so each list item is matched whole: ",1,12," is not
		// like "%,2,%". MainProduct, by contrast, is a plain substring match.
		String sql = " select strGuid,Code from ee_Cost_ModuleTitle " + " where BigCalling=" + StringHelper.sqlStr(bigCalling) + " and CostType=" + costType + " and SmallCalling=" + StringHelper.sqlStr(smallCalling) + " and MainProduct like " + StringHelper.sqlStr("%" + mainProduct + "%") + " and ','+SoftTypeList+',' like "
				+ StringHelper.sqlStr("%," + softType + ",%");
		// The result is {strGuid, Code, costType} from the first matching row. All elements stay
		// null when nothing matches.
		String[] titleGuid = new String[3];
		Dataset ds = DBHelper.runSqlReturnDataset(sql);
		if (DatasetHelper.getDatasetRowsCount(ds) > 0) {
			Record record = DatasetHelper.getRecord(ds, 0);
			titleGuid[0] = record.getEmptyString("strGuid");
			titleGuid[1] = record.getEmptyString("Code");
			titleGuid[2] = String.valueOf(costType);
		}

		// 如果没有找到，则根据costType找替代模板
		if ((titleGuid[0] == null || titleGuid[0].length() == 0) && !mainProduct.equals("-1")) {
			titleGuid = getModuleTitleGuid("-1", "-1", "-1", softType, costType);
		}
		return titleGuid;
	}
}
