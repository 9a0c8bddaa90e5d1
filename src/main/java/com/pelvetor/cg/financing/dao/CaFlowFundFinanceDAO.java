/*
 * Reads and seeds flow-fund records for one opened client or file. It covers yearly and monthly
 * finance rows, ff_DataInput rows, template rows from bs_ModuleData_FlowFund and
 * bs_ModuleData_Formula, and structure-analysis rows. The constructor captures the current model
 * version and the opened client's detail type, which later filter template queries. setSoftType
 * switches every paired query between the plain tables and the _Software tables keyed by FileGUID,
 * so call it before the methods it should affect. Finance rows are seeded by
 * initFlowFundFinanceRecord, then filled by saveMainProduct or initFlowFundData, which reread them
 * through getFlowFundFinanceSql.
 */
package com.pelvetor.cg.financing.dao;

import com.dornelia.quickclick.data.Dataset;
import com.dornelia.quickclick.data.Record;
import com.dornelia.quickclick.data.db.DBDataset;
import com.dornelia.quickclick.data.db.SqlDataset;
import com.dornelia.quickclick.helper.DBHelper;
import com.dornelia.quickclick.helper.DatasetFormulaComputer;
import com.dornelia.quickclick.helper.DatasetHelper;
import com.dornelia.quickclick.utils.MathHelper;
import com.dornelia.quickclick.utils.StringHelper;
import com.dornelia.quickclick.utils.variant.VariantHelper;
import com.pelvetor.cg.clientadmin.dao.CaClientInfoSqlDAO;
import com.pelvetor.cg.corpcg.dao.FileAdminDAO;
import com.pelvetor.cg.financedata.dao.CaClientFinanceDAO;
import com.pelvetor.cg.financedata.dao.CaClientYearMonthDAO;
import com.pelvetor.cg.template.biz.ModelVersionService;
import com.pelvetor.cg.template.dao.SsComboInfoDAO;
import com.pelvetor.common.helper.SessionHelper;

