/*
 * Copies a client and its credit files into new rows, giving each copy new GUIDs while keeping the
 * parent links between the copied rows. copyClientInfo and copyFileInfo each run a fixed sequence
 * of CommonData.copyTableInfoData calls, one per table. Each call picks source rows by the old
 * parent GUID and overrides key and audit columns through a map of special values. When a child
 * table depends on a copied row, the source/target GUID pairs returned by the parent copy drive a
 * loop that copies the children under the new parent. copyClientAndFile copies one client, then
 * attaches each listed file to the new client GUID, and autoCopyFileToUser groups the rows from
 * SsCopyFileDAO.getCopyFile by client and passes each group to copyClientAndFile.
 */
package com.pelvetor.cg.corpcg.biz;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.RecordIterator;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.StringHelper;
import com.pelvetor.cg.common.biz.CommonData;
import com.pelvetor.common.systemadmin.dao.SsCopyFileDAO;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 档案复制
 */
public class FileCopyService {
	/**
	 * 复制客户通用信息 
	 * @param sourceClientGuid  原客户GUID
	 * @param targetClientGuid 目标客户GUID，为空时自动生成
	 * @param targetUserGuid 目标用户GUID
	 * @param targetUserName 目标用户名称
	 * @throws Exception
	 */
	public String copyClientInfo(String sourceClientGuid,String targetClientGuid,String targetUserGuid,String targetUserName) throws Exception{		
		// An empty target GUID (copyClientAndFile passes null) is replaced with a newly generated
		// one, which is also the return value, so the caller learns which client it must attach
		// files to.
		if (StringHelper.isEmpty(targetClientGuid)) targetClientGuid = StringHelper.getGUID();
		// The timestamp is read once, so every row copied in this call gets the same creation
		// date.
		Date sysDate = DateUtils.getSystemDate();
		String tableName = "";
		// These working variables are reassigned block by block and carry over. A block that does
		// not set a filter, order, id field or guidField inherits the previous block's value, so
		// reordering or removing a block can change what later blocks copy.
		String sourceFilter = "",desFilter = "" ,strOrderBy = "",idField = "",guidField = ""  ;
		Hashtable<String, Object> htSpecialValues = new Hashtable<String, Object>();		
		
		tableName = "ca_ClientInfo";
		sourceFilter = "strGUID="+ StringHelper.sqlStr(sourceClientGuid);
		desFilter = "strGUID="+ StringHelper.sqlStr(targetClientGuid);
		strOrderBy = "ID";
		idField = "ID";
		// The single client row gets no guidField; its strGUID is instead fixed to the target
		// client GUID through the special values below.
		guidField = "";
		htSpecialValues.clear();
		// Every special-value key is put in lower case, so column names are matched in one
		// spelling whatever case the table uses.
		htSpecialValues.put("strGUID".toLowerCase(), targetClientGuid);	
		htSpecialValues.put("Creator".toLowerCase(), targetUserName);
		htSpecialValues.put("CreatorGUID".toLowerCase(), targetUserGuid);
		htSpecialValues.put("CreatDate".toLowerCase(), sysDate);
		htSpecialValues.put("IsSelected".toLowerCase(), false);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ca_Corp";
		sourceFilter = "ClientGUID="+ StringHelper.sqlStr(sourceClientGuid);
		desFilter = "ClientGUID="+ StringHelper.sqlStr(targetClientGuid);
		strOrderBy = "ID";
		idField = "ID";
		// From here on guidField stays "strGUID" for the rest of the method, including the
		// year-month and statistic-year blocks.
		guidField = "strGUID";
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		htSpecialValues.put("Creator".toLowerCase(), targetUserName);
		htSpecialValues.put("CreatDate".toLowerCase(), sysDate);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		// The filters, order and id field are inherited from the ca_Corp block, so this table and
		// the next three are also selected by ClientGUID; only the overridden columns differ.
		tableName = "ca_FarmerCreditStatus";
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		htSpecialValues.put("Creator".toLowerCase(), targetUserName);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ca_FlowFund_Finance";
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);		
		
