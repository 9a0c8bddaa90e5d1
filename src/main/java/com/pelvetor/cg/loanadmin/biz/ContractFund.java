/*
 * Keeps monthly fund plan figures in lm_CommonPlanData and builds report grids from them. Each
 * figure row is keyed by user, data type, contract and a period GUID, and that GUID points at a
 * lm_YearAndMonth row holding a "yyyy-MM" FundTime and a Sort position. Periods are created on
 * demand by initYearAndMonth and renumbered by resetSort and orderYearAndMonth. A contract's rows
 * for a period are seeded by copying template rows whose ContractGUID is '-1', and summary figures
 * use the same data type with "01" appended, so 2 becomes 201. Most methods build SQL text, run it
 * through DBHelper, edit the returned dataset in memory and save it back keyed on the ID column.
 */
package com.pelvetor.cg.loanadmin.biz;

import com.dornelia.quickclick.data.BaseField;
import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.DateUtils;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

 /**
  * Declares no fields, so an instance carries no state between calls and every method works
  * straight against the two tables.
  */
 public class ContractFund {  
	 
	 public ContractFund() {
		 
	 }  
	 
	 //初始化结构性存款和保底存款的数据
	 public void initAllContractFundData(String userGuid, int dataType) throws Exception{
		 // Works in two passes. First, for every contract and each of its own periods, it copies
		 // that month's fund-record values into the contract's plan rows and accumulates two of
		 // them per period. Then, for each shared period, it sums those amounts by loan-type group
		 // and writes five figures into the summary rows.
		 BasicInfo basicInfoDf = new BasicInfo();
		 Dataset dsContract = basicInfoDf.getContractData(userGuid);
		 
		 String contractGuid = "";
		 String timeGuid = "";
		 String fundTime = "";
		 boolean isInit = false;
		 Dataset dsTemp = null;
		 
		 Record[] arrRecord = null;
		 
		 DBDataset dsAdapter = null;
		 
		 // Shared periods are those with no ContractGUID, ordered by FundTime; when any exist,
		 // they decide the column index of each period.
		 Dataset dsAllTime = getYearAndMonth(userGuid, dataType);
		 
		 //哈希表保存时间对应的索引值
		 Hashtable htTime = new Hashtable();
		 // Next free column index, used only when periods are collected from the contracts
		 // themselves.
		 int timeIndex = 0;
		 
		 // With no shared periods, indexes follow first appearance across contracts. For example,
		 // contract A with 2024-01 and 2024-02, and contract B with 2024-02 and 2024-03, map to 0,
		 // 1 and 2, and a repeated month keeps its first index.
		 if (dsAllTime.recordSet().size() == 0) {
			 for (int i = 0; i < dsContract.recordSet().size(); i++) {
				 Dataset dsTime = getYearAndMonth(userGuid, dataType, DatasetHelper.getRecord(dsContract, i).getValue("strGUID").toString());
				 
				 for (int N = 0; N < dsTime.recordSet().size(); N++) {
					 //如果时间不存在，则放入哈希表保存
					 if (!htTime.containsKey(DatasetHelper.getRecord(dsTime, N).getValue("FundTime").toString())) {
						 htTime.put(DatasetHelper.getRecord(dsTime, N).getValue("FundTime").toString(), StringHelper.toValidString(timeIndex));
						 timeIndex = timeIndex + 1;
					 }
				 }
			 }
		 } else {
			 // Here the index is the row position in the FundTime-ordered shared list, stored as a
			 // string and parsed back when it is read.
			 for (int i = 0; i < dsAllTime.recordSet().size(); i++) {
				 htTime.put(DatasetHelper.getRecord(dsAllTime, i).getValue("FundTime").toString(), StringHelper.toValidString(i));
			 }
		 }	
		 
		 int recordCount = dsContract.recordSet().size();
		 // Rows index contracts in dsContract order and columns index periods, so arrTotal[i][k]
		 // is contract i's amount for the period mapped to k.
		 double[][] arrTotal = new double[recordCount][htTime.size()];
		 double[][] arrPlanInterest = new double[recordCount][htTime.size()];
		 int[] arrLoanType = new int[recordCount];
		 int rowIndex = 0;
		 
		 for (int i = 0; i < recordCount; i++) {
			 contractGuid = DatasetHelper.getRecord(dsContract, i).getValue("strGUID").toString();
			 // The loan type picks the summary bucket for this contract in the second pass.
			 arrLoanType[i] = VariantHelper.parseInt(DatasetHelper.getRecord(dsContract, i).getValue("LoanType").toString());
			 
			 Dataset dsFundRecord = getFundRecordAndRepaymentData(userGuid, contractGuid, dataType);
			 Dataset dsTime = getYearAndMonth(userGuid, dataType, contractGuid);
			 
			 for (int N = 0; N < dsTime.recordSet().size(); N++) {
				 fundTime = DatasetHelper.getRecord(dsTime, N).getValue("FundTime").toString();
				 
				 // A FundTime that is absent from htTime leaves rowIndex at the value set for the
				 // previous period.
				 if (htTime.containsKey(fundTime)) {
					 rowIndex = VariantHelper.parseInt(htTime.get(fundTime));
				 }
				 
				 // Fund-record ProjectName holds the month without a hyphen, so "2024-03" is
				 // looked up as "202403".
				 arrRecord = dsFundRecord.findAll("ProjectName", fundTime.replace("-", ""));
				 
				 // Returns the shared period's strGUID, inserting the period with the next Sort
				 // when none exists for this month.
				 timeGuid = initYearAndMonth(fundTime, userGuid, dataType);  
				 // Forces this period's Sort to its 1-based position in the contract's period
				 // list.
				 resetSort(fundTime, userGuid, dataType, N + 1); 
				 // Copies template rows in for this contract and period only when it has no rows
				 // yet, so the query below finds rows to fill.
				 initDataByContractId(contractGuid, dataType, timeGuid, userGuid);
				 
				 // Reloaded as a DBDataset so the edited values can be written back with
				 // saveDataset.
				 dsAdapter = (DBDataset)DBHelper.runSqlReturnDataset(getContractFundSql(contractGuid, timeGuid, dataType, userGuid)); 
				 
				 
				 // Copying happens only when exactly one fund record matches the month. Plan row M
				 // receives fund column Data(M+1), zero-padded to two digits, so M=0 reads Data01
				 // and M=9 reads Data10, formatted with precision 2.
				 for (int M = 0; arrRecord.length == 1 && M < dsAdapter.recordSet().size(); M++) {
					 DatasetHelper.getRecord(dsAdapter, M).setValue("Data01", MathHelper.formatToString(VariantHelper.parseDouble(arrRecord[0].getValue("Data" + StringHelper.padLeft(StringHelper.toValidString(M + 1), 2, '0'))), 2));
					 
					 // For data type 2, the seventh plan row (M == 6) feeds arrTotal and the
					 // eighth (M == 7) feeds arrPlanInterest for this contract and period column.
					 if (M == 6 && dataType == 2) {
						 arrTotal[i][rowIndex] += VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, M).getValue("Data01"));
					 }
					 
					 if (M == 7 && dataType == 2) {
						 arrPlanInterest[i][rowIndex] += VariantHelper.parseDouble(DatasetHelper.getRecord(dsAdapter, M).getValue("Data01"));
					 }
				 }
				 
				 // Runs even when nothing was copied; the save is keyed on ID.
				 DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
			 }
		 }
		 
		 // Slots 0 to 3 are loan-type buckets and slot 4 is the summed plan interest; all five are
		 // cleared for each period.
		 double[] arrData = new double[5]; 
		 double strValue = 0;
		 // Not cleared inside the period loop, so once one period has summary rows or a nonzero
		 // amount, every later period is written as well.
		 isInit = false;
		 
		 dsAllTime.moveFirst();
		 
		 for (int i = 0 ; i < dsAllTime.recordSet().size(); i++) {
			 // A period missing from htTime falls back to column 0.
			 rowIndex = 0;
			 fundTime = DatasetHelper.getRecord(dsAllTime, i).getValue("FundTime").toString();
			 
			 if (htTime.containsKey(fundTime)) {
				 rowIndex = VariantHelper.parseInt(htTime.get(fundTime).toString());
			 }
			 
			 // dataType + "01" joins the digits before parsing, so data type 2 becomes 201 and 3
			 // becomes 301; the summary periods and rows live under that type.
			 timeGuid = initYearAndMonth(fundTime, userGuid, VariantHelper.parseInt(dataType + "01"));
			 resetSort(fundTime, userGuid, VariantHelper.parseInt(dataType + "01"), i + 1);
			 dsTemp = getContractFundByTimeGuid("", timeGuid, VariantHelper.parseInt(dataType + "01"), userGuid);
			 
			 // Existing summary rows for this period are enough to mark it for writing.
			 if (!isInit && dsTemp.recordSet().size() > 0) {
				 isInit = true;
			 }
			 
			 for (int U = 0; U < 5; U++) {
				 arrData[U] = 0;
			 }
			 
			 for (int M = 0; M < recordCount; M++) {
				 strValue = arrTotal[M][rowIndex];
				 
				 // Loan types 1 and 3 go to bucket 0, 2 to bucket 1, 4 to 7 to bucket 2, and 8 and
				 // 9 to bucket 3; any other type is dropped from the sums but can still set
				 // isInit.
				 switch (arrLoanType[M]) {    //资金类型 
					 case 1:
					 case 3:
						 arrData[0] += strValue;
						 break;
					 case 2:
						 arrData[1] += strValue;
						 break;	
					 case 4:
					 case 5:
					 case 6:
					 case 7:
						 arrData[2] += strValue;
					 	break;
					 case 8:
					 case 9:
						 arrData[3] += strValue;
						 break;
					 default: 
						 break;
				}
				 
				// A nonzero amount for any contract in this period causes summary rows to be
				// created and written.
				if (strValue != 0) {
					isInit = true;
				}
			}
			
			if (isInit) {
				// An empty contract GUID makes the template rows be stored with a blank
				// ContractGUID, and it drops the contract filter from the query that follows.
				initDataByContractId("", VariantHelper.parseInt(dataType + "01"), timeGuid, userGuid);

				dsAdapter = (DBDataset)DBHelper.runSqlReturnDataset(getContractFundSql("", timeGuid, VariantHelper.parseInt(dataType + "01"), userGuid));
				
				// Plan interest is summed over all contracts regardless of loan type.
				for (int M = 0; M < recordCount; M++) {
					arrData[4] += arrPlanInterest[M][rowIndex];
				}
				
				// Values are written only when exactly five summary rows come back, with buckets 0
				// to 4 going to rows 0 to 4 in query order and formatted with precision 0.
				if (dsAdapter.recordSet().size() == 5) {
					DatasetHelper.getRecord(dsAdapter, 0).setValue("Data01", MathHelper.formatToString(arrData[0], 0));
					DatasetHelper.getRecord(dsAdapter, 1).setValue("Data01", MathHelper.formatToString(arrData[1], 0));
					DatasetHelper.getRecord(dsAdapter, 2).setValue("Data01", MathHelper.formatToString(arrData[2], 0));
					DatasetHelper.getRecord(dsAdapter, 3).setValue("Data01", MathHelper.formatToString(arrData[3], 0));
					DatasetHelper.getRecord(dsAdapter, 4).setValue("Data01", MathHelper.formatToString(arrData[4], 0));
					
					DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
				}
			}
		 } 
	 }
	 
	 //重新排序
	 public void resetSort(String strDate, String userGUID, int dataType, int currentSort) throws Exception{
		 // Loads all shared periods of this user and type, sets Sort on the first one whose
		 // FundTime equals strDate, and saves the whole set.
		 DBDataset dsTime = (DBDataset)DBHelper.runSqlReturnDataset(getYearAndMonthSQL(userGUID, dataType));
		 Record[] arrRecord = dsTime.findAll("FundTime", strDate);
		 
		 // When no period matches, nothing is changed, but the dataset is still saved.
		 if (arrRecord.length > 0) {
			 arrRecord[0].setValue("Sort", currentSort);
		 }
		 
		 DatasetHelper.saveDataset(dsTime, "lm_YearAndMonth", "ID");
	 }
	 
	 //根据ContractGuid初始化时间的数据
	 public void initDataByContractId(String contractGUID,  int dataType, String timeGuid, String userGuid) throws Exception{
		 // With an empty contractGUID, the lookup covers every contract's rows for the period, so
		 // seeding is skipped if any contract already has rows there.
		 Dataset dsContract = getContractFundByTimeGuid(contractGUID, timeGuid, dataType, userGuid);
		 
		 if (dsContract.recordSet().size() == 0) {//如果不存在数据则自动新建数据
			 // Copies every template row of this data type and replaces TimeGUID, UserGUID and
			 // ContractGUID. strGUID, Code, ProjectName, Total, Data01 and Remark are copied from
			 // the template unchanged.
			 String sql = "insert into lm_CommonPlanData(strGUID, TimeGUID, UserGUID, ContractGUID, Code, ProjectName, Total, Data01, Remark, DataType) " +
			 		" select strGUID, " + StringHelper.sqlStr(timeGuid) + " as TimeGUID, " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + 
			 		StringHelper.sqlStr(contractGUID) + " as ContractGUID, " + 
			 		" Code, ProjectName, Total, Data01, Remark, DataType from lm_CommonPlanData " + 
			 		" where ContractGUID = '-1' and DataType = " + dataType;
			 DBHelper.runSql(sql);
			 
			 // Re-reads the rows just inserted so that blank strGUIDs can be filled.
			 String strSQL = " select * from lm_CommonPlanData where ContractGUID = " + StringHelper.sqlStr(contractGUID) + 
			 	" and DataType = " + dataType + " and TimeGUID = " + StringHelper.sqlStr(timeGuid) + " and UserGuid = " + StringHelper.sqlStr(userGuid);
			 
			 DBDataset dsContractAdapter = (DBDataset)DBHelper.runSqlReturnDataset(strSQL);

			 // Walks the rows through the dataset cursor and gives any blank or whitespace-only
			 // strGUID a fresh GUID.
			 for (int i = 0; i < dsContractAdapter.recordSet().size(); i++) {
				 if (StringHelper.toValidString(dsContractAdapter.getCurrent().getValue("strGUID")).trim().length() == 0) {
					 dsContractAdapter.getCurrent().setValue("strGUID", StringHelper.getGUID());
				 }
				 dsContractAdapter.moveNext();
			 } 
			 
			 DatasetHelper.saveDataset(dsContractAdapter, "lm_CommonPlanData", "ID");
		 }
	 }
	 
	 //获取结构性存款的数据
	 public Dataset getContractFundByTimeGuid(String contractGuid, String timeGuid, int dataType, String userGuid) throws Exception{
		 return DBHelper.runSqlReturnDataset(getContractFundSql(contractGuid, timeGuid, dataType, userGuid));
	 }
	 
	 //生成结构性存款的查询sql语句
	 public String getContractFundSql(String contractGuid, String timeGuid, int dataType, String userGuid) {
		 // DataType and TimeGUID are always filtered. Type 3 keeps only rows with a nonblank Code,
		 // and an empty contractGuid returns all contracts' rows for the period; a null
		 // contractGuid throws at trim.
		 String strSQL = "select strGUID, TimeGUID, ContractGUID, Code, ProjectName, Total,  Data01, Data02, Data03, Data04, Data05, Remark, DataType, ID from lm_CommonPlanData " + 
		  " where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType + " and TimeGUID = " + StringHelper.sqlStr(timeGuid);  
		  
		  if (dataType == 3) {
			  strSQL += " and (Code is not null and Code <> '') ";
		  }
		  
		  if (contractGuid.trim().length() > 0) {
			  strSQL += " and ContractGUID = " + StringHelper.sqlStr(contractGuid);
		  }
		  
		  return strSQL;
	 }
	 
	 //获取年月表中的信息，单条
	 public String getYearAndMonthGUID(String strDate, String userGuid, String contractGuid, int dataType) throws Exception  {
		 // Matches a contract-specific period by exact ContractGUID; saveTimeToYearAndMonthData
		 // treats a blank result as "no period yet".
		 String sql = "select strGUID from lm_YearAndMonth " + 
			 " where UserGUID = " + StringHelper.sqlStr(userGuid) + " and FundTime = " + StringHelper.sqlStr(strDate) + 
			 " and ContractGUID = " + StringHelper.sqlStr(contractGuid) + " and DataType = " + dataType;
		 
		 return DBHelper.runSqlReturnString(sql);
	 }
	 
	 //初始化结构性存款
	 public void initContractFundData(String userGuid, String contractGuid, int dataType) throws Exception
	 {
		 // Types below 2 are left untouched.
		 if (dataType >= 2) { //结构性存款和保底存款都需要初始化
			 initYearAndMonthData(userGuid, contractGuid, dataType);
		 }
	 }
	 
	 //如果结构性存款和保底存款期间为空，按活期存款的期间初始化过来
	 public void initYearAndMonthData(String userGuid, String contractGuid, int dataType) throws Exception
	 {
		 String fieldString = "";
		 String valueString = "";
		 
		 //默认设置为活期
		 String contractFilter = "";
		 // Defaults to shared periods; the branch below switches to the given contract's periods
		 // and adds a ContractGUID column and filter to the SQL.
		 Dataset dsYearTime = getYearAndMonth(userGuid, dataType); 
		 
		 //contractGuid存在时，说明为单个公司的初始化
		 if (contractGuid.trim().length() > 0) {
			 fieldString = " ContractGUID, ";
			 valueString = StringHelper.sqlStr(contractGuid) + " as ContractGuid, ";
			 contractFilter = " and ContractGUID = " + StringHelper.sqlStr(contractGuid); 
			 dsYearTime = getYearAndMonth(userGuid, dataType, contractGuid);
		 } 
		 
		 String sql = "";
		 
		 // Runs when the chosen periods are empty, or for type 3 in every call, and only for types
		 // 2 and above.
		 if ((dsYearTime.getPossibleRecordCount() == 0 || dataType == 3) && dataType >= 2) {
			//生成插入年月表中活期存款的时间
			 if (dataType == 2) { //结构性存款
				 // For type 2, copies type-1 periods whose FundTime is missing here. Only periods
				 // holding a type-1 row without Code and with a positive Data01 or Data02 are
				 // copied, and the type-1 Sort is carried over.
				 sql = " insert into lm_YearAndMonth(UserGUID," + fieldString + " FundTime, DataType, Sort) " +  
			 	  " select " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + valueString + "FundTime, " +  dataType + " as DataType, Sort from lm_YearAndMonth " + 
			 	  " where DataType = 1 and userGUID = " + StringHelper.sqlStr(userGuid) + " and FundTime not in" + 
			 	  "(select FundTime from lm_YearAndMonth " + 
			 	  " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + contractFilter + ")" + 
			 	  " and strGUID in(select TimeGUID from lm_CommonPlanData " + 
			 	  " where UserGUID = " + StringHelper.sqlStr(userGuid) + contractFilter + 
			 	  " and DataType = 1 and (Code is null or Code = '') " + 
			 	  " and ((IsNull(Cast(Data01 as Float),0) > 0) OR (IsNull(Cast(Data02 as Float),0) > 0))) ";
				 
				 DBHelper.runSql(sql);
			 } else if (dataType == 3 || dataType == 4 || dataType == 41 || dataType == 5) {//保底存款,IRS,代保管资金
				//不生成年月时间，保底存款的年月是和结构性存款一一对应
			 } else { //其他
				// Any other type copies every missing type-1 period with its Sort.
				sql = " insert into lm_YearAndMonth(UserGUID, " + fieldString + "FundTime, DataType, Sort) " + 
				" select " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + valueString + "FundTime, " +  dataType + " as DataType, Sort " +  
				" from lm_YearAndMonth where DataType = 1 and userGUID = " + StringHelper.sqlStr(userGuid) + 
				" and FundTime not in(select FundTime from lm_YearAndMonth where DataType = " + dataType + " and UserGUID = " + 
				StringHelper.sqlStr(userGuid) + contractFilter + ")";
				
				DBHelper.runSql(sql);
			 }
			 
			 //先加序号
			 if (dataType != 4 && dataType != 41) {
				 // Renumbers Sort from 1 in the order the query returns rows and fills blank
				 // strGUIDs; types 4 and 41 skip this.
				 sql = "select * from lm_YearAndMonth where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType + contractFilter;
			 
				 DBDataset ds = (DBDataset)DBHelper.runSqlReturnDataset(sql);
			 
				 int timeRowsCount = ds.getPossibleRecordCount();
			 
				 for (int i = 0; i < timeRowsCount; i++) {
					 if (StringHelper.toValidString(ds.getValue("strGUID")).length() == 0) {
						 ds.getCurrent().setValue("strGUID", StringHelper.getGUID());
					 }
				 
					 ds.getCurrent().setValue("Sort", i + 1);
					 ds.moveNext();
				 }
			 
				 DatasetHelper.saveDataset(ds, "lm_YearAndMonth", "ID");
			 }
		 }
	 }
	 
	 //获取资金情况，默认为0
	 public Dataset getContractFundData(String userGuid, int dataType) throws Exception{
		 // An empty contract GUID means all contracts of the user.
		 return getContractFundData(userGuid, "", dataType);
	 }
	 
	 //获取资金情况，默认为0
	 public Dataset getContractFundData(String userGuid, String contractGuid, int dataType) throws Exception{
		 //获取活期存款信息
		 String sql = " select strGUID, TimeGUID, ContractGUID, Code, ProjectName, Total, Data01, Data02, Data03, Data04, Data05,  Remark, DataType, ID from lm_CommonPlanData " + 
			 " where ContractGUID in(select strGUID from lm_BasicInfo " + 
			 " where UserGUID = " + StringHelper.sqlStr(userGuid) + ") and DataType = " + dataType + 
			 " and UserGUID = " + StringHelper.sqlStr(userGuid);
		 
		 // Narrows the source rows to one contract; isContract below then drops the summary rows
		 // from the grid.
		 if (contractGuid.trim().length() > 0) {
			 sql += " and ContractGUID = " + StringHelper.sqlStr(contractGuid);
		 }
		 
		 if (dataType == 3) {
			 sql += " and (Code is not null and Code <> '') ";
		 }
		 
		 // Source values are later matched into the grid by TimeGUID and ContractGUID.
		 Dataset dsSource = DBHelper.runSqlReturnDataset(sql);
		 
		 //获取公司信息
		 BasicInfo basicInfo = new BasicInfo();
		 Dataset dsContractData = basicInfo.getContractData(userGuid);
		 
		 // Columns are added in a fixed order: the key column (Contract or Code), ProjectName,
		 // Total, one column per period, an optional Remark, and ContractGUID. The Total sums at
		 // the end rely on the period columns starting at index 3.
		 SqlDataset dsDes = new SqlDataset();
		 dsDes.fieldSet();
		 
		 BaseField fd = null;
		 
		 //结构性存款、保底存款、irs
		 if (dataType != 4 && dataType != 5) {
			 fd = dsDes.addField("Contract");
			 fd.setDataType("String");
		 } else {
			 fd = dsDes.addField("Code");
			 fd.setDataType("String");
		 }
		 
		 fd = dsDes.addField("ProjectName");
		 fd.setDataType("String");
		 
		 fd = dsDes.addField("Total");
		 fd.setDataType("String");
		 
		 // Period columns come from shared periods, or from the contract's own periods when one is
		 // given. Type 3 without a contract uses the summary periods of type 301.
		 Dataset dsTime = getYearAndMonth(userGuid, dataType);
		 
		 if (contractGuid.trim().length() > 0) {
			 dsTime = getYearAndMonth(userGuid, dataType, contractGuid);
		 }
		 
		 if (dataType == 3 && contractGuid.trim().length() == 0) {
			 dsTime = getYearAndMonth(userGuid, VariantHelper.parseInt(dataType + "01"));
		 }
		 
		 //添加字段
		 int year = 0;
		 int rowsCount = dsTime.recordSet().size(); 
		 
		 for (int i = 0; i < rowsCount; i++) {
			 /**根据年月添加字段*/
			 if (dataType == 4) {
				 // Type 4 treats FundTime as a year, for example "2024" parsed as 2024-1-1, and
				 // adds four columns 2024_1 to 2024_4.
				 year = DateUtils.getYear(DateUtils.getDateByString(dsTime.getCurrent().getValue("FundTime") + "-1-1")); 	
				 
				 fd = dsDes.addField(year + "_1");
				 fd.setDataType("String");
				 
				 fd = dsDes.addField(year + "_2");
				 fd.setDataType("String");
				 
				 fd = dsDes.addField(year + "_3");
				 fd.setDataType("String");
				 
				 fd = dsDes.addField(year + "_4");
				 fd.setDataType("String");
			 } else {
				 fd = dsDes.addField(dsTime.getCurrent().getValue("FundTime").toString());
				 fd.setDataType("String");
			 }
			 
			 dsTime.moveNext();
		 }
		 
		 dsTime.moveFirst();
		 
		 //结构性存款、保底存款、irs
		 if (dataType >= 2 && dataType != 4 && dataType != 5) {
			 // Types 2, 3, 41 and other types above 2 except 4 and 5 get a Remark column, which
			 // affects the trailing-column count used in the totals.
			 fd = dsDes.addField("Remark");
			 fd.setDataType("String");
		 }
		 
		 fd = dsDes.addField("ContractGUID"); 
		 fd.setDataType("String"); 
		 
		 //获取公司编号
		 boolean isContract = false;  
		 // Starts with every contract of the user and is narrowed to the one matching contractGuid
		 // when given.
		 Record[] arrContract = DatasetHelper.getArrayRecord(dsContractData);
		 
		 if (contractGuid.trim().length() > 0) {
			 isContract = true;
			 arrContract = dsContractData.findAll("strGUID", contractGuid);
		 }
		 
		 //模块
		 sql = "select * from lm_CommonPlanData where ContractGUID = '-1' and DataType = " + dataType; 
		 
		 // The template rows for this data type define how many grid rows each contract gets and
		 // their ProjectName.
		 Dataset dsModule = DBHelper.runSqlReturnDataset(sql);
		 
		 String strContractNumber = "";
		 
		 int moduleRowCount = dsModule.getPossibleRecordCount();
		 
		 //结构性存款、保底存款 
		 if (dataType != 4 && dataType != 5) {
			 dsModule.moveFirst();
			 
			 // Each contract gets a block of grid rows, one per template row in template order.
			 // With 3 contracts and 10 template rows, rows 0 to 29 hold the contract blocks.
			 for (int M = 0; M < arrContract.length; M++) {
				 strContractNumber = basicInfo.getContractNumber(arrContract[M].getValue("strGUID").toString());
				 dsModule.moveFirst();
				 
				 //添加模块列
				 for (int i = 0; i < moduleRowCount; i++) {
					 Record record = dsDes.insertRecord();
					 
					 record.setValue("Contract", strContractNumber);  /**添加编号*/
					 record.setValue("ProjectName", dsModule.getCurrent().getValue("ProjectName")); /**添加模块名称*/
					 record.setValue("ContractGUID", arrContract[M].getValue("strGUID")); /**添加公司guid*/
					 
					//结构性存款、保底存款
					 if (dataType >= 2) {
						 record.setValue("Remark", dsModule.getCurrent().getValue("Remark"));
					 }
					 
					 dsModule.moveNext();
				 }   
			 }
		 } else {//irs、代保管资金
			 // Types 4 and 5 get a single block of template rows with Code and no contract
			 // information.
			 for (int i = 0; i < moduleRowCount; i++) {
				 Record record = dsDes.insertRecord();
				 
				 record.setValue("Code", dsModule.getCurrent().getValue("Code"));
				 record.setValue("ProjectName", dsModule.getCurrent().getValue("ProjectName")); /**添加模块名称*/
				 
				 dsModule.moveNext();
			 }   
		 }
		 
		 int totalRowCount = 0;
		 
		 //结构性存款、保底存款模块
		 if (dataType >= 2 && !isContract) {
			 // The SQL text receives dataType followed by "01", so type 2 reads the templates of
			 // type 201. These rows are appended after all contract blocks and labelled "合计".
			 sql = "select * from lm_CommonPlanData where ContractGUID = '-1' and DataType = " + dataType + "01";  
		
			 Dataset dsTotalModule = DBHelper.runSqlReturnDataset(sql);
			 
			 totalRowCount = dsTotalModule.getPossibleRecordCount();
			 
			 //添加模块列
			 for (int i = 0; i < totalRowCount; i++) {
				 Record record = dsDes.insertRecord();
				 
				 record.setValue("Contract", "合计");  /**添加编号*/
				 record.setValue("ProjectName", dsTotalModule.getCurrent().getValue("ProjectName")); /**添加模块名称*/
				 record.setValue("Remark", dsTotalModule.getCurrent().getValue("Remark")); 
				 
				 dsTotalModule.moveNext();
			 }
		 }
		 
		 // Reassigned per contract in the branch below.
		 int timeRowCount = dsTime.getPossibleRecordCount();
		 
		 //将从数据库中读取的数据填充入模板中
		 String timeGuid = "";
		 String strContractGuid = "";  
		 
		 //结构性存款、保底存款、irs
		 if (dataType != 4 && dataType != 5) {			 
			 dsTime.moveFirst();
		 
			 double d1 = 0;
			 double d2 = 0;
				 
			 int desRowIndex = 0;	 
			 
			 for (int M = 0; M < arrContract.length; M++) {
				 // Type 3 without a contract reads each contract's own periods here, while the
				 // columns were created from the summary periods. A value lands in the column
				 // named by the contract's FundTime.
				 if (dataType == 3 && contractGuid.trim().length() == 0) {
					 dsTime = getYearAndMonth(userGuid, dataType, arrContract[M].getValue("strGUID").toString());
				 }
				 
				 timeRowCount =  dsTime.recordSet().size();
 
				 // The grid rows of this contract are found by their ContractGUID column and
				 // filled in order.
				 Record[] arrDesRecord = dsDes.findAll("ContractGUID", arrContract[M].getValue("strGUID").toString());
				 
				 for (int j = 0; j < timeRowCount; j++) {
					 String[] fields = new String[2];
					 String[] values = new String[2]; 
					
					 fields[0] = "TimeGUID";
					 values[0] = StringHelper.toValidString(DatasetHelper.getRecord(dsTime, j).getValue("strGUID")); 
					 
					 fields[1] = "ContractGUID";
					 values[1] = arrContract[M].getValue("strGUID").toString();
					 
					 Record[] arrRecord = dsSource.findAll(fields, values);
					 
					 strContractGuid = arrContract[M].getValue("strGUID").toString();  
					 
					 // Restarts for each period, so the n-th matching source row always fills the
					 // n-th grid row of the contract; more source rows than template rows would
					 // index past arrDesRecord.
					 desRowIndex = 0;
					 
					 for (int i = 0; i < arrRecord.length; i++) {
						 if (strContractGuid.equals(arrRecord[i].getString("ContractGUID"))) {
							 d1 = VariantHelper.parseDouble(arrRecord[i].getValue("Data01"));
							 
							 // Zero amounts are shown as blank cells. Total is overwritten for
							 // every period, so the last period's value stays until the totals are
							 // recomputed.
							 if (d1 != 0) {
								 arrDesRecord[desRowIndex].setValue(StringHelper.toValidString(DatasetHelper.getRecord(dsTime, j).getValue("FundTime")), MathHelper.formatToString(d1, 2));
							 } else {
								 arrDesRecord[desRowIndex].setValue(StringHelper.toValidString(DatasetHelper.getRecord(dsTime, j).getValue("FundTime")), "");
							 }
							 
							 d2 = VariantHelper.parseDouble(arrRecord[i].getValue("Total"));
							 
							 if (d2 != 0) {
								 arrDesRecord[desRowIndex].setValue("Total", MathHelper.formatToString(d2, 2));
							 } else {
								 arrDesRecord[desRowIndex].setValue("Total", "");
							 }
							 
							 desRowIndex += 1;
						 }
					 }
					 
					 dsTime.moveNext();
				 }
			 }
		 } else {
			 // Types 4 and 5 reload every row of the type for the user, without a contract filter.
			 sql = " select strGUID, TimeGUID, ContractGUID, Code, ProjectName, Total, Data01, Data02, Data03, Data04, Data05,  Remark, DataType, ID from lm_CommonPlanData " + 
			 " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid);
			 
			 dsSource = DBHelper.runSqlReturnDataset(sql);
			 
			 // For each period, matching rows fill the grid from the top, because the cursor
			 // returns to the first grid row for each period.
			 for (int i = 0; i < timeRowCount; i++) {
				 timeGuid = StringHelper.toValidString(dsTime.getCurrent().getValue("strGUID"));
				 
				 Record[] arrSRecord = dsSource.findAll("TimeGUID", timeGuid);
				 dsDes.moveFirst();
				 
				 for (int j = 0; j < arrSRecord.length; j++) {
					 //irs按季度分四列填充
					 if (dataType == 4) {
						 // Type 4 spreads Data01 to Data04 across the four columns of that year.
						 String v1 = MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Data01")), 2);
						 dsDes.getCurrent().setValue(dsTime.getCurrent().getValue("FundTime") + "_1", v1);
						 
						 String v2 = MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Data02")), 2);
						 dsDes.getCurrent().setValue(dsTime.getCurrent().getValue("FundTime") + "_2", v2);
						
						 String v3 = MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Data03")), 2);
						 dsDes.getCurrent().setValue(dsTime.getCurrent().getValue("FundTime") + "_3", v3);
						 
						 String v4 = MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Data04")), 2);
						 dsDes.getCurrent().setValue(dsTime.getCurrent().getValue("FundTime") + "_4", v4);
					 } else {
						 String v1 = MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Data01")), 2);  
						 dsDes.getCurrent().setValue(StringHelper.toValidString(dsTime.getCurrent().getValue("FundTime")),v1);
					 }
					
					 dsDes.getCurrent().setValue("Total", MathHelper.formatToString(StringHelper.toValidString(arrSRecord[j].getValue("Total")), 2));  
					 dsDes.moveNext();
				 }
				 
				 dsTime.moveNext();
			 }
		 }
		 
		//结构性存款、保底存款
		if (dataType != 4 && dataType != 5 && dataType >= 2 && !isContract) {
			// Summary values come from rows of type dataType followed by "01" and are matched by
			// each summary period's GUID.
			dsSource = getContractFund(VariantHelper.parseInt(dataType + "01"), userGuid);
			dsTime = getYearAndMonth(userGuid, VariantHelper.parseInt(dataType + "01"));
			
			timeRowCount = dsTime.recordSet().size();
			
			int desRowCount = dsDes.recordSet().size();
			int rowIndex = 0;
			
			for (int i = 0; i < timeRowCount; i++) {
				Record[] arrRecord = dsSource.findAll("TimeGUID", DatasetHelper.getRecord(dsTime, i).getValue("strGUID").toString());
				
				// A period is filled only when it has exactly as many summary rows as template
				// rows were appended.
				if (totalRowCount == arrRecord.length) {
					rowIndex = 0;					
					
					// Targets the trailing summary rows. For example, 25 grid rows with 5 summary
					// rows gives N from 20 to 24.
					for (int N = desRowCount - totalRowCount; N < desRowCount; N++) { 
						DatasetHelper.getRecord(dsDes, N).setValue(StringHelper.toValidString(DatasetHelper.getRecord(dsTime, i).getValue("FundTime")), MathHelper.formatToString(VariantHelper.parseDouble(arrRecord[rowIndex].getValue("Data01")), 2)); 
						DatasetHelper.getRecord(dsDes, N).setValue("Total", MathHelper.formatToString(StringHelper.toValidString(arrRecord[rowIndex].getValue("Total")), 2)); 
						rowIndex += 1;
					}
				}
			}
		}
		
		String strNotTotalList = "";
		String lastColList = "";
		
		//不需要合计的id值
		if (dataType == 3) {//为保底存款才需要排除
			// For type 3, rows listed in strNotTotalList get no computed Total, and rows in
			// lastColList take the last period's value. Both lists hold grid row indexes.
			strNotTotalList = "0|1|13|14|15|16|17|19|29|31";
			lastColList = "10|11|12|18";
			
			String[] arrNotTotalList = strNotTotalList.split("\\|");
			String[] arrLastColList = lastColList.split("\\|");
		
			int contractDataRow = dsContractData.getPossibleRecordCount();
			
			// The base lists cover the first contract; each further contract i adds i*31 to every
			// index. With three contracts, 13 also yields 44 and 75.
			for (int i = 1; i < contractDataRow; i++) {
				for (int M = 0; M < arrNotTotalList.length; M++) {
					strNotTotalList = strNotTotalList + "|" + (VariantHelper.parseInt(arrNotTotalList[M]) + i * 31);
				}
				
				for (int M = 0; M < arrLastColList.length; M++) {
					lastColList = lastColList + "|" + (VariantHelper.parseInt(arrLastColList[M]) + i * 31);
				}
			}
			
			// Bars on both ends let indexOf match whole numbers only, so "|1|" never matches
			// inside "|13|".
			strNotTotalList = "|" + strNotTotalList + "|";
			lastColList = "|" + lastColList + "|";
		}
		
		double total = 0;
		
		//合计
		int interval = 1; 
		
		// interval counts the trailing non-period columns. It is 2 (Remark and ContractGUID) for
		// types 2 and above, and 1 for types 4 and 5 and for types below 2.
		if (dataType >= 2) {
			interval = 2;
		}
		
		if (dataType == 5 || dataType == 4) {
			interval = 1;
		}

		dsDes.moveFirst();
		
		for (int i = 0; i < dsDes.recordSet().size(); i++) {
			total = 0;
			
			//未设置合计数据的行，强制合计
			if (strNotTotalList.indexOf("|" + StringHelper.toValidString(i) + "|") == -1) {
				if (lastColList.indexOf("|" + StringHelper.toValidString(i) + "|") == -1) {
					// Sums every period column from index 3 up to the trailing columns. For types
					// 4 and 5, Total is replaced only when the sum is positive, so a zero or
					// negative sum keeps the value copied earlier.
					for (int j = 3; j < dsDes.getFieldCount() - interval; j++) {
						total += VariantHelper.parseDouble(DatasetHelper.getRecord(dsDes, i).getValue(dsDes.getField(j).getName()));
					}
					
					if (total > 0) {
						DatasetHelper.getRecord(dsDes, i).setValue("Total", MathHelper.formatToString(StringHelper.toValidString(total),2));
					}
				} else {
					// Field index getFieldCount - interval - 1 is the last period column. For
					// example, 3 fixed, 12 period and 2 trailing columns make 17 fields, and index
					// 14 is read.
					total = VariantHelper.parseDouble(DatasetHelper.getRecord(dsDes, i).getValue(dsDes.getField(dsDes.getFieldCount() - interval - 1).getName()));
					
					if (total > 0) {
						DatasetHelper.getRecord(dsDes, i).setValue("Total", MathHelper.formatToString(VariantHelper.parseDouble(total), 2));
					}
				}
			}
		}
		
		dsDes.moveFirst();
		
		// The cursor is rewound so callers start reading at the first grid row.
		return dsDes;
	 } 
	
	 //读取年月表中的信息
	 public Dataset getYearAndMonth(String strDate, String userGuid, int dataType) throws Exception {
		 // Returns shared periods for one month, with the same filter as getYearAndMonthDS.
		 String sql = "select * from lm_YearAndMonth " + 
			 " where UserGUID = " + StringHelper.sqlStr(userGuid) + " and FundTime = " + StringHelper.sqlStr(strDate) + 
			 " and DataType = " + dataType + " and (ContractGUID is null or ContractGUID = '')";
		 
		 return DBHelper.runSqlReturnDataset(sql);
	 } 
	 
	 //获取结构性存款的信息
	 public Dataset getContractFund(int dataType, String userGuid) throws Exception{
		 return DBHelper.runSqlReturnDataset(getContractFundSql(dataType, userGuid));
	 }
	 
	 //获取结构性存款的sql语句
	 public String getContractFundSql(int dataType, String userGuid) {
		  // Every row of the type for the user; used to fill the summary grid rows by TimeGUID.
		  String sql = "select * from lm_CommonPlanData " + 
		  " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + 
		  " and (TimeGUID is not null or TimeGUID <> '') "; 
		  
		  return sql;
	 }
	 
	 //获取结构性存款数据
	 public Dataset getContractFund(String contractGuid, int dataType, String userGuid) throws Exception{
		 // Exact ContractGUID match, with no Code or Remark filter.
		 String sql = "select * from lm_CommonPlanData " + 
		  " where ContractGUID = " + StringHelper.sqlStr(contractGuid) + " and DataType = " + dataType + 
		  " and UserGUID = " + StringHelper.sqlStr(userGuid);
		 
		 return DBHelper.runSqlReturnDataset(sql);
	 }
	 
	 //按贷款期限逐月初始化年月表
	 public void initContractAndRepaymentPlan(String userGuid, int dataType) throws Exception{ 
		 // Creates a shared period for each month from DateEarly, with LoanPeriod + 1 months
		 // because the bound is inclusive; the month is DateUtils.getMonth plus one, padded to two
		 // digits.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 
		 Hashtable htLoan = getRepaymentPeriod(userGuid);
		 
		 double interval = VariantHelper.parseDouble(StringHelper.toValidString(htLoan.get("LoanPeriod")));
		 Date dateTime = DateUtils.getDateByString(StringHelper.toValidString(htLoan.get("DateEarly"))); 
		 // LoanPeriod arrives as a number stored in the Hashtable and is read back through its
		 // string form.
		 for (int i = 0; i <= interval; i++) {
			 initYearAndMonth(DateUtils.getYear(dateTime) + "-" + StringHelper.padLeft(VariantHelper.parseString(DateUtils.getMonth(dateTime) + 1), 2, '0'), userGuid, dataType);
			 
			 dateTime = DateUtils.addMonthsToDate(dateTime, 1);
		 }
	 }
	 
	 //获取放款还款分单数据
	 public Dataset getFundRecordAndRepaymentData(String userGuid, String contractGuid, int dataType) throws Exception{
		 // Fund-record rows for one contract, excluding rows with a Remark, ordered by Sort and
		 // ProjectName.
		 Dataset dsContract = DBHelper.runSqlReturnDataset(getFundRecordAndRepaymentSql(userGuid, contractGuid, dataType));
		 double[] arrTotal = new double[14];
		 
		 for (int i = 0; i < dsContract.getPossibleRecordCount(); i++) {
			 for (int J = 1; J <= 14; J++) {
				 arrTotal[J - 1] += VariantHelper.parseDouble(dsContract.getCurrent().getValue("Data" + StringHelper.padLeft(VariantHelper.parseString(J), 2, '0')));
			 }
			 
			 dsContract.moveNext();
		 }
		 
		 int count = dsContract.getPossibleRecordCount();
		 
		 // The appended "小计" row exists only in memory; its ProjectName never matches a yyyyMM
		 // month lookup.
		 Record record = dsContract.insertRecord();
		 
		 for (int i = 1; i <= arrTotal.length; i++) {
			 // Only columns 2, 4 to 8, 13 and 14 get a subtotal; columns 1, 3 and 9 to 12 are left
			 // empty.
			 if (i != 1 && i != 3 && (i <= 8 || i >= 13)) {
				 record.setValue("Data" + StringHelper.padLeft(VariantHelper.parseString(i), 2, '0'), arrTotal[i - 1]);
			 }
		 }
		 
		 record.setValue("ProjectName", "小计");
		 count = dsContract.getPossibleRecordCount();
		 
		 return dsContract;
	 }
	 
	 //读取放款还款计划的sql字符串
	 public String getFundRecordAndRepaymentSql(String userGuid, String contractGuid, int dataType) {
		 // Lists Data01 to Data14 explicitly so the subtotal loop can read each by its zero-padded
		 // name.
		 String sql = "select Code, ProjectName, ";
		 
		 for (int i = 1; i <= 14; i++) {
			 sql += "Data" + StringHelper.padLeft(VariantHelper.parseString(i), 2, '0') + ", ";
		 }
		 
		 sql += " ContractGUID, DataType, UserGUID, strGUID, Sort, ID from lm_CommonPlanData " + 
		 " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) +
		 " and ContractGUID = " + StringHelper.sqlStr(contractGuid) + " and (Remark is null or Remark = '') order by Sort, ProjectName";
		 
		 return sql;
	 }
	 
	 //初始化放款还款记录，增加月份至lm_YearAndMonth表，增加记录至lm_CommonPlanData表
	 public void initContractFundPlanRecord(String userGuid, String contractGuid, int dataType) throws Exception{
		 // The existing plan rows, plus an in-memory "合计" row, are checked for each settlement
		 // month before anything is created.
		 Dataset dsDes = getContractFundPlanData(userGuid, contractGuid, dataType);
		 
		 //获取开始时间段和结束时间段
		 Hashtable htLoan = getRepaymentPeriod(userGuid, contractGuid);
		 
		 int loanPeriod = VariantHelper.parseInt(StringHelper.toValidString(htLoan.get("LoanPeriod")));
		 int settlementPeriod = VariantHelper.parseInt(StringHelper.toValidString(htLoan.get("SettlementPeriod")));
		 
		 Date dateEarly;
		 dateEarly = DateUtils.getDateByString(StringHelper.toValidString(htLoan.get("DateEarly")));
		 
		 // Settlement months come as "yyyy-MM" strings, while plan rows store them as "yyyyMM".
		 ArrayList arrList = getArrayMonth(userGuid, contractGuid);
		 
		 String projectName = "";
		 String timeGuid = "";
		 String sql = "";
		 
		 Record[] arrRecord = null;
		 
		 //判断获取的月份dataset是否包含相关的月份的数据
		 for (int i = 0; i < arrList.size(); i++) {
			 projectName = arrList.get(i).toString();
			 
			 // A month already present among the plan rows is skipped.
			 arrRecord = dsDes.findAll("ProjectName", projectName.replace("-", ""));
			 
			 //判断数据中有没有相应的月份的数据
			 if (arrRecord.length <= 0) {
				 //初始化月份
				 timeGuid = initYearAndMonth(projectName, userGuid, contractGuid, dataType, false);
				 
				 //检测数据是否存在
				 sql = "select * from lm_CommonPlanData " + 
					" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid.trim()) + " and IsNull(ContractGUID, '') = " + StringHelper.sqlStr(contractGuid)+
					" and ProjectName = " + StringHelper.sqlStr(projectName) + " and TimeGUID = " + StringHelper.sqlStr(timeGuid);
				 
				 // Inserts a single plan row with only keys, the ProjectName without its hyphen
				 // and the data type; the amount columns are left unset.
				 if (DBHelper.runSqlReturnDataset(sql).getPossibleRecordCount() == 0) {
				 	 //增加记录
					 sql = " insert into lm_CommonPlanData(strGUID, TimeGUID, UserGUID, ContractGUID, ProjectName, DataType) " + 
					 " select " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " + StringHelper.sqlStr(timeGuid) + " as TimeGUID, " +
					 StringHelper.sqlStr(userGuid) + " as UserGUID, " + StringHelper.sqlStr(contractGuid) + " as ContractGUID, " + 
					 	StringHelper.sqlStr(projectName.replace("-", "")) + " as ProjectName, " + dataType + " as DataType ";
					 
					 DBHelper.runSql(sql); 
				 }
			 }
		}
	 }
	 
	 //将存在于新建时间表的时间补充入年月表中
	 public void saveTimeToYearAndMonthData(String userGuid, String contractGuid, int dataType) throws Exception{
		 // Relinks each plan row of the contract to its own period, creating missing periods. It
		 // then deletes periods no longer named by a linked row and renumbers the rest.
		 String sql = "select * from lm_CommonPlanData " + 
		  " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + 
		  StringHelper.sqlStr(contractGuid) + " and (Remark is null or Remark = '') order by Sort, ProjectName";
		 
		 DBDataset dsAdapter = (DBDataset)DBHelper.runSqlReturnDataset(sql);
		 
		 int desRowCount = dsAdapter.recordSet().size();
		 String strDate = "";
		 String timeGuid = "";
		 
		 dsAdapter.moveFirst();
		 
		 while (!dsAdapter.isLast()) {
			 strDate = dsAdapter.getString("ProjectName");
			 // Turns "202403" into "2024-03"; a ProjectName shorter than four characters throws
			 // StringIndexOutOfBoundsException.
			 strDate = strDate.substring(0, 4) + "-" + strDate.substring(4);
			 //获取年月id
			 timeGuid = getYearAndMonthGUID(strDate, userGuid, contractGuid, dataType); 
			 
			 // A blank lookup result means the contract has no period for this month yet.
			 if (timeGuid.trim().length() == 0) { 
				 timeGuid = initYearAndMonth(strDate, userGuid, contractGuid, dataType, false); 
			 }
			 
			 dsAdapter.setValue("TimeGUID", timeGuid);
			 dsAdapter.moveNext();
		 }
		 
		 // All TimeGUID changes are written in one save keyed on ID.
		 DatasetHelper.saveDataset(dsAdapter, "lm_CommonPlanData", "ID");
		 
		 
		 //删除年月表中不符的数据
		 sql = " delete from lm_YearAndMonth where DataType = " + dataType + 
		 	" and FundTime not in(select substring(ProjectName, 0, 5) + '-' + substring(ProjectName, 5, 6) as ProjectName " + 
		 	" from lm_CommonPlanData where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and Len(IsNull(TimeGUID, '')) > 0 and ContractGUID = " + StringHelper.sqlStr(contractGuid) + ") " + 
		 	" and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + StringHelper.sqlStr(contractGuid); 
		 
		 DBHelper.runSql(sql);
		 
		 // Sort is renumbered after the deletions so it stays consecutive.
		 orderYearAndMonth(userGuid, contractGuid, dataType);
	 }
	 
	 //初始化期数
	 public String initYearAndMonth(String strDate, String userGUID, int dataType) throws Exception{
		 // No contract and no forcing, so it returns an existing shared period's GUID when there
		 // is one.
		 return initYearAndMonth(strDate, userGUID, dataType, false);
	 }
	 
	 //初始化期数
	 public String initYearAndMonth(String strDate, String userGuid, int dataType, boolean isforce) throws Exception{
		 return initYearAndMonth(strDate, userGuid, "", dataType, isforce);
	 }
	 
	 //初始化期数
	 public String initYearAndMonth(String strDate, String userGuid, String contractGuid, int dataType, boolean isforce) throws Exception{
		 // Returned as is when a period already exists under isforce.
		 String newGuid = "";
		 
		 //读取年月数据
		 Dataset dsTime = getYearAndMonthDS(strDate, userGuid, dataType);
		 Record[] arrRecord = DatasetHelper.getArrayRecord(dsTime);
		 String fieldString = "";
		 String valueString = "";
		 
		 //默认设置为活期
		 String contractFilter = " and (ContractGUID is null or ContractGUID = '') ";
		 
		 //contractGuid存在时
		 if (contractGuid.trim().length() > 0) {
			 // With a contract, the contract's own periods are searched instead, and both the
			 // insert and the filters carry that ContractGUID.
			 fieldString = " ContractGUID, ";
			 valueString = StringHelper.sqlStr(contractGuid) + " as ContractGuid, ";
			 contractFilter = " and ContractGUID = " + StringHelper.sqlStr(contractGuid); 
			 dsTime = getYearAndMonth(userGuid, dataType, contractGuid);
			 arrRecord = dsTime.findAll("FundTime", strDate);
		 } 
		 
		 String sql = "";
		 
		 // A missing period, or forcing, leads to the insert path; the second query below still
		 // prevents inserting a duplicate FundTime.
		 if (arrRecord.length == 0 || isforce) {
			 //获取最大序号
			 sql = " select Max(Sort) from lm_YearAndMonth where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType + contractFilter;
			 // The new period goes after the current highest Sort in the same scope; a highest
			 // Sort of 7 gives 8.
			 int sort = VariantHelper.parseInt(DBHelper.runSqlReturnString(sql)) + 1;
			 
			 sql = "select * from lm_YearAndMonth where FundTime = " + StringHelper.sqlStr(strDate) + " and UserGUID = " + StringHelper.sqlStr(userGuid) +
			 " and DataType = " + dataType + contractFilter;

			 // newGuid is only set when a row is actually inserted.
			 if (DBHelper.runSqlReturnDataset(sql).getPossibleRecordCount() == 0) {
				 newGuid = StringHelper.getGUID();
				 sql = " insert into lm_YearAndMonth(UserGUID, FundTime, " + fieldString + "strGUID, DataType, Sort) " + 
				" select " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + StringHelper.sqlStr(strDate) + " as FundTime, " + valueString + StringHelper.sqlStr(newGuid) + " as strGUID, " +
				dataType + " as DataType, " + sort + " as Sort ";
				 		
				 DBHelper.runSql(sql);
			 }
		 } else {
			 // An existing period's strGUID is reused.
			 newGuid = arrRecord[0].getString("strGUID").toString();
		 }
		 
		 return newGuid;
	 }
	 
	 //所有期数的读取sql
	 public String getYearAndMonthSQL(String userGUID, int dataType, String contractGuid) {
		 // Ordering by the text "yyyy-MM" is chronological because the year and the zero-padded
		 // month have fixed widths.
		 String sql = "select * from lm_YearAndMonth " + 
		 " where UserGUID = " + StringHelper.sqlStr(userGUID) + " and DataType = " + dataType + 
		 " and ContractGUID = " + StringHelper.sqlStr(contractGuid) + " order by FundTime ";
		 
		 return sql;  
	 }

	 public Dataset getYearAndMonth(String userGUID, int dataType, String contractGuid) throws Exception{
		 return DBHelper.runSqlReturnDataset(getYearAndMonthSQL(userGUID, dataType, contractGuid));
	 }
	 
	 //获取特定某个时间期数
	 public Dataset getYearAndMonthDS(String strDate, String userGuid, int dataType) throws Exception {
		 String sql = "select * from lm_YearAndMonth " + 
		 " where UserGUID = " + StringHelper.sqlStr(userGuid) + " and FundTime = " + StringHelper.sqlStr(strDate) + 
		 " and DataType = " + dataType + " and (ContractGUID is null or ContractGUID = '')";
		 
		 return DBHelper.runSqlReturnDataset(sql);
	 } 
	 
	 //所有期数的读取sql
	 public String getYearAndMonthSQL(String userGUID, int dataType) {
		 // Shared periods are those whose ContractGUID is null or empty.
		 String sql = "select * from lm_YearAndMonth " + 
		 " where UserGUID = " + StringHelper.sqlStr(userGUID) + " and DataType = " + dataType + 
		 " and (ContractGUID is null or ContractGUID = '') order by FundTime ";
		 
		 return sql;
	 }

	 //获取所有期数
	 public Dataset getYearAndMonth(String userGUID, int dataType) throws Exception{
		 return DBHelper.runSqlReturnDataset(getYearAndMonthSQL(userGUID, dataType));
	 }
	 
	 //获取放款还款计划的sql字符串
	 public String getContractFundPlanSql(String userGuid, String contractGuid, int dataType) {
		 // Only rows without Code, ordered by ProjectName and ID, so months in yyyyMM form sort in
		 // time order.
		 String sql = "select Code, ProjectName, Data01, Data02, ContractGUID, ID from lm_CommonPlanData " + 
		 " where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) +
		 " and ContractGUID = " + StringHelper.sqlStr(contractGuid) + " and (Code is null or Code = '') " + 
		 " order by ProjectName,ID ";
		 
		 return sql;
	 }
	 
	 //获取放款还款计划的数据，用于分单
	 public Dataset getContractFundPlanData(String userGuid, String contractGuid, int dataType) throws Exception{
		 // Returns the plan rows plus an in-memory "合计" row holding the Data01 and Data02 sums as
		 // strings.
		 Dataset dsContract = DBHelper.runSqlReturnDataset(getContractFundPlanSql(userGuid, contractGuid, dataType)); 
		 double[] arrTotal = new double[2];
		 
		 for (int i = 0; i < dsContract.getPossibleRecordCount(); i++) {
			 arrTotal[0] += VariantHelper.parseDouble(StringHelper.toValidString(dsContract.getCurrent().getValue("Data01")));
			 arrTotal[1] += VariantHelper.parseDouble(StringHelper.toValidString(dsContract.getCurrent().getValue("Data02")));
			 
			 dsContract.moveNext();
		 }
		 
		 Record record = dsContract.insertRecord();
		 
		 record.setValue("Data01", VariantHelper.parseString(arrTotal[0]));
		 record.setValue("Data02", VariantHelper.parseString(arrTotal[1]));  
		 record.setValue("ProjectName", "合计");
		 
		 return dsContract;
	 }
	 
	//获取贷款银行下拉数据
	 public Dataset getLoanBankCombox(String userGUID) throws Exception{
		 // Builds each contract's label as ContractNumber, a hyphen and BankFullName, taken from
		 // the bank row its LoanBankGUID points to.
		 String sql = " select strGUID," + 
		 	" (select ContractNumber + '-' + BankFullName from lm_LoanBank " + 
		 	" where strGUID = LoanBankGUID) LoanBank from lm_BasicInfo " + 
		 	" where UserGUID = " + StringHelper.sqlStr(userGUID) + " order by ID";
		 
		 return DBHelper.runSqlReturnDataset(sql);
	 }
	 
	//获取贷款的数据:贷款年限 
	 public Hashtable getRepaymentPeriod(String userGuid) throws Exception{
		 return getRepaymentPeriod(userGuid, "");
	 }
	 
	//获取贷款的数据:贷款年限
	 public Hashtable getRepaymentPeriod(String userGuid, String contractGuid) throws Exception{
		 //贷款银行、贷款期限
		 BasicInfo basicInfo = new BasicInfo();
		 basicInfo.getContractData(userGuid);
		 // The dates below start at the current time and stay there when no contract row is found;
		 // settlementPeriod then keeps its default of 3.
		 Dataset dsTemp = basicInfo.getContractDataBystrGUID(userGuid, contractGuid); 
		 Date dateEarly = new Date();
		 Date dateLate = new Date();
		 Date dateTime = new Date();
		 
		 String strFundBegin = "";
		 String strRepaymentBegin = "";
		 
		 int loanDeadLine = 0;
		 int settlementPeriod = 3;
		 
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 
		 // Each row supplies FundBegin as "yyyy-MM". The fund start is that month with day 01, and
		 // the repayment start is the same month with day 02 plus LoanDeadline months.
		 // SettlementPeriod and LoanDeadline keep the last row's values.
		 for (int i = 0; i < dsTemp.getPossibleRecordCount(); i++) {
			 strFundBegin = dsTemp.getValue("FundBegin").toString() + "-01";
			 strRepaymentBegin = dsTemp.getValue("FundBegin").toString() + "-02";
			 loanDeadLine = VariantHelper.parseInt(dsTemp.getValue("LoanDeadline").toString()); 
			 settlementPeriod = VariantHelper.parseInt(dsTemp.getValue("SettlementPeriod").toString()); 
			 
			 if (DateUtils.isRealDate(strFundBegin)) {
				 dateTime = sdf.parse(strFundBegin);
				 
				 if (i == 0) {
					 dateEarly = dateTime;
				 }
				 
				 // Moves dateEarly whenever dateDiff in months from it to this row's fund start is
				 // positive.
				 if (DateUtils.dateDiff("month", dateEarly, dateTime) > 0) {
					 dateEarly = dateTime;
				 }
			 }
			 
			 if (DateUtils.isRealDate(strRepaymentBegin)) {
				 if (i == 0) {
					 // The first row seeds dateLate from its fund start before the repayment end
					 // is compared.
					 dateLate = dateTime;
				 }
				 
				 dateTime = sdf.parse(strRepaymentBegin);
				 
				 // For example, a repayment start of 2024-03-02 with LoanDeadline 36 gives
				 // 2027-03-02 as the candidate end.
				 if (DateUtils.dateDiff("month", dateLate, DateUtils.addMonthsToDate(dateTime, loanDeadLine)) < 0) {
					 dateLate = DateUtils.addMonthsToDate(dateTime, loanDeadLine);
				 }
			 }
			 
			 dsTemp.moveNext();
		 }
		 dateTime = dateEarly;
		 
		 // LoanPeriod is the dateDiff month count between dateLate and dateEarly and is stored as
		 // a long.
		 long interval = DateUtils.dateDiff("month", dateLate, dateEarly);
		 Hashtable htLoan = new Hashtable();
		 
		 htLoan.put("DateEarly", sdf.format(dateEarly));
		 htLoan.put("DateLate",  sdf.format(dateLate));
		 htLoan.put("LoanPeriod",interval);
		 htLoan.put("SettlementPeriod",settlementPeriod);
		 htLoan.put("LoanDeadLine",loanDeadLine);
		 
		 return htLoan;
	 }
	 
	//判断两个日期的数值:获取结息日的数组 
	 public ArrayList getArrayMonth(String userGuid,String contractGuid) throws Exception
	 {
		 // Lists settlement months as "yyyy-MM", starting with DateEarly's month and stepping by
		 // SettlementPeriod until the stepped month count passes LoanPeriod; repeated months are
		 // added once.
		 ArrayList arrList = new ArrayList();
		 Hashtable ht = getRepaymentPeriod(userGuid,contractGuid);
		 
		 Date dateEarly = DateUtils.getDateByString(StringHelper.toValidString(ht.get("DateEarly")));
		 Date dateLate = DateUtils.getDateByString(StringHelper.toValidString(ht.get("DateLate")));
		 
		 int loanPeriod = VariantHelper.parseInt(StringHelper.toValidString(ht.get("LoanPeriod")));
		 int settlementPeriod = VariantHelper.parseInt(StringHelper.toValidString(ht.get("SettlementPeriod")));
		 
		 Date dateBegin = dateEarly;
		 Date dateEnd = dateLate;
		 
		 String strDate = "";
		 
		 arrList.add(VariantHelper.toObject(DateUtils.getYear(dateBegin) + "-" + StringHelper.padLeft(VariantHelper.parseString(DateUtils.getMonth(dateBegin) + 1).toString(), 2, '0')));
		 
		 // i counts months stepped, not entries added; each case advances it by the step size.
		 for (int i = 0; i <= loanPeriod;) {
			 switch (settlementPeriod) {
				 case 1:
					 strDate = DateUtils.getYear(dateBegin) + "-12";
					 dateBegin = DateUtils.addMonthsToDate(dateBegin, 12);
					 i += 12;
					 break;
				 case 2:
					 strDate = DateUtils.getYear(dateBegin) + "-" + StringHelper.padLeft(DateUtils.getSeasonLastMonth(DateUtils.getStringByDate(dateBegin)), 2, '0');
					 dateBegin = DateUtils.addMonthsToDate(dateBegin, 3);
					 i += 3; 
					 break;
				 default:
					 dateBegin = DateUtils.addMonthsToDate(dateBegin, 1);
					 strDate = DateUtils.getYear(dateBegin) + "-" + StringHelper.padLeft(VariantHelper.parseString(DateUtils.getMonth(dateBegin) + 1).toString(), 2, '0');
					 i += 1;
			}
			
			// Yearly stepping gives, for DateEarly in May 2024 with LoanPeriod 24, the entries
			// 2024-12, 2025-12 and 2026-12. Once i passes LoanPeriod, the yearly and quarterly
			// cases may append one more entry when the stepped date is not beyond dateLate's year
			// or quarter.
			switch (settlementPeriod) {
				 case 1:
					 if (i > loanPeriod && DateUtils.getYear(dateBegin) <= DateUtils.getYear(dateLate)) {
						 arrList.add(DateUtils.getYear(dateBegin) + "-" + StringHelper.padLeft(DateUtils.getStringByDate(DateUtils.getFirstDateOfMonth(dateBegin)), 2, '0'));
					 }
					
					 break;
				 case 2:
					 Date date1 = DateUtils.getDateByString(DateUtils.getYear(dateBegin) + "-" + DateUtils.getSeasonLastMonth(DateUtils.convertDateToString(dateBegin)));
					 Date date2 = DateUtils.getDateByString(DateUtils.getYear(dateLate) + "-" + DateUtils.getSeasonLastMonth(DateUtils.convertDateToString(dateLate)));
					 
					 if (i > loanPeriod && DateUtils.compareDates(date1, date2) < 1) {
						 arrList.add(DateUtils.getYear(dateBegin) + "-" + StringHelper.padLeft(DateUtils.getStringByDate(DateUtils.getFirstDateOfMonth(dateBegin)), 2, '0'));
					 }
					 
					 break;
				 default:
					 // For monthly stepping, continue skips the add below whenever dateDiff from
					 // dateBegin to dateLate is positive.
					 if (DateUtils.dateDiff("month",dateBegin,dateLate) > 0) {
						 continue;
					 }
					 
					 break;
			}
			 
			 if (!arrList.contains(strDate)) {
				 arrList.add(strDate);
			 }
		 }
		 
		 return arrList;
	 }
	 
	//国资结构性存款数据初始化调息，缓解还款计划
	 public void initContractAndRepaymentPlanData(String userGuid, int dataType) throws Exception{
		 // For each contract and shared period, ensures the contract has rows for the period,
		 // seeded from type-1 templates with TimeGUID and ContractGUID '-1' and stored under this
		 // data type. It then copies that month's plan Data01 and Data02 into them.
		 Hashtable htLoan = getRepaymentPeriod(userGuid);
		 
		 int loanPeriod = VariantHelper.parseInt(StringHelper.toValidString(htLoan.get("LoanPeriod")));
		 Date dateEarly = DateUtils.getDateByString(StringHelper.toValidString(htLoan.get("DateEarly")));
		 
		 //获取公司
		 BasicInfo basicInfo = new BasicInfo(); 
		 Dataset dsContract = basicInfo.getContractData(userGuid);
		 
		 Dataset dsTime = getYearAndMonth(userGuid, dataType);
		 
		 DBDataset dsUpdate = null;
		 Dataset dsDes = null;
		 
		 
		 Record[] arrRecord = null;
		 Dataset dsData = null;
		 Record[] arrDesRecord = null;
		 
		 Dataset dtFund = null;
		 
		 String contractGuid = "";
		 String timeGuid = "";
		 
		 int rowsCount = dsContract.recordSet().size();
		 dsContract.moveFirst();
		 
		 int timeRowsCount = dsTime.recordSet().size();
		 
		 String strSQL = "", sql = "";
		 
		 for (int i = 0; i < rowsCount; i++) {
			 contractGuid = DatasetHelper.getRecord(dsContract, i).getValue("strGUID").toString();
			
			 dsData = getContractFundPlanData(userGuid, contractGuid, dataType);
			 
			 for (int N = 0; N < timeRowsCount; N++) {
				 timeGuid = DatasetHelper.getRecord(dsTime, N).getValue("strGUID").toString();
				 // Plan rows are matched by ProjectName, so FundTime "2024-03" looks for "202403".
				 arrDesRecord = dsData.findAll("ProjectName", DatasetHelper.getRecord(dsTime, N).getValue("FundTime").toString().replace("-", ""));
				 
				 strSQL = "select * from lm_CommonPlanData where ContractGUID = " + StringHelper.sqlStr(contractGuid) +
				 " and DataType = " + dataType + " and TimeGUID = " + StringHelper.sqlStr(timeGuid) + " and UserGUID = " + StringHelper.sqlStr(userGuid);
				 
				 dsDes = DBHelper.runSqlReturnDataset(strSQL);
				 dsDes.moveFirst();
				 
				 // dsDes was read before the insert, so the rows are fetched again below.
				 if (dsDes.recordSet().size() == 0) {//如果不存在数据则自动新建数据
					 sql = "insert into lm_CommonPlanData(strGUID, TimeGUID, UserGUID, ContractGUID, Code, ProjectName, Total, Data01, Remark, DataType) " +
					 	" select strGUID, " + StringHelper.sqlStr(timeGuid) + " as TimeGUID, " + StringHelper.sqlStr(userGuid) + " as UserGUID, " + 
					 	StringHelper.sqlStr(contractGuid) + " as ContractGUID, " + 
					 	" Code, ProjectName, Total, Data01, Remark, " + dataType + " as DataType" + 
					 	" from lm_CommonPlanData where DataType = 1 and TimeGUID = '-1' and ContractGUID = '-1'";
					 
					 DBHelper.runSql(sql);
				 }
				 
				 dsDes.moveFirst();
				 // Re-queried as a DBDataset so the rows just inserted are included and can be
				 // saved.
				 dsUpdate = (DBDataset)DBHelper.runSqlReturnDataset(strSQL);  
				 
				 //按月份筛选数据
				 for (int X = 0; arrDesRecord.length == 1 && dsUpdate.recordSet().size() == 2 && X < dsUpdate.recordSet().size(); X++) {
					 if (StringHelper.toValidString(DatasetHelper.getRecord(dsUpdate, X).getValue("strGUID")).trim().length() == 0) {
						 DatasetHelper.getRecord(dsUpdate, X).setValue("strGUID", StringHelper.getGUID());	 
					 }
					 
					 DatasetHelper.getRecord(dsUpdate, X).setValue("Data01", arrDesRecord[0].getValue("Data" + StringHelper.padLeft(VariantHelper.parseString(X + 1), 2, '0')));
				 }
				
				 DatasetHelper.saveDataset(dsUpdate, "lm_CommonPlanData", "ID"); 
			 }
		}
	 }
	 
	 //删除公司所有信息
	 public void deleteContract(String userGuid, String contractGuid, int dataType) throws Exception{
		//删除数据
		 String sql = " delete from lm_CommonPlanData where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType;

		 // An empty contract GUID deletes every row of the type for the user, including template
		 // rows stored under that user.
		 if (contractGuid.trim().length() > 0) {
			 sql += " and ContractGUID = " + StringHelper.sqlStr(contractGuid);
		 }
		 
		 // Plan rows are removed before the periods they point to.
		 DBHelper.runSql(sql);
		 
		//删除时间
		 sql = " delete from lm_YearAndMonth where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType;
		 
		 if (contractGuid.trim().length() > 0) {
			 sql += " and ContractGUID = " + StringHelper.sqlStr(contractGuid);
		 }
		 
		 DBHelper.runSql(sql);
	 }
	 
	//年月表排序
	 public void orderYearAndMonth(String userGuid, String contractGuid, int dataType) throws Exception {
		 // Without a contract, every period of the type for the user is renumbered together,
		 // whether shared or contract-specific.
		 String sql = " select * from lm_YearAndMonth where UserGUID = " + StringHelper.sqlStr(userGuid) + " and DataType = " + dataType ;
		 
		 if (contractGuid.trim().length() > 0) {
			 sql += " and ContractGUID = " + StringHelper.sqlStr(contractGuid);
		 }
		 
		 // ID breaks ties between periods with the same FundTime, so the order is repeatable.
		 sql += " order by FundTime, ID";
		 
		 DBDataset dsDes = (DBDataset)DBHelper.runSqlReturnDataset(sql);
		 dsDes.moveFirst();
		 
		 int desRowCount = dsDes.getPossibleRecordCount();
		 
		 for (int i = 0; i < desRowCount; i++) {
			dsDes.getCurrent().setValue("Sort", i + 1);
			
			dsDes.moveNext();
		 }
		 
		 DatasetHelper.saveDataset(dsDes, "lm_YearAndMonth", "ID");
	 }
	 
	 //针对单个公司的放款还款记录初始化
	 public void initFundRecordAndRepaymentRecord(String userGuid, String contractGuid, int dataType, boolean force) throws Exception {
		 // Forcing wipes the contract's rows and periods and rebuilds the periods;
		 // initContractFundData only does so for types 2 and above.
		 if (force) {
			deleteContract(userGuid, contractGuid, dataType);
			
			initContractFundData(userGuid, contractGuid, dataType);
		 }
			
		 // Sort must be consecutive before the plan rows are created, because their Sort follows
		 // the period order.
		 orderYearAndMonth(userGuid, contractGuid, dataType);
		 
		//获取公司的所有期数
		Dataset dsContractTime = getYearAndMonth(userGuid, dataType, contractGuid);
		int contractTimeRowsCount = 0;
		 
		//生成放款还款记录
		Dataset dsFundRecord = DBHelper.runSqlReturnDataset(getFundRecordAndRepaymentSql(userGuid, contractGuid, dataType));
		String sql = "";
		 
		int fundRecordRowsCount = dsFundRecord.getPossibleRecordCount();
		 
		//获取所有的放款还款数据,判断时间是否存在相关的数据
		contractTimeRowsCount = dsContractTime.getPossibleRecordCount();
		
		 
		// The condition is fixed for the whole loop, so either every period is processed or none:
		// only when forced or when no fund-record rows exist yet.
		for (int i = 0; (force || fundRecordRowsCount == 0) && i < contractTimeRowsCount;i++) {
		 	//判断放款还款信息中是否存在特定的月份的数据。 
		 	sql = "select * from lm_CommonPlanData " +
		  	" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = "
		  	+ StringHelper.sqlStr(contractGuid) + " and ProjectName = " + 
		  	StringHelper.sqlStr(dsContractTime.getCurrent().getValue("FundTime").toString().replace("-", "")) + 
		  	" and TimeGUID = " + StringHelper.sqlStr(dsContractTime.getCurrent().getValue("strGUID").toString());
		  	
		 	if (DBHelper.runSqlReturnDataset(sql). getPossibleRecordCount() == 0) {
		 	 	// One bare plan row per period, with ProjectName in "yyyyMM" form and Sort equal
		 	 	// to the period's position.
		 	 	sql = " insert into lm_CommonPlanData(strGUID, TimeGUID, UserGUID, ContractGUID, ProjectName, DataType, Sort) " + 
			 	" select " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " + 
			 	StringHelper.sqlStr(dsContractTime.getCurrent().getValue("strGUID").toString()) + " as TimeGUID, " + 
			 	StringHelper.sqlStr(userGuid) + " as UserGUID, " +  
			 	StringHelper.sqlStr(contractGuid) + " as ContractGUID, " +  
			 	StringHelper.sqlStr(dsContractTime.getCurrent().getValue("FundTime").toString().replace("-", "")) + " as ProjectName, " +
			 	dataType + " as DataType, " + (i + 1) + " as Sort ";
			 
				 DBHelper.runSql(sql);
		 	}
		 	dsContractTime.moveNext();
		}
		 
		//针对一年结息一次，添加年月12月的数据 
		sql = " select * from lm_CommonPlanData " +
			" where DataType = " + dataType + " and UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + 
			StringHelper.sqlStr(contractGuid) + " and (Remark is null or Remark = '') " +
			" order by ProjectName"; 
		
		String strSQL = sql;
		
		DBDataset dsDes = (DBDataset)DBHelper.runSqlReturnDataset(strSQL);
		int desRowsCount = 0;
		
		String strDate = "";
		String timeGuid = "";
		String year = "";
		Record[] arrRecord = null;
		
		Hashtable ht = getRepaymentPeriod(userGuid, contractGuid);
		int settlementPeriod = VariantHelper.parseInt(StringHelper.toValidString(ht.get("SettlementPeriod")));
		
		// Settlement period 3 adds, for each year that appears, a December period and plan row
		// with Sort 0. The periods are reloaded after each insert, so a year is added only once.
		if (settlementPeriod == 3) {
			desRowsCount = dsDes.getPossibleRecordCount();
			
			for (int i = 0; i < desRowsCount; i++) {
				strDate = dsDes.getCurrent().getValue("ProjectName").toString();
				strDate = strDate.substring(0, 4) + "-" + strDate.substring(4);
			
				year = strDate.substring(0, 4);
				strDate = year + "-12";
			
				// For example, ProjectName "202405" becomes "2024-05" and then "2024-12" for the
				// lookup.
				arrRecord = dsContractTime.findAll("FundTime", strDate);
			
				if (arrRecord.length == 0) {
					timeGuid = initYearAndMonth(strDate, userGuid, contractGuid, dataType, false);
					 
					sql = " insert into lm_CommonPlanData(strGUID, TimeGUID, UserGUID, ContractGUID, ProjectName, DataType, Sort) " + 
				 	" select " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " + 
				 	StringHelper.sqlStr(timeGuid) + " as TimeGUID, " + 
				 	StringHelper.sqlStr(userGuid) + " as UserGUID, " +  
				 	StringHelper.sqlStr(contractGuid) + " as ContractGUID, " +  
				 	StringHelper.sqlStr(strDate.replace("-", "")) + " as ProjectName, " +
				 	dataType + " as DataType, 0 as Sort ";
				 
					 DBHelper.runSql(sql);
					 dsContractTime = getYearAndMonth(userGuid, dataType, contractGuid);
				}
				 
				 dsDes.moveNext();
			 }
		}
						
		//重新排序 
		 dsDes = (DBDataset)DBHelper.runSqlReturnDataset(strSQL); 
		 strDate = "";
		 
		 desRowsCount = dsDes.getPossibleRecordCount();
		 
		 dsDes.moveFirst();
		 
		 // Every plan row is relinked to the contract period with the same month and renumbered
		 // from 1 in ProjectName order, which moves the December rows into place.
		 for (int i = 0; i < desRowsCount; i++) {
			 strDate = dsDes.getCurrent().getValue("ProjectName").toString();
			 strDate = strDate.substring(0, 4) + "-" + strDate.substring(4);
			
			 arrRecord = dsContractTime.findAll("FundTime", strDate);
			
			 // A missing period or blank strGUID leaves the row's TimeGUID unchanged.
			 if (arrRecord.length > 0) { 
				if (StringHelper.toValidString(arrRecord[0].getValue("strGUID")).length() > 0) { 
					dsDes.getCurrent().setValue("TimeGUID", arrRecord[0].getValue("strGUID").toString());
				}
			 }
			 
			 dsDes.getCurrent().setValue("Sort", i + 1);
			 dsDes.moveNext();
		}
			 
		DatasetHelper.saveDataset(dsDes, "lm_CommonPlanData", "ID");
	 }

    //读取分单数据的父单数据
	 public String getParentFundSql(String dateGuid) {
		 // Selects the plan row whose own strGUID equals dateGuid; its split rows point back to it
		 // through TimeGUID.
		 String sql = " select * from lm_CommonPlanData where strGUID = " + StringHelper.sqlStr(dateGuid);
		 
		 return sql;
	 }
	 
    //读取分单数据的父单数据
	 public Dataset getParentFund(String dateGuid) throws Exception{
		 return DBHelper.runSqlReturnDataset(getParentFundSql(dateGuid));
	 }
	 
	 //保存分单数据的父单数据
	 public void saveSplitFundToParentDate(String dateGuid) throws Exception{	 
		 String strDate = "";
		 // The parent's ProjectName gives the month, and its split rows give days in Data01 and
		 // amounts in Data02.
		 DBDataset dsParent = (DBDataset)DBHelper.runSqlReturnDataset(getParentFundSql(dateGuid));
		 
		 //分单数据未初始化时，不进行操作 
		 if (DatasetHelper.getDatasetRowsCount(dsParent) != 1) {
			return; 
		 }
		 
		 strDate = StringHelper.toValidString(dsParent.getCurrent().getValue("ProjectName"));
		 
		 Dataset dsSplit = getSplitFundData(dateGuid);
		 
		 double fundMoney = 0;
		 String strDateTime = "";		 
		 ArrayList arrList = new ArrayList();
		 
		 int splitCount = DatasetHelper.getDatasetRowsCount(dsSplit);
		 
		 for (int i = 0; i < splitCount; i++) {
			 // For example, ProjectName "202403" and a split day of "15" form "2024-03-15"; rows
			 // whose string is not a real date give no date.
			 strDateTime = strDate.substring(0, 4) + "-" + strDate.substring(4) + "-" + StringHelper.toValidString(dsSplit.getCurrent().getValue("Data01"));
			 
			 if (DateUtils.isRealDate(strDateTime)) {
				 arrList.add(strDateTime); 
			 }
			 
			 // Amounts are summed over every split row, including those whose day is invalid.
			 fundMoney += VariantHelper.parseDouble(StringHelper.toValidString(dsSplit.getCurrent().getValue("Data02"))); 
			 
			 dsSplit.moveNext();
		 }
		 
		 Date date = new Date();
		 Date dateTemp = new Date();
		 
		 // Keeps the earliest valid date, whose day becomes the parent's Data01.
		 for (int i = 0; i < arrList.size(); i++) { 
			 if (i == 0) {
				 date = DateUtils.getDateByString(StringHelper.toValidString(arrList.get(i)));
			 } else {
				 dateTemp = DateUtils.getDateByString(StringHelper.toValidString(arrList.get(i)));
				 
				 if (dateTemp.before(date)) {
					 date = dateTemp;
				 }
			 }
		 }
		 
		 // With no valid split date the parent is left as it was, though it is still saved.
		 if (arrList.size() > 0) {
			 dsParent.moveFirst();
			 dsParent.getCurrent().setValue("Data02", MathHelper.formatToString(fundMoney, 2));
			 dsParent.getCurrent().setValue("Data01", DateUtils.getDay(date));
		}
		
		 DatasetHelper.saveDataset(dsParent, "lm_CommonPlanData", "ID"); 
	 }
	 
	 //读取分单数据
	 public Dataset getSplitFundData(String dateGuid) throws Exception{
		 return DBHelper.runSqlReturnDataset(getSplitFundSql(dateGuid)); 
	 }
	 
	 //产生读取分单数据的sql
	 public String getSplitFundSql(String dateGuid) {
		 String sql = "select Code, Data01, Data02, TimeGUID, DataType, strGUID, ID from lm_CommonPlanData " + 
		 	" where TimeGUID = " + StringHelper.sqlStr(dateGuid); 
		 
		 return sql;
	 }
	 
	 //获取活期信息
	 public Dataset getDepositInfo(String userGuid, int dataType) throws Exception{
		 // Builds one grid row per shared period, with a YearAndMonth column and a Data1_n and
		 // Data2_n pair for each deposit account, where n is the account's 1-based position.
		 SqlDataset dsDes = new SqlDataset();
		 
		 dsDes.fieldSet();
		 
		 dsDes.addField("YearAndMonth").setDataType("String");
		 
		 Dataset dsDeposit = new DepositAccount().getDepositAccount(userGuid);
		 
		 int rowsCount = dsDeposit.recordSet().size();
		 
		 for (int i = 0; i < rowsCount; i++) {
			 // Column pairs follow the order returned by getDepositAccount; values are placed by
			 // matching account strGUID against ContractGUID.
			 dsDes.addField("Data1_" + StringHelper.toValidString(i + 1)).setDataType("String");
			 dsDes.addField("Data2_" + StringHelper.toValidString(i + 1)).setDataType("String");
		 }
		 
		 Dataset dsTime = getYearAndMonth(userGuid, dataType);
		 
		 String sql = "select * from lm_CommonPlanData where DataType = " + dataType +
		 " and UserGUID = " + StringHelper.sqlStr(userGuid);
		 
		 Dataset dsSource = DBHelper.runSqlReturnDataset(sql);
		 
		 dsTime.moveFirst();
		 
		 while (!dsTime.isLast()) {
			 Record record = dsDes.insertRecord();
			 record.setValue("YearAndMonth", dsTime.getString("FundTime"));
			 
			 Record[] arrRecord = dsSource.findAll("TimeGUID", dsTime.getString("strGUID")); 
			 
			 for (int M = 0; M < arrRecord.length; M++) {
				 dsDeposit.moveFirst();
				 
				 for (int N = 0; N < rowsCount; N++) {
					 // Several rows for the same account and period overwrite each other, so the
					 // last one read wins.
					 if (dsDeposit.getString("strGUID").equals(arrRecord[M].getString("ContractGUID"))) {
						 record.setValue("Data1_" + StringHelper.toValidString(N + 1), arrRecord[M].getString("Data01"));
						 record.setValue("Data2_" + StringHelper.toValidString(N + 1), arrRecord[M].getString("Data02"));
					 }
					 
					 dsDeposit.moveNext();
				 }
			 }
			 
			 dsTime.moveNext();
		 }
		 
		 return dsDes;
	 }
	 
	 //保存活期信息
	 public void saveDepositInfo(String userGuid, String depositDate, String depositAccount, String occurMoney, String depositBalance, int dataType) throws Exception{
		 // A blank account does nothing; an account not found leaves accountGuid empty.
		 if (depositAccount.trim().length() == 0) {
			 return;
		 }
		 
		//获取日期格式 
		 Date fundTime = DateUtils.getDateByString(depositDate);
		 // Converts the deposit date to "yyyy-MM" with the same month-plus-one padding used
		 // elsewhere in this class.
		 String strDate = DateUtils.getYear(fundTime) + "-" + StringHelper.padLeft(StringHelper.toValidString(DateUtils.getMonth(fundTime) + 1), 2, '0');
		 
		//获取账号信息
		 DepositAccount deposit = new DepositAccount();
		 Dataset dsAccount = deposit.getDepositAccount(userGuid);
		 
		 Record[] arrAccount = dsAccount.findAll("strGUID", depositAccount);
		 
		 String accountGuid = "", bankGuid = "";
		 
		 if (arrAccount.length > 0) {
			 accountGuid = arrAccount[0].getString("strGUID");
			 bankGuid = arrAccount[0].getString("BankGUID");
		 }
		 
		 //读取年月
		 Dataset dsDate = getYearAndMonth(strDate, userGuid, dataType);
		 
		 // Stays "-1" until a shared period for the month is found whose row for this account is
		 // empty.
		 String timeGUID = "-1";
		 String timeGuidList = "";
		 
		 dsDate.moveFirst();
		 
		 // Builds a comma-separated list of quoted period GUIDs for the IN clause.
		 while (!dsDate.isLast()) {
			 if (!dsDate.isFirst()) {
				 timeGuidList += ",";
			 }
			 
			 timeGuidList += StringHelper.sqlStr(dsDate.getString("strGUID"));
			 dsDate.moveNext();
		 }
		 
		 // Substitutes '-1' for an empty list so the IN clause still has a value.
		 if (timeGuidList.trim().length() == 0) {
			 timeGuidList = StringHelper.sqlStr("-1");
		 }
		 
		 dsDate.moveFirst();
		 
		 //读取数据
		 String sql = "select * from lm_CommonPlanData where UserGUID = " + StringHelper.sqlStr(userGuid) + " and ContractGUID = " + 
		 StringHelper.sqlStr(accountGuid) + " and TimeGUID in (" + timeGuidList + ")";

		 Dataset dsData = DBHelper.runSqlReturnDataset(sql);
		 
		 boolean isInit = false;
		 
		 double strValue = 0;
		 
		 Record[] arrDataRecord = null; 
		 
		 dsDate.moveFirst();
		 
		 // Picks the first period whose row for this account is missing or has zero in both Data01
		 // and Data02; isInit records whether the period last checked held data.
		 while (!dsDate.isLast()) {
			 isInit = false;

			 arrDataRecord = dsData.findAll("TimeGUID", dsDate.getString("strGUID"));
			
			 if (arrDataRecord.length > 0) {
				strValue = VariantHelper.parseDouble(arrDataRecord[0].getString("Data01"));
				
				if (strValue != 0) {
					isInit = true;
				}
				
				strValue = VariantHelper.parseDouble(arrDataRecord[0].getString("Data02"));
				
				if (strValue != 0) {
					isInit = true;
				}
			 }
			
			 if (!isInit) {
				timeGUID = dsDate.getString("strGUID");
				break;
			 }
			 
			 dsDate.moveNext();
		 }
		 
		 // Reached when no empty period was found: either the month has no shared period, which
		 // creates one, or every period already holds data, which sets isforce.
		 if (timeGUID == "-1") {
			 timeGUID = initYearAndMonth(strDate, userGuid, dataType, isInit);
		 }
		 
		 // When data already exists, the first period of the month is rewritten with the new
		 // amounts.
		 if (isInit) {//修正数据
			 Record[] arrRecord = dsDate.findAll("FundTime", strDate);
			 
			 if (arrRecord.length > 0) {
			 	timeGUID = arrRecord[0].getString("strGUID");
			 }
			 
 			 sql = " update lm_CommonPlanData set Data01 = " + StringHelper.sqlStr(occurMoney) + ", Data02 = " + StringHelper.sqlStr(depositBalance) +
 			 	" where UserGUID = " + StringHelper.sqlStr(userGuid) + " and TimeGUID = " + StringHelper.sqlStr(timeGUID) + 
 			 	" and ContractGUID = " + StringHelper.sqlStr(accountGuid); 
 			 
			 DBHelper.runSql(sql);
		 } else {
		 	//新建数据
			 sql = "insert into lm_CommonPlanData(strGUID, UserGUID, TimeGUID, ContractGUID, Data01, Data02, DataType) " + 
 			" select " + StringHelper.sqlStr(StringHelper.getGUID()) + " as strGUID, " + 
			StringHelper.sqlStr(userGuid) + " as UserGUID, " + 
			StringHelper.sqlStr(timeGUID) + " as TimeGUID, " + 
			StringHelper.sqlStr(accountGuid) + " as ContractGUID, " + 
 			StringHelper.sqlStr(occurMoney) + " as Data01, " + 
			StringHelper.sqlStr(depositBalance) + " as Data02, " + 
 			dataType + " as DataType ";
			 
			 // Otherwise a new row is inserted under the chosen period, with the amounts stored as
			 // quoted text.
			 DBHelper.runSql(sql); 
		 }
	 }
 }