public class CaFlowFundFinanceDAO{
	/**
	 * Model version read in the constructor. getFlowFundModelData filters templates by it, while
	 * initFlowFundFinanceRecord uses its own versionGuid parameter, which shadows this field.
	 */
	String versionGuid = "";
	/**
	 * Detail type of the session's opened client, read once in the constructor. It limits
	 * templates by CustomsType for data types 2 and 10, and for "7" in initFlowFundFinanceRecord
	 * when it is not blank.
	 */
	String clientType = "";
	private int softType = 0;
	/**
	 * Kept in step by setSoftType. When true, queries and saves use the _Software tables and the
	 * FileGUID key column instead of ClientGUID or ClientInfoGUID.
	 */
	private boolean isOtherTable = false;
	/**
	 * 设置软件编码
	 * @param softType Integer:软件编码
	 */
	public void setSoftType(int softType){
		this.softType = softType;
		// Only the sign matters for table choice: 3 and 1 both select the _Software tables, while
		// 0 and -2 select the plain ones.
		if (softType > 0) isOtherTable = true;
		else isOtherTable = false;
		
	}
	/**
	 * 获取软件编码
	 * @return Int：软件编码
	 */
	public int getSoftType(){
		return softType;
	}
	/**
	 * Both lookups run at construction and may throw, so an instance stays tied to the version and
	 * client current at that moment; create a new one after either changes.
	 */
	public CaFlowFundFinanceDAO() throws Exception {
		versionGuid = ModelVersionService.getCurrentModelVersion();
		//获取客户类型
		clientType = new CaClientInfoSqlDAO().getClientDetailType(new SessionHelper().getOpenedClientGuid());		
	}
	/**
	 * 如果表中无模块数据则根据模块表中的数据添加到该表中
	 */
	public void initFlowFundFinanceRecord(String clientGuid,String versionGuid,String dataType,String yearString) throws Exception{
		DBDataset dsTarget = null,dsSource=null;
		// Loads the rows already stored for this client or file and data type. For "6" and "9"
		// only the given year's rows are loaded.
		String sql = "select * from ca_FlowFund_Finance" + (isOtherTable ? "_Software" : "") + " where DataType={0} ";
		if(isOtherTable) sql += " and FileGUID={1} "; 
		else             sql += " and ClientGUID={1} ";
	    if (dataType.equals("6") || dataType.equals("9")) sql += " and YearString={2}";
		// simpleFormat fills {0}, {1} and {2} with the quoted values; the third is unused when
		// there is no YearString filter.
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(dataType), StringHelper.sqlStr(clientGuid), StringHelper.sqlStr(yearString));
		dsTarget = DBHelper.runSqlReturnDataset(sql);
		// Templates come with softType fixed at 0 whatever this instance's softType is, and
		// ModuleGUID is matched against the data type string.
		sql = "select * from bs_ModuleData_Formula where softType=0 and VersionGUID={0} and ModuleGUID={1} ";
		// The CustomsType filter applies only to data type "7", and only when the client type is
		// not blank.
		if (clientType.trim().length() > 0 && dataType.equals("7")) sql += " and CustomsType = " + StringHelper.sqlStr(clientType);
		sql += "order by ID";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(versionGuid), StringHelper.sqlStr(dataType));
		dsSource = DBHelper.runSqlReturnDataset(sql);
		boolean isNeedInit = false;
		// Yearly types "6" and "9" are rebuilt whenever their row count differs from the template
		// count, e.g. 12 stored rows against 14 templates. Other types are seeded only when they
		// have no rows at all.
		if (dataType.equals("6") || dataType.equals("9")) isNeedInit = (dsTarget.recordSet().size() != dsSource.recordSet().size());
		else isNeedInit = (dsTarget.recordSet().size() == 0);
		// Rebuilding first deletes every existing row, walking from the last index down so a
		// removal never shifts positions still to be visited. It then inserts one row per template
		// row.
		if(isNeedInit){
			//需要根据dsSource初始化dsTarget，先删除原有数据
			for (int i = dsTarget.recordSet().size() -1 ; i >= 0 ; i--)
				dsTarget.deleteRecord(DatasetHelper.getRecord(dsTarget, i));
			// i advances with the template cursor and drives the Sort values below.
			int i = 0;
			for(dsSource.moveFirst();!dsSource.isLast();dsSource.moveNext(),i++){
				String formula = StringHelper.toValidString(dsSource.getValue("Formula"));
				Record dr = dsTarget.insertRecord();
				dr.setValue("strGUID",StringHelper.getGUID());
				dr.setValue("DataType", dataType);
				dr.setValue("Code", dsSource.getValue("Code"));
				dr.setValue("ProjectName", dsSource.getValue("DataName"));
				if(isOtherTable) dr.setValue("FileGUID", clientGuid);
				else             dr.setValue("ClientGUID", clientGuid);
				dr.setValue("Formula", formula);
				dr.setValue("Description",dsSource.getValue("Description"));
				// RelationGUID keeps the template's StrGUID, linking each seeded row back to its
				// template row.
				dr.setValue("RelationGUID",dsSource.getValue("StrGUID"));
				if (dataType.equals("6") || dataType.equals("9")) {
					dr.setValue("YearString", yearString);
					// A non-empty formula without "=" is also copied into TempField. For example,
					// "A+B" lands in both columns, while "X=A+B" lands only in Formula.
					if(formula.length() > 0 && formula.indexOf("=") == -1) dr.setValue("TempField", formula);
				} else {
					// Non-yearly rows get Sort values spaced by 10000 in template order: the first
					// row gets 10000 and the third gets 30000. getFlowFundFinanceSql orders type
					// "7" by Sort, then ID.
					dr.setValue("Sort", 10000 * (i + 1));
				}
			}
			// Deletions and inserts are written together in one save keyed on ID, to the same
			// table that was read.
			DatasetHelper.saveDataset(dsTarget, ("ca_FlowFund_Finance" + (isOtherTable ? "_Software" : "")), "ID");
		}
	}
	/**
	 * 保存反馈的结果到ca_FlowFund_Finance表中
	 * @param outerSourceDS：反馈的主营业务收支和其他业务收支计算后的结果
	 * @param clientGuid：客户端guid号
	 * @param dataType:数据类型
	 * @param yearString:当前年份
	 * @throws Exception:抛出错误信息
	 */
	public void saveMainProduct(Dataset outerSourceDS,String clientGuid,String dataType,String yearString) throws Exception{
		// The target comes from getFlowFundFinanceSql, so its columns depend on dataType. Rows are
		// paired with the source by position, not by any key.
		SqlDataset dsTarget = getFlowFundFinanceData(clientGuid,dataType,yearString);
		outerSourceDS.moveFirst();
		String strField="";
		// Values are copied only when both sets have the same row count; otherwise the target is
		// saved unchanged.
		if (dsTarget.recordSet().size() == outerSourceDS.recordSet().size()){
			// Two year columns are filled: the year minus 1991, and the one before it. For "2010"
			// the offset is 19, so Field18 and Field19 are copied.
			int substractYear = VariantHelper.parseInt(yearString) - 1991;
			for (int i = substractYear - 1; i <= substractYear; i++) {
				dsTarget.moveFirst();
				outerSourceDS.moveFirst();
				// padLeft with '0' to width 2 forms the suffix, so an offset of 9 gives Field09,
				// matching the names getFlowFundFinanceSql selects.
				strField = "Field"+StringHelper.padLeft(StringHelper.toValidString(i), 2, '0');				
				while(!outerSourceDS.isLast()) {
					// In software mode, Unit, ProjectName and Description are copied as well, and
					// written again with the same values on the second year pass.
					if(isOtherTable) {
						dsTarget.setValue("Unit", outerSourceDS.getValue("Unit"));
						dsTarget.setValue("ProjectName", outerSourceDS.getValue("ProjectName"));
						dsTarget.setValue("Description", outerSourceDS.getValue("Description"));
					}
					dsTarget.setValue(strField, outerSourceDS.getValue(strField));
					// Both cursors move together, so the n-th source row always lands on the n-th
					// target row.
					dsTarget.moveNext(); outerSourceDS.moveNext();
				}
			}
		}
		DatasetHelper.saveDataset(dsTarget, ("ca_FlowFund_Finance" + (isOtherTable ? "_Software" : "")), "ID");
	}
	/**
	 * 根据传入参数获取ca_FlowFund_Finance表中的数据
	 * @param clientGuid
	 * @param dataType
	 * @param yearString
	 * @return
	 * @throws Exception
	 */
	public SqlDataset getFlowFundFinanceData(String clientGuid,String dataType,String yearString) throws Exception{		
		return DBHelper.runSqlReturnDataset(getFlowFundFinanceSql(clientGuid,dataType,yearString));
	}
	/**
	 * 返回根据传入参数 信息列表的sql语句
	 * @param clientGuid
	 * @param dataType
	 * @param yearString
	 * @return
	 */
	public String getFlowFundFinanceSql(String clientGuid,String dataType,String yearString ){	
		// Both branches extend this shared prefix. Type "7" adds Unit and two year columns; "6"
		// and "9" add the thirteen columns Field00 to Field12 plus TempField.
		String sql = "select ID,strGUID,Code,ProjectName";
		if (dataType.equals("7")){
			sql += ",Unit";
			// Uses the same offset rule as saveMainProduct: "2010" gives Field18 and Field19, the
			// columns that method writes.
			int subYear = VariantHelper.parseInt(yearString) - 1991;
			for (int year = subYear - 1; year <= subYear; year++) {
				sql += ",Field" + StringHelper.padLeft(StringHelper.toValidString(year), 2, '0');
			}
			sql += ",Formula,DataType,Description,Sort" + (isOtherTable ? ",FileGUID" : ",ClientGUID");
			sql += " from ca_FlowFund_Finance" + (isOtherTable ? "_Software" : "");
			// dataType is inserted into the statement as passed, without quotes.
			sql += " where DataType="+dataType;
			if(isOtherTable) sql += " and FileGUID = "+StringHelper.sqlStr(clientGuid);
			else             sql += " and ClientGUID="+StringHelper.sqlStr(clientGuid);
			// Ordering by Sort, then ID, follows the spaced Sort values seeded by
			// initFlowFundFinanceRecord.
			sql += " order by Sort,ID";
		}		
		if (dataType.equals("6") || dataType.equals("9")){
			// Field00 holds the yearly average written by initFlowFundData, and Field01 to Field12
			// hold the months.
			for (int month = 0; month <= 12; month++) {
				sql += ",Field" + StringHelper.padLeft(StringHelper.toValidString(month), 2, '0');
			}
			sql += ",Formula,Description,TempField from ca_FlowFund_Finance" + (isOtherTable ? "_Software" : "");
			sql += " where DataType=" + dataType;
			if (isOtherTable) sql += " and FileGUID = " + StringHelper.sqlStr(clientGuid);
			else              sql += " and ClientGUID=" + StringHelper.sqlStr(clientGuid);
			// Yearly types are limited to a single YearString and ordered by ID.
			sql += " and YearString=" + StringHelper.sqlStr(yearString) + " order by ID";
		}
		return sql;
	}
	/*************************Flow_Fund_DataList表数据模型********************************/
	
		/**
		 * 得到客户基本信息 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception 
		 */
	public DBDataset getWorkEfficiencyGuideLineDataDS(String fileGuid) throws Exception{
		// Returns data type 2 input rows with no FlowFundType filter.
		return getFlowFundDataDS(fileGuid, 2);
	}
	/**
	 * 得到流程基金制度基本信息 数据模型ds
	 * @param fileGuid
	 * @param dataType
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundDataDS(String fileGuid,int dataType) throws Exception{
		return getFlowFundDataDS(fileGuid,dataType,0);
	}
	
	/**
	 * 得到流程基金制度基本信息 数据模型ds, flowFundType为0，则不过滤FlowFundType
	 * @param fileGuid
	 * @param dataType
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundDataDS(String fileGuid,int dataType, int flowFundType) throws Exception{
		// Shared ff_DataInput query: one file's rows of one data type, in ID order. FlowFundType
		// is filtered only when it is positive.
		String sql = "select * from ff_DataInput where FileGUID={0} and DataType={1} ";
		if (flowFundType > 0){
			sql += " and FlowFundType = " + flowFundType ;
		}
		sql += " order by ID";
		// dataType is an int and goes unquoted into {1}.
		return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),dataType));
	}
	/**
	 * 得到流程基金制度基本信息数据对应最新版本modulelist表信息
	 * @param fileGuid
	 * @param dataType
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundData(String fileGuid,int dataType) throws Exception{
		// Returns the same rows as getFlowFundDataDS with flowFundType 0, since no FlowFundType
		// filter is applied.
		String sql = "select * from ff_DataInput where FileGUID={0} and DataType={1} order by ID";
		return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid),dataType));
	}
		/**
		 * 得到客户基本信息 模型数据ds
		 * @return
		 * @throws Exception
		 */
	public DBDataset getWorkEfficiencyGuideLineModelData() throws Exception{
		// Type 2 templates, which getFlowFundModelData limits to the opened client's CustomsType.
		return getFlowFundModelData(2);
	}
	/**
	 * 得到流程基金制度基本信息 模型数据ds
	 * @param dataType
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundModelData(int dataType) throws Exception{
		// -1 is never positive, so no FlowFundType filter is applied, even for data type 10.
		return getFlowFundModelData(dataType,-1);
	}
	
	/**
	 * 得到流程基金制度基本信息 模型数据ds,flowFundType不大于0，则不过滤该字段
	 * @param dataType
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundModelData(int dataType,int flowFundType) throws Exception{
		String sql = "select * from bs_ModuleData_FlowFund where VersionGUID={0} and DataType={1}";
		// Only data types 2 and 10 are limited to the client's CustomsType, and only 10 honours
		// flowFundType. Every other type gets templates for all customs types.
		switch(dataType){
		case 2:
			sql = sql + " and CustomsType=" + StringHelper.sqlStr(clientType);
			break;
		case 10:
			sql = sql + " and CustomsType=" + StringHelper.sqlStr(clientType);
			if(flowFundType > 0){
				sql += " and FlowFundType = " + flowFundType ;
			}
			break;
		//默认情况下不过滤CustomsType
		default:
			break;
		}
		sql += " order by ID";
		// Uses the version read in the constructor, so templates follow the model version that was
		// current when the instance was created.
		return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql, StringHelper.sqlStr(this.versionGuid),dataType));
	}
		/**
		 * 得到客户基本信息 数据对应最新版本modulelist表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
	public DBDataset getWorkEfficiencyGuideLineData(String fileGuid) throws Exception{
		return getFlowFundData(fileGuid, 2);
	}
	/**
	 * 得到客户基本信息 数据对应最新版本modulelist 表信息
	 * @param clientId
	 * @param monthGuid
	 * @param DataType
	 * @return
	 * @throws Exception
	 */	
	public SqlDataset getFinanceDTByClientId(String clientId, String monthGuid,int DataType) throws Exception{
		// Runs the same statement as getFinanceDAfoByClientId.
		return DBHelper.runSqlReturnDataset(getFinanceInfoByClientIdSql(clientId, monthGuid,DataType));
	}
	/**
	 * 得到财务分析（反馈导入）
	 * @param clientId
	 * @param monthGuid
	 * @param DataType
	 * @return
	 * @throws Exception
	 */ 
	public SqlDataset getFinanceDAfoByClientId(String clientId,String monthGuid,int DataType) throws Exception{
		return DBHelper.runSqlReturnDataset(getFinanceInfoByClientIdSql(clientId, monthGuid,DataType));
	}
	/**
	 * 得到最新版本模型表基本信息数据对应Sql语句
	 * @param clientId/FileGUID:客户端guid号
	 * @param monthGuid：月guid号
	 * @param DataType：数据类型
	 * @return sql：根据这三个参数组成sql语句
	 */
	public String getFinanceInfoByClientIdSql(String clientId, String monthGuid,int DataType) {
		// Plain mode reads ca_Client_Finace keyed by ClientInfoGUID; software mode reads
		// ca_Client_Finance_Software keyed by FileGUID. Both also filter by YearMonthGUID and
		// DataType.
		String sql = "select ID,strGUID,Code,ProjectName,Data,Formula,Description,TempField from "
			         + (isOtherTable ? "ca_Client_Finance_Software" : "ca_Client_Finace")
					 + " where "
					 + " YearMonthGUID = " + StringHelper.sqlStr(monthGuid)
					 + " and DataType = " + DataType;
		if(isOtherTable)  sql += " and FileGUID = " + StringHelper.sqlStr(clientId);
		else              sql += " and ClientInfoGUID = " + StringHelper.sqlStr(clientId);
		sql += " order by ID";
		return sql;
	}
	/**
	 * 根据文件GUID获取月guid号
	 * @param clientId：客户端guid号
	 * @param month：当前月份 
	 * @return sql语句：返回根据参数得到的月guid号
	 * @throws Exception 
	 */
	public String getYearMonthGuid(String clientId, String month) throws Exception {
		// The month text must match YearMonth exactly; the strGUID is returned as a string through
		// runSqlReturnString.
		String sql = "select strGUID from ca_Client_YearMonth" 
				    + (isOtherTable ? "_Software" : "")
					+ " where YearMonth = " + StringHelper.sqlStr(month) + " ";
		if(isOtherTable) sql += " and FileGUID=" + StringHelper.sqlStr(clientId);
		else            sql += " and ClientInfoGUID=" + StringHelper.sqlStr(clientId);
		return DBHelper.runSqlReturnString(sql);
	}
	/****************FF_FlowFundStatistic表(统计分析结果)***********************************/
			
		 /**
		  * 得到流程基金制度统计分析 数据模型ds
		  * @param fileGuid
		  * @return
		  * @throws Exception
		  */
		public SqlDataset getFlowFundStatisticDataDS(String fileGuid) throws Exception{
			// Has no data type filter and no ordering. getFlowFundStatisticData builds the
			// identical statement.
			String sql = "select * from ff_FlowFundStatistic where FileGUID={0}";
			return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid)));
		}
		
		/**
		 * 得到流程基金制度统计分析 数据对应最新版本modulelist 表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public SqlDataset getFlowFundStatisticData(String fileGuid) throws Exception{
			String sql = "select * from ff_FlowFundStatistic where FileGUID={0}";
			return DBHelper.runSqlReturnDataset(StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid)));
		}
		/**
		 * 得到流程基金制度统计分析 模型数据
		 * @param void
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundStatisticModelData() throws Exception{
		// Data type 3 gets no CustomsType filter in getFlowFundModelData.
		return getFlowFundModelData(3);
	}
				
		/******************************end FlowFundStatistic*****************************/
		
		/*****************FF_FlowFundData(基金制度事更内容表)*******************************/
		
		//不从Datalist里面显示内容，使用新表来显示
		/**
		 * 得到基金制度基本信息 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		
		public DBDataset getClientInfoData(String fileGuid) throws Exception{
			// Returns data type 1 input rows through getFlowFundData.
			return getFlowFundData(fileGuid, 1);
		}
		
		
		/*****************FF_FlowFundGuideLineStatistic(工作效率分析结果)*******************************/
		/**
		 * 得到工作效率分析 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundGuideLineStatisticDataDS(String fileGuid) throws Exception{
			return getFlowFundGuideLineStatisticDataDS(fileGuid,0);
		}
		
		/**
		 * 得到工作效率分析 数据模型ds
		 * @param fileGuid
		 * @param flowFundType 流程基金制度id,当为0时，则不过滤该字段
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundGuideLineStatisticDataDS(String fileGuid, int flowFundType) throws Exception{
			// Data type 10 rows; a flowFundType of 0 or less returns every FlowFundType.
			return getFlowFundDataDS(fileGuid,10,flowFundType);
		}
		/**
		 * 得到工作效率分析 数据对应最新版本modulelist 表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundGuideLineStatisticData(String fileGuid) throws Exception{
			return getFlowFundData(fileGuid, 10);
		}
		/**
		 * 得到工作效率分析 模型数据
		 * @param void
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundGuideLineStatisticModelData() throws Exception{
			// 0 is not positive, so all type 10 templates of the client's customs type are
			// returned.
			return getFlowFundGuideLineStatisticModelData(0);
		}
		
		/**
		 * 得到工作效率分析 模型数据
		 * @param flowFundType 流程基金制度id,当为0时，则不过滤该字段
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFlowFundGuideLineStatisticModelData(int flowFundType) throws Exception{
			return getFlowFundModelData(10,flowFundType);
		}

		
		
		
		/*****************FF_FlowFundProfitAnalyse(增值分析-预估可增值部分)*******************************/
		
		//数据保存在ff_DataInput表中
		/**
		 * 得到增值分析 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getProfitAnalyseDataDS(String fileGuid) throws Exception{
			// Reads data type 5 in the same way as getProfitAnalyseData.
			return getFlowFundData(fileGuid, 5);
		}
		/**
		 * 得到增值分析 数据对应最新版本modulelist 表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getProfitAnalyseData(String fileGuid) throws Exception{
			return getFlowFundData(fileGuid, 5);
		}
		/**
		 * 得到增值分析 模型数据
		 * @return
		 * @throws Exception
		 */
		public DBDataset getProfitAnalyseModelData() throws Exception{
			return getFlowFundModelData(5);
		}

		/*****************FF_FlowFundFinanceAnalyse(增值分析-财务分析)*******************************/
		/**
		 * 得到财务分析 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFinanceAnalyseDataDS(String fileGuid) throws Exception{
			return getFlowFundDataDS(fileGuid,6);
		}
		/**
		 * 得到财务分析 数据对应最新版本modulelist 表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFinanceAnalyseData(String fileGuid) throws Exception{
			return getFlowFundData(fileGuid, 6);
		}
		/**
		 * 得到财务分析 模型数据
		 * @return
		 * @throws Exception
		 */
		public DBDataset getFinanceAnalyseModelData() throws Exception{
			return getFlowFundModelData(6);
		}
		
		/*****************FF_FlowFundRepayAnalyse(增值分析-偿债能力分析)*******************************/
		/**
		 * 得到偿债能力分析 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
	public DBDataset getRepayAnalyseDataDS(String fileGuid) throws Exception {
		// Data type 7 input rows with no FlowFundType filter.
		return getFlowFundDataDS(fileGuid,7);
	}	
	/**
	 * 得到 偿债能力分析 数据对应ff_DataInput数据表的信息 
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
		public DBDataset getRepayAnalyseData(String fileGuid) throws Exception{
			return getFlowFundData(fileGuid, 7);
		}
		/**
		 * 得到偿债能力分析 模型数据 对应 bs_ModuleData_FlowFund模型表的信息
		 * @return
		 * @throws Exception
		 */
	public DBDataset getRepayAnalyseModelData() throws Exception {
		return getFlowFundModelData(7);
	}


		
		/*****************FF_FlowFundNatureAnalyse(性质分析表)*******************************/
		/**
		 * 得到性质分析 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getNatureAnalyseDataDS(String fileGuid) throws Exception{
			return getFlowFundDataDS(fileGuid,8);
		}
		
		/**
		 * 得到性质分析,需要大家继续，主要用在guideline报告输出里
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getNatureAnalyseData(String fileGuid) throws Exception{
			//目前dataset的布局为：ID	AnlayseName	AnalyseContent	Selected
			
			DBDataset dsSource = getFlowFundData(fileGuid, 8);
			// Builds an in-memory result rather than returning stored rows: each stored row
			// expands into one output row per option.
			SqlDataset dsDes = new SqlDataset();
			dsDes.addField("ID").setDataType("Int");
			dsDes.addField("AnalyseName").setDataType("String");
			dsDes.addField("AnalyseContent").setDataType("String");
			dsDes.addField("Selected").setDataType("Boolean");
			
			int rowsCount = dsSource.recordSet().size();
			String[] arrAnalyseContent;
			for (int i = 0; i < rowsCount; i++) {
				Record recordSource = DatasetHelper.getRecord(dsSource, i);
				
				int id = VariantHelper.parseInt(recordSource.getString("ID"));
				String analyseName = recordSource.getString("ProjectName1");
				String analyseContent = recordSource.getString("Formula1");
				int analyseResult = VariantHelper.parseInt(recordSource.getString("Data1"));
					
				// Formula1 holds "/"-separated options, and Data1 holds the 1-based number of the
				// chosen one. With "A/B/C" and Data1 "2", three rows come out and only "B" is
				// Selected; Data1 0 selects none. String.split drops trailing empty pieces, so
				// "A/B/" yields two rows.
				arrAnalyseContent = analyseContent.split("/");
				for (int j = 0; j < arrAnalyseContent.length; j++) {
					Record record = dsDes.insertRecord();
					record.setValue("ID", id);
					record.setValue("AnalyseName", analyseName);
					record.setValue("AnalyseContent", arrAnalyseContent[j]);
					record.setValue("Selected", analyseResult == j + 1);
				} 
			}
			
			return dsDes;
		}
		
		/**
		 * 得到性质分析 数据对应最新版本modulelist 表信息
		 * @return
		 * @throws Exception
		 */
		public DBDataset getNatureAnalyseModelData() throws Exception{
			// Type 8 templates, with no CustomsType filter.
			return getFlowFundModelData(8);
		}	
		/*****************FF_FlowFundEstimateResult(预估结果)*******************************/
		/**
		 * 得到预估结果 数据模型ds
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getEstimateResultDataDS(String fileGuid) throws Exception{
			// Data type 9 input rows from ff_DataInput, which is a different table from the
			// ca_FlowFund_Finance rows used by initFlowFundData.
			return getFlowFundDataDS(fileGuid,9);
		}
		
		/**
		 * 得到预估结果 数据对应最新版本modulelist 表信息
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public DBDataset getEstimateResultData(String fileGuid) throws Exception{
			return getFlowFundData(fileGuid, 9);
		}
		
		/**
		 * 得到预估结果 模型数据
		 * @return
		 * @throws Exception
		 */
		public DBDataset getEstimateResultModelData() throws Exception{
			return getFlowFundModelData(9);
		}
			
		/**
		 * 得到目录分析百分比参数
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public Dataset getCatalogPercentParam(String fileGuid) throws Exception{
			String catalogGuid = "";
			
			FileAdminDAO fileAdmin = new FileAdminDAO();
			Dataset dsFileInfo = fileAdmin.getFileInfo(fileGuid, 6);
			if (dsFileInfo.recordSet().size() > 0) {
				// If getFileInfo(fileGuid, 6) returns several records, the Data of the last one is
				// used; if it returns none, catalogGuid stays empty.
				catalogGuid = DatasetHelper.getRecord(dsFileInfo, dsFileInfo.recordSet().size() - 1).getString("Data");
			}
			// The GUID is quoted into a StrGUID condition for getComboInfo.
			return new SsComboInfoDAO().getComboInfo("StrGUID=" + StringHelper.sqlStr(catalogGuid));
		}
		
	
		
		/**
		 * 得到性质分析   大家继续，主要用在summary报告输出里
		 * @param fileGuid
		 * @return
		 * @throws Exception
		 */
		public Dataset getNatureAnalyseResultData(String fileGuid) throws Exception{
			//目前dataset的布局为：ID  ProjectName1  Data1(根据结果得到的对应名字)
			
			Dataset dsSource = getFlowFundData(fileGuid, 8);
			// Produces one output row per stored row, with Data1 replaced by the chosen option's
			// text.
			SqlDataset dsDes = new SqlDataset();
			dsDes.addField("ID").setDataType("Int");
			dsDes.addField("ProjectName1").setDataType("String");
			dsDes.addField("Data1").setDataType("String");
			
			int rowsCount = dsSource.recordSet().size();
			String[] arrAnalyseContent;
			for (int i = 0; i < rowsCount; i++) {
				Record recordSource = DatasetHelper.getRecord(dsSource, i);
				
				int id = VariantHelper.parseInt(recordSource.getString("ID"));
				String analyseName = recordSource.getString("ProjectName1");
				String analyseContent = recordSource.getString("Formula1");
				int analyseResult = VariantHelper.parseInt(recordSource.getString("Data1"));
				
				// content stays empty when Data1 is 0, or when it exceeds the option count, e.g.
				// Data1 "4" with "A/B/C".
				String content = "";
				// "\\/" is the regex for a literal slash, giving the same split as in
				// getNatureAnalyseData.
				arrAnalyseContent = analyseContent.split("\\/");
				for (int j = 0; j < arrAnalyseContent.length; j++) {
					if(analyseResult == j + 1){
						content = arrAnalyseContent[j];
						break;
					}
				}
				
				Record record = dsDes.insertRecord();
				record.setValue("ID", id);
				record.setValue("ProjectName1", analyseName);
				record.setValue("Data1", content);
			}
			return dsDes;
		}
		
	public String getClientInfoCompanyProperty(String fileGuid) throws Exception {
		// The subquery takes Data1 from the file's data type 1 row with the given ProjectName1,
		// then looks it up as a StrGUID among ClientEconomicType combo entries and returns that
		// entry's Name.
		String sql = "select Name from ss_ComboInfo where DataType='ClientEconomicType' and StrGUID=(select Data1 from ff_DataInput where FileGUID={0} and DataType=1 and ProjectName1='企业性质')";
		
		return DBHelper.runSqlReturnString(StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid)));
	}
	
	/**
	 * 得到客户业务构造 数据模型ds
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getBusinessInfoDataDS(String fileGuid) throws Exception{
		// Data type 21 rows; its templates from getBusinessInfoModelData are not customs-filtered.
		return getFlowFundDataDS(fileGuid,21);
	}
	
	/**
	 * 得到客户业务构造 数据对应最新版本modulelist表信息
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
	public DBDataset getBusinessInfoData(String fileGuid) throws Exception{
		return getFlowFundData(fileGuid, 21);
	}
	
	/**
	 * 得到客户业务构造 模型数据ds
	 * @return
	 * @throws Exception
	 */
	public DBDataset getBusinessInfoModelData() throws Exception{
		return getFlowFundModelData(21);
	}
	
	/**
	 * 得到流程基金制度整体预估 数据模型ds
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getFlowFundEstimateDataDS(String fileGuid) throws Exception{
		// Data type 22 rows, read through the shared ff_DataInput query.
		return getFlowFundDataDS(fileGuid,22);
	}
	
	/**
	 * 得到流程基金制度整体预估 数据对应最新版本modulelist 表信息
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
	public DBDataset getFlowFundEstimateData(String fileGuid) throws Exception{
		return getFlowFundData(fileGuid, 22);
	}
	
	/**
	 * 得到流程基金制度整体预估 模型数据
	 * @return
	 * @throws Exception
	 */
	public DBDataset getFlowFundEstimateModelData() throws Exception{
		return getFlowFundModelData(22);
	}
	
	/**
	 * 得到客户业务预估 数据模型ds
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	
	public DBDataset getBusinessEstimateDataDS(String fileGuid) throws Exception{
		// Data type 23 rows, read through the shared ff_DataInput query.
		return getFlowFundDataDS(fileGuid,23);
	}

	
	/**
	 * 得到客户业务预估 数据对应最新版本modulelist 表信息
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
	public DBDataset getBusinessEstimateData(String fileGuid) throws Exception{
		return getFlowFundData(fileGuid, 23);
	}
	
	/**
	 * 得到客户业务预估 模型数据
	 * @return
	 * @throws Exception
	 */
	public DBDataset getBusinessEstimateModelData() throws Exception{
		return getFlowFundModelData(23);
	}
	
	/**
	 * 得到预估意见 数据模型ds
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getEstimateIdeaDataDS(String fileGuid) throws Exception{
		// Data type 24 rows, read through the shared ff_DataInput query.
		return getFlowFundDataDS(fileGuid,24);
	}
	
	/**
	 * 得到预估意见 数据对应最新版本modulelist表信息
	 * @param fileGuid
	 * @return
	 * @throws Exception
	 */
	public DBDataset getEstimateIdeaData(String fileGuid) throws Exception{
		return getFlowFundData(fileGuid, 24);
	}
	
	/**
	 * 得到预估意见 模型数据ds
	 * @return
	 * @throws Exception
	 */
	public DBDataset getEstimateIdeaModelData() throws Exception{
		return getFlowFundModelData(24);
	}
	
	/*****************FF_StructureAnalyse(制度结构分析表)*******************************/
	public String getStructureAnalyseSql(String fileGuid){
		// Rows are ordered by DataType and then both codes; ID comes last in the column list.
		String sql = "select Code1,ProjectName1,Data1,Code2,ProjectName2,Data2,ID from ff_StructureAnalyse where FileGUID={0} order by DataType,Code1,Code2";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid));	
		return sql;
	}
	/**
	 * 从ff_StructureAnalyse表中得到制度结构分析信息
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	public DBDataset getStructureAnalyseData(String fileGuid) throws Exception{
		return DBHelper.runSqlReturnDataset(getStructureAnalyseSql(fileGuid));
	}
	/**
	 * 从ff_StructureAnalyse表中得到制度结构分析信息
	 * @param fileGuid
	 * @return
	 * @throws Exception 
	 */
	public SqlDataset getStructureAnalyseDataReturnDS(String fileGuid) throws Exception{
		// Runs the same statement as getStructureAnalyseData.
		return DBHelper.runSqlReturnDataset(getStructureAnalyseSql(fileGuid));
	}
	/**
	 * 初始化ff_StructureAnalyse表中指定流程基金制度id的值
	 * @param fileGuid
	 * @throws Exception 
	 */
	public void initStructureAnalyseRecord(String fileGuid) throws Exception{
		// Copies the template rows stored under FileGUID '-1' to this file. The NOT EXISTS guard
		// makes it do nothing once the file has any row, so repeated calls add no duplicates.
		String sql = "insert into ff_StructureAnalyse(Code1,ProjectName1,Code2,ProjectName2,FileGUID,DataType) "
				   + "select Code1,ProjectName1,Code2,ProjectName2,{0} as FileGUID,DataType from ff_StructureAnalyse "
				   + "where FileGUID='-1' and not Exists(select ID from ff_StructureAnalyse where FileGUID={0})";
		sql = StringHelper.simpleFormat(sql, StringHelper.sqlStr(fileGuid));
		DBHelper.runSql(sql);
		// Selects every row in the table lacking a strGUID, not only this file's rows, and passes
		// them to saveDatasetGuid with key ID and column strGUID.
		sql = "select ID,strGUID from ff_StructureAnalyse where strGUID is null or strGUID=''";
		DatasetHelper.saveDatasetGuid(sql, "ff_StructureAnalyse", "ID", "strGUID");		
	}
	
	public DBDataset getCorpInvestDataDS(String fileGuid) throws Exception{
		// Data type 20 rows; its templates from getCorpInvestModelData are not customs-filtered.
		return getFlowFundDataDS(fileGuid,20);
	}
	
	public DBDataset getCorpInvestModelData() throws Exception{
		return getFlowFundModelData(20);
	}
	
	public void initFlowFundData(String clientGUID, String dataType, String yearString, boolean force) throws Exception
	{
		// Only data type "9" is handled; any other value returns without reading or saving.
		if(!"9".equals(dataType))
			return;
		
		// Rows come from getFlowFundFinanceSql for this year, so they carry Formula and Field00 to
		// Field12.
		SqlDataset dsTarget = getFlowFundFinanceData(clientGUID,dataType,yearString);
		CaClientYearMonthDAO caClientYearMonthDAO = new CaClientYearMonthDAO();
		CaClientFinanceDAO caClientFinanceDAO = new CaClientFinanceDAO();
		
		/*设置公式关联数据集Datalist表*/
		for(int i = 1; i <= 12; i++)
		{
			// Yields "01" to "12", used both as the column suffix and appended to the year.
			String month = StringHelper.padLeft(VariantHelper.parseString(i), 2, '0');
			String dataFieldName = "Field" + month;
			
			/*如果没有设置强制更新，则检查该列数据是否已经填写，如果有填写过数据，则不进行更新*/
			if(!force)
			{
				// Without force, a month column is recomputed only when every row holds 0 there; a
				// single nonzero value leaves the whole column untouched.
				boolean needInit = true;
				for(dsTarget.moveFirst(); !dsTarget.isLast(); dsTarget.moveNext())
				{
					if(dsTarget.getDouble(dataFieldName) != 0)
					{
						needInit = false;
						break;
					}				
				}
				/*如果不需要更新，则跳过*/
				if(!needInit)
					continue;
			}
			
			// For example, "2012" and "03" give "201203", which CaClientYearMonthDAO resolves to a
			// GUID.
			String yearMonth = yearString + month;
			String yearMonthGUID = caClientYearMonthDAO.getYearMonthGuid(clientGUID, yearMonth);
			// That month's type 1 finance rows act as the formula source.
			Dataset dsZCFZB = caClientFinanceDAO.getFinanceData(clientGUID, yearMonthGUID, 1);
			// A fresh computer each month means sources registered for one month never reach the
			// next.
			DatasetFormulaComputer datasetFormulaComputer = new DatasetFormulaComputer();
			datasetFormulaComputer.addSourceDataset("资产负债表", "ProjectName", dsZCFZB);
			datasetFormulaComputer.addTargetDataset("dsTarget", "ProjectName", dsTarget);
			// Both sets are keyed on ProjectName, and this month's column is related to the
			// source's Data column; compute takes each row's expression from Formula.
			datasetFormulaComputer.setDataRelation("dsTarget", dataFieldName, "资产负债表", "Data");
			datasetFormulaComputer.compute("dsTarget", dataFieldName, "Formula");
		}
		
		/*设置合计列Field00的数据*/
		for(dsTarget.moveFirst(); !dsTarget.isLast(); dsTarget.moveNext())
		{
			// Field00 is the twelve-month total divided by 12 through computeDiv, so months left
			// at 0 still count: a total of 120 gives 10.
			double dblTotal = 0;
			for(int i = 1; i <= 12; i++)
			{
				String month = StringHelper.padLeft(VariantHelper.parseString(i), 2, '0');
				dblTotal += dsTarget.getDouble("Field" + month);
			}
			// The average is rewritten for every row, even when no month was recomputed.
			dsTarget.setDouble("Field00", MathHelper.computeDiv(dblTotal, 12));
		}
		
		// Saved by ID to the table selected by setSoftType, the same table that was read.
		DatasetHelper.saveDataset(dsTarget, "ca_FlowFund_Finance" + (isOtherTable ? "_Software" : ""), "ID");
	}
	
}