		tableName = "ca_Individual";
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		htSpecialValues.put("Creator".toLowerCase(), targetUserName);
		htSpecialValues.put("CreatDate".toLowerCase(), sysDate);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ca_LendEconomy";
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);		
		
		//复制ca_Client_YearMonth和ca_Client_Finace		
		tableName = "ca_Client_YearMonth";
		// ca_Client_YearMonth links to the client through ClientInfoGUID instead of ClientGUID, so
		// both filters are rebuilt here.
		sourceFilter = "ClientInfoGUID="+ StringHelper.sqlStr(sourceClientGuid);
		desFilter = "ClientInfoGUID="+ StringHelper.sqlStr(targetClientGuid);
		htSpecialValues.clear();
		htSpecialValues.put("ClientInfoGUID".toLowerCase(), targetClientGuid);	
		// The returned list is read as one pair per copied row: index 0 is the source year-month
		// GUID and index 1 is its new target GUID.
		ArrayList<String[]> alClientYearMonth = CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		// For example, if year-month rows A and B were copied as A2 and B2, the first pass copies
		// finance rows with YearMonthGUID=A and writes them with YearMonthGUID=A2. If no
		// year-month rows exist, no finance rows are copied.
		for (int i = 0; i < alClientYearMonth.size(); i++) {
			String sourceYearMonthGuid = alClientYearMonth.get(i)[0];
			String targetYearMonthGuid = alClientYearMonth.get(i)[1];			
			
			tableName = "ca_Client_Finace";
			sourceFilter = "ClientInfoGUID="+ StringHelper.sqlStr(sourceClientGuid) + " and YearMonthGUID=" + StringHelper.sqlStr(sourceYearMonthGuid);
			desFilter = "ClientInfoGUID="+ StringHelper.sqlStr(targetClientGuid) + " and YearMonthGUID=" + StringHelper.sqlStr(targetYearMonthGuid);
			guidField = "strGUID";
			htSpecialValues.clear();			
			htSpecialValues.put("ClientInfoGUID".toLowerCase(), targetClientGuid);
			htSpecialValues.put("YearMonthGUID".toLowerCase(), targetYearMonthGuid);
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);	
		}		
		
		//复制ES_StatisticYear数据入库
		tableName ="es_StatisticYear";
		// The filters are reset because the loop left them narrowed to one year-month, or at the
		// ClientInfoGUID form if the loop never ran.
		sourceFilter = "ClientGUID="+ StringHelper.sqlStr(sourceClientGuid);
		desFilter = "ClientGUID="+ StringHelper.sqlStr(targetClientGuid);
		htSpecialValues.clear();
		htSpecialValues.put("ClientGUID".toLowerCase(), targetClientGuid);	
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		// The returned GUID is what copyClientAndFile hands to copyFileInfo as targetClientGuid.
		return targetClientGuid;
	}
	
	/**
	 * 复制档案 
	 * @param sourceFileGuid 原档案GUID
	 * @param targetFileGuid 目标档案GUID，为空时自动生成
	 * @param targetClientGuid 目标客户GUID
	 * @param targetUserGuid 目标用户GUID
	 * @param targetUserName 目标用户名称
	 * @param isCopyFileAdminSelf 是否复制档案本身  true 复制档案本身  false: 不复制档案本身 默认为 true 
	 * @throws Exception
	 */
	public String copyFileInfo(String sourceFileGuid,String targetFileGuid,String targetClientGuid,String targetUserGuid,String targetUserName
			,boolean isCopyFileAdminSelf) throws Exception{		
		if (StringHelper.isEmpty(targetFileGuid)) targetFileGuid = StringHelper.getGUID();
		Date sysDate = DateUtils.getSystemDate();
		String tableName = "";
		String sourceFilter = "",desFilter = "" ,strOrderBy = "",idField = "",guidField = ""  ;
		Hashtable<String, Object> htSpecialValues = new Hashtable<String, Object>();		
		
		// When false, no ss_FileAdmin row is created, and every dependent row copied below points
		// at targetFileGuid exactly as the caller supplied it.
		if (isCopyFileAdminSelf){
			tableName = "ss_FileAdmin";
			sourceFilter = "strGUID="+ StringHelper.sqlStr(sourceFileGuid);
			desFilter = "strGUID="+ StringHelper.sqlStr(targetFileGuid);
			strOrderBy = "ID";
			idField = "ID";
			guidField = "";
			htSpecialValues.clear();
			htSpecialValues.put("strGUID".toLowerCase(), targetFileGuid);	
			// In this table Creator receives the user GUID and CreatorName the name, whereas
			// ca_ClientInfo stores the name in Creator.
			htSpecialValues.put("Creator".toLowerCase(), targetUserGuid);
			htSpecialValues.put("CreatorName".toLowerCase(), targetUserName);
			htSpecialValues.put("CreatDate".toLowerCase(), sysDate);
			htSpecialValues.put("ClientInfoGUID".toLowerCase(), targetClientGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		}
		
		tableName = "ca_FlowFund_Finance_Software";
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid);
		// These are set outside the if-block, so the blocks below have an order, id field and
		// guidField whether or not the ss_FileAdmin copy ran.
		strOrderBy = "ID";
		idField = "ID";
		guidField = "strGUID";
		htSpecialValues.clear();
		htSpecialValues.put("FileGUID".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cc_DataInput";//信用证融资
		// This table and the ones that follow up to cg_ImportantFinance reuse the FileGUID filters
		// and the fileguid override set just above.
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_ComputeResult";//内部评级计算结果
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_FinaceGuide";//融资政策指引
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_GradeStandard";//内部评级标准
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_ImportantFinance";//近期重要经营事项
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_ManagerResume";//高管简历
		// cg_ManagerResume and the following cg_NatureEstimate link to the file through
		// FileAdminGUID, so filters and overrides are switched for these two.
		sourceFilter = "FileAdminGUID="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileAdminGUID="+ StringHelper.sqlStr(targetFileGuid);
		htSpecialValues.clear();
		htSpecialValues.put("FileAdminGUID".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_NatureEstimate";//性质估值
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_RationAnalyze";//财务比率
		// The filters switch back to FileGUID, and the tables up to ss_BasicInfo share them.
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid);
		htSpecialValues.clear();
		htSpecialValues.put("FileGUID".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cg_StandardResult";//内部评级标准计算结果
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cra_BorderCheckCompute";//边界控制测算
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cra_BorderCheckRatify";//专员控制审批
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cra_CommonDataInput";//测算填报数据
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cra_MultiYearDataInput";
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "cra_SingleParam";
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "es_SmallCorp_BasicParam";//平台档案品种授信
		htSpecialValues.clear();
		// "FileGuid" and "FileGUID" both lower-case to "fileguid", so this map ends up with the
		// same content as before; only the spelling in the source differs.
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "es_StatisticYear_Software";//平台企业年度财务信息表
		htSpecialValues.clear();
		htSpecialValues.put("FileGUID".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "fc_ClientBasicInfo";//基准变量运行
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "fc_DataInput";//目标客户信息
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "fc_EstimateResult";//计算结果
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ff_DataInput";//流动资金贷款需求
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ff_FlowFundStatistic";//基本情况
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ff_GuidelineAnalyse";//企业信用额度核定指引
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ff_StructureAnalyse";//流动资金贷款结构分析
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "rp_RatePriceGuide";//信贷价格策略
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "rp_RatePricePlanParam";//信贷价格策略分项
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "rp_RatePriceResult";//定价创建结果
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "rp_StaticResource";//资产负债占用
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		tableName = "ss_BasicInfo";//调阅信息
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		//复制审批充注
		tableName = "es_SmallCorp_CreditAudit_Main";//审批充注
		// es_SmallCorp_CreditAudit_Main is selected by the file GUID, and its copied rows' GUID
		// pairs drive the loop below.
		sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid);
		guidField = "strGUID";
		htSpecialValues.clear();
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);
		ArrayList<String[]> alCreditAuditMain = CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		// Each pair is an audit main row's source and target strGUID. The child tables store that
		// GUID in their FileGuid/FileGUID column, so the loop filters and overrides that column
		// with the main GUID, not the file GUID.
		for (int i = 0; i < alCreditAuditMain.size(); i++) {
			String sourceMainGuid = alCreditAuditMain.get(i)[0];
			String targetMainGuid = alCreditAuditMain.get(i)[1];
			
			tableName = "es_SmallCorp_CommonData";//公共数据录入
			// Only DataType 601 rows belong to an audit main record. The general
			// es_SmallCorp_CommonData pass further down excludes 601 so these rows are not also
			// copied under the file GUID.
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceMainGuid) + " and DataType=601";//列名和规则
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetMainGuid) + " and DataType=601";//列名和规则
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetMainGuid);
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
			
			tableName = "es_SmallCorp_CreditLimit";//授信信息
			sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceMainGuid);
			desFilter = "FileGUID="+ StringHelper.sqlStr(targetMainGuid);
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGUID".toLowerCase(), targetMainGuid);
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		}		

		//复制成本表相关数据
		tableName = "es_Cost_ProductInfo";//成本核定品种信息
		sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid);
		guidField = "strGUID";
		htSpecialValues.clear();
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
		htSpecialValues.put("ClientGuid".toLowerCase(), targetClientGuid);	
		// The copied product rows get both the new file and the new client GUID; their GUID pairs
		// drive the per-product loop.
		ArrayList<String[]> alCostProductInfo = CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		for (int i = 0; i < alCostProductInfo.size(); i++) {
			String sourceProductGuid = alCostProductInfo.get(i)[0];
			String targetProductGuid = alCostProductInfo.get(i)[1];
			
			tableName = "es_Product_MainUseMaterial";
			// Each per-product table is selected by the file GUID together with the product GUID,
			// and both columns are overridden to the new values.
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and ProductGuid="+ StringHelper.sqlStr(sourceProductGuid);
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and ProductGuid="+ StringHelper.sqlStr(targetProductGuid);
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("ProductGuid".toLowerCase(), targetProductGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
			
			tableName = "es_SmallCorp_CommonData";//公共数据录入
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(sourceProductGuid);//列名和规则
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(targetProductGuid);//列名和规则
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("ProductGUID".toLowerCase(), targetProductGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
			
			//同时更新成本人工工资表的strProductGUID
			tableName = "es_SmallCorp_CommonData";//公共数据录入
			// Rows in this pass link to the product through RelationGUID instead of ProductGUID,
			// so they are re-pointed through that column.
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and RelationGUID="+ StringHelper.sqlStr(sourceProductGuid);//列名和规则
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and RelationGUID="+ StringHelper.sqlStr(targetProductGuid);//列名和规则
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("RelationGUID".toLowerCase(), targetProductGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
			
			//将产品计算结果存为易企评数据
			tableName = "es_CommonDataInput_Software";//产品计算数据
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(sourceProductGuid);//列名和规则
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(targetProductGuid);//列名和规则
			guidField = "strGUID";	
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("ProductGUID".toLowerCase(), targetProductGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		}	
		
		tableName = "es_SmallCorp_CommonData";//公共数据录入
		// DataType 601 rows are handled per audit main record and DataType 303 rows with a product
		// per product, so this pass excludes them, along with 211, 212 and 104. A DataType 303 row
		// whose ProductGUID is null or empty is still copied here, because isnull maps null to ''
		// before the comparison.
		sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and (DataType not in (601,211,212,303,104) or (DataType=303 and isnull(ProductGUID,'')=''))";//列名和规则
		desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and (DataType not in (601,211,212,303,104) or (DataType=303 and isnull(ProductGUID,'')=''))";//列名和规则
		guidField = "strGUID";
		htSpecialValues.clear();
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);	
		
		//将非产品的计算结果存为易企评数据
		tableName = "es_CommonDataInput_Software";//产品计算数据
		// DataType 21 rows are split by Sort: a row with Sort 150000 is copied here, while rows
		// with Sort 100000, 200000 or 50000 fall to the complementary filter further down.
		// htSpecialValues still holds only the fileguid override from the previous block.
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid) +" and DataType=21 and Sort>100000 and Sort<200000" ;
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid) +"  and DataType=21 and Sort>100000 and Sort<200000" ;
		
		ArrayList<String[]> alProduct = CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		// The copied DataType 21 rows serve as products: their source and target strGUIDs are used
		// as ProductGUID when copying the matching DataType 303 rows of es_SmallCorp_CommonData.
		for (int i = 0; i < alProduct.size(); i++) {
			String sourceProductGuid = alProduct.get(i)[0];
			String targetProductGuid = alProduct.get(i)[1];
			
			tableName = "es_SmallCorp_CommonData";//公共数据录入
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(sourceProductGuid)+" and DataType=303";//列名和规则
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and ProductGUID="+ StringHelper.sqlStr(targetProductGuid)+" and DataType=303";//列名和规则
			guidField = "strGUID";
			htSpecialValues.clear();
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("ProductGUID".toLowerCase(), targetProductGuid);
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);	
		}
		
		tableName = "es_CommonDataInput_Software";//产品计算数据
		// This filter is the complement of the Sort band above, so DataType 21 rows are copied in
		// two passes.
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid)  + " and DataType=21 and (Sort<=100000 or Sort>=200000)" ;//列名和规则
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid) +"  and DataType=21 and (Sort<=100000 or Sort>=200000)" ;//列名和规则
		htSpecialValues.clear();
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);		
		
		//复制非产品的计算结果
		tableName = "es_CommonDataInput_Software";//产品计算数据
		// DataType 21 rows are left out because the two passes above already copied them. The
		// override map from the previous block, holding only fileguid, is reused.
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid) +" and isnull(ProductGUID,'')='' and DataType not in (6,21)" ;//列名和规则
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid)  +" and isnull(ProductGUID,'')='' and DataType not in (6,21)" ;//列名和规则
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		//----------刷新易企评 年月财务数据--------------ca_Client_YearMonth  Software
		
		tableName = "ca_Client_YearMonth_Software"; 		
		// htSpecialValues is not cleared here; it still holds only the fileguid override, so
		// copied year-month rows are re-pointed to the target file.
		sourceFilter = "FileGUID="+ StringHelper.sqlStr(sourceFileGuid);
		desFilter = "FileGUID="+ StringHelper.sqlStr(targetFileGuid);	     
		guidField = "strGUID";	    
		ArrayList<String[]> alClientYearMonth = CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		// Same pattern as the client's year-month loop: each finance row moves from its source
		// year-month GUID to the matching new one, and both FileGuid and YearMonthGUID are
		// overridden.
		for (int i = 0; i < alClientYearMonth.size(); i++) {
			String sourceYearMonthGuid = alClientYearMonth.get(i)[0];
			String targetYearMonthGuid = alClientYearMonth.get(i)[1];			
			
			tableName = "ca_Client_Finance_Software";	 		
			sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid) + " and YearMonthGUID=" + StringHelper.sqlStr(sourceYearMonthGuid)  ;	     
			desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid) + " and YearMonthGUID=" +  StringHelper.sqlStr(targetYearMonthGuid);	
			guidField = "strGUID";
			htSpecialValues.clear();	
			htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);	
			htSpecialValues.put("YearMonthGUID".toLowerCase(), targetYearMonthGuid);	
			CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
					
		}	
		//复制产品指标
		tableName = "ee_ProductSellInfo";	 
		// guidField is still "strGUID" from the loop above, or from before it when no year-month
		// rows were copied.
		sourceFilter = "FileGuid="+ StringHelper.sqlStr(sourceFileGuid);	     
		desFilter = "FileGuid="+ StringHelper.sqlStr(targetFileGuid);	     
		htSpecialValues.clear();
		htSpecialValues.put("FileGuid".toLowerCase(), targetFileGuid);
		CommonData.copyTableInfoData(tableName,sourceFilter, desFilter, strOrderBy, idField, guidField, htSpecialValues,null);
		
		// When the caller passed an empty targetFileGuid, this returns the GUID generated at the
		// top of the method.
		return targetFileGuid;
	}
	
	/**
	 * Overload that always copies the ss_FileAdmin row itself, by passing true for
	 * isCopyFileAdminSelf.
	 */
	public String copyFileInfo(String sourceFileGuid,String targetFileGuid,String targetClientGuid,String targetUserGuid,String targetUserName
	  ) throws Exception{
		return copyFileInfo(sourceFileGuid,targetFileGuid,targetClientGuid,targetUserGuid,targetUserName,true);
	}
	
	/**
	 * 复制客户和多个档案
	 * @param sourceClientGuid 原客户GUID
	 * @param arrSourceFileGuid 原档案GUID
	 * @param targetUserGuid 目标用户
	 * @param targetUserName 目标用户名称
	 * @throws Exception
	 */
	public void copyClientAndFile(String sourceClientGuid,String[] arrSourceFileGuid,String targetUserGuid,String targetUserName) throws Exception{
		// Passing null makes copyClientInfo generate a new client GUID. The client is copied first
		// so that each file copy can point its ss_FileAdmin and cost product rows at that new
		// client.
		String targetClientGuid = copyClientInfo(sourceClientGuid,null,targetUserGuid,targetUserName);
		// An empty array copies only the client; a null array throws NullPointerException here,
		// after the client has been copied.
		for (int i = 0; i < arrSourceFileGuid.length; i++) {
			copyFileInfo(arrSourceFileGuid[i],null,targetClientGuid,targetUserGuid,targetUserName);
		}
	}
	
	/**
	 * Copies the client/file sets listed by SsCopyFileDAO.getCopyFile to the given user. The rows
	 * are grouped by client, so each client is copied once, together with all of its listed files.
	 */
	public void autoCopyFileToUser(String userGuid,String userName) throws Exception{
		// Maps each ClientGUID to its FileGUIDs joined by commas. For example, rows (C1,F1),
		// (C1,F2) and (C2,F3) yield C1 -> "F1,F2" and C2 -> "F3".
		Hashtable<String,String> ht = new Hashtable<String,String>();
		Dataset dsCopyFile = new SsCopyFileDAO().getCopyFile();		
		RecordIterator ri = dsCopyFile.recordIterator();
		while ( ri.hasNext() )        
		{
			Record rd = ri.nextRecord();
			String clientGuid = rd.getString("ClientGUID");
			String fileGuid =  rd.getString("FileGUID");	
			String fileGuids = "";
			// Hashtable rejects null keys, so if getString yields null for ClientGUID, this lookup
			// throws NullPointerException.
			if (ht.containsKey(clientGuid)){
				fileGuids = ht.get(clientGuid);
			}
			// The comma goes in only when the list already has an entry, so there is no leading
			// separator. The same FileGUID listed twice for one client is appended twice and
			// therefore copied twice.
			if (fileGuids.length() > 0){
				fileGuids = fileGuids + ",";
			}
			fileGuids += fileGuid;
			ht.put(clientGuid, fileGuids);
		}
		
		// Hashtable enumeration order is unspecified, so clients are not necessarily copied in the
		// order the records were read.
		Enumeration<String> clients = ht.keys();
		while(clients.hasMoreElements()){
			String client = clients.nextElement();			
			String files = ht.get(client);
			// Splitting on the same comma used for joining turns each list back into the file GUID
			// array for that client.
			copyClientAndFile(client,StringHelper.split(files,","),userGuid,userName);
		}		
	}
	
}
