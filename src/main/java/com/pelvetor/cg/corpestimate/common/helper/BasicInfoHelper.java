/*
 * Caches a dataset of project basic parameters in the user session, one per software type and
 * compute type pair, and reads single typed values out of it by row position. getProjectBasicInfo
 * builds a session key and returns the cached dataset. On a miss it loads the dataset through
 * BasicParamService for the open file and caches it, and setProjectBasicInfo overwrites the same
 * key. Each typed getter fetches the dataset through getProjectBasicInfo, takes the "DataValue"
 * column of one fixed row via getDataValue, and parses it with NumberHelper as an int or a float.
 */
package com.pelvetor.cg.corpestimate.common.helper;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.corpestimate.forecastparam.biz.BasicParamService;
import com.pelvetor.common.helper.SessionHelper;

import java.text.MessageFormat;

public class BasicInfoHelper {
	/**
	 * {0} is softType and {1} is computeType, so each pair has its own cached dataset; for example
	 * softType "6" with computeType "" gives the key "ProjectBasicInfo_6_0".
	 */
	final static String C_PROJECT_BASIC_INFO = "ProjectBasicInfo_{0}_{1}";

	public static Dataset getProjectBasicInfo(String softType, String computeType) throws Exception {
		Dataset ds;
		// An empty computeType is mapped to "0" for the key, as setProjectBasicInfo does.
		String key = MessageFormat.format(C_PROJECT_BASIC_INFO, softType,
				(computeType != null && computeType.length() == 0) ? "0" : computeType);
		// This runs before the cache check, so even a cache hit needs an open file GUID and fails
		// when none can be resolved. The GUID is not part of the key, so a cached dataset is
		// served until setProjectBasicInfo replaces it.
		String fileGuid = BizHelper.getOpenFileGuid(softType);

		Object value = SessionHelper.getValue(key);

		// On a miss the service is called with the raw computeType, not the "0" used in the key,
		// and the result is stored so later calls with the same key skip the service.
		if ((value == null) || (value == "")) {
			BasicParamService basicParamService = new BasicParamService();
			ds = basicParamService.getData(fileGuid, computeType);
			SessionHelper.setValue(key,ds);
		}else
			ds = (Dataset)value;         			

		return ds;
	}

	public static void setProjectBasicInfo(String softType, String computeType ,Dataset ds) throws Exception {   
		// An empty computeType becomes "0" so the key matches the one getProjectBasicInfo reads;
		// the dataset stored here is what later getter calls return.
		if(computeType.length()==0)computeType = "0";
		String key = MessageFormat.format(C_PROJECT_BASIC_INFO, softType, computeType);                	 
		SessionHelper.setValue(key,ds);
	}

	/**
	 * Returns the "DataValue" column of the row at index, or null when index reaches the row
	 * count. Getters call toString() on the result, so a short dataset fails with
	 * NullPointerException.
	 */
	public static Object getDataValue(Dataset ds, int index) {
		Object rn = null;
		// The bounds check compares against the row count, so for example index 26 needs at least
		// 27 rows to return a value.
		if (DatasetHelper.getDatasetRowsCount(ds) > index) {
			rn = DatasetHelper.getRecord(ds, index).get("DataValue");
		}
		return rn;
	}

	/**
	 * Each getter below goes through the session cache and reads one fixed row index, from 0 here
	 * to 26 in getExchangeRate, so the row order BasicParamService returns must match these
	 * indexes exactly.
	 */
	public static int getProjectBuildingYear(String softType, String computeType) throws Exception {
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		// Integer rows are parsed with string2Int2, passing 0 as its second argument, in every int
		// getter of this class.
		rn = NumberHelper.string2Int2(getDataValue(ds, 0).toString(), 0);
		return rn;
	}

	public static int getProjectPuIntoProductionYear(String softType, String computeType) throws Exception {
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 1).toString(), 0);
		return rn;
	}

	public static int getProjectReachProductionYear(String softType, String computeType) throws Exception {
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 2).toString(), 0);
		return rn;
	}

	public static int getProjectComputeYear(String softType, String computeType) throws Exception {
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 3).toString(), 0);
		return rn;
	}

	public static int getProjectPeriodCount(String softType, String computeType) throws Exception {
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 4).toString(), 0);
		return rn;
	}

	public static float getBeforeTaxBaseYield(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		// The float getters pass 2f as the second argument of string2Float; getExchangeRate alone
		// passes 0f.
		rn =NumberHelper.string2Float(getDataValue(ds, 5).toString(), 2f);

		return rn;
	}

	public static float getRegisterCapitalPercent(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 6).toString(), 2f);
		return rn;
	}

	public static float getSelfFlowFundPercent(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 7).toString(), 2f);
		return rn;
	}

	public static int getFlowFundArrangeMethod(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		// Row 8 is read as an int, while the neighbouring rows 7 and 9 are read as floats, so
		// swapping the parse call changes the returned type and value.
		rn = NumberHelper.string2Int2(getDataValue(ds, 8).toString(), 0);
		return rn;
	}

	public static float getFlowFundLoadRate(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 9).toString(), 2f);
		return rn;
	}

	public static float getCallLoanRate(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 10).toString(), 2f);
		return rn;
	}

	public static int getProjectInvestMethod(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 11).toString(), 0);
		return rn;
	}

	public static float getSavingRate(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 12).toString(), 2f);
		return rn;
	}

	public static float getMinLowPreparedToPayDebtDerviceRate(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 13).toString(), 2f);
		return rn;
	}

	public static float getMinLowCashPercent(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 14).toString(), 2f);
		return rn;
	}

	/**
	 * Rows 15 and 16 are both parsed as ints, even though row 14 before them is a float.
	 */
	public static int getReportBeginYear(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 15).toString(), 0);
		return rn;
	}

	public static int getJointVentureCount(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 16).toString(), 0);
		return rn;
	}

	public static float getTaxRateInNormalYear(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 17).toString(), 2f);
		return rn;
	}

	public static int getIncomeTaxRelief(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 18).toString(), 0);
		return rn;
	}

	public static int getInvestEstimateFormat(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);

		rn = NumberHelper.string2Int2(getDataValue(ds, 19).toString(), 0);
		// A result of 0 is turned into 1, so this getter never returns 0; any other value,
		// negative ones included, passes through unchanged.
		if (rn == 0) rn = 1;

		return rn;
	}

	public static int getFundRaiseMethod(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 20).toString(), 0);
		return rn;
	}

	public static int getCostInputMethod(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 21).toString(), 0);		
		return rn;
	}

	public static int getIncludeTaxInSell(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 22).toString(), 0);
		return rn;
	}

	public static int getRepaymentOfrincipalFinancialSubsidies(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 23).toString(), 0);
		return rn;
	}

	public static float getBenchmarkRateOfReturnAfterTax(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Float(getDataValue(ds, 24).toString(), 2f);
		return rn;
	}

	public static int getProfitDistribution(String softType, String computeType) throws Exception{
		int rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		rn = NumberHelper.string2Int2(getDataValue(ds, 25).toString(), 0);
		return rn;
	}

	public static float getExchangeRate(String softType, String computeType) throws Exception{
		float rn;
		Dataset ds = getProjectBasicInfo(softType, computeType);
		// Row 26 is the highest index read in this class, so the dataset needs at least 27 rows
		// for every getter to succeed.
		rn = NumberHelper.string2Float(getDataValue(ds, 26).toString(), 0f);
		return rn;
	}
}
