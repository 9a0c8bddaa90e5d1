/*
 * Caches the open file's detail dataset in the session, one per software type, and reads string or
 * int values from its "Data" column by row position. getProjectFileInfo checks the session and
 * resolves the open file GUID. On a cache miss it requires an opened client and loads details
 * through FileAdminService, and setProjectFileInfo overwrites the same key. Several getters read
 * different rows when softType is "6" or "30", and the client and corp type getters map row 13
 * through toClientTypeCode.
 */
package com.pelvetor.cg.corpestimate.common.helper;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.CommonRuntimeException;
import com.dornelia.quickclick.utils.NumberHelper;
import com.pelvetor.cg.common.biz.ExceptionHelper;
import com.pelvetor.cg.corpcg.biz.FileAdminService;
import com.pelvetor.common.helper.SessionHelper;

import java.text.MessageFormat;

public class FileInfoHelper {
	public static Dataset getProjectFileInfo(String softType) throws Exception {
		// This is called first, so if it throws, neither the GUID lookup nor the load runs.
		ExceptionHelper.checkSession(softType);

		Dataset ds;
		String key = MessageFormat.format("ProjectFileInfo_{0}", softType);
		// The GUID is resolved even on a cache hit. The key holds only softType, so a cached
		// dataset is returned until setProjectFileInfo replaces it.
		String fileGuid = BizHelper.getOpenFileGuid(softType);

		Object value = SessionHelper.getValue(key);

		if ((value == null) || (value == "")) {
			SessionHelper sessionHelper = new SessionHelper();
			String clientGuid = sessionHelper.getOpenedClientGuid();
			// The opened-client check applies only on a cache miss; a cached dataset is returned
			// without it.
			if ((clientGuid == null) || (clientGuid.length() == 0)) throw new CommonRuntimeException("没有选择待操作的客户，请先进入客户管理中选择要操作的客户！");         

			FileAdminService fileAdminService = new FileAdminService();
			ds = fileAdminService.getFileDetailInfo(clientGuid,fileGuid,Integer.valueOf(softType),true);
			SessionHelper.setValue(key,ds);
		}else
			ds = (Dataset)value;

		return ds;
	}
	
	public static void setProjectFileInfo(String softType, Dataset ds) throws Exception {   
		String key = MessageFormat.format("ProjectFileInfo_{0}", softType);                	 
		SessionHelper.setValue(key,ds);
	}
	

	  
	/**
	 * This reads the "Data" column, not "DataValue", and yields null when the index is at or past
	 * the row count.
	 */
	public static Object getDataValue(Dataset ds, int index) {
		Object rn = null;
		if (DatasetHelper.getDatasetRowsCount(ds) > index)
			rn = DatasetHelper.getRecord(ds, index).get("Data"); 
		return rn;
	}

	public static String getProjectName(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 0).toString();
	}

	public static String getCallingGuid(String softType) throws Exception {
		return "-1";
	}

	public static String getMainProductName(String softType) throws Exception {
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 2).toString();
	}

	public static String getDesignAbility(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 3).toString();
	}

	public static String getUnitProductGrade(String softType) throws Exception {
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 4).toString();
	}

	public static String getMainProductUnit(String softType) throws Exception {
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 5).toString();
	}

	public static int getProjectInOrOutType(String softType) throws Exception {
		Dataset ds = getProjectFileInfo(softType);
		// This is the only getter here that parses its row, using string2Int2 with 0 as the second
		// argument; the rest return raw text.
		return NumberHelper.string2Int2(getDataValue(ds, 6).toString(), 0);
	}

	public static String getProjectCurrentYearMonth(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		// The row depends on softType: "6" reads row 0, the row getProjectName also reads, "30"
		// reads row 3, and every other type reads row 7.
		if (softType.equals("6")) { 
			return getDataValue(ds, 0).toString();
		}

		if (softType.equals("30")){
			return getDataValue(ds, 3).toString();
		}
		return getDataValue(ds, 7).toString();
	}

	public static String getProjectBeginYearMonth(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 8).toString();
	}

	public static String getLoadType(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 9).toString();
	}

	public static String getProjectStatusDescription(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 10).toString();
	}

	public static String getEvaluationType(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		return getDataValue(ds, 11).toString();
	}

	public static String getClientType(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);

		// softType "30" reads row 2 and returns it unmapped. String.valueOf turns a missing row
		// into the text "null" instead of throwing.
		int index = 13;
		if (softType.equals("30"))
		index = 2;

		String clientType = String.valueOf(getDataValue(ds, index));
		if (softType.equals("30")) return clientType;//小企业文件保留原客户类型(1,2,3,11..14)
		clientType = toClientTypeCode(clientType);
		// After mapping, codes "1" and "5" both collapse to "1", and everything else, unmatched
		// GUIDs included, becomes "2"; for example the GUID that maps to "5" returns "1".
		if ((clientType.equals("1")) || (clientType.equals("5"))) {
			clientType = "1";
		} else {
			clientType = "2";
		}
		return clientType;
	}

	public static String getSelectedCallingType(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		int index = 12;
		// softType "30" reads row 6 instead of row 12; any other type reads row 12.
		if (softType.equals("30")) index = 6;
		return getDataValue(ds, index).toString();
	}
	
	public static String getCorpType(String softType) throws Exception{
		Dataset ds = getProjectFileInfo(softType);
		// Row 13 as its code; it is the same row getClientType maps, so "5" stays "5" here.
		return toClientTypeCode(getDataValue(ds, 13).toString());
	}

	/** Row 13 holds ca_Corp.ClientType, a ClientCatalog GUID: 工业企业 is code "1", 其他生产企业 "5"; other values stay. */
	private static String toClientTypeCode(String clientType) {
		if (clientType.equals("50b44f24-667f-432c-acab-33851caa1bbd")) return "1";
		if (clientType.equals("e8baed49-1914-4724-a4ab-29ca4a1682ab")) return "5";
		return clientType;
	}
}
