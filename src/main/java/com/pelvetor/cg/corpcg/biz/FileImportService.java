/*
 * Copies the data of a source file into a target file for software type 30, with every copy keyed
 * by file GUID. It first copies credit-analysis data through AnalyzeCheckService. It then reads
 * the target file's settings to get the current year-month and builds comma-separated year-month
 * lists from it, which scope the finance-data copies by category. It ends with a fixed series of
 * CommonData.copyTableInfoData calls, one table and DataType set at a time, each stamping the
 * target file GUID on the copied rows.
 */
package com.pelvetor.cg.corpcg.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.utils.NumberHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.cg.corpestimate.common.helper.FileInfoHelper;
import com.pelvetor.cg.financedata.biz.FinanceDataService;
import com.pelvetor.scfe.analyzecheck.biz.AnalyzeCheckService;

import java.util.Hashtable;

public class FileImportService {

	/**
	 * 复制小企业模块附件内容
	 * @param sourceFileGuid 源建档档案标识
	 * @param targetFileGuid 目标归档档案标识
	 * @param clientGuid 目标客户标识
	 * @throws Exception
	 */
	public void copyScfeFile(String sourceFileGuid, String targetFileGuid, String clientGuid) throws Exception{
		// The int and string forms carry the same software type and go to different APIs, so both
		// must change together.
		int softType = 30;
		String strSoftType = "30";
		//小企业信用分析
		AnalyzeCheckService analyzeCheckService = new AnalyzeCheckService();
		analyzeCheckService.copyData(sourceFileGuid, targetFileGuid, strSoftType, "100");
		
		//获取目标归档档案配置信息
		FileAdminService fileAdminService = new FileAdminService();
		Dataset dsFileInfo = fileAdminService.getFileDetailInfo(clientGuid, targetFileGuid, softType, true);
		
		//取得[本期]数据
		String fileRange = FileInfoHelper.getDataValue(dsFileInfo, 3).toString();
		// The year is parsed when fileRange is at least four characters long; otherwise 2010 is
		// used.
		int year = 2010;
		if(fileRange.length() >= 4) {
			year = NumberHelper.string2Int(fileRange.substring(0, 4));
		}
		// When fileRange has fewer than six characters the month stays "01", so the asset list
		// below still gets a previous-year entry ending in 01.
		String month = "01";
		if(fileRange.length() >= 6) {
			month = fileRange.substring(4, 6);
		}
		//准备取数范围1
		String strYearMonth_Financing = StringHelper.null2String(year - 2) + "12," 
			+ StringHelper.null2String(year - 1) + "12";
		// For fileRange "201506" the year is 2015, the financing list is "201312,201412" and the
		// current list is "201312,201412,201506".
		String strYearMonth_Current = strYearMonth_Financing + "," + fileRange;
		
		
		//资产负债表准备取数范围3
		String strYearMonth_Assets = StringHelper.null2String(year - 3) + "12," + strYearMonth_Financing;
		// The prior year's same month is added only for a non-December period, because that
		// December is already listed: "201506" gives "201212,201312,201412,201406,201506", while
		// "201412" gives "201112,201212,201312,201412".
		if(!month.equals("12")) {
			strYearMonth_Assets += "," + String.valueOf(year - 1) + month;
		}
		strYearMonth_Assets += "," + fileRange;
		//损益表准备取数范围4
		String strYearMonth_Income = StringHelper.null2String(year - 2) + "," + StringHelper.null2String(year - 1); 
		//现金流量准备取数范围5
		String strYearMonth_Cashflow = "";
		// Builds eleven December entries from year-2 to year+8, for example 201312 through 202312
		// for year 2015, with commas only between entries.
		for(int i = -2; i < 9; i++) {
			if(i > -2) {
				strYearMonth_Cashflow += ",";
			}
			strYearMonth_Cashflow += String.valueOf(year + i) + "12";
		}
		
		
		//财务数据
		FinanceDataService financeDataService = new FinanceDataService();
		financeDataService.setSoftType(softType);
		//往年财务数据
		String[] arrYearMonth = StringHelper.split(strYearMonth_Assets, ",");
		// Categories "1" to "3" all use the asset list; categories "100" to "102" below use the
		// current list, and "103" uses the forward December list.
		for(int i = 1; i <= 3; i++) {
			financeDataService.copyData(sourceFileGuid, targetFileGuid, clientGuid, strSoftType, VariantHelper.parseString(i), arrYearMonth);
		}
		//本期财务数据
		arrYearMonth = StringHelper.split(strYearMonth_Current, ",");
		for (int i = 100; i <= 102; i++) {
			financeDataService.copyData(sourceFileGuid, targetFileGuid, clientGuid, strSoftType, VariantHelper.parseString(i), arrYearMonth);
		}
		//未来年度
		arrYearMonth = StringHelper.split(strYearMonth_Cashflow, ",");
		financeDataService.copyData(sourceFileGuid, targetFileGuid, clientGuid, strSoftType, "103", arrYearMonth);
		String tableName = "es_CommonDataInput_Software";
		String strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType in (7,6,15,12,13)";
		//目标条件增加文件标识
		String toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType in (7,6,15,12,13)";
		String strOrderBy = "DataType,ID";
		String idFieldName = "ID";
		String guidFieldName = "strGUID";
		// The key is lowercased to "fileguid", and the same map is reused by every copy below, so
		// each copied row gets the target file GUID.
		Hashtable<String, Object> fixedValueHashtable = new Hashtable<String, Object>();
		fixedValueHashtable.put("FileGUID".toLowerCase(), targetFileGuid);
		// The source condition picks the rows to copy and the target condition scopes the target
		// file's rows of the same DataTypes; rows are ordered by DataType, then ID.
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		
		//公司治理 公司治理评估-基本信息(101,102,103,104,105,106,107)
		tableName = "es_SmallCorp_CommonData";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType in (101,102,103,104,105,106,107)";
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType in (101,102,103,104,105,106,107)";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		
		//财务控制 会计制度(201,202,203,204,205,206,207,208,209,210)
		tableName = "es_SmallCorp_CommonData";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType in (201,202,203,204,205,206,207,208,209,210)";
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType in (201,202,203,204,205,206,207,208,209,210)";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		//标准分拆分
		tableName = "cg_GradeStandard";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid); 
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid);
		// The order switches to ID from here on and stays that way for every later copy.
		strOrderBy = "ID";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		//标准分评级
		tableName = "cg_RationAnalyze";
		// Reuses the FileGUID-only conditions and the ID order set for cg_GradeStandard.
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		
		//授信合同主键
		tableName = "cc_DataInput";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType=1"; 
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType=1";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		
		//小企业要素信息
		tableName = "es_SmallCorp_BasicParam";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid); 
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid);
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
					
		//公司治理-授信基本要素分析
		tableName = "es_SmallCorp_CommonData";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType in (307,310,311,312,313,314,315,316)";
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType in (307,310,311,312,313,314,315,316)";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		//授信分析
		tableName = "es_SmallCorp_CreditLimit";
		strCondition = "FileGUID=" + StringHelper.sqlStr(sourceFileGuid) + " and DataType in (1,2,3)"; 
		//目标条件增加文件标识
		toCondition = "FileGUID=" + StringHelper.sqlStr(targetFileGuid) + " and DataType in (1,2,3)";
		CommonData.copyTableInfoData(tableName, strCondition, toCondition, strOrderBy, idFieldName, guidFieldName, fixedValueHashtable, null);
		
	}
	
}
